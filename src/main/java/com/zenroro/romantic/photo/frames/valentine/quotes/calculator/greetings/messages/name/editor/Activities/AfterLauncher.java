/*
 * Menu screen whose buttons each open another screen, three of them through activity results. The
 * photo-frame path is a chain: a gallery pick (pickImageRequest) feeds CircleCrop (cropRequest),
 * and only a confirmed crop opens MyPhotoFrames. The audio button starts Audiopicker and toasts
 * the "path" it returns. onActivityResult tells the chains apart by request code and drops any
 * result that is not RESULT_OK.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.PromotionApps.PromotionAppsActivity;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Videomaker.Audiopicker;

/**
 * Main menu, opened by Splash and by SavedImages' "create art" (with CLEAR_TOP, so this screen
 * stays in the back stack). Each entry starts one screen. Photo frames first picks a gallery
 * image and crops it with CircleCrop, because MainFrames reads CircleCrop.croppedBitmap as its
 * background as soon as it opens.
 */
public class AfterLauncher extends AppCompatActivity {

    /**
     * Request codes only need to differ from each other, because onActivityResult compares
     * requestCode against each of them.
     */
    private static final int pickImageRequest = 200;
    private static final int cropRequest = 300;
    private static final int audioRequest = 400;

    /**
     * Read only when the calculate button is tapped, so their text is whatever is typed at that
     * moment.
     */
    EditText nameText, partnerNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_launcher);

        nameText = findViewById(R.id.name);
        partnerNameText = findViewById(R.id.partner_name);

        findViewById(R.id.photo_frames).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, pickImageRequest);
            }
        });
        findViewById(R.id.greetings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AfterLauncher.this, MyGreetings.class));
            }
        });
        findViewById(R.id.designs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AfterLauncher.this, MyDesigns.class));
            }
        });
        findViewById(R.id.calculate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first makes a name of only spaces count as empty and keeps stray spaces
                // out of what the calculator receives.
                String name = nameText.getText().toString().trim();
                String partnerName = partnerNameText.getText().toString().trim();
                // Both names are required; with either missing the user sees a toast and stays on
                // this screen.
                if (name.isEmpty() || partnerName.isEmpty()) {
                    Toast.makeText(AfterLauncher.this, "Please enter both names", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(AfterLauncher.this, LoveCalculatorPrank.class);
                intent.putExtra("name", name);
                intent.putExtra("partnerName", partnerName);
                startActivity(intent);
            }
        });
        findViewById(R.id.quotes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AfterLauncher.this, LoveQuotes.class));
            }
        });
        findViewById(R.id.creations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AfterLauncher.this, SavedImages.class));
            }
        });
        findViewById(R.id.audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AfterLauncher.this, Audiopicker.class), audioRequest);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or crop ends the chain here, so backing out of either returns to this
        // menu without opening anything.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == pickImageRequest) {
            // No "croptype": the photo becomes the frame's background, so it is kept uncut.
            Intent intent = new Intent(this, CircleCrop.class);
            // The Uri goes in as a Parcelable under "galleryuri", the extra CircleCrop reads.
            intent.putExtra("galleryuri", data.getData());
            startActivityForResult(intent, cropRequest);
        } else if (requestCode == cropRequest) {
            // The crop result intent carries nothing; the picture itself is left in
            // CircleCrop.croppedBitmap.
            startActivity(new Intent(this, MyPhotoFrames.class));
        } else if (requestCode == audioRequest) {
            Toast.makeText(this, data.getStringExtra("path"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back does not leave the menu: it opens the promoted apps, whose cancel returns here and
     * whose exit closes the whole task.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never finishes this activity by itself.
        startActivity(new Intent(this, PromotionAppsActivity.class));
    }
}
