/*
 * Shows the photo frames as a one-column list, and a tap on a frame opens MainFrames with that
 * frame's index. An interstitial ad starts loading when the screen opens. When Splash.nativeAds
 * has ads, loadGrid builds the parallel items and positions lists with native ads at fixed gaps,
 * and the inner FrameAdMixAdapter reads those fields directly. With no native ads, a banner is
 * loaded and FrameImageAdapter binds AppUtils.frameImages one to one. Both adapters size rows from
 * metrics, so onCreate sets metrics before calling loadGrid.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.adapter.NativeAdViewHolder;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config.AppUtils;

import java.util.ArrayList;
import java.util.Random;

public class MyPhotoFrames extends AppCompatActivity {

    /**
     * Ad slots fall at every multiple of this value while the mixed list is built.
     */
    public int adInterval = 4;
    RecyclerView recyclerView;
    public DisplayMetrics metrics;
    InterstitialAd interstitialAd;
    /**
     * Row entries of the mixed list, each an Integer frame index or a UnifiedNativeAd, which
     * getItemViewType separates by runtime type.
     */
    private ArrayList<Object> items;
    /**
     * Parallel to items: the frame index shown on each row, with 0 on ad rows.
     */
    private ArrayList<Object> positions;
    private FrameAdMixAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loveframes);

        // Creates the interstitial ad and sends its first load request with a new request object.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
        AdRequest adRequestinter = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestinter);



        // Has to be ready before loadGrid, because both adapters and their holders size images
        // from it.
        metrics = getResources().getDisplayMetrics();
        setupBackButton();


        recyclerView = findViewById(R.id.recycleview);
        // Interim one-span manager, replaced when loadGrid installs its own.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        // Uses every frame, and false means the list opens on a frame instead of an ad.
        loadGrid(AppUtils.frameImages.length, false);
    }

    private void setupBackButton() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    // load an adaptive banner ad into the banner layout
    public void loadBannerAd() {
        final LinearLayout layout = findViewById(R.id.banner_layout);

        final TextView textView = findViewById(R.id.banner_text);
        // Each call builds another AdView and adds it to banner_layout.
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_unit_id));

        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts the pixel width to density-independent pixels for the adaptive size. For
        // example, 720 pixels at density 2.0 gives 360.
        int adWidth = (int) (widthPixels / density);
        // The SDK chooses the banner height that suits this width in the current orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
        // The placeholder text is hidden only once a banner loads.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                textView.setVisibility(View.GONE);

            }
        });

        // Hides the banner area, placeholder included, when AppUtils.isNetworkAvailable returns
        // false.
        if (!AppUtils.isNetworkAvailable(this)) {
            layout.setVisibility(View.GONE);

        } else {
            layout.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Fills items and positions and picks an adapter. With shared native ads it uses the mixed
     * adapter. Without them it uses a banner and the plain frame adapter. imageCount sets how many
     * frame rows are made, and startWithAd decides whether row 0 stays an ad.
     */
    public void loadGrid(int imageCount, boolean startWithAd) {
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        items = new ArrayList<>();
        positions = new ArrayList<>();
        // Only a non-empty ad list is used, which keeps random.nextInt's bound above zero.
        if (Splash.nativeAds != null && Splash.nativeAds.size() > 0) {
            for (int i = 0; i < imageCount; i++) {
                // Row i starts out as frame index i in both lists.
                items.add(i);
                positions.add(i, i);
            }
            Random random = new Random();
            // put a random native ad at every adInterval-th slot
            for (int i = 0; i < items.size(); i++) {
                // each insert grows items by one, so the bound moves and i catches the next slot
                // after three images; ads land at 0, 4, 8 and so on. 5 frames give
                // [ad,0,1,2,ad,3,4] with positions [0,0,1,2,0,3,4]. adInterval must be at least 2:
                // with 1 every index inserts and the loop never ends, and with 0 the modulo throws
                // ArithmeticException
                if (i % adInterval == 0) {
                    // Ads are drawn at random per slot, so one ad may repeat across rows.
                    items.add(i, Splash.nativeAds.get(random.nextInt(Splash.nativeAds.size())));
                    // Keeps positions row-aligned with items after each insert.
                    positions.add(i, 0);
                }
            }
            // removing the leading ad makes the list open on frames; 5 frames become
            // [0,1,2,ad,3,4], so ads sit at 3, 7, 11 and so on. imageCount must be positive, since
            // remove(0) needs an element
            if (!startWithAd) {
                items.remove(0);
                positions.remove(0);
            }
            // Created once both lists are final, since it reads them through the activity's
            // fields.
            adapter = new FrameAdMixAdapter();

            // In this one-span grid, a span of 1 for both types makes every frame and ad row full
            // width.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanSize = -1;
                    int type = adapter.getItemViewType(position);
                    if (type == 0 || type == 1) {
                        spanSize = 1;
                    }
                    return spanSize;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {

            // The banner stands in for the native ads that are not available.
            loadBannerAd();

            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            recyclerView.setLayoutManager(layoutManager);
            // This adapter reads AppUtils.frameImages itself, so the lists and imageCount go
            // unused here.
            recyclerView.setAdapter(new FrameImageAdapter());

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar home arrow leads to the same back handling.
            case android.R.id.home: //checking for the id

                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    // plain image adapter, used when no native ads are available
    public class FrameImageAdapter extends RecyclerView.Adapter<FrameImageAdapter.FrameImageHolder> {
        private LayoutInflater inflater;
        private int height, width;

        public FrameImageAdapter() {
            // Inflater taken from the application context and shared by all rows.
            inflater = LayoutInflater.from(getApplicationContext());
            this.height = metrics.heightPixels;
            this.width = metrics.widthPixels;
        }

        @Override
        public int getItemCount() {
            // One row per frame, with no ad rows between them.
            return AppUtils.frameImages.length;
        }

        @Override
        public void onBindViewHolder(final FrameImageHolder holder, final int position) {

            // With no ads in this list, the row position is the frame index.
            Glide.with(getApplicationContext()).load(AppUtils.frameImages[position]).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), MainFrames.class);
                    // MainFrames gets the index into AppUtils.frameImages as the "position" extra.
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });

        }

        @Override
        public FrameImageHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
            // Inflated with no parent, so the holder sets the view sizes directly.
            View view = inflater.inflate(R.layout.my_designs_item2, null);
            FrameImageHolder recycleImageHolder = new FrameImageHolder(view);
            return recycleImageHolder;
        }


        class FrameImageHolder extends RecyclerView.ViewHolder {
            private final ImageView image, backImage;

            FrameImageHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.iv_recycle);
                backImage = itemView.findViewById(R.id.back_image);
                // Both image views are made squares with sides equal to the screen width.
                image.getLayoutParams().width = metrics.widthPixels;
                image.getLayoutParams().height = metrics.widthPixels;

                backImage.getLayoutParams().width = metrics.widthPixels;
                backImage.getLayoutParams().height = metrics.widthPixels;
            }
        }
    }

    //  Ad Mix Adapter

    public class FrameAdMixAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int height, width;


        public FrameAdMixAdapter() {
            this.height = metrics.heightPixels;
            this.width = metrics.widthPixels;

        }

        @Override
        public int getItemViewType(int position) {
            // An ad entry gives type 1 and an Integer gives 0. Row creation, binding and the span
            // lookup depend on these values.
            if (items.get(position) instanceof UnifiedNativeAd) {
                return 1;
            }
            return 0;

        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {

                case 1:

                    // Ad rows use the native ad template, and NativeAdViewHolder exposes the ad
                    // view inside it.
                    View unifiedNativeLayoutView = LayoutInflater.from(
                            parent.getContext()).inflate(R.layout.unified_template,
                            parent, false);
                    return new NativeAdViewHolder(unifiedNativeLayoutView);

                case 0:
                // Every type besides 1 becomes a frame row.
                default:
                    View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.my_designs_item2, parent, false);
                    return new FrameImageViewHolder(menuItemLayoutView);
            }

        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {

                case 0:

                    // Ad rows shift frames down, so the frame index comes from positions rather
                    // than the adapter position. For example, in [0,1,2,ad,3,4], row 5 reads 4.
                    final int frameIndex = (int) positions.get(position);
                    final FrameImageViewHolder frameImageViewHolder = (FrameImageViewHolder) holder;
                    Glide.with(getApplicationContext()).load(AppUtils.frameImages[frameIndex]).into(frameImageViewHolder.image);
                    frameImageViewHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                Intent intent = new Intent(getApplicationContext(), MainFrames.class);
                                // Passes the frame index, not the row number, so MainFrames opens
                                // the frame the user tapped.
                                intent.putExtra("position", frameIndex);
                                startActivity(intent);
                            }
                    });


                    break;

                case 1:
                    // Safe cast in effect, since type 1 comes back only for UnifiedNativeAd
                    // entries.
                    UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(position);
                    populateNativeAd(nativeAd, ((NativeAdViewHolder) holder).getAdView());

                    break;

            }

        }

        @Override
        public int getItemCount() {
            // Includes ad rows, so the count is larger than the number of frames whenever ads are
            // present.
            return items.size();
        }

        public class FrameImageViewHolder extends RecyclerView.ViewHolder {

            private final ImageView image, backImage;

            FrameImageViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.iv_recycle);
                backImage = itemView.findViewById(R.id.back_image);

                // Square sizing by screen width, the same as in FrameImageHolder.
                image.getLayoutParams().width = metrics.widthPixels;
                image.getLayoutParams().height = metrics.widthPixels;

                backImage.getLayoutParams().width = metrics.widthPixels;
                backImage.getLayoutParams().height = metrics.widthPixels;
            }
        }


        // populate a native ad view with a native ad
        private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
            // Looks up the media view and the divider views v1 and v2 in the ad template.
            MediaView mediaView = adView.findViewById(R.id.ad_mediaView);
            View storePriceDivider = adView.findViewById(R.id.v1);
            View priceStarsDivider = adView.findViewById(R.id.v2);
            // Set the media view.
            adView.setMediaView(mediaView);

            // Each ImageView the media view receives adjusts its bounds to keep the image's
            // proportions.
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ((ImageView) child).setAdjustViewBounds(true);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }
            });

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            NativeAd.Image icon = nativeAd.getIcon();


            // A missing icon hides the icon view. A present one is set and shown again for a
            // reused row.
            if (icon == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }


            // No store hides the store view and both dividers. Otherwise the store text is set and
            // shown.
            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.GONE);
                priceStarsDivider.setVisibility(View.GONE);
                storePriceDivider.setVisibility(View.GONE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());

            }

            // No price hides the price view and both dividers. Otherwise the price text is set and
            // shown.
            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.GONE);
                priceStarsDivider.setVisibility(View.GONE);
                storePriceDivider.setVisibility(View.GONE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }


            // No rating hides the rating bar and both dividers. Otherwise the Double rating is
            // applied as a float.
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.GONE);
                priceStarsDivider.setVisibility(View.GONE);
                storePriceDivider.setVisibility(View.GONE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            // Binds the ad to its view after all assets have been filled in.
            adView.setNativeAd(nativeAd);


        }
    }

}
