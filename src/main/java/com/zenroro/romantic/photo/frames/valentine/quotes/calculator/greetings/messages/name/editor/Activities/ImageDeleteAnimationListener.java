/*
 * Waits for the click animation on an image row's delete button to end, then asks the image
 * adapter to open its delete confirmation dialog for the row position held by the originating
 * ImageDeleteListener.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities;

import android.view.animation.Animation;

class ImageDeleteAnimationListener implements Animation.AnimationListener {
    final ImageDeleteListener listener;

    ImageDeleteAnimationListener(ImageDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.listener.adapter.showDeleteDialog(this.listener.position);
    }
}
