/*
 * All clicks run on the main thread through one Handler. ACTION_DOWN clicks at once and posts
 * repeatClick, which re-posts itself before every click, and ACTION_UP or ACTION_CANCEL removes
 * the pending post. With intervals 400 and 100, a 650 ms hold clicks at 0, 400, 500 and 600 ms.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Repeats a click while the view is held: once on press, again after the initial interval,
 * then every normal interval until the finger is lifted.
 */
public class RepeatTouchListener implements View.OnTouchListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialInterval;
    private final int normalInterval;
    private final View.OnClickListener clickListener;
    /**
     * The view handed to repeated clicks; it is set on press and cleared on release.
     */
    private View touchedView;

    private final Runnable repeatClick = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(touchedView);
        }
    };

    public RepeatTouchListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any post left from an earlier press, so two repeat chains never run at
                // once.
                handler.removeCallbacks(repeatClick);
                touchedView = view;
                handler.postDelayed(repeatClick, initialInterval);
                clickListener.onClick(view);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeatClick);
                touchedView = null;
                break;
        }
        // Consuming every event keeps the view's own click and long-press handling from also
        // firing.
        return true;
    }
}
