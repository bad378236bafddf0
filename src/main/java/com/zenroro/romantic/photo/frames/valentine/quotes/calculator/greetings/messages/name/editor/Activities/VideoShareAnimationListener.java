package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.animation.Animation;

import androidx.core.content.FileProvider;

import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config.AppUtils;

import java.io.File;

class VideoShareAnimationListener implements Animation.AnimationListener {
    final VideoShareListener listener;

    VideoShareAnimationListener(VideoShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Uri uri;
        if (this.listener.adapter.isAppInstalled("com.whatsapp")) {
            // API 23 and later use a FileProvider content URI with authority package name plus
            // ".fileprovider"; earlier releases use a plain file URI.
            if (Build.VERSION.SDK_INT > 22) {
                uri = FileProvider.getUriForFile(this.listener.adapter.getActivity().getApplicationContext(), this.listener.adapter.getActivity().getPackageName() + ".fileprovider", new File(this.listener.adapter.getActivity().savedPaths.get(this.listener.position)));
            } else {
                uri = Uri.fromFile(new File(this.listener.adapter.getActivity().savedPaths.get(this.listener.position)));
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Naming the package skips the chooser, so the video goes straight to WhatsApp.
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("video/*");
            // WhatsApp needs this grant to read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            this.listener.adapter.getActivity().startActivity(intent);
            return;
        }
        AppUtils.showCustomToast(this.listener.adapter.getActivity(), "Sorry can't share");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
