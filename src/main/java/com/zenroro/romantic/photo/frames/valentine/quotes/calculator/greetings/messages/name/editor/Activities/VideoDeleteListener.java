/*
 * Handles a click on a video row's delete button. It plays the shared click animation on the
 * tapped view and hands off to VideoDeleteAnimationListener, so the delete dialog opens only after
 * the animation has ended.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;

class VideoDeleteListener implements View.OnClickListener {
    final SavedImages.VideoAdapter adapter;
    /**
     * Index into the activity's savedPaths, fixed when the row was bound.
     */
    final int position;

    VideoDeleteListener(SavedImages.VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Animation animation = AnimationUtils.loadAnimation(this.adapter.getActivity().getApplicationContext(), R.anim.clickanim);
        view.startAnimation(animation);
        animation.setAnimationListener(new VideoDeleteAnimationListener(this));
    }
}
