/*
 * Builds the second home page and forwards taps on its five image buttons to
 * OnPageTwoFragmentListener. onCreateView picks the phone or pad layout the same way the first
 * page does and looks up the five views. onResume then gives each view a handler that calls one
 * listener method. onResume uses views stored by onCreateView, so it relies on the fragment
 * lifecycle creating the view before the fragment resumes.
 */
package com.miribex.styleinstabox.activity.part;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;

public class HomePageTwoFragment extends Fragment {

    private ImageView img_shape;
    private ImageView img_prev;
    private ImageView img_splash;
    private ImageView img_frame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An exception from the pad check is swallowed, and the phone layout is kept.
        int layoutId = R.layout.fragment_home2;
        try {
            if (SysConfig.isPadScreenMode(InstaBoxApplication.getContext())) {
                layoutId = R.layout.fragment_home2_pad;
            }
        } catch (Exception e) {
        }
        // The view is not attached here, because the fragment manager places the returned view in
        // the container.
        ViewGroup root = (ViewGroup) inflater.inflate(layoutId, container, false);
        img_shape = (ImageView) root.findViewById(R.id.img_shape);
        img_prev = (ImageView) root.findViewById(R.id.img_prev);

        img_splash = (ImageView) root.findViewById(R.id.img_splash);
        img_frame = (ImageView) root.findViewById(R.id.img_frame);
        // This field is declared at the end of the class, which Java allows. Both layouts must
        // contain every ID looked up here, since onResume uses the results without null checks.
        img_RateUs = (ImageView) root.findViewById(R.id.img_RateUs);
        return root;
    }

    /**
     * Has one callback per image button, and each is fired only from the handler attached in
     * onResume.
     */
    public interface OnPageTwoFragmentListener {
        void onShapeClick();

        void onPrev();

        void onSplashClick();

        void onFrameClick();

        void onRateUs();
    }

    private OnPageTwoFragmentListener mListener;

    public void setOnPageTwoFragmentListener(OnPageTwoFragmentListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // setOnClickListener replaces any earlier handler, so attaching on every resume never
        // stacks duplicate callbacks.
        img_shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShapeClick();
                }
            }
        });
        img_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPrev();
                }
            }
        });
        img_splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSplashClick();
                }
            }
        });
        img_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFrameClick();
                }
            }
        });
        // The rate button is wired last, and it reports through onRateUs like the others.
        img_RateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onRateUs();
                }
            }
        });
    }

    private ImageView img_RateUs;
}
