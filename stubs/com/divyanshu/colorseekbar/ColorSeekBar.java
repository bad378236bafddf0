// Working replacement for the ColorSeekBar library of the same name, which no registry serves.
package com.divyanshu.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar of colours, black through the rainbow to white. Touching or dragging along it
 * moves the thumb and reports the colour under the finger to the listener.
 */
public class ColorSeekBar extends View {

    private static final int[] COLORS = {
            Color.BLACK, Color.RED, 0xFFFF8000, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, 0xFF8000FF, Color.WHITE
    };

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final float density;
    private float thumbX = -1;
    private OnColorChangeListener listener;

    public interface OnColorChangeListener {
        void onColorChangeListener(int color);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(2 * density);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gets a bar 32dp high instead of all the room the parent offers
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the bar is the middle half of the height, inset so the thumb fits at both ends
        float inset = h / 2f;
        barRect.set(inset, h / 4f, w - inset, h * 3 / 4f);
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0,
                COLORS, null, Shader.TileMode.CLAMP));
        if (thumbX < 0) {
            thumbX = barRect.left;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float corner = barRect.height() / 2;
        canvas.drawRoundRect(barRect, corner, corner, barPaint);
        float radius = getHeight() / 2f - thumbPaint.getStrokeWidth();
        thumbPaint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX, getHeight() / 2f, radius, thumbPaint);
        thumbPaint.setColor(Color.DKGRAY);
        canvas.drawCircle(thumbX, getHeight() / 2f, radius - thumbPaint.getStrokeWidth(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            thumbX = Math.max(barRect.left, Math.min(barRect.right, event.getX()));
            invalidate();
            if (listener != null) {
                listener.onColorChangeListener(colorAt(thumbX));
            }
        }
        return true;
    }

    /** The colour the gradient draws at x, interpolated between its two nearest stops. */
    private int colorAt(float x) {
        float width = barRect.width();
        float fraction = width > 0 ? (x - barRect.left) / width : 0;
        float pos = fraction * (COLORS.length - 1);
        int i = Math.min((int) pos, COLORS.length - 2);
        float t = pos - i;
        int from = COLORS[i];
        int to = COLORS[i + 1];
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
