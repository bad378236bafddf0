/*
 * Shows the greeting images as a one-column list, and a tap on an image opens MainGreetings with
 * that image's index. When Splash.nativeAds holds at least one ad, loadGrid fills two parallel
 * lists, items and positions, with native ads at fixed intervals, and the inner
 * GreetingsAdMixAdapter reads those activity fields directly. When it holds none, loadGrid loads a
 * banner ad into banner_layout, and GreetingsImageAdapter binds AppUtils.greetingImages one to
 * one. Both adapters size each image from metrics as a square of the screen width. So onCreate
 * must set metrics before loadGrid builds an adapter.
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
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.adapter.NativeAdViewHolder;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config.AppUtils;

import java.util.ArrayList;
import java.util.Random;

public class MyGreetings extends AppCompatActivity {
    RecyclerView recyclerView;
    public DisplayMetrics metrics;
    /**
     * Gap between native ads in the mixed list: ad slots fall at every multiple of this value
     * while the list is built.
     */
    public int adInterval = 4;
    /**
     * One entry per row of the mixed list, either an Integer image index or a UnifiedNativeAd.
     * Each loadGrid call replaces it, and getItemViewType tells rows apart by the runtime type of
     * the entry.
     */
    private ArrayList<Object> items;
    /**
     * Runs parallel to items with the same length and holds the image index shown on each row. Ad
     * rows hold 0, which is never read as an image.
     */
    private ArrayList<Object> positions;
    private GreetingsAdMixAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greetings);

        // Must be set before loadGrid, because both adapters and their view holders read the
        // screen width from here.
        metrics = getResources().getDisplayMetrics();
        setupBackButton();

        recyclerView = findViewById(R.id.recycleview);
        // Starting manager with one span. loadGrid installs its own manager right after.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        // Asks for every greeting image with startWithAd false, so the list opens on an image row
        // rather than an ad.
        loadGrid(AppUtils.greetingImages.length, false);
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
        // A new AdView is built and added to the layout on each call.
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_unit_id));

        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Reads fresh metrics from the default display instead of using the metrics field.
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Adaptive banners take their width in density-independent pixels. For example, 1080
        // pixels at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);
        // The SDK picks the banner height for that width in the current orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
        // The placeholder text stays in view until a banner actually arrives.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                textView.setVisibility(View.GONE);

            }
        });

        // When AppUtils.isNetworkAvailable reports no network, the whole banner area is hidden,
        // though the request above has already been sent.
        if (!AppUtils.isNetworkAvailable(this)) {
            layout.setVisibility(View.GONE);

        } else {
            layout.setVisibility(View.VISIBLE);

        }
    }



    /**
     * Rebuilds items and positions and installs an adapter. It uses the mixed adapter when shared
     * native ads exist, and the plain adapter plus a banner otherwise. imageCount sets how many
     * image rows are made, and startWithAd keeps or drops the ad at row 0.
     */
    public void loadGrid(int imageCount, boolean startWithAd) {
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        items = new ArrayList<>();
        positions = new ArrayList<>();
        // Ads are mixed in only when the list has at least one, which also keeps the bound passed
        // to random.nextInt positive.
        if (Splash.nativeAds != null && Splash.nativeAds.size() > 0) {
            for (int i = 0; i < imageCount; i++) {
                // Before any ads are inserted, row i holds image index i in both lists.
                items.add(i);
                positions.add(i, i);
            }
            Random random = new Random();
            // put a random native ad at every adInterval-th slot
            for (int i = 0; i < items.size(); i++) {
                // items grows by one on each insert, so the bound keeps moving and i reaches the
                // next slot after three images; ads land at 0, 4, 8 and so on. 5 images give
                // [ad,0,1,2,ad,3,4] and positions [0,0,1,2,0,3,4]. adInterval must be at least 2:
                // with 1 every index inserts and the loop never ends, and with 0 the modulo throws
                // ArithmeticException
                if (i % adInterval == 0) {
                    // Each slot draws its ad independently, so the same ad object can fill several
                    // rows.
                    items.add(i, Splash.nativeAds.get(random.nextInt(Splash.nativeAds.size())));
                    // Inserting at the same index keeps positions aligned row for row with items.
                    positions.add(i, 0);
                }
            }
            // dropping the leading ad makes the list open on images; 5 images then give
            // [0,1,2,ad,3,4], with ads at 3, 7, 11 and so on. imageCount must be positive, since
            // remove(0) needs an element
            if (!startWithAd) {
                items.remove(0);
                positions.remove(0);
            }
            // Built after both lists are complete, because it reads items and positions through
            // the activity rather than through copies.
            adapter = new GreetingsAdMixAdapter();

            // With a single span, a span of 1 for both view types makes each image row and each ad
            // row full width.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanSize = -1;
                    // The type comes from whatever items holds at this row.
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

            // With no native ads to show, a banner ad is loaded instead.
            loadBannerAd();

            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            recyclerView.setLayoutManager(layoutManager);
            // This adapter reads AppUtils.greetingImages directly, so imageCount, startWithAd and
            // the empty lists above play no part on this branch.
            recyclerView.setAdapter(new GreetingsImageAdapter());

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's home arrow behaves like the back button.
            case android.R.id.home: //checking for the id

                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    // plain image adapter, used when no native ads are available
    public class GreetingsImageAdapter extends RecyclerView.Adapter<GreetingsImageAdapter.GreetingsImageHolder> {
        private LayoutInflater inflater;
        private int height, width;

        public GreetingsImageAdapter() {
            // One inflater from the application context serves every row this adapter creates.
            inflater = LayoutInflater.from(getApplicationContext());
            this.height = metrics.heightPixels;
            this.width = metrics.widthPixels;
        }

        @Override
        public int getItemCount() {
            // One row per greeting image, with no ad rows.
            return AppUtils.greetingImages.length;
        }

        @Override
        public void onBindViewHolder(final GreetingsImageHolder holder, final int position) {


            // The row position equals the image index here, because no ads shift the rows.
            Glide.with(getApplicationContext()).load(AppUtils.greetingImages[position]).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), MainGreetings.class);
                    // MainGreetings receives the index into AppUtils.greetingImages as the
                    // "position" extra.
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });

        }

        @Override
        public GreetingsImageHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
            // Inflated with no parent, so the holder sets the image size itself.
            View view = inflater.inflate(R.layout.my_designs_item2, null);
            GreetingsImageHolder greetingsImageHolder = new GreetingsImageHolder(view);
            return greetingsImageHolder;
        }


        class GreetingsImageHolder extends RecyclerView.ViewHolder {
            private final ImageView image;

            GreetingsImageHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.iv_recycle);
                // Square row: the height also uses the screen width, so each image is as tall as
                // the screen is wide.
                image.getLayoutParams().width = metrics.widthPixels;
                image.getLayoutParams().height = metrics.widthPixels;

            }
        }
    }

    //  Ad Mix Adapter

    public class GreetingsAdMixAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int height, width;


        public GreetingsAdMixAdapter() {
            this.height = metrics.heightPixels;
            this.width = metrics.widthPixels;

        }

        @Override
        public int getItemViewType(int position) {
            // Returns 1 for an ad entry and 0 for an image index. onCreateViewHolder,
            // onBindViewHolder and the span lookup all branch on these two values.
            if (items.get(position) instanceof UnifiedNativeAd) {
                return 1;
            }
            return 0;

        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {

                case 1:

                    // Ad rows inflate the native ad template, and NativeAdViewHolder hands back
                    // the UnifiedNativeAdView inside it.
                    View unifiedNativeLayoutView = LayoutInflater.from(
                            parent.getContext()).inflate(R.layout.unified_template,
                            parent, false);
                    return new NativeAdViewHolder(unifiedNativeLayoutView);

                case 0:
                // Any type other than 1 gets an image row.
                default:
                    View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.my_designs_item2, parent, false);
                    return new GreetingsImageViewHolder(menuItemLayoutView);
            }

        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {

                case 0:

                    // ads shift the rows, so the image index comes from positions, not from the
                    // adapter position; that index is what MainGreetings receives
                    final int imageIndex = (int) positions.get(position);
                    final GreetingsImageViewHolder greetingsImageViewHolder = (GreetingsImageViewHolder) holder;
                    // Example: with rows [0,1,2,ad,3,4], row 4 reads positions value 3 and shows
                    // the fourth image.
                    Glide.with(getApplicationContext()).load(AppUtils.greetingImages[imageIndex]).into(greetingsImageViewHolder.image);
                    greetingsImageViewHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getApplicationContext(), MainGreetings.class);
                            intent.putExtra("position", imageIndex);
                            startActivity(intent);
                        }
                    });


                    break;

                case 1:
                    // This cast holds because type 1 is returned only for UnifiedNativeAd entries.
                    UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(position);
                    populateNativeAd(nativeAd, ((NativeAdViewHolder) holder).getAdView());

                    break;

            }

        }

        @Override
        public int getItemCount() {

            // Counts ad rows as well as images, so it is larger than the image count whenever ads
            // are mixed in.
            return items.size();
        }

        public class GreetingsImageViewHolder extends RecyclerView.ViewHolder {

            private final ImageView image, backImage;

            GreetingsImageViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.iv_recycle);
                backImage = itemView.findViewById(R.id.back_image);

                // The image and the back image both become squares the width of the screen.
                image.getLayoutParams().width = metrics.widthPixels;
                image.getLayoutParams().height = metrics.widthPixels;

                backImage.getLayoutParams().width = metrics.widthPixels;
                backImage.getLayoutParams().height = metrics.widthPixels;
            }
        }


        // populate a native ad view with a native ad
        private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
            // Finds the media view and the two divider views v1 and v2 inside the inflated ad
            // template.
            MediaView mediaView = adView.findViewById(R.id.ad_mediaView);
            View storePriceDivider = adView.findViewById(R.id.v1);
            View priceStarsDivider = adView.findViewById(R.id.v2);
            // Set the media view.
            adView.setMediaView(mediaView);

            // Any ImageView the media view adds adjusts its bounds, so the ad image keeps its
            // aspect ratio.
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


            // An ad without an icon hides the icon view, so a recycled row doesn't show an earlier
            // ad's icon.
            if (icon == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }


            // a recycled holder may have hidden v1 and v2 for an earlier ad; a missing store,
            // price or star rating hides both
            priceStarsDivider.setVisibility(View.VISIBLE);
            storePriceDivider.setVisibility(View.VISIBLE);
            // A missing store hides its own view and both dividers. A present store shows its view
            // again, because a recycled holder may have hidden it for an earlier ad.
            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.GONE);
                priceStarsDivider.setVisibility(View.GONE);
                storePriceDivider.setVisibility(View.GONE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());

            }

            // The price follows the same rule as the store: when missing, its view and both
            // dividers are hidden.
            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.GONE);
                priceStarsDivider.setVisibility(View.GONE);
                storePriceDivider.setVisibility(View.GONE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }


            // A null star rating hides the rating bar and both dividers. Otherwise the Double is
            // passed as a float.
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.GONE);
                priceStarsDivider.setVisibility(View.GONE);
                storePriceDivider.setVisibility(View.GONE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            // Hands the ad to its view only after every asset view above has been filled.
            adView.setNativeAd(nativeAd);


        }
    }
}
