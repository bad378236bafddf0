/*
 * Handles a click on an image row's delete button. It plays the shared click animation on the
 * tapped view and hands off to ImageDeleteAnimationListener, so the delete dialog opens only after
 * the animation has ended.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;

class ImageDeleteListener implements View.OnClickListener {
    final SavedImages.ImageAdapter adapter;
    /**
     * Index into the activity's savedPaths, fixed when the row was bound.
     */
    final int position;

    ImageDeleteListener(SavedImages.ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Animation animation = AnimationUtils.loadAnimation(this.adapter.getActivity().getApplicationContext(), R.anim.clickanim);
        v.startAnimation(animation);
        animation.setAnimationListener(new ImageDeleteAnimationListener(this));
    }
}
