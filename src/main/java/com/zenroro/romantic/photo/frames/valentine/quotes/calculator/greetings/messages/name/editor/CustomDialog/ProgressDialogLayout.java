/*
 * A LinearLayout inflated from XML whose background is a rounded-rectangle drawable, rebuilt from
 * the stored color and corner radius each time either one changes.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.CustomDialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;

class ProgressDialogLayout extends LinearLayout {

    private int color;
    private float cornerRadius;

    public ProgressDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initBackground();
    }

    /**
     * Runs from the constructor while cornerRadius is still 0, so the panel starts as a
     * square-cornered progresscolor rectangle.
     */
    private void initBackground() {
        applyBackground(getContext().getResources().getColor(R.color.progresscolor), cornerRadius);
    }

    private void applyBackground(int color, float cornerRadius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(color);
        shape.setCornerRadius(cornerRadius);

        // setBackground exists from Jelly Bean on; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackground(shape);
        } else {
            this.setBackgroundDrawable(shape);
        }
    }

    public void setColor(int color) {
        this.color = color;
        applyBackground(color, cornerRadius);
    }

    // The radius is given in dp and stored in pixels.
    public void setCornerRadius(float cornerRadius) {
        // toPixels truncates, so 10 dp at density 2.625 gives 26 px.
        this.cornerRadius = DimensionUtils.toPixels(cornerRadius, getContext());
        applyBackground(color, this.cornerRadius);
    }
}
