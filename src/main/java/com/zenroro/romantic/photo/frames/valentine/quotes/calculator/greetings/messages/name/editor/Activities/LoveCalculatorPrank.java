/*
 * Shows a made-up love score for the two names passed in the starting intent and lets the user
 * share a square snapshot of the result. onCreate reads the names, picks a random couple phrase,
 * then searches the stored history. A record whose joined-name key matches the couple replays its
 * saved score. Otherwise a new score from 80 to 100 is drawn, counted up and saved. A background
 * thread raises the number by one every 50 ms while an endless scale animation pulses it, and five
 * seconds after start the message and share button appear.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Videomaker.StorageUtils;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config.AppUtils;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.database.LoveCalculatorDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

public class LoveCalculatorPrank extends AppCompatActivity {
   LinearLayout shareLayout;
    RelativeLayout captureLayout;
    TextView percentText, firstNameText, secondNameText, messageText;
    /**
     * Counter for a freshly drawn score. The counting thread writes it and runnables posted to the
     * UI thread read it.
     */
    int currentPercent=0;
    /**
     * Counter used only when replaying a stored score from history.
     */
    int animatedPercent=0;
    ImageView loveImage;
    Intent intent;
    private Thread countThread;
    LoveCalculatorDatabase historyStore;
    /**
     * Set when a history record matches the couple, so the fresh-score branch is skipped.
     */
    private boolean foundMatch;
    // The pulsing score repeats without end, so onDestroy cancels it.
    private ObjectAnimator scaleUp;
    ArrayList<String> history=new ArrayList<>();
    /**
     * Drawn in onCreate from 80 to 100; the fresh-score threads count up to it and save it once
     * reached.
     */
    private int targetPercent;
    RelativeLayout percentLayout;
    String name,partnerName;

    DisplayMetrics displayMetrics;
    /**
     * Writes the bitmap as a JPEG at quality 100 into the image folder and returns its absolute
     * path. When writing throws, the exception is printed, the file removed and null returned.
     */
    private String saveBitmap(Bitmap bitmap) {
        String savedImagePath = "";

        File imagesfolder = new File(StorageUtils.getImageFolder());
        imagesfolder.mkdirs();

        // The name carries the current time in milliseconds. A file already present under that
        // name is deleted first.
        File imageFile = new File(imagesfolder, "My Art-" + System.currentTimeMillis() + ".jpg");
        if (imageFile.exists()) {
            imageFile.delete();
        }
        savedImagePath = imageFile.getAbsolutePath();
        try (FileOutputStream out = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG,
                    100, out);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
            imageFile.delete();
            return null;
        }
        // Registers the new file with the media scanner so gallery apps can list it; the
        // completion callback does nothing.
        MediaScannerConnection.scanFile(this, new String[]{imageFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {

            }
        });
        return savedImagePath;
    }

    private void setupBackButton() {
        ImageView backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }



    /**
     * Draws the view onto a new ARGB_8888 bitmap of its current size. A view with zero width or
     * height makes Bitmap.createBitmap throw, so any exception or out-of-memory error is printed
     * and null is returned.
     */
    public Bitmap createBitmapFromView(View view) {
        Bitmap destBitmap = null;
        int width = 0;
        int height = 0;
        try {
             width = view.getWidth();
             height = view.getHeight();

            destBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destBitmap);
            view.draw(canvas);
        }
        catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError er) {
            er.printStackTrace();
        }
        System.gc();
        return destBitmap;
    }



    /**
     * Adds an adaptive banner as wide as the screen in dp, for example 1080 px at density 3.0
     * gives 360. The placeholder text is hidden once an ad loads, and the whole container is
     * hidden when AppUtils reports no network.
     */
    public void loadBannerAd() {

        // Setup admob banner
        LinearLayout adParent = findViewById(R.id.banner_layout);
        final TextView textView = findViewById(R.id.banner_text);

        final AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_unit_id));
        adParent.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                textView.setVisibility(View.GONE);
            }
        });

        if (!AppUtils.isNetworkAvailable(this)) {
            adParent.setVisibility(View.GONE);
        }
    }

    /**
     * Leaving may go through the shared interstitial kept in Splash. When that ad exists, its
     * close callback finishes this screen, raises Splash.adShowCount, restarts Splash.adTimer and
     * requests the next ad.
     */
    @Override
    public void onBackPressed() {
        if (Splash.interstitialAd != null) {
            Splash.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                    Splash.adShowCount++;
                    Splash.adTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().build();
                    Splash.interstitialAd.loadAd(adRequest);
                }
            });
        } else {
            finish();
        }

        // The ad is shown in two cases: Splash.timerElapsed is false and no ad has been shown yet,
        // or the timer has elapsed and at least one has been shown. An ad that is not loaded
        // finishes at once. A null ad needs nothing here because finish already ran above, and
        // every other case finishes at once.
        if ((!Splash.timerElapsed && Splash.adShowCount == 0)
                || (Splash.timerElapsed && Splash.adShowCount > 0)) {
            if (Splash.interstitialAd != null) {
                if (Splash.interstitialAd.isLoaded()) {
                    Splash.interstitialAd.show();
                }else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_calculator_prank);

        intent=getIntent();
        name=intent.getStringExtra("name");
        partnerName=intent.getStringExtra("partnerName");

        loadBannerAd();
        setupBackButton();
        displayMetrics = getResources().getDisplayMetrics();
        captureLayout=findViewById(R.id.calculater_capture);
        shareLayout=findViewById(R.id.share);
        percentLayout=findViewById(R.id.percent_layout);
        loveImage=findViewById(R.id.love_image);
        // Makes the capture area a square as wide as the screen in pixels; this area is what the
        // share button snapshots.
        captureLayout.getLayoutParams().width=displayMetrics.widthPixels;
        captureLayout.getLayoutParams().height=displayMetrics.widthPixels;
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The snapshot and save run on the UI thread at tap time. When either returns
                // null, the File constructor throws, the catch prints it, and nothing is shared.
                String imagePath = saveBitmap(createBitmapFromView(captureLayout));
                try {

                    File imageFile = new File(imagePath);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    Uri uri;
                    // Above API 22 the image is shared through the app's FileProvider authority,
                    // the package name plus ".fileprovider". Older versions pass a plain file URI.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        uri = FileProvider.getUriForFile(LoveCalculatorPrank.this.getApplicationContext(), LoveCalculatorPrank.this.getPackageName() + ".fileprovider", imageFile);
                    } else {
                        uri = Uri.fromFile(imageFile);
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(intent, "Share via"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        percentText=findViewById(R.id.percent);
        firstNameText=findViewById(R.id.t1);
        secondNameText=findViewById(R.id.t2);
        messageText=findViewById(R.id.t3);
        firstNameText.setTypeface(Typeface.createFromAsset(getAssets(), "font/font2.ttf"));
        secondNameText.setTypeface(Typeface.createFromAsset(getAssets(), "font/font2.ttf"));
        messageText.setTypeface(Typeface.createFromAsset(getAssets(), "font/font6.ttf"));

        // One phrase is drawn at random from AppUtils.coupleTexts for the message under the names.
        int textIndex = new Random().nextInt(AppUtils.coupleTexts.length);

        String coupleText = AppUtils.coupleTexts[textIndex];
        messageText.setText(name+" & "+partnerName+" both are "+coupleText);
        firstNameText.setText(name);
        secondNameText.setText(partnerName);
        historyStore = new LoveCalculatorDatabase(this);
        history = historyStore.getAllResults();
        Random random = new Random();
        // nextInt(21) yields 0 to 20, so the target lies in 80 to 100; a draw of 7 gives 87. The
        // clamp below can only meet 100 itself.
        targetPercent = random.nextInt(21) + 80;
        if(targetPercent>=100)
            targetPercent=100;
        // An empty history skips the search and goes straight to a fresh score.
        if (history.size() != 0) {
            for(String record:history)
            {
            // Each record is split on '-'. Index 3 holds the stored score and index 4 the joined
            // lowercase names, for example "annbob" for Ann and Bob in either order.
            String[]  parts=record.split("-");
                String lowerName = name.toLowerCase();
                String lowerPartnerName = partnerName.toLowerCase();
                // The stored key must equal the joined names, so another couple's key that merely
                // includes them does not match.
                if (parts[4].equals(lowerName + lowerPartnerName) || parts[4].equals(lowerPartnerName+lowerName)) {
                // The first matching record starts the only counting thread. foundMatch keeps the
                // fresh-result branch below from running.
                foundMatch=true;
                    // Scales the percent text to 1.2 over 300 ms and back, repeating, so it pulses
                    // for as long as the screen lives.
                    scaleUp = ObjectAnimator.ofPropertyValuesHolder(
                            percentText,
                            PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                            PropertyValuesHolder.ofFloat("scaleY", 1.2f));
                    scaleUp.setDuration(300);
                    scaleUp.setRepeatCount(ObjectAnimator.INFINITE);
                    scaleUp.setRepeatMode(ObjectAnimator.REVERSE);
                    scaleUp.start();
                    countThread = new Thread() {
                        @Override
                        public void run() {
                            // Counts up to the stored score at one step per 50 ms, so 90 takes
                            // about 4.5 seconds. Each posted runnable reads the field when the UI
                            // thread runs it, so the shown number can be ahead of the step that
                            // posted it.
                            while (animatedPercent < Integer.parseInt(parts[3])) {
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                animatedPercent++;
                                percentText.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        percentText.setText(animatedPercent + "%");
                                    }
                                });
                                if (currentPercent == targetPercent) {
                                    historyStore.addResult((name.toLowerCase()) + "", (partnerName.toLowerCase()) + "", currentPercent, name.toLowerCase() + "" + partnerName.toLowerCase());
                                }
                            }
                            super.run();
                        }
                    };
                    countThread.start();
                    // Stops the search after the first matching record, so one thread and one
                    // animation are started.
                    break;

            }
            }
            // No key matched. A fresh target is counted up from 0 and, once reached, saved with
            // both lowercase names and their joined key, so a later visit by the same couple
            // replays it.
            if(!foundMatch)
            {
                scaleUp = ObjectAnimator.ofPropertyValuesHolder(
                        percentText,
                        PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                        PropertyValuesHolder.ofFloat("scaleY", 1.2f));
                scaleUp.setDuration(300);
                scaleUp.setRepeatCount(ObjectAnimator.INFINITE);
                scaleUp.setRepeatMode(ObjectAnimator.REVERSE);
                scaleUp.start();
                countThread = new Thread() {
                    @Override
                    public void run() {
                        while (currentPercent < targetPercent) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            currentPercent++;
                            percentText.post(new Runnable() {
                                @Override
                                public void run() {
                                    percentText.setText(currentPercent + "%");
                                }
                            });
                            if (currentPercent==targetPercent){
                                historyStore.addResult((name.toLowerCase())+"",(partnerName.toLowerCase())+"",currentPercent,name.toLowerCase()+""+partnerName.toLowerCase());
                            }
                        }
                        super.run();
                    }
                };
                countThread.start();
            }
        } else {
            scaleUp = ObjectAnimator.ofPropertyValuesHolder(
                    percentText,
                    PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.2f));
            scaleUp.setDuration(300);
            scaleUp.setRepeatCount(ObjectAnimator.INFINITE);
            scaleUp.setRepeatMode(ObjectAnimator.REVERSE);
            scaleUp.start();
            countThread = new Thread() {
                @Override
                public void run() {
                    while (currentPercent<targetPercent) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        currentPercent++;
                        percentText.post(new Runnable() {
                            @Override
                            public void run() {
                                percentText.setText(currentPercent + "%");
                            }
                        });
                        if (currentPercent==targetPercent){
                            historyStore.addResult((name.toLowerCase())+"",(partnerName.toLowerCase())+"",currentPercent,name.toLowerCase()+""+partnerName.toLowerCase());
                        }
                    }
                    super.run();
                }
            };
            countThread.start();
        }
        // After 5000 ms, about the time a count to 100 takes at 50 ms a step, the message and
        // share button become visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                messageText.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
            }
        },5000);
    }

    @Override
    protected void onDestroy() {
        if (scaleUp != null) {
            scaleUp.cancel();
        }
        super.onDestroy();
    }
}
