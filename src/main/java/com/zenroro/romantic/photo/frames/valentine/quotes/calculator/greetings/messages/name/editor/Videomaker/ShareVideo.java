package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Videomaker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;

import java.io.File;

/**
 * Plays the saved video at the "savedpath" extra (sent by SavedImages' video rows) and lets the
 * user share it, as ShareImage does for pictures.
 */
public class ShareVideo extends AppCompatActivity {

    String videoPath;
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_video);

        videoPath = getIntent().getStringExtra("savedpath");

        videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(videoPath);
        videoView.start();

        findViewById(R.id.share_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File videoFileToShare = new File(videoPath);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    // The authority must match the FileProvider declared for this app, and the
                    // file must lie inside its configured paths, or getUriForFile throws.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareVideo.this, getPackageName() + ".fileprovider", videoFileToShare));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
