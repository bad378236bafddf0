package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker;

import android.graphics.Bitmap;

/**
 * One image sticker of a design: where it sits (px in its layout), how big and opaque it is, and
 * what it shows. A sticker added at runtime carries a bitmap; a template sticker from
 * NameArtDatabase carries a drawable name in resourceName instead. order is its z-order in the
 * design; stickerPath is empty for every sticker that is shown.
 */
public class StickerInfo {

    private int order;
    private int posX;
    private int posY;
    private int width;
    private int height;
    private String resourceName;
    private Bitmap bitmap;
    private String type;
    private int opacity;
    private String stickerPath;
    private String offsets;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getPosX() {
        return posX;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public String getStickerPath() {
        return stickerPath;
    }

    public void setStickerPath(String stickerPath) {
        this.stickerPath = stickerPath;
    }

    public String getOffsets() {
        return offsets;
    }

    public void setOffsets(String offsets) {
        this.offsets = offsets;
    }
}
