/*
 * Shows a centered, untitled progress dialog whose content is a spinning image on a rounded,
 * colored panel. The builder holds the dialog's look values, and a private Dialog subclass reads
 * them in its onCreate when the dialog is first shown. The dim amount therefore matters only if
 * set before the first show, while the message and custom view also update a dialog already on
 * screen. show and dismiss share the cancelled flag and the handler, so dismiss drops a delayed
 * show that is still pending.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.CustomDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;

public class ProgressDialogBuilder {

    private SpinnerDialog dialog;

    private Context context;
    private float dimAmount;
    private int color;
    private float cornerRadius;
    private int speed;
    private int progress;
    /**
     * Set by dismiss and cleared by show; a delayed show checks it before displaying.
     */
    private boolean cancelled;
    private int delay;
    /**
     * Exists only while a delayed show may be pending; dismiss clears its queue and drops it.
     */
    private Handler handler;

    public enum Style {
        PIE_DETERMINATE,  SPIN_DETERMINATE
    }

    public static ProgressDialogBuilder create(Context context) {
        return new ProgressDialogBuilder(context);
    }

    /**
     * Defaults are no dimming, the progresscolor resource, a 10 dp corner radius and the spinner
     * view attached through setStyle, which needs dialog to exist already.
     */
    public ProgressDialogBuilder(Context context) {
        this.context = context;
        this.dialog = new SpinnerDialog(context);
        this.dimAmount = 0;
        this.color = context.getResources().getColor(R.color.progresscolor);
        this.speed = 1;
        this.cornerRadius = 10.0f;
        this.delay = 0;
        this.cancelled = false;
        this.setStyle(Style.SPIN_DETERMINATE);
    }

    /**
     * Setting cancelled first means a delayed show that still runs finds it true and stays hidden.
     * removeCallbacksAndMessages(null) also removes that runnable from the queue. Any exception is
     * printed, not thrown.
     */
    public void dismiss(){
        try {
            cancelled = true;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (handler != null){
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isShowing(){
        return dialog != null && dialog.isShowing();
    }

    public ProgressDialogBuilder setCancelable(boolean cancelable) {
        this.dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Values outside 0 to 1 are ignored and the previous amount is kept, so 1.5 leaves 0.
     */
    public ProgressDialogBuilder setDimAmount(float dimAmount) {
        if (0 <= dimAmount && dimAmount <= 1)
            this.dimAmount = dimAmount;
        return this;
    }

    public ProgressDialogBuilder setMessage(final String message) {
        this.dialog.setMessage(message);
        return this;
    }

    /**
     * Only SPIN_DETERMINATE builds a view; for PIE_DETERMINATE view stays null, and setCustomView
     * returns without changing the current view.
     */
    public ProgressDialogBuilder setStyle(Style style) {
        View view = null;
        switch (style) {
            case SPIN_DETERMINATE:
                view = new SpinnerView(context);
                break;
        }
        this.dialog.setCustomView(view);
        return this;
    }

    /**
     * Does nothing while the dialog is showing. With delay 0 it shows at once; otherwise it posts
     * to a Handler on the calling thread's looper. Resetting cancelled here lets the same builder
     * be shown again after dismiss.
     */
    public ProgressDialogBuilder show() {
        if (!isShowing()) {
            cancelled = false;
            if (delay == 0) {
                this.dialog.show();
            } else {
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && !cancelled)
                            dialog.show();
                    }
                }, delay  );
            }
        }
        return this;
    }

    /**
     * Keeps message, details, colors and custom view in fields so setters can run before onCreate;
     * initViews later copies them onto the views.
     */
    private class SpinnerDialog extends Dialog {

        private FrameLayout container;
        private ProgressDialogLayout progressLayout;
        private View customView;
        private ProgressListener listener;
        private SpeedAdjustable spinnerListener;
        private TextView messageView, detailsView;
        private String message, details;
        private int messageColor = Color.WHITE;
        private int detailsColor = Color.WHITE;
        private int width;
        private int height;

        SpinnerDialog(Context context) {
            super(context);
        }

        /**
         * Null is ignored; the view is added at wrap_content size, so container must already be
         * looked up.
         */
        private void attachView(View view) {
            if (view == null)
                return;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.container.addView(view, params);
        }

        /**
         * Runs from onCreate. With the defaults, width 0 skips applySize, and the spinner gets
         * setSpeed(1), so its interval stays 83 ms.
         */
        private void initViews() {
            this.progressLayout = findViewById(R.id.background);
            progressLayout.setColor(color);
            progressLayout.setCornerRadius(cornerRadius);
            if (width != 0)
                applySize();

            this.container = findViewById(R.id.container);
            attachView(customView);
            if (listener != null) {
                listener.onProgress(progress);
            }
            if (spinnerListener != null) {
                spinnerListener.setSpeed(speed);
            }
            this.messageView = findViewById(R.id.label);
            setMessageWithColor(message, messageColor);
            this.detailsView = findViewById(R.id.details_label);
            setDetails(details, detailsColor);
        }

        private void applySize() {
            ViewGroup.LayoutParams layoutParams = progressLayout.getLayoutParams();
            layoutParams.width = DimensionUtils.toPixels(width, getContext());
            layoutParams.height = DimensionUtils.toPixels(height, getContext());
            progressLayout.setLayoutParams(layoutParams);
        }

        /**
         * Stores text and color even before the views exist. Once detailsView is found, null hides
         * the label with GONE, taking no space.
         */
        public void setDetails(String details, int detailsColor) {
            this.details = details;
            this.detailsColor = detailsColor;
            if (this.detailsView != null) {
                if (details != null) {
                    detailsView.setText(details);
                    detailsView.setTextColor(detailsColor);
                    detailsView.setVisibility(View.VISIBLE);
                } else {
                    detailsView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Unlike setMessageWithColor, leaves messageColor and the label's text color as they are.
         */
        public void setMessage(String message) {
            this.message = message;
            if (this.messageView != null) {
                if (message != null) {
                    messageView.setText(message);
                    messageView.setVisibility(View.VISIBLE);
                } else {
                    messageView.setVisibility(View.GONE);
                }
            }
        }

        public void setMessageWithColor(String message, int messageColor) {
            this.message = message;
            this.messageColor = messageColor;
            if (this.messageView != null) {
                if (message != null) {
                    messageView.setText(message);
                    messageView.setTextColor(messageColor);
                    messageView.setVisibility(View.VISIBLE);
                } else {
                    messageView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Checking both interfaces lets initViews forward progress and speed later. If the dialog
         * is showing, the old content is replaced at once; otherwise the view waits for initViews.
         */
        public void setCustomView(View view) {
            if (view == null)
                return;

            if (view instanceof ProgressListener)
                this.listener = (ProgressListener) view;
            if (view instanceof SpeedAdjustable)
                this.spinnerListener = (SpeedAdjustable) view;

            this.customView = view;

            if (isShowing()) {
                this.container.removeAllViews();
                attachView(view);
            }
        }

        /**
         * requestWindowFeature must come before setContentView. The transparent window leaves only
         * the rounded panel visible, and touches outside do not cancel, while back follows
         * setCancelable.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature (Window.FEATURE_NO_TITLE);
            setContentView(R.layout.customprodresslayout);
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.dimAmount = dimAmount;
            windowParams.gravity = Gravity.CENTER;
            window.setAttributes(windowParams);

            setCanceledOnTouchOutside(false);

            initViews();
        }
    }
}
