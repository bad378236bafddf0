/*
 * Shows one quote at a time from the shared AppUtils.quotes array, starting at the index passed in
 * by the launching screen. The user can step back and forth through the array, share the quote on
 * screen as plain text, or copy it to the clipboard. Each of the four buttons first plays the same
 * click animation. The share, copy and forward actions wait for the animation to end, while
 * stepping back happens as it starts. A banner ad is loaded into the layout's banner area, and
 * that area is hidden when no network is reported.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config.AppUtils;

public class QuotesChooser extends AppCompatActivity {

    /**
     * Index into AppUtils.quotes of the quote on screen. The prev and next handlers keep it within
     * 0..quoteCount-1, so it never leaves the array once it starts inside it.
     */
    private int quoteIndex;
    /**
     * Cached length of AppUtils.quotes. It is read once in onCreate and used as the upper bound
     * for the next button.
     */
    private int quoteCount;
    LinearLayout nextButton, prevButton, shareButton, copyButton;
    TextView quoteView;
    Intent intent ;

    /**
     * Wires the toolbar back icon to onBackPressed, so it acts the same as the system back key.
     */
    private void setupBackButton() {

        ImageView back =  findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Builds an adaptive anchored banner as wide as the screen in dp and adds it to banner_layout.
     * The placeholder text stays visible until onAdLoaded hides it.
     */
    public void loadBannerAd() {
        final LinearLayout mAdViewLayout = findViewById(R.id.banner_layout);
        final TextView bannerText = findViewById(R.id.banner_text);
        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.admob_banner_unit_id));
        mAdViewLayout.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // Converts pixels to dp, which the adaptive size API expects. For example, 1080 px at
        // density 2.75 gives 392.7, truncated to 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        mAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth));
        mAdView.loadAd(adRequest);
        // The listener is attached after loadAd, and its only effect is to remove the placeholder
        // text once a banner has arrived.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerText.setVisibility(View.GONE);
            }
        });

        // The request is already sent at this point. With no network, the whole banner area is
        // hidden rather than left empty.
        if (!AppUtils.isNetworkAvailable(this)) {
            mAdViewLayout.setVisibility(View.GONE);
        }


    }
    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_chooser);

        // The banner is started before the intent is read, so its request goes out even if the
        // extras lookup below fails.
        loadBannerAd();
        intent = getIntent();
        setupBackButton();
        // Requires an int extra named "position" that is a valid index into AppUtils.quotes. A
        // value outside 0..length-1 makes the setText below throw.
        quoteIndex = intent.getExtras().getInt("position");
        quoteCount = AppUtils.quotes.length;

        quoteView = findViewById(R.id.selected_quote);
        prevButton = findViewById(R.id.prev);
        nextButton = findViewById(R.id.next);
        shareButton = findViewById(R.id.share);
        copyButton = findViewById(R.id.copy_text);
        
        quoteView.setText(AppUtils.quotes[quoteIndex]);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The share intent is built in onAnimationEnd, so the chooser opens only after the
                // click animation finishes.
                final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                shareButton.startAnimation(myAnim);
                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try
                        {
                            // Sends the text currently shown, not AppUtils.quotes[quoteIndex]. Any
                            // exception, such as no app handling ACTION_SEND, is only printed.
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("text/plain");
                            i.putExtra(Intent.EXTRA_SUBJECT, "Love Quote:");
                            i.putExtra(Intent.EXTRA_TEXT, quoteView.getText().toString());
                            startActivity(Intent.createChooser(i, "Share Quote Via:"));
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                copyButton.startAnimation(myAnim);
                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        try {
                            // Puts the displayed quote on the primary clip with the label "Love
                            // Quote:" and confirms with a short toast. Failures are printed, and
                            // no toast is shown.
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData.newPlainText("Love Quote:", quoteView.getText().toString());
                            clipboard.setPrimaryClip(clip);

                            Toast.makeText(QuotesChooser.this,"Quote Copied",Toast.LENGTH_SHORT).show();
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                prevButton.startAnimation(myAnim);
                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Runs when the animation starts. At index 0 a click does nothing, so the
                        // first quote is a hard stop rather than a wrap to the end.
                        if(quoteIndex>0) {
                            quoteIndex--;
                            quoteView.setText(AppUtils.quotes[quoteIndex]);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                nextButton.startAnimation(myAnim);
                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Runs only after the animation ends. At the last index a click does
                        // nothing. For example, with 10 quotes, index 9 stays at 9.
                        if(quoteIndex<quoteCount-1) {
                            quoteIndex++;
                            quoteView.setText(AppUtils.quotes[quoteIndex]);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });


    }
}
