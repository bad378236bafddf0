/*
 * Opens the ShareVideo activity for a saved video, passing the file path from savedPaths at the
 * listener's position under the extra "savedpath".
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities;

import android.content.Intent;
import android.view.animation.Animation;

import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Videomaker.ShareVideo;

class VideoPlayAnimationListener implements Animation.AnimationListener {
    final VideoPlayListener listener;

    VideoPlayAnimationListener(VideoPlayListener listener) {
        this.listener = listener;
    }

    /**
     * The activity starts as soon as the click animation begins rather than after it ends, unlike
     * the delete and share listeners, which wait for onAnimationEnd.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        Intent intent = new Intent(this.listener.adapter.getActivity(), ShareVideo.class);
        intent.putExtra("savedpath", this.listener.adapter.getActivity().savedPaths.get(this.listener.position));
        this.listener.adapter.getActivity().startActivity(intent);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
