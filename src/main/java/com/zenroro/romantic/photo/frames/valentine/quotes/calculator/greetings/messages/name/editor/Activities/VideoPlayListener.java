/*
 * Handles a tap on a video row's preview. It plays the click animation on the tapped view and
 * hands off to VideoPlayAnimationListener, which opens the video screen.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;

class VideoPlayListener implements View.OnClickListener {
    final SavedImages.VideoAdapter adapter;
    /**
     * Index into the activity's savedPaths, captured at bind time.
     */
    final int position;

    VideoPlayListener(SavedImages.VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Animation animation = AnimationUtils.loadAnimation(this.adapter.getActivity().getApplicationContext(), R.anim.clickanim);
        v.startAnimation(animation);
        animation.setAnimationListener(new VideoPlayAnimationListener(this));
    }
}
