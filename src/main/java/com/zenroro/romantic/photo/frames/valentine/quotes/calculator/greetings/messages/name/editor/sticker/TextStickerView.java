package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;

/**
 * A text sticker: draws its TextInfo's text, line by line and centred, as large as fits inside
 * the handles, in the font loaded from assets/font, in one colour or a left-to-right gradient, at
 * the text alpha, with a shadow of radius shadowProgress offset by (leftRightShadow,
 * topBottomShadow). The style setters change the drawn text at once.
 */
public class TextStickerView extends BaseStickerView {

    /** The same touch steps as {@link StickerView.StickerListener}, for text stickers. */
    public interface TextStickerListener extends StickerView.StickerListener {
    }

    /** Text is measured at this size, then scaled to fit the box. */
    private static final float MEASURE_SIZE = 100;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private int textColor;
    private int textAlpha;
    private int shadowColor;
    private int shadowRadius;
    private int leftRightShadow;
    private int topBottomShadow;
    private boolean gradient;
    private int gradientStart;
    private int gradientEnd;

    public TextStickerView(Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextStickerListener(TextStickerListener listener) {
        this.listener = listener;
    }

    public void setTextInfo(TextInfo info) {
        text = info.getText();
        textColor = info.getTextColor();
        textAlpha = info.getTextAlpha();
        shadowColor = info.getShadowColor();
        shadowRadius = info.getShadowProgress();
        leftRightShadow = info.getLeftRightShadow();
        topBottomShadow = info.getTopBottomShadow();
        setTextFont(info.getFontName());
        place(info.getPosX(), info.getPosY(), info.getWidth(), info.getHeight());
        updatePaint();
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    /** A plain colour replaces any gradient. */
    public void setTextColor(int color) {
        textColor = color;
        gradient = false;
        updatePaint();
    }

    public void setTextGradient(int startColor, int endColor) {
        gradientStart = startColor;
        gradientEnd = endColor;
        gradient = true;
        invalidate();
    }

    public void setTextShadowProg(int progress) {
        shadowRadius = progress;
        updatePaint();
    }

    public int getTopBottomShadow() {
        return topBottomShadow;
    }

    public void setTopBottomShadow(int offset) {
        topBottomShadow = offset;
        updatePaint();
    }

    public int getLeftRightShadow() {
        return leftRightShadow;
    }

    public void setLeftRightShadow(int offset) {
        leftRightShadow = offset;
        updatePaint();
    }

    public void setTextShadowColor(int color) {
        shadowColor = color;
        updatePaint();
    }

    /** Takes a bare file name such as "font1.ttf" and loads it from assets/font. */
    public void setTextFont(String fontName) {
        textPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/" + fontName));
        invalidate();
    }

    private void updatePaint() {
        textPaint.setColor(textColor);
        textPaint.setAlpha(textAlpha);
        // A radius of 0 clears the shadow.
        textPaint.setShadowLayer(shadowRadius, leftRightShadow, topBottomShadow, shadowColor);
        invalidate();
    }

    @Override
    void drawContent(Canvas canvas) {
        String[] lines = text.split("\n");
        textPaint.setTextSize(MEASURE_SIZE);
        float widest = 1;
        for (String line : lines) {
            widest = Math.max(widest, textPaint.measureText(line));
        }
        float boxWidth = getWidth() - 2 * handleRadius;
        float boxHeight = getHeight() - 2 * handleRadius;
        float fit = Math.min(boxWidth / widest, boxHeight / (textPaint.getFontSpacing() * lines.length));
        textPaint.setTextSize(MEASURE_SIZE * fit);
        textPaint.setShader(gradient
                ? new LinearGradient(handleRadius, 0, getWidth() - handleRadius, 0, gradientStart, gradientEnd, Shader.TileMode.CLAMP)
                : null);
        float spacing = textPaint.getFontSpacing();
        float baseline = (getHeight() - spacing * lines.length) / 2 - textPaint.getFontMetrics().ascent;
        for (String line : lines) {
            canvas.drawText(line, getWidth() / 2f, baseline, textPaint);
            baseline += spacing;
        }
    }
}
