/*
 * Shows a finished image from the path passed in by the launching screen, lets the user share it
 * through a chooser, and lists other apps in a horizontal strip. The strip uses entries parsed
 * from a JSON file in internal storage when that file exists and the network is up. Otherwise it
 * falls back to the arrays in AppUtils. Leaving through the back icon may show the interstitial
 * owned by Splash, using Splash's static show count and timer to decide. Both adapters share one
 * item layout and size each item to a third of the screen width.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.PromotionApps.PromotionApp;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareImage extends AppCompatActivity {

    Intent intent;
    /**
     * Absolute path of the image to show and share, taken from the "savedpath" extra.
     */
    String imagePath;
    ImageView creationImage;
    RelativeLayout creationLayout;
    CardView shareCard;
    /**
     * Entries parsed from the "PromotionShare" array. This list is what PromotionAdapter reads, so
     * it must be filled before that adapter is set.
     */
    ArrayList<PromotionApp> promotionApps;
    RecyclerView recyclerView;
    /**
     * Location of the promotion JSON file, set in onCreate before loadPromotionData reads it.
     */
    private String dataFilePath;
    private JSONObject promotionJson;
    /**
     * Screen metrics from onCreate. The view holders read its width when they are created, so it
     * must be set before any adapter is attached.
     */
    DisplayMetrics displayMetrics;

    private void setupBackButton() {

        ImageView back =  findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // With no interstitial object at all, the screen finishes here. The show-or-finish
               // check below then does nothing further for that case.
               if(Splash.interstitialAd!=null)
               {
                   // Replaces any listener set earlier, including the one set in Splash. When onAdClosed()
                   // fires, this screen finishes, the show count goes up, the timer restarts and
                   // the next interstitial starts loading.
                   Splash.interstitialAd.setAdListener(new AdListener() {
                       @Override
                       public void onAdClosed() {
                           super.onAdClosed();
                           finish();
                           Splash.adShowCount++;
                           Splash.adTimer.start();
                           AdRequest request = new  AdRequest.Builder().build();
                           Splash.interstitialAd.loadAd(request);
                       }
                   });
               }
               else
               {
                   finish();
               }


                // Show the interstitial on the first exit, afterwards only once the ad timer has finished
                if (!Splash.timerElapsed && Splash.adShowCount==0 || Splash.timerElapsed && Splash.adShowCount>0) {
                    if(Splash.interstitialAd!=null) {
                        // When show() is called, finishing is left to the onAdClosed() callback set above.
                        // Every other branch finishes at once.
                        if (Splash.interstitialAd.isLoaded()) Splash.interstitialAd.show();
                        else finish();
                    }
                }
                else {
                    finish();
                }
            }
        });

    }

    /**
     * Same banner setup as on other screens, except that the container height is also set to 15%
     * of the screen height in pixels.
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
        int adWidth = (int) (adWidthPixels / density);

        ViewGroup.LayoutParams params = mAdViewLayout.getLayoutParams();
        // For example, a 2340 px tall screen gives int(351.0) = 351 px. The params object is
        // edited in place rather than passed back through setLayoutParams.
        params.height =   (int) (outMetrics.heightPixels * 0.15);

        mAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth));
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerText.setVisibility(View.GONE);
            }
        });

        if (!AppUtils.isNetworkAvailable(this)) {
            mAdViewLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the whole file at dataFilePath, then builds promotionApps from its "PromotionShare"
     * array. Each entry needs AppName, AppUrl and AppIcon strings. A missing key or bad JSON
     * throws, the error is printed, and the built-in list is shown instead.
     */
    public void loadPromotionData() {
        try {

            // A new list is made on every call, so entries from an earlier load never carry over.
            promotionApps = new ArrayList<>();
            String jsonFile = dataFilePath;
            File file = new File(jsonFile);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            BufferedReader br = new BufferedReader(new FileReader(file));

            // readLine drops line endings, so '\n' is re-added to keep the text intact for the
            // JSON parser.
            while ((line = br.readLine()) != null)
            {
                stringBuilder.append(line);
                stringBuilder.append('\n');
            }
            br.close();
            String mFileContents = stringBuilder.toString();
            this.promotionJson = new JSONObject(mFileContents);
            JSONArray jsonArray = this.promotionJson.getJSONArray("PromotionShare");
            for(int i=0;i<jsonArray.length();i++) {
                JSONObject dataObject = jsonArray.getJSONObject(i);
                String appName = dataObject.getString("AppName");
                String appUrl = dataObject.getString("AppUrl");
                String appIcon = dataObject.getString("AppIcon");

                PromotionApp promotionApp = new PromotionApp();
                promotionApp.setAppName(appName);
                promotionApp.setAppUrl(appUrl);
                promotionApp.setAppIcon(appIcon);
                promotionApps.add(promotionApp);
            }

            // Parsed entries are used only when a network is reported, since their icons and links
            // are remote. Offline, the built-in arrays are shown even though parsing succeeded.
            if(AppUtils.isNetworkAvailable(this))
                recyclerView.setAdapter(new PromotionAdapter());
           else
                recyclerView.setAdapter(new BuiltInAppsAdapter());



        }
        catch (JSONException e) {
            e.printStackTrace();
            // Bad JSON or a missing key still leaves the strip populated from the built-in arrays.
            recyclerView.setAdapter(new BuiltInAppsAdapter());
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }




    /**
     * Only defers to the default behaviour, so the system back key closes the screen without the
     * interstitial logic tied to the back icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shareimage);

        setupBackButton();
        loadBannerAd();
        intent = getIntent();
        // Requires a String extra "savedpath". Glide loads this path and the share action wraps it
        // in a content Uri.
        imagePath = intent.getExtras().getString("savedpath");
        displayMetrics = getResources().getDisplayMetrics();

        creationImage = findViewById(R.id.creation_image);
        creationLayout = findViewById(R.id.creation_layout);
        // The preview and its frame are square, two thirds of the screen width. For example, 1080
        // px wide gives 720 x 720 px.
        creationImage.getLayoutParams().width = (int) (displayMetrics.widthPixels/1.5);
        creationImage.getLayoutParams().height = (int) (displayMetrics.widthPixels/1.5);
        creationLayout.getLayoutParams().width = (int) (displayMetrics.widthPixels/1.5);
        creationLayout.getLayoutParams().height = (int) (displayMetrics.widthPixels/1.5);
        shareCard = findViewById(R.id.share_image);
        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File imageFileToShare = new File(imagePath);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Try this App: https://play.google.com/store/apps/details?id="+getPackageName());
                    shareIntent.putExtra(Intent.EXTRA_STREAM,  (Build.VERSION.SDK_INT > 22) ? FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", imageFileToShare) : Uri.fromFile(imageFileToShare));
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Glide.with(getApplicationContext())
                .load(imagePath)
                .into(creationImage);

        recyclerView = findViewById(R.id.recyclerview);
        // Horizontal list; each item is a third of the screen wide, so about three are visible at
        // once.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The file sits in a named subfolder of the app's internal files directory. Nothing here
        // creates it, so its presence alone decides which source is used.
        dataFilePath =  getFilesDir().getAbsolutePath()+ File.separator+ "/Love Photo Frames-Devstudio" +File.separator+"PromotionalAdsData.txt";
        File promotionFile = new File(dataFilePath);
        // When the file is absent, the JSON path is skipped entirely and the built-in arrays are
        // shown.
        if(promotionFile.exists())
        {
            loadPromotionData();
        }
        else
        {
            recyclerView.setAdapter(new BuiltInAppsAdapter());
        }

    }

    /**
     * Lists apps from the parallel AppUtils arrays. The count comes from appNames, so appIcons and
     * marketLinks must be at least as long, or binding throws an index error.
     */
    public class BuiltInAppsAdapter extends RecyclerView.Adapter<BuiltInAppsAdapter.BuiltInViewHolder> {
        private LayoutInflater inflater;

        public BuiltInAppsAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getItemCount() {
            return AppUtils.appNames.length;
        }

        @Override
        public void onBindViewHolder(BuiltInViewHolder holder, final int position) {
            holder.iconView.setImageResource(AppUtils.appIcons[position]);
            holder.nameView.setText(AppUtils.appNames[position]);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opens the market link for this position with ACTION_VIEW. If no app can
                        // handle it, the error is printed and nothing opens.
                        Uri uri = Uri.parse(AppUtils.marketLinks[position]);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public BuiltInViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.promotion_apps_item2, null);
            return new BuiltInViewHolder(view);
        }

        class BuiltInViewHolder extends RecyclerView.ViewHolder {
            private final ImageView iconView;
            private final TextView nameView;
            private final RelativeLayout container;


            BuiltInViewHolder(View view) {
                super(view);
                iconView = view.findViewById(R.id.papp1);
                nameView = view.findViewById(R.id.pappname);
                container = view.findViewById(R.id.ad1);
                // Fixed item width of a third of the screen. For example, 1080 px gives 360 px per
                // item.
                container.getLayoutParams().width = (displayMetrics.widthPixels / 3);
            }

        }

    }

    /**
     * Lists the entries parsed into promotionApps. Icons are loaded by Glide from the AppIcon
     * string, showing the reload drawable until the image arrives.
     */
    public class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.PromotionViewHolder> {
        private LayoutInflater inflater;

        public PromotionAdapter() {
                inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getItemCount() {
            return promotionApps.size();
        }

        @Override
        public void onBindViewHolder(PromotionViewHolder holder, final int position) {
            final PromotionApp app = promotionApps.get(position);
            Glide.with(getApplicationContext())
                    .load(app.getAppIcon())
                    .placeholder(R.drawable.reload)
                    .into(holder.iconView);
            holder.nameView.setText(app.getAppName());
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // AppUrl is parsed as given and opened with ACTION_VIEW. A URL no app can
                        // handle is printed and ignored.
                        Uri uri = Uri.parse(app.getAppUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public PromotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.promotion_apps_item2, null);
            return new PromotionViewHolder(view);
        }

        class PromotionViewHolder extends RecyclerView.ViewHolder {
            private final ImageView iconView;
            private final TextView nameView;
            private final RelativeLayout container;


            PromotionViewHolder(View view) {
                super(view);
                iconView = view.findViewById(R.id.papp1);
                nameView = view.findViewById(R.id.pappname);
                container = view.findViewById(R.id.ad1);
                // Same one-third width as the built-in items, so both lists look alike.
                container.getLayoutParams().width = (displayMetrics.widthPixels / 3);
            }

        }

    }
}
