/*
 * Builds the first home page and turns taps on its tiles into callbacks. onCreateView picks the
 * phone or pad layout, inflates it and attaches a click handler to seven views. Each handler calls
 * one method of OnPageOneFragmentListener. The listener is read when the tap happens, so it may be
 * set before or after the view is created, and taps while it is null do nothing.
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

public class HomePageOneFragment extends Fragment {

    private ImageView img_next;
    private View ly_mirror;
    private View ly_video;
    private View ly_size;
    private View ly_collage;
    private ImageView img_mirror;
    private ImageView img_video;
    private ImageView img_size;
    private ImageView img_collage;
    private View ly_maker;
    private ImageView img_squaremaker;
    private View ly_picart;
    private ImageView img_picart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Any exception thrown while checking for pad mode is swallowed, and the phone layout
        // stays selected.
        int layoutId = R.layout.fragment_home1;
        try {
            if (SysConfig.isPadScreenMode(InstaBoxApplication.getContext())) {
                layoutId = R.layout.fragment_home1_pad;
            }
        } catch (Exception e) {
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup root = (ViewGroup) inflater.inflate(layoutId, container, false);

        // Both the phone and pad layouts must define all seven clickable IDs used below, because
        // each lookup result is used without a null check.
        img_next = (ImageView) root.findViewById(R.id.img_next);
        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNext();
                }
            }
        });

        ly_size = root.findViewById(R.id.ly_size);
        ly_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onSizeClick();
                }
            }
        });

        // This view reports through onArtClick rather than a method named after picart.
        ly_picart = root.findViewById(R.id.ly_picart);
        ly_picart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onArtClick();
                }
            }
        });

        ly_collage = root.findViewById(R.id.ly_collage);
        ly_collage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCollage();
                }
            }
        });

        ly_mirror = root.findViewById(R.id.ly_mirror);
        ly_mirror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMirror();
                }
            }
        });

        ly_video = root.findViewById(R.id.ly_video);
        ly_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onVideo();
                }
            }
        });

        // The maker tile reports through onSquareMaker.
        ly_maker = root.findViewById(R.id.ly_maker);
        ly_maker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSquareMaker();
                }
            }
        });
        return root;
    }

    /**
     * Has one callback per clickable tile, and each is invoked only from that tile's handler in
     * onCreateView.
     */
    public interface OnPageOneFragmentListener {
        void onNext();

        void onSizeClick();

        void onArtClick();

        void onCollage();

        void onMirror();

        void onVideo();

        void onSquareMaker();
    }

    /**
     * This is the only link from the page to its host, and it is replaced by each call to the
     * setter.
     */
    private OnPageOneFragmentListener mListener;

    public void setOnPageOneFragmentListener(OnPageOneFragmentListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Does nothing beyond the superclass; all handlers are already attached in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
