/*
 * Carries a text sticker's saved state as plain fields with getters and setters;
 * TextStickerView.setTextInfo reads every field except order and backgroundName into its own
 * fields.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker;

/**
 * One text sticker of a design: its box (px in its layout), the text, the font file name under
 * assets/font, colour and alpha (0..255), and its shadow (colour, radius as shadowProgress, and
 * x/y offsets as leftRightShadow/topBottomShadow). order is its z-order in the design.
 */
public class TextInfo {

    private int order;
    /**
     * Used unscaled as the view's translation, unlike StickerInfo positions, which StickerView
     * scales by parentWidth / screenWidth.
     */
    private int posX;
    private int posY;
    /**
     * The text fits inside this box less one handle diameter per axis: width 300 at density 2
     * leaves 300 - 2 * 24 = 252 px for the widest line.
     */
    private int width;
    private int height;
    private String text;
    private String fontName;
    /**
     * Applied before textAlpha, so textAlpha replaces this colour's own alpha: 0x80FF0000 with
     * textAlpha 255 draws opaque red.
     */
    private int textColor;
    private int textAlpha;
    private int shadowColor;
    /**
     * Passed straight to setShadowLayer as the blur radius.
     */
    private int shadowProgress;
    /**
     * With topBottomShadow, the shadow's x and y offset in px; positive values move it right and
     * down.
     */
    private int leftRightShadow;
    private int topBottomShadow;
    private String backgroundName;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowProgress() {
        return shadowProgress;
    }

    public void setShadowProgress(int shadowProgress) {
        this.shadowProgress = shadowProgress;
    }

    public int getLeftRightShadow() {
        return leftRightShadow;
    }

    public void setLeftRightShadow(int leftRightShadow) {
        this.leftRightShadow = leftRightShadow;
    }

    public int getTopBottomShadow() {
        return topBottomShadow;
    }

    public void setTopBottomShadow(int topBottomShadow) {
        this.topBottomShadow = topBottomShadow;
    }

    public String getBackgroundName() {
        return backgroundName;
    }

    public void setBackgroundName(String backgroundName) {
        this.backgroundName = backgroundName;
    }
}
