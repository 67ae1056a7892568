/* Replacement of the outside library's TextStickerView: a layer holding the sticker surface
 * (texts and picture stickers) over the picture. */
package org.aurona.lib.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.aurona.lib.sticker.core.WBSticker;

public class TextStickerView extends FrameLayout {

    public StickerCanvasView surfaceView;
    public WBSticker selectedSticker;
    /** Set by the EditTextUtil working on this view, so a text sticker can be typed again. */
    EditTextUtil editTextUtil;

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new StickerCanvasView(context, this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** A tap on the selected sticker: a text sticker opens the input with its text. */
    public void editButtonClicked() {
        if (selectedSticker instanceof TextSticker && editTextUtil != null) {
            editTextUtil.editText((TextSticker) selectedSticker);
        }
    }

    public int getStickerCount() {
        return surfaceView.getStickerCount();
    }
}
