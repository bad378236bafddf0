/*
 * Shows the app's saved videos and images in a single-column list, with two tabs that switch
 * between them; the video tab is loaded first. Each tab click rescans its storage folder into
 * savedPaths, the one list that both adapters and the row listener classes index by position. It
 * then installs a fresh adapter or shows the empty layout. Rows offer preview, share through a
 * chooser, share to WhatsApp and delete, each run around a click animation. An adaptive banner ad
 * is shown, and an interstitial ad is loaded on create and shown when the user goes back.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Videomaker.StorageUtils;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class SavedImages extends AppCompatActivity {
    
    /**
     * Paths of the files listed by the current tab, newest first. Each load method replaces this
     * list object, and the adapters and listener classes read it through the activity on every
     * call, so they see whichever list was loaded last.
     */
    ArrayList<String> savedPaths;

    /**
     * Card that starts AfterLauncher and closes this screen.
     */
    CardView createArtCard;
    

    /**
     * Shown in place of list content when the current tab has no files; notFoundText carries the
     * tab-specific message.
     */
    LinearLayout emptyLayout;
    /**
     * Loaded in onCreate and shown from onBackPressed.
     */
    public InterstitialAd interstitialAd;
    /**
     * Screen metrics read in onCreate; the view holders use the width to size each preview square.
     */
    DisplayMetrics displayMetrics;
    TextView notFoundText;
    
    RecyclerView savedList;

    /**
     * Tab headers; each click sets one selected and the other not, so the header marks the tab
     * whose files are listed.
     */
    RelativeLayout videoTab,imageTab;

    /**
     * Wires the on-screen back control to onBackPressed, so it goes through the same interstitial
     * logic as the system back key.
     */
    private void setupBackButton() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }




    /**
     * Rebuilds savedPaths from the image folder, keeping every entry whose name contains "My Art",
     * ordered newest first by modification time. If the folder path is not a directory, the list
     * stays empty, which the callers treat as the empty state.
     */
    public void loadImagePaths() {
        this.savedPaths = new ArrayList<>();
        File file = new File(StorageUtils.getImageFolder());
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            // Newest files first
            Arrays.sort(listFiles, new Comparator<Object>() {
                @Override
                public int compare(Object first, Object second) {
                    // Descending by lastModified: a file modified at 2000 ms sorts before one at
                    // 1000 ms because compare returns -1 for it.
                    if (((File) first).lastModified() > ((File) second).lastModified()) {
                        return -1;
                    }
                    // Reached when first is not newer: 1 if it is older, 0 if both timestamps
                    // match.
                    return ((File) first).lastModified() < ((File) second).lastModified() ? 1 : 0;
                }
            });
            // Filtering after the sort keeps the newest-first order in the result.
            for (File savedFile : listFiles) {
                if (savedFile.getName().contains("My Art")) {
                    this.savedPaths.add(savedFile.getAbsolutePath());
                }
            }
        }
    }
    /**
     * Same as loadImagePaths, but for the video folder, keeping names that contain "MyVideo".
     */
    public void loadVideoPaths() {
        this.savedPaths = new ArrayList<>();
        File file = new File(StorageUtils.getVideoFolder());
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            // Newest files first
            Arrays.sort(listFiles, new Comparator<Object>() {
                @Override
                public int compare(Object first, Object second) {
                    if (((File) first).lastModified() > ((File) second).lastModified()) {
                        return -1;
                    }
                    return ((File) first).lastModified() < ((File) second).lastModified() ? 1 : 0;
                }
            });
            for (File savedFile : listFiles) {
                if (savedFile.getName().contains("MyVideo")) {
                    this.savedPaths.add(savedFile.getAbsolutePath());
                }
            }
        }
    }
    /**
     * Builds an adaptive banner ad, adds it to the banner row and requests an ad; the placeholder
     * text stays visible until an ad loads.
     */
    public void loadBannerAd() {
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_unit_id));
        // The ad view is placed in the banner row before loading, so it renders there when an ad
        // arrives.
        final LinearLayout layout = findViewById(R.id.banner_layout);
        final TextView textView = findViewById(R.id.banner_text);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // The adaptive size needs the width in dp, which is widthPixels divided by density,
        // truncated by the int cast. For 1080 px at density 2.75 that is 392.7, passed as 392.
        AdSize adWidth = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density));
        adView.setAdSize(adWidth);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Hides the placeholder text in the banner row.
                textView.setVisibility(View.GONE);
            }
        });
        if (!AppUtils.isNetworkAvailable(this)) {
            // The whole banner area collapses when offline.
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Goes back through the interstitial. When the ad is loaded, finish() runs only after the ad
     * is closed; when it is not, the activity finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });
        } else {
            finish();
        }
        // The close listener is set before show() is called, so the callback is already in place
        // when the ad appears.
        this.interstitialAd.show();
    }




    /**
     * Sets up the list, the ads and the tabs, then fills the list from the video folder because
     * the video tab starts selected. The tab clicks, the create-art card and the back control are
     * wired last.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_savedimages);
        // Read before any adapter is set, because the view holders size their previews from it.
        this.displayMetrics = getResources().getDisplayMetrics();
        this.savedList = findViewById(R.id.saved_items);
        // A span count of 1 gives a single column.
        savedList.setLayoutManager(new GridLayoutManager(this, 1));
        createArtCard = findViewById(R.id.create_art);
        this.notFoundText = findViewById(R.id.notfound);
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
        // The request starts now so that an ad may be ready by the time the user goes back.
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        loadBannerAd();


        this.emptyLayout = findViewById(R.id.empty_layout);
        this.videoTab = findViewById(R.id.video_content);
        // Marked selected up front so the header matches the video list loaded next.
        this.videoTab.setSelected(true);
        loadVideoPaths();
        // No adapter has been set yet, so the empty branch only needs to show the empty layout and
        // message.
        if (this.savedPaths.size() > 0) {
            this.emptyLayout.setVisibility(View.GONE);
            this.savedList.setAdapter(new VideoAdapter());
        } else {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.notFoundText.setText("No Videos saved !");
        }

        this.imageTab = findViewById(R.id.image_content);
        // Each tab click re-reads the folder from disk and sets a new adapter on the fresh list,
        // or none when it is empty, so files added or removed elsewhere show up.
        this.imageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoTab.setSelected(false);
                imageTab.setSelected(true);
                // Replaces savedPaths with the image list; the video list object is dropped.
                loadImagePaths();
                if (savedPaths.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    savedList.setAdapter(new ImageAdapter());
                } else {
                    // The other tab's rows would index the now empty list.
                    savedList.setAdapter(null);
                    emptyLayout.setVisibility(View.VISIBLE);
                    notFoundText.setText("No Images saved !");
                }
            }
        });




        // Video counterpart of the image tab handler: it reloads the video folder and then
        // installs a new VideoAdapter, or clears the list and shows the empty message.
        this.videoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoTab.setSelected(true);
                imageTab.setSelected(false);
                loadVideoPaths();
                if (savedPaths.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    savedList.setAdapter(new VideoAdapter());
                } else {
                    savedList.setAdapter(null);
                    emptyLayout.setVisibility(View.VISIBLE);
                    notFoundText.setText("No Videos saved !");
                }
            }
        });

        this.createArtCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SavedImages.this, AfterLauncher.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, an AfterLauncher already in the back
                // stack is reused and the activities above it close, instead of a second one being
                // stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SavedImages.this.startActivity(intent);
                SavedImages.this.finish();
            }
        });
        setupBackButton();
    }


    /**
     * Binds savedPaths as video rows, each with a preview loaded by Glide from the file path and
     * four actions. The play, WhatsApp and delete actions use top-level listener classes, which
     * call back into getActivity, isAppInstalled and showDeleteDialog.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
        /**
         * Built from the application context and reused for every row inflation.
         */
        private LayoutInflater inflater = LayoutInflater.from(SavedImages.this.getApplicationContext());

        /**
         * Holds one row's preview image and its three action buttons.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            RelativeLayout deleteButton;
            RelativeLayout shareButton;
            RelativeLayout whatsappButton;

            ViewHolder(final View view) {
                super(view);
                this.image = view.findViewById(R.id.savedimage);
                this.shareButton = view.findViewById(R.id.share_image);
                this.deleteButton = view.findViewById(R.id.delete_image);
                this.whatsappButton = view.findViewById(R.id.share_whatsapp);
                // Width and height both equal the screen width, so each preview is a square
                // filling the row; on a screen 1080 px wide, that is 1080 by 1080 px.
                this.image.getLayoutParams().width = SavedImages.this.displayMetrics.widthPixels / 1;
                this.image.getLayoutParams().height = SavedImages.this.displayMetrics.widthPixels / 1;
            }
        }

        /**
         * Reports whether a package is present by asking the PackageManager for its info; a
         * NameNotFoundException means it was not found and returns false.
         * VideoShareAnimationListener calls this before targeting WhatsApp.
         */
        final boolean isAppInstalled(String packageName) {
            PackageManager packageManager = SavedImages.this.getPackageManager();

            boolean installed;
            try {

                packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            return installed;
        }

        /**
         * Binds one row from savedPaths.get(position). The same position is captured by every
         * click listener set here, so each handler acts on the index the row had when it was
         * bound.
         */
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            // Descriptions are numbered from 1, so the row at position 0 reads "My Art 1".
            viewHolder.image.setContentDescription("My Art " + (position+1));

            viewHolder.shareButton.setContentDescription("Share My Art " + (position+1));
            viewHolder.deleteButton.setContentDescription("Delete My Art " + (position+1));
            viewHolder.whatsappButton.setContentDescription("My Art Share On WhatsApp " + (position+1));
            Glide.with(SavedImages.this.getApplicationContext()).load(SavedImages.this.savedPaths.get(position)).into(viewHolder.image);
            // Share runs only after the click animation ends, and goes through a system chooser so
            // the user picks the receiving app.
            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    Animation loadAnimation = AnimationUtils.loadAnimation(SavedImages.this.getApplicationContext(), R.anim.clickanim);
                    view.startAnimation(loadAnimation);
                    loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            try {
                                File file = new File(SavedImages.this.savedPaths.get(position));
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("video/*");
                                // API 23 and later share a FileProvider content URI with authority
                                // package name plus ".fileprovider"; earlier releases share a file
                                // URI. Any exception here, including getUriForFile rejecting the
                                // path, is caught and printed, and then no chooser opens.
                                intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT > 22 ? FileProvider.getUriForFile(SavedImages.this.getApplicationContext(), SavedImages.this.getPackageName() + ".fileprovider", file) : Uri.fromFile(file));
                                 SavedImages.this.startActivity(Intent.createChooser(intent, "Share via"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            });
            // Delete, WhatsApp and play each run their click animation first; the work happens in
            // their animation listener classes.
            viewHolder.deleteButton.setOnClickListener(new VideoDeleteListener(this, position));
            viewHolder.whatsappButton.setOnClickListener(new VideoShareListener(this, position));
            viewHolder.image.setOnClickListener(new VideoPlayListener(this, position));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ViewHolder(this.inflater.inflate(R.layout.savedimage_item_video, null));
        }

        /**
         * Shows a centred confirmation dialog for the row at position. "No" only dismisses it.
         * "Yes" dismisses it, drops the file's MediaStore entry, removes the path from savedPaths
         * and rebinds the list, switching to the empty layout when no entries remain.
         */
        public void showDeleteDialog(final int position) {
            final Dialog dialog = new Dialog(SavedImages.this);
            // A window feature must be requested before
            // setContentView.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            dialog.getWindow().getAttributes().dimAmount = 0.8f;
            // Cancelable, so the back key closes the dialog without deleting anything.
            dialog.setCancelable(true);
            // Gives a transparent window background, centred, with
            // the screen behind dimmed to 80%.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setContentView(R.layout.delete_dailog);
            View yesButton = dialog.findViewById(R.id.yes);
            dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The path is read before remove(position), which shifts every later entry
                    // down by one.
                    VideoAdapter.this.deleteFromMediaStore(VideoAdapter.this.getActivity().getContentResolver(), new File(SavedImages.this.savedPaths.get(position)));
                    SavedImages.this.savedPaths.remove(position);
                    // notifyDataSetChanged rebinds the visible rows, so their click listeners are
                    // rebuilt with the shifted positions; after deleting index 1, the row that was
                    // at 2 is bound again as 1.
                    VideoAdapter.this.notifyDataSetChanged();
                    // The empty layout returns only when the deleted item was the last one.
                    if (SavedImages.this.savedPaths.size() > 0) {
                        SavedImages.this.emptyLayout.setVisibility(View.GONE);
                    } else {
                        SavedImages.this.emptyLayout.setVisibility(View.VISIBLE);
                        SavedImages.this.notFoundText.setText("No Videos Saved");
                    }
                }
            });
            dialog.show();
        }

        /**
         * The count follows savedPaths directly, so removing an entry and notifying is enough to
         * shrink the list.
         */
        @Override
        public int getItemCount() {
            return SavedImages.this.savedPaths.size();
        }

        // Removes the file's MediaStore entry, retrying with the absolute path if it differs from the canonical one
        public void deleteFromMediaStore(ContentResolver contentResolver, File file) {
            String canonicalPath;
            try {
                // The canonical path resolves symbolic links and "." or ".." parts; if resolving
                // throws, the absolute path is used for both attempts.
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                canonicalPath = file.getAbsolutePath();
            }
            Uri contentUri = MediaStore.Files.getContentUri("external");
            // Deletes rows of the external Files table whose _data column equals the path. A row
            // stored under a path that runs through a symbolic link matches only the absolute
            // form, which the second delete covers.
            if (contentResolver.delete(contentUri, "_data=?", new String[]{canonicalPath}) == 0) {
                String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
                }
            }
        }

        /**
         * Gives the top-level listener classes access to the activity and its savedPaths.
         */
        final SavedImages getActivity() {
            return SavedImages.this;
        }
    }



    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
        private LayoutInflater inflater = LayoutInflater.from(SavedImages.this.getApplicationContext());

         class ViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            RelativeLayout deleteButton;
            RelativeLayout shareButton;
            RelativeLayout whatsappButton;

            ViewHolder(final View view) {
                super(view);
                this.image = view.findViewById(R.id.savedimage);
                this.shareButton = view.findViewById(R.id.share_image);
                this.deleteButton = view.findViewById(R.id.delete_image);
                this.whatsappButton = view.findViewById(R.id.share_whatsapp);
                // The preview is a square as wide as the screen, as in the video rows.
                this.image.getLayoutParams().width = SavedImages.this.displayMetrics.widthPixels / 1;
                this.image.getLayoutParams().height = SavedImages.this.displayMetrics.widthPixels / 1;
            }
        }

        /**
         * Same PackageManager lookup as in the video adapter; ImageShareAnimationListener calls it
         * before targeting WhatsApp.
         */
        final boolean isAppInstalled(String packageName) {
            PackageManager packageManager = SavedImages.this.getPackageManager();

            boolean installed;
            try {

                packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            return installed;
        }

        /**
         * Binds the image at savedPaths.get(position); every listener set here captures this
         * position.
         */
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            viewHolder.image.setContentDescription("My Art " + (position+1));

            viewHolder.shareButton.setContentDescription("Share My Art " + (position+1));
            viewHolder.deleteButton.setContentDescription("Delete My Art " + (position+1));
            viewHolder.whatsappButton.setContentDescription("My Art Share On WhatsApp " + (position+1));
            Glide.with(SavedImages.this.getApplicationContext()).load(SavedImages.this.savedPaths.get(position)).into(viewHolder.image);
            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    Animation loadAnimation = AnimationUtils.loadAnimation(SavedImages.this.getApplicationContext(), R.anim.clickanim);
                    view.startAnimation(loadAnimation);
                    loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            try {
                                File file = new File(SavedImages.this.savedPaths.get(position));
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("image/*");
                                // The URI choice by API level matches the video share; failures
                                // are caught and printed instead of reaching the user.
                                intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT > 22 ? FileProvider.getUriForFile(SavedImages.this.getApplicationContext(), SavedImages.this.getPackageName() + ".fileprovider", file) : Uri.fromFile(file));
                                SavedImages.this.startActivity(Intent.createChooser(intent, "Share via"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            });
            viewHolder.deleteButton.setOnClickListener(new ImageDeleteListener(this, position));
            viewHolder.whatsappButton.setOnClickListener(new ImageShareListener(this, position));
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    Animation loadAnimation = AnimationUtils.loadAnimation(SavedImages.this.getApplicationContext(), R.anim.clickanim);
                    view.startAnimation(loadAnimation);
                    loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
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
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ViewHolder(this.inflater.inflate(R.layout.savedimage_item, null));
        }

        /**
         * Same dialog setup as in the video adapter, but with the image message when the last
         * entry is deleted.
         */
        public void showDeleteDialog(final int position) {
            final Dialog dialog = new Dialog(SavedImages.this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            dialog.getWindow().getAttributes().dimAmount = 0.8f;
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setContentView(R.layout.delete_dailog);
            View yesButton = dialog.findViewById(R.id.yes);
            dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The path is read before the list entry is removed, because removal shifts
                    // later indexes down.
                    ImageAdapter.this.deleteFromMediaStore(ImageAdapter.this.getActivity().getContentResolver(), new File(SavedImages.this.savedPaths.get(position)));
                    SavedImages.this.savedPaths.remove(position);
                    // Rebinding the rows refreshes each click listener's captured position.
                    ImageAdapter.this.notifyDataSetChanged();
                    if (SavedImages.this.savedPaths.size() > 0) {
                        SavedImages.this.emptyLayout.setVisibility(View.GONE);
                    } else {
                        SavedImages.this.notFoundText.setText("No Images Saved");
                        SavedImages.this.emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            dialog.show();
        }

        @Override
        public int getItemCount() {
            return SavedImages.this.savedPaths.size();
        }

        // Removes the file's MediaStore entry, retrying with the absolute path if it differs from the canonical one
        public void deleteFromMediaStore(ContentResolver contentResolver, File file) {
            String selection = "_data=?";
            String canonicalPath;
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                canonicalPath = file.getAbsolutePath();
            }
            Uri contentUri = MediaStore.Files.getContentUri("external");
            // The retry with the absolute path happens only when this delete matched zero rows and
            // the two path forms differ.
            if (contentResolver.delete(contentUri, selection, new String[]{canonicalPath}) == 0) {
                String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(contentUri, selection, new String[]{absolutePath});
                }
            }
        }

        /**
         * Lets ImageDeleteListener, ImageShareListener and their animation listeners reach the
         * activity.
         */
        final SavedImages getActivity() {
            return SavedImages.this;
        }
    }
}
