/*
 * Launch screen that sets up the mobile ads SDK and stores ad state in static fields that later
 * screens read and update. It starts loading one interstitial and a batch of five native ads, and
 * defines a 60 s timer that marks when another interstitial may show. After a fixed 3 s delay, it
 * either shows the interstitial or opens AfterLauncher. When the ad is shown, AfterLauncher opens
 * from the close callback instead.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;

import java.util.ArrayList;
import java.util.List;

public class Splash extends AppCompatActivity {

    /**
     * Static and shared across screens. interstitialAd is reused and reloaded elsewhere, such as
     * in ShareImage's back handler.
     */
    public static AdRequest adRequest;
    public static InterstitialAd interstitialAd;
    /**
     * Number of interstitials closed so far. Together with timerElapsed, it decides whether
     * another exit may show an ad.
     */
    public static int adShowCount;
    /**
     * False while adTimer is counting and true once it finishes. It also starts as false, before
     * the timer has ever run.
     */
    public static boolean timerElapsed;
    public static CountDownTimer adTimer;

    /**
     * Filled asynchronously as native ads arrive, so it may hold fewer than the number requested,
     * or none, when read.
     */
    public static List<UnifiedNativeAd> nativeAds;

    TextView titleView;
    private final Handler handler = new Handler();

    /**
     * Replaces nativeAds with a new empty list, then asks the loader for up to `number` ads. Each
     * ad that loads is appended in its callback.
     */
    public static void loadNativeAds(Context context, int number)
    {
        nativeAds = new ArrayList<>();
        AdLoader.Builder builder = new AdLoader.Builder(context,context.getResources().getString(R.string.admob_native_unit_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                nativeAds.add(nativeAd);
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAds(new AdRequest.Builder().build(),number);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        MobileAds.initialize(this,new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // Marks the device ID stored in the adTestDevice resource as a test device for every
        // request made after this configuration.
        List<String> devices = new ArrayList<>();
        devices.add(getString(R.string.adTestDevice));
        RequestConfiguration.Builder configBuilder = new RequestConfiguration.Builder();
        configBuilder.setTestDeviceIds(devices);
        MobileAds.setRequestConfiguration(configBuilder.build());

        titleView = findViewById(R.id.title);
        Typeface customFont = Typeface.createFromAsset(getAssets(),  "font/font2.ttf");
        titleView.setTypeface(customFont);

        // INTITIALIZE ADS
        adRequest = new AdRequest.Builder().build();
        // Loading starts at once, so the 3 s delay below gives it time to finish before isLoaded()
        // is checked.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
        interstitialAd.loadAd(adRequest);

        // When onAdClosed() fires, AfterLauncher opens and the timer starts. adTimer is assigned later in
        // this method, but before the delayed task that holds the only show() call here.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                startActivity(new Intent(Splash.this, AfterLauncher.class));
                adShowCount++;
                adTimer.start();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }
        });

        // LOAD NATIVE ADS
        loadNativeAds(this,5);

        // INTITIALIZE ADSHOW TIMER
        adTimer = new CountDownTimer(60*1000, 100) {
            // Ticks every 100 ms and keeps timerElapsed false for the whole 60 s run. A restart
            // after a later ad close resets the wait.
            public void onTick(long millisUntilFinished) {
                timerElapsed = false;
            }
            public void onFinish() {
                // From here, a screen with adShowCount above 0 may show the interstitial again.
                timerElapsed = true;

            }
        };

        // After 3000 ms, shows the interstitial if isLoaded() returns true; otherwise AfterLauncher opens
        // directly. Splash itself is not finished on either path. Leaving or recreating Splash
        // cancels it in onDestroy.
        handler.postDelayed(new Runnable() {
            public void run() {

                if (interstitialAd.isLoaded())
                    interstitialAd.show();
                 else
                    startActivity(new Intent(Splash.this, AfterLauncher.class));

            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
