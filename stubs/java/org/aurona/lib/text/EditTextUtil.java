/* Replacement of the outside library's EditTextUtil: an input line over the text root; the typed
 * text becomes a text sticker in the middle of the text square, and the stickers of that square
 * can be rendered for the saved picture. */
package org.aurona.lib.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class EditTextUtil {

    public interface OnEditingListener {
        void startEditing();

        void findshEditing();
    }

    private final FrameLayout textRoot;
    private final TextStickerView textView;
    private RectF square = new RectF();
    private OnEditingListener listener;
    private LinearLayout inputBar;
    private EditText editText;
    private TextSticker editingSticker;

    public EditTextUtil(FrameLayout textRoot, TextStickerView view) {
        this.textRoot = textRoot;
        this.textView = view;
        view.editTextUtil = this;
    }

    /** The text square, in window coordinates. */
    public void setTextSize(RectF square) {
        this.square = new RectF(square);
    }

    public void setOnEditingListener(OnEditingListener listener) {
        this.listener = listener;
    }

    public void addText() {
        editText(null);
    }

    /** Opens the input, empty for a new text or with the text of the given sticker. */
    void editText(TextSticker sticker) {
        if (inputBar != null) {
            return;
        }
        editingSticker = sticker;
        Context context = textRoot.getContext();
        inputBar = new LinearLayout(context);
        inputBar.setBackgroundColor(0xcc000000);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setTextColor(Color.WHITE);
        if (sticker != null) {
            editText.setText(sticker.getText());
        }
        Button done = new Button(context);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishEditing();
            }
        });
        inputBar.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(done);
        textRoot.addView(inputBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        editText.requestFocus();
        inputMethod().showSoftInput(editText, 0);
        if (listener != null) {
            listener.startEditing();
        }
    }

    private void finishEditing() {
        String text = editText.getText().toString().trim();
        inputMethod().hideSoftInputFromWindow(editText.getWindowToken(), 0);
        textRoot.removeView(inputBar);
        inputBar = null;
        StickerCanvasView surface = textView.surfaceView;
        if (editingSticker != null) {
            // An emptied text removes its sticker.
            if (text.length() == 0) {
                surface.removeCurSelectedSticker();
            } else {
                editingSticker.setText(text);
            }
        } else if (text.length() > 0) {
            TextSticker sticker = new TextSticker((int) square.width(), text);
            int[] loc = new int[2];
            surface.getLocationInWindow(loc);
            Matrix place = new Matrix();
            place.setTranslate(square.centerX() - loc[0] - sticker.getWidth() / 2f,
                    square.centerY() - loc[1] - sticker.getHeight() / 2f);
            surface.addSticker(sticker, new Matrix(), place, new Matrix());
        }
        editingSticker = null;
        surface.onShow();
        if (listener != null) {
            listener.findshEditing();
        }
    }

    private InputMethodManager inputMethod() {
        return (InputMethodManager) textRoot.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** The texts and stickers lying on the square, as a bitmap of its size, or null without any. */
    public Bitmap getResultBitmap() {
        if (textView.getStickerCount() == 0 || square.width() < 1 || square.height() < 1) {
            return null;
        }
        Bitmap bmp = Bitmap.createBitmap((int) square.width(), (int) square.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        int[] loc = new int[2];
        textView.surfaceView.getLocationInWindow(loc);
        canvas.translate(loc[0] - square.left, loc[1] - square.top);
        textView.surfaceView.drawStickers(canvas);
        return bmp;
    }

    /** Shows the layer again when the activity comes back. */
    public void resume() {
        textView.surfaceView.onShow();
    }
}
