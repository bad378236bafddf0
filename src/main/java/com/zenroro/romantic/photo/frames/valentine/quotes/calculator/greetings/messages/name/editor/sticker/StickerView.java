package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * An image sticker: draws its StickerInfo's bitmap, or, for template stickers, the drawable named
 * by resourceName, stretched over the view at the info's opacity. Stored positions are in screen
 * pixels; after setScreenSize and setParentSize they are scaled by parentWidth / screenWidth.
 */
public class StickerView extends BaseStickerView {

    /** Told about every touch step on a sticker; the editors implement it. */
    public interface StickerListener {
        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);

        void onDoubleTap(View view);

        void onDelete(View view);

        void onRotateDown(View view);

        void onRotateMove(View view);

        void onRotateUp(View view);

        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);
    }

    private Drawable drawable;
    private int screenWidth;
    private int parentWidth;

    public StickerView(Context context) {
        super(context);
    }

    public void setStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    public void setScreenSize(int width, int height) {
        screenWidth = width;
    }

    public void setParentSize(int width, int height) {
        parentWidth = width;
    }

    public void setComponentInfo(StickerInfo info) {
        float scale = screenWidth == 0 || parentWidth == 0 ? 1 : (float) parentWidth / screenWidth;
        if (info.getBitmap() != null) {
            drawable = new BitmapDrawable(getResources(), info.getBitmap());
        } else {
            int id = getResources().getIdentifier(info.getResourceName(), "drawable", getContext().getPackageName());
            // mutate() so the alpha set below stays with this sticker, not every user of the image.
            drawable = getContext().getDrawable(id).mutate();
        }
        drawable.setAlpha(info.getOpacity());
        place(info.getPosX() * scale, info.getPosY() * scale,
                Math.round(info.getWidth() * scale), Math.round(info.getHeight() * scale));
        invalidate();
    }

    @Override
    void drawContent(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
