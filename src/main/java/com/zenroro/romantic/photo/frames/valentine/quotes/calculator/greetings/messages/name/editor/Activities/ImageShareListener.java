/*
 * Handles a click on an image row's WhatsApp button. It plays the click animation on the tapped
 * view and leaves the sharing to ImageShareAnimationListener, which acts when the animation ends.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;

class ImageShareListener implements View.OnClickListener {
    final SavedImages.ImageAdapter adapter;
    /**
     * Row index into the activity's savedPaths, captured at bind time.
     */
    final int position;

    ImageShareListener(SavedImages.ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Animation animation = AnimationUtils.loadAnimation(this.adapter.getActivity().getApplicationContext(), R.anim.clickanim);
        v.startAnimation(animation);
        animation.setAnimationListener(new ImageShareAnimationListener(this));
    }
}
