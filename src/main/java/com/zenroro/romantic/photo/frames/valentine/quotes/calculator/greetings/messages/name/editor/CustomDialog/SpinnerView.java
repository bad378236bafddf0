/*
 * An image view that spins its progress_spinner image in 30 degree steps while attached to a
 * window. It does this by reposting one runnable on its own queue and rotating the canvas before
 * drawing.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.CustomDialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;

@SuppressLint("AppCompatCustomView")
class SpinnerView extends ImageView implements SpeedAdjustable {

    /**
     * Milliseconds between steps at speed 1; 12 steps of 83 ms make one turn in about a second.
     */
    private final static int BASE_INTERVAL = 83;
    private float rotation;
    private boolean spinning;
    private int interval;
    private Runnable spinnerTask;

    public SpinnerView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setImageResource(R.mipmap.progress_spinner);
        interval = BASE_INTERVAL;
        // Rotates the image in 30 degree steps while attached to a window.
        spinnerTask = new Runnable() {
            @Override
            public void run() {
                rotation += 30;
                // Keeps the angle between 0 and 330: 330 plus 30 wraps to 0.
                rotation = rotation < 360 ? rotation : rotation - 360;
                invalidate();
                if (spinning) {
                    postDelayed(this, interval);
                }
            }
        };
    }

    @Override
    public void setSpeed(float value) {
        // The interval shrinks as value grows, so 2 gives 41 ms; a value of 0 divides to infinity,
        // which the int cast turns into Integer.MAX_VALUE.
        interval = (int)(BASE_INTERVAL / value);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        spinning = true;
        post(spinnerTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        spinning = false;
        // A step still pending would keep looping beside the one the next attach starts.
        removeCallbacks(spinnerTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotating about the view's center before super draws keeps the image turning in place.
        canvas.rotate(rotation, getWidth()/2, getHeight()/2);
        super.onDraw(canvas);
    }

}
