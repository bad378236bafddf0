/*
 * Lists every background in AppUtils.loveArtBackgrounds as a square design, overlaid with the text
 * and sticker layers stored for it in NameArtDatabase, and lets the user save, share or reopen
 * each one. onCreate reads the display metrics and then calls loadDesigns. With no native ads
 * cached in Splash, loadDesigns uses PlainDesignAdapter. Otherwise it builds the parallel items
 * and itemIds lists with ads interleaved and hands them to DesignAdapter. Tapping a design opens
 * showOptionsDialog, which captures that row's view through captureView and saveBitmap before
 * starting ShareImage or a share chooser, or sends the background index to MainDesigns.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Videomaker.StorageUtils;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.adapter.NativeAdViewHolder;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker.StickerInfo;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker.StickerView;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker.TextInfo;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker.TextStickerView;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config.AppUtils;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.database.NameArtDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class MyDesigns extends AppCompatActivity {
    /**
     * The list view is looked up in onCreate before loadDesigns runs, because loadDesigns sets its
     * layout manager and adapter.
     */
    RecyclerView recyclerView;
    private DesignAdapter adapter;
    /**
     * Rows for DesignAdapter, in display order: each entry is either an Integer background index
     * or a UnifiedNativeAd taken from Splash.nativeAds.
     */
    private ArrayList<Object> items;
    /**
     * Kept parallel to items, one entry per row. It holds the background index for design rows and
     * 0 for ad rows; ad rows never read it, so that 0 does not point at background 0.
     */
    private ArrayList<Object> itemIds;
    /**
     * Set in onCreate before any adapter is built; both adapters and their view holders size
     * everything from widthPixels and heightPixels.
     */
    public DisplayMetrics metrics;
    /**
     * Spacing of ads in items: one ad goes at every position divisible by this value, leaving
     * three designs between ads.
     */
    public int columnCount = 4;

    /**
     * Writes the bitmap as a maximum-quality JPEG in the image folder and returns its absolute
     * path. JPEG has no alpha channel, so transparency in the capture is lost. A null capture or a
     * write error is printed, the file is removed and null is returned.
     */
    private String saveBitmap(Bitmap b) {
        File folder = new File(StorageUtils.getImageFolder());
        folder.mkdirs();
        // The millisecond timestamp keeps each save under a new name, so earlier saves are not
        // overwritten.
        File imageFile = new File(folder, "My Art-" + System.currentTimeMillis() + ".jpg");
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try (FileOutputStream fOut = new FileOutputStream(imageFile)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
            imageFile.delete();
            return null;
        }
        // Registers the new file with the media scanner so it shows up in gallery apps; the
        // completion callback does nothing.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imageFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        return imageFile.getAbsolutePath();
    }

    private void setupBackButton() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDesigns.this.onBackPressed();
            }
        });
    }

    /**
     * Returns a snapshot of the view as an ARGB_8888 bitmap of its current size, which is 4 bytes
     * per pixel, about 4.7 MB for a 1080 by 1080 row.
     */
    public Bitmap captureView(View view) {
        Bitmap bmp = null;
        try {
            // A view that has not been laid out has zero width or height, and createBitmap then
            // throws. That exception, like an OutOfMemoryError, is printed and the method returns
            // null, which saveBitmap turns into a null path.
            bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bmp));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        System.gc();
        return bmp;
    }

    /**
     * Builds the row list and picks the adapter. imageCount is the number of designs, and
     * startWithAd decides whether the first row is an ad.
     */
    public void loadDesigns(int imageCount, boolean startWithAd) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        this.items = new ArrayList<>();
        this.itemIds = new ArrayList<>();
        // Without cached native ads, the plain adapter shows every background one per row, and the
        // items and itemIds lists stay empty.
        if (Splash.nativeAds == null || Splash.nativeAds.size() <= 0) {
            this.recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            this.recyclerView.setLayoutManager(gridLayoutManager);
            this.recyclerView.setAdapter(new PlainDesignAdapter());
            return;
        }
        // itemIds.add(i, i) inserts at the current end, so before ads go in both lists read 0 to
        // imageCount-1.
        for (int i = 0; i < imageCount; i++) {
            this.items.add(i);
            this.itemIds.add(i, i);
        }
        // Insert a random native ad at every columnCount-th position
        Random random = new Random();
        // The loop bound is re-read as ads are inserted. Each insertion shifts later designs right
        // by one, so with imageCount 6 the lists become [A,0,1,2,A,3,4,5] and itemIds
        // [0,0,1,2,0,3,4,5]. The loop stops at i = 8, so no ad is added after the last design.
        for (int i = 0; i < this.items.size(); i++) {
            if (i % this.columnCount == 0) {
                // Each ad slot draws an independent random pick, so the same ad object can appear
                // in several rows.
                this.items.add(i, Splash.nativeAds.get(random.nextInt(Splash.nativeAds.size())));
                this.itemIds.add(i, 0);
            }
        }
        // Dropping index 0 from both lists together keeps them aligned. The example becomes
        // [0,1,2,A,3,4,5], with ads at positions 3, 7 and so on.
        if (!startWithAd) {
            this.items.remove(0);
            this.itemIds.remove(0);
        }
        this.adapter = new DesignAdapter();
        // The grid has a span count of 1, so design rows and ad rows both fill the full width as
        // single-column rows.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (MyDesigns.this.adapter.getItemViewType(position)) {
                    case 0:
                    case 1:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * position is the background index of the tapped design, not its adapter position. designView
     * is the row's main layout, which is captured as shown on screen for save and share.
     */
    public void showOptionsDialog(final int position, final View designView) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().getAttributes().dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog sits in the middle of the screen.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.options_dialog);
        CardView card = dialog.findViewById(R.id.dailog_card);
        // The card spans the full screen width and two thirds of it in height, for example 1080 by
        // 720 pixels.
        card.getLayoutParams().width = this.metrics.widthPixels;
        card.getLayoutParams().height = (int) (this.metrics.widthPixels / 1.5);
        // Dismissing first keeps the dialog out of the window before the row is captured and the
        // next activity starts.
        dialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The image is written synchronously on the main thread before ShareImage is
                // started with its path.
                String path = MyDesigns.this.saveBitmap(MyDesigns.this.captureView(designView));
                if (path == null) {
                    Toast.makeText(MyDesigns.this, "Sorry facing error while saving image..", Toast.LENGTH_SHORT).show();
                    return;
                }
                final Intent intent = new Intent(MyDesigns.this.getApplicationContext(), ShareImage.class);
                intent.putExtra("savedpath", path);
                if (Splash.interstitialAd != null) {
                    // ShareImage is deferred to onAdClosed, which also counts the shown ad, starts
                    // Splash.adTimer and loads the next interstitial.
                    Splash.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            MyDesigns.this.startActivity(intent);
                            Splash.adShowCount++;
                            Splash.adTimer.start();
                            Splash.interstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    });
                } else {
                    MyDesigns.this.startActivity(intent);
                }
                // With an interstitial present, an ad is shown when none has been shown yet and
                // timerElapsed is false, or when timerElapsed is true and at least one has been
                // shown. An interstitial that is not yet loaded falls back to starting ShareImage
                // directly.
                if ((!Splash.timerElapsed && Splash.adShowCount == 0) || (Splash.timerElapsed && Splash.adShowCount > 0)) {
                    if (Splash.interstitialAd != null) {
                        if (Splash.interstitialAd.isLoaded()) {
                            Splash.interstitialAd.show();
                        } else {
                            MyDesigns.this.startActivity(intent);
                        }
                    }
                } else if (Splash.interstitialAd != null) {
                    // Without an interstitial ShareImage has already started above.
                    MyDesigns.this.startActivity(intent);
                }
            }
        });
        dialog.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent editIntent = new Intent(MyDesigns.this.getApplicationContext(), MainDesigns.class);
                // An existing MainDesigns instance is brought forward and the activities above it
                // are cleared.
                editIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // MainDesigns receives the background index under the "position" key.
                editIntent.putExtra("position", position);
                MyDesigns.this.startActivity(editIntent);
            }
        });
        dialog.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // If saving failed, the null path makes the File constructor throw inside the try.
                // The catch prints it and no chooser appears.
                String path = MyDesigns.this.saveBitmap(MyDesigns.this.captureView(designView));
                try {
                    File file = new File(path);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    // From API 23 on, the file is shared through the app's FileProvider, with
                    // authority package name plus ".fileprovider". Older versions send a plain
                    // file URI.
                    intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT > 22 ? FileProvider.getUriForFile(MyDesigns.this.getApplicationContext(), MyDesigns.this.getPackageName() + ".fileprovider", file) : Uri.fromFile(file));
                    MyDesigns.this.startActivity(Intent.createChooser(intent, "Share via"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydesigns);
        // Must run before loadDesigns, because both adapter constructors read metrics.
        this.metrics = getResources().getDisplayMetrics();
        // setContentView has to run first so the back view can be found.
        setupBackButton();
        this.recyclerView = findViewById(R.id.recycleview);
        loadDesigns(AppUtils.loveArtBackgrounds.length, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item behaves like the back button; the superclass result is still
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter over the interleaved items list, with view type 1 for native ads and 0 for designs.
     */
    public class DesignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Rebuilt on every bind, so it only ever holds the layers of the row bound most recently.
         */
        HashMap<Integer, Object> itemsByOrder;
        int screenHeight;
        int screenWidth;

        public DesignAdapter() {
            this.screenHeight = MyDesigns.this.metrics.heightPixels;
            this.screenWidth = MyDesigns.this.metrics.widthPixels;
        }

        @Override
        public int getItemViewType(int position) {
            // The type is decided by the class of the list entry, and onCreateViewHolder inflates
            // the matching layout for each value.
            return MyDesigns.this.items.get(position) instanceof UnifiedNativeAd ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return MyDesigns.this.items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                    return new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.unified_template, parent, false));
                default:
                    return new DesignViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_designs_item, parent, false));
            }
        }

        /**
         * Copies the ad's assets into the template views, hiding the optional ones the ad lacks,
         * and then attaches the ad to its view.
         */
        private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
            MediaView mediaView = adView.findViewById(R.id.ad_mediaView);
            final View storePriceDivider = adView.findViewById(R.id.v1);
            final View priceStarsDivider = adView.findViewById(R.id.v2);
            adView.setMediaView(mediaView);
            // Image children the media view adds get adjustViewBounds, so they keep their aspect
            // ratio inside the media area.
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
            if (icon == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            // Both dividers are hidden as soon as any one of store, price or star rating is
            // missing; none of these branches makes them visible again.
            if (nativeAd.getStore() == null) {
                storePriceDivider.setVisibility(View.GONE);
                priceStarsDivider.setVisibility(View.GONE);
                adView.getStoreView().setVisibility(View.GONE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }
            if (nativeAd.getPrice() == null) {
                storePriceDivider.setVisibility(View.GONE);
                priceStarsDivider.setVisibility(View.GONE);
                adView.getPriceView().setVisibility(View.GONE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
            if (nativeAd.getStarRating() == null) {
                storePriceDivider.setVisibility(View.GONE);
                priceStarsDivider.setVisibility(View.GONE);
                adView.getStarRatingView().setVisibility(View.GONE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
            // Called after every asset is filled in, so the view is registered with a complete ad.
            adView.setNativeAd(nativeAd);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) != 1) {
                // The background index comes from the parallel itemIds list, because items alone
                // holds ads and ids side by side.
                final int itemId = ((Integer) MyDesigns.this.itemIds.get(position)).intValue();
                final DesignViewHolder designViewHolder = (DesignViewHolder) holder;
                // Recycled holders still carry the overlay views of their last design, so they are
                // cleared before new layers are added.
                designViewHolder.contentLayout.removeAllViews();
                // Database rows are numbered from 1: background index 0 is design "My Art 1", with
                // texts and stickers stored under order 1.
                int order = itemId + 1;
                designViewHolder.contentLayout.setContentDescription("My Art " + order);
                Glide.with(MyDesigns.this.getApplicationContext()).load(AppUtils.loveArtBackgrounds[itemId]).into(designViewHolder.thumbnail);
                designViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyDesigns.this.showOptionsDialog(itemId, designViewHolder.mainLayout);
                    }
                });
                // The database is opened and closed again on every bind, and the lists are read
                // before close.
                NameArtDatabase nameArtDatabase = NameArtDatabase.create(MyDesigns.this.getApplicationContext());
                ArrayList<TextInfo> texts = nameArtDatabase.getTexts(order);
                ArrayList<StickerInfo> stickers = nameArtDatabase.getStickers(order, "STICKER");
                nameArtDatabase.close();
                // Texts and then stickers are keyed by their own order value. A sticker with the
                // same order as a text replaces it, since stickers are put second.
                this.itemsByOrder = new HashMap<>();
                for (TextInfo ti : texts) {
                    this.itemsByOrder.put(ti.getOrder(), ti);
                }
                for (StickerInfo si : stickers) {
                    this.itemsByOrder.put(si.getOrder(), si);
                }
                ArrayList<Integer> listOfKeys = new ArrayList<>(this.itemsByOrder.keySet());
                // Ascending keys decide the add order, and a RelativeLayout draws later children
                // on top, so higher orders appear above lower ones.
                Collections.sort(listOfKeys);
                int size = listOfKeys.size();
                for (int i = 0; i < size; i++) {
                    Object object = this.itemsByOrder.get(listOfKeys.get(i));
                    if (object instanceof StickerInfo) {
                        StickerInfo info = (StickerInfo) object;
                        // Only stickers whose path equals the empty string get a view; others are
                        // skipped.
                        if (info.getStickerPath().equals("")) {
                            StickerView stickerView = new StickerView(MyDesigns.this);
                            designViewHolder.contentLayout.addView(stickerView);
                            stickerView.setScreenSize(this.screenWidth, this.screenHeight);
                            stickerView.setParentSize(designViewHolder.contentLayout.getWidth(), designViewHolder.contentLayout.getHeight());
                            stickerView.setComponentInfo(info);
                            stickerView.setBorderVisibility(false);
                            // Overlays here are display-only, with no selection border and no
                            // touch handling.
                            stickerView.setTouchEnabled(false);
                        }
                    } else {
                        TextStickerView textStickerView = new TextStickerView(MyDesigns.this);
                        designViewHolder.contentLayout.addView(textStickerView);
                        textStickerView.setTextInfo((TextInfo) object);
                        textStickerView.setBorderVisibility(false);
                        textStickerView.setTouchEnabled(false);
                    }
                }
                return;
            }
            // Ad rows hold the UnifiedNativeAd itself in items, not an index.
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) MyDesigns.this.items.get(position);
            populateNativeAd(nativeAd, ((NativeAdViewHolder) holder).getAdView());
        }

        /**
         * Holds the square thumbnail, the overlay layout and the outer layout that
         * showOptionsDialog captures.
         */
        public class DesignViewHolder extends RecyclerView.ViewHolder {
            private final RelativeLayout contentLayout;
            private final RelativeLayout mainLayout;
            private final ImageView thumbnail;

            DesignViewHolder(View itemView) {
                super(itemView);
                this.thumbnail = itemView.findViewById(R.id.iv_recycle);
                this.contentLayout = itemView.findViewById(R.id.content_layout);
                this.mainLayout = itemView.findViewById(R.id.main_layout);
                this.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
                // Thumbnail and overlay are both forced to a screen-width square, for example 1080
                // by 1080, so overlay positions line up with the image.
                this.thumbnail.getLayoutParams().width = MyDesigns.this.metrics.widthPixels;
                this.thumbnail.getLayoutParams().height = MyDesigns.this.metrics.widthPixels;
                this.contentLayout.getLayoutParams().width = MyDesigns.this.metrics.widthPixels;
                this.contentLayout.getLayoutParams().height = MyDesigns.this.metrics.widthPixels;
            }
        }
    }

    /**
     * Fallback adapter used when no native ads exist. Every row is a design and the adapter
     * position is the background index.
     */
    public class PlainDesignAdapter extends RecyclerView.Adapter<PlainDesignAdapter.PlainViewHolder> {
        HashMap<Integer, Object> itemsByOrder;
        /**
         * Inflates rows from the application context.
         */
        private LayoutInflater inflater = LayoutInflater.from(MyDesigns.this.getApplicationContext());
        int screenHeight;
        int screenWidth;

        public PlainDesignAdapter() {
            this.screenHeight = MyDesigns.this.metrics.heightPixels;
            this.screenWidth = MyDesigns.this.metrics.widthPixels;
        }

        @Override
        public void onBindViewHolder(final PlainViewHolder holder, final int position) {
            // The same 1-based numbering as DesignAdapter, so position 0 reads its layers from
            // order 1.
            final int order = position + 1;
            holder.contentLayout.setContentDescription("My Art " + order);
            // Clears overlays a recycled holder kept from a previous design.
            holder.contentLayout.removeAllViews();
            Glide.with(MyDesigns.this.getApplicationContext()).load(AppUtils.loveArtBackgrounds[position]).into(holder.thumbnail);
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDesigns.this.showOptionsDialog(position, holder.mainLayout);
                }
            });
            NameArtDatabase nameArtDatabase = NameArtDatabase.create(MyDesigns.this.getApplicationContext());
            ArrayList<TextInfo> texts = nameArtDatabase.getTexts(order);
            ArrayList<StickerInfo> stickers = nameArtDatabase.getStickers(order, "STICKER");
            nameArtDatabase.close();
            // Layers are merged by order, with stickers replacing texts of equal order, then added
            // in ascending order so higher orders draw on top.
            this.itemsByOrder = new HashMap<>();
            for (TextInfo ti : texts) {
                this.itemsByOrder.put(ti.getOrder(), ti);
            }
            for (StickerInfo si : stickers) {
                this.itemsByOrder.put(si.getOrder(), si);
            }
            ArrayList<Integer> listOfKeys = new ArrayList<>(this.itemsByOrder.keySet());
            Collections.sort(listOfKeys);
            int size = listOfKeys.size();
            for (int i = 0; i < size; i++) {
                Object object = this.itemsByOrder.get(listOfKeys.get(i));
                if (object instanceof StickerInfo) {
                    StickerInfo info = (StickerInfo) object;
                    // Only stickers whose path equals the empty string are drawn here; others are
                    // skipped.
                    if (info.getStickerPath().equals("")) {
                        StickerView stickerView = new StickerView(MyDesigns.this);
                        holder.contentLayout.addView(stickerView);
                        stickerView.setScreenSize(this.screenWidth, this.screenHeight);
                        stickerView.setParentSize(holder.contentLayout.getWidth(), holder.contentLayout.getHeight());
                        stickerView.setComponentInfo(info);
                        stickerView.setBorderVisibility(false);
                        stickerView.setTouchEnabled(false);
                    }
                } else {
                    TextStickerView textStickerView = new TextStickerView(MyDesigns.this);
                    holder.contentLayout.addView(textStickerView);
                    textStickerView.setTextInfo((TextInfo) object);
                    textStickerView.setBorderVisibility(false);
                    textStickerView.setTouchEnabled(false);
                }
            }
        }

        @Override
        public PlainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent view.
            return new PlainViewHolder(this.inflater.inflate(R.layout.my_designs_item, null));
        }

        @Override
        public int getItemCount() {
            // The row count is read straight from the background array, matching imageCount in
            // loadDesigns.
            return AppUtils.loveArtBackgrounds.length;
        }

        class PlainViewHolder extends RecyclerView.ViewHolder {
            private final RelativeLayout contentLayout;
            private final RelativeLayout mainLayout;
            private final ImageView thumbnail;

            PlainViewHolder(View itemView) {
                super(itemView);
                this.thumbnail = itemView.findViewById(R.id.iv_recycle);
                this.contentLayout = itemView.findViewById(R.id.content_layout);
                this.mainLayout = itemView.findViewById(R.id.main_layout);
                this.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
                // Forces the same screen-width square as DesignViewHolder, so overlays align with
                // the thumbnail.
                this.thumbnail.getLayoutParams().width = MyDesigns.this.metrics.widthPixels;
                this.thumbnail.getLayoutParams().height = MyDesigns.this.metrics.widthPixels;
                this.contentLayout.getLayoutParams().width = MyDesigns.this.metrics.widthPixels;
                this.contentLayout.getLayoutParams().height = MyDesigns.this.metrics.widthPixels;
            }
        }
    }
}
