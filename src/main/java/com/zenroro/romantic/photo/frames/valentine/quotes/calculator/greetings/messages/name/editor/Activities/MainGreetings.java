/*
 * Runs the greeting editor screen. A background greeting image is scaled to the screen and shown
 * under a layer of movable image and text stickers, with a DrawingView layer for brush painting.
 * Footer buttons open either the drawing panel or the text panel. A sticker counts as selected
 * when its border is visible, and that is how the font, colour, gradient and shadow controls find
 * the stickers they change. Images arrive through onActivityResult from the gallery-then-crop flow
 * or the sticker picker. Saving captures the content layout to a JPEG and opens the share screen,
 * and both saving and leaving pass through an interstitial gate kept in Splash's static fields.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.divyanshu.colorseekbar.ColorSeekBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.MyStickers;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Videomaker.StorageUtils;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config.AppUtils;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config.RepeatTouchListener;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.drawing.DrawingView;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker.StickerInfo;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker.StickerView;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker.TextInfo;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker.TextStickerView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The activity registers itself as the listener for every sticker it creates, as the click handler
 * for the footer and panel buttons, and as the drawing listener whose onTouchStarted closes the
 * text panel.
 */
public class MainGreetings extends AppCompatActivity implements StickerView.StickerListener, TextStickerView.TextStickerListener, View.OnClickListener, DrawingView.DrawingListener {
   /**
    * Filled in onCreate from the default display. The add-text dialog and the view holders of all
    * three sized adapters read widthPixels from it.
    */
   private DisplayMetrics displayMetrics;

   LinearLayout selectStickerButton;

   LinearLayout drawButton;

   LinearLayout footerLayout;

   LinearLayout drawOptionsLayout;

   DrawingView drawingView;
   RelativeLayout drawLayout;
   RelativeLayout textLayouts;
   LinearLayout drawSizeLayout;
   LinearLayout eraseLayout;
   LinearLayout opacityLayout;
   LinearLayout drawUndoButton;
   LinearLayout drawRedoButton;


   LinearLayout drawEraseButton;

   LinearLayout drawStartButton;

   LinearLayout drawOpacityButton;

   LinearLayout addTextButton;

   LinearLayout textOptionsLayout;

   LinearLayout addPhotoButton;

   RecyclerView drawImagesRecycler;

   /**
    * Index into AppUtils.magicDrawables of the highlighted brush. It starts at 0, which matches
    * the brush image onCreate hands to the DrawingView, so the first thumbnail is highlighted
    * before any tap.
    */
   int selectedDrawImage;
   /**
    * Index of the enlarged swatch in ColorAdapter. It starts at 0, so the first swatch is shown at
    * 1.1 scale before the user picks anything.
    */
   int selectedTextColor;
   SeekBar drawSizeSeekBar;
   SeekBar eraseSeekBar;
   SeekBar opacitySeekBar;
      ImageButton layoutUndoButton;
   ImageButton textLayoutUndoButton;

   LinearLayout textShadowButton;

   LinearLayout textColorButton;

   LinearLayout textStylesButton;

   LinearLayout textStylesLayout;

   LinearLayout textColorsLayout;

   LinearLayout textShadowLayout;

   RecyclerView textStylesRecycler;
   RecyclerView textColorsRecycler;
   RecyclerView textShadowRecycler;


        ColorSeekBar colorSlider;


   SeekBar shadowDepthSeekBar;
        ImageButton shadowLeftButton;
        ImageButton shadowUpButton;
        ImageButton shadowDownButton;
        ImageButton shadowRightButton;


   /**
    * Request code for the gallery pick. onActivityResult compares against this field, while the
    * crop (300) and sticker (135) codes are written as literals.
    */
   private int pickImageRequestCode = 200;
   /**
    * Index of the enlarged swatch in GradientAdapter, set when a gradient is tapped. It starts at
    * 0 like the other selection indices.
    */
   private int selectedGradient;

   /**
    * Full-screen exit confirmation overlay. onBackPressed shows and hides it, and its yes and no
    * buttons are wired in onCreate.
    */
   RelativeLayout exitLayout;


   /**
    * The width and height of the display in pixels, stored as floats. They are the bounds passed
    * to scaleBitmapToFit for the background image.
    */
   float screenHeight;


   RelativeLayout yesButton;

   float screenWidth;

   RelativeLayout noButton;
   ImageView saveButton;

   /**
    * Index into AppUtils.greetingImages taken from the "position" intent extra, defaulting to 0
    * when the extra is absent.
    */
   private int selectedPosition;

  /**
   * The view whose pixels become the saved image. setBackgroundBitmap sizes it to the scaled
   * background, so the capture has the background's dimensions.
   */
  private  RelativeLayout contentLayout;
    public ImageView backgroundImage;
    /**
     * Parent of every image and text sticker. Each loop that applies an option walks its children
     * and acts only on those whose border is visible.
     */
    public RelativeLayout stickerViewLayout;

    /**
     * Adds an image sticker as a 150dp square centred in the sticker layer. For example, with a
     * 1080 px wide layer and density 2.75, 75dp is 206 px, so posX is 540 - 206 = 334 and the
     * width is 412 px. Other borders are hidden first, so the new sticker ends up as the only
     * selected one.
     */
    private void addStickerFromBitmap(Bitmap bitmap) {
        hideStickerBorders();

        StickerInfo stickerInfoData = new StickerInfo();
        stickerInfoData.setPosX(this.stickerViewLayout.getWidth() / 2 - dpToPx(this, 75));
        stickerInfoData.setPosY(this.stickerViewLayout.getHeight() / 2 - dpToPx(this, 75));
        stickerInfoData.setWidth(dpToPx(this, 150));
        stickerInfoData.setHeight(dpToPx(this, 150));
        stickerInfoData.setResourceName("");
        stickerInfoData.setBitmap(bitmap);
        stickerInfoData.setType("STICKER");
        stickerInfoData.setOpacity(255);
        stickerInfoData.setStickerPath("");
        stickerInfoData.setOffsets("0,0");
        // The view gets its info before it is added to the layer. The listener and border are set
        // after addView, so the sticker is attached and selected when this method returns.
        StickerView newStickerView = new StickerView(this);
        newStickerView.setComponentInfo(stickerInfoData);
        this.stickerViewLayout.addView(newStickerView);
        newStickerView.setStickerListener(this);
        newStickerView.setBorderVisibility(true);
    }
    /**
     * Converts dp to whole pixels with the system display density, truncating the fraction. For
     * example, 150dp at density 2.75 is 412.5, which becomes 412.
     */
    public static int dpToPx(Context context, int dp) {
        context.getResources();
        return (int) (((float) dp) * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Writes the bitmap as a JPEG in the app image folder and returns its absolute path, or null
     * when the write throws.
     */
    private String saveBitmap(Bitmap bitmap) {
        File folder = new File(StorageUtils.getImageFolder());
        // Creates the folder and any missing parents. An existing folder is left as it is.
        folder.mkdirs();
        // The current time in milliseconds makes each save a new file name. The exists check only
        // clears a file that happens to share the same millisecond name.
        File imageFile = new File(folder, "My Art-" + System.currentTimeMillis() + ".jpg");
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
            // Quality 100 is the highest JPEG setting. JPEG keeps no alpha channel, so transparent
            // areas of the capture lose their transparency in the file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            // A null capture or a failed write leaves no file, and null makes the caller show its
            // error toast.
            e.printStackTrace();
            imageFile.delete();
            return null;
        }

        // Asks the media scanner to index the new file so other apps, such as galleries, can see
        // it. The completion callback does nothing, and the path is returned without waiting for
        // the scan.
        MediaScannerConnection.scanFile(this, new String[]{imageFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        return imageFile.getAbsolutePath();
    }


    /**
     * Wires the toolbar back arrow. The arrow leaves the screen, possibly after an interstitial,
     * and the same ad gate appears again in the save handler.
     */
    private void setupBackButton() {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Splash.interstitialAd != null) {
                    // This listener's onAdClosed() carries the exit path: it finishes the activity, counts
                    // the ad, restarts Splash.adTimer and requests the next interstitial. That
                    // keeps the shared state in step with the gate below.
                    Splash.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            MainGreetings.this.finish();
                            Splash.adShowCount++;
                            Splash.adTimer.start();
                            AdRequest adRequest = new AdRequest.Builder().build();
                            Splash.interstitialAd.loadAd(adRequest);
                        }

                    });
                } else {
                    MainGreetings.this.finish();
                }
                // The gate passes in two cases: the timer has not elapsed and no ad has been shown
                // yet (the first exit), or the timer has elapsed and at least one ad was shown.
                // With the timer still running after one ad, or elapsed while the count is still
                // 0, the screen simply finishes. && binds tighter than ||, which is what splits
                // the test into these two pairs.
                if(!Splash.timerElapsed && Splash.adShowCount == 0 || Splash.timerElapsed && Splash.adShowCount > 0){
                    if(Splash.interstitialAd != null) {
                        // When isLoaded() is false nothing will call onAdClosed(), so the activity finishes
                        // directly instead.
                        if (Splash.interstitialAd.isLoaded()) {
                            Splash.interstitialAd.show();
                        }else {
                            (MainGreetings.this).finish();
                        }
                    }
                }else {
                    (MainGreetings.this).finish();
                }
            }
        });
    }

    /**
     * Resizes the content layout to the bitmap's pixel size and shows the bitmap in the background
     * view. requestLayout is needed for the new layout params to take effect. The bitmap must not
     * be null, because its width is read first.
     */
    private void setBackgroundBitmap(Bitmap bitmap) {
        this.contentLayout.getLayoutParams().width = bitmap.getWidth();
        this.contentLayout.getLayoutParams().height = bitmap.getHeight();
        this.contentLayout.postInvalidate();
        this.contentLayout.requestLayout();
        this.backgroundImage.setImageBitmap(bitmap);
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of the view's current size. A zero width or
     * height makes createBitmap throw, and that exception, or an out-of-memory error, is caught,
     * so the method returns null.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Requests a garbage collection after the large allocation. It runs whether or not the
        // capture succeeded.
        System.gc();
        return bitmap;
    }

    /**
     * Returns the bitmap inside a BitmapDrawable directly, so the caller shares that instance. Any
     * other drawable is drawn into a new bitmap of its intrinsic size.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a positive intrinsic width or height, such as a plain colour, are
        // drawn into a 1x1 bitmap so that createBitmap is never given a zero size.
        Bitmap bitmap = (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) ? Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Builds a linear, rectangular two-colour gradient. setSize gives it an
     * intrinsic 100x100, so drawableToBitmap returns a 100x100 bitmap.
     */
    public Bitmap createGradientBitmap(int startColor, int endColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(new int[]{startColor, endColor});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setSize(100, 100);
        return drawableToBitmap(gradientDrawable);
    }

    /**
     * Builds an adaptive banner that fills the screen width and places it in banner_layout.
     */
    public void loadBannerAd() {
        final LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        final TextView textView = (TextView) findViewById(R.id.banner_text);

        // The AdView is created in code and attached to the container before the request is built,
        // so it is already laid out in the container when the load starts.
        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.admob_banner_unit_id));
        bannerLayout.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // The metrics are read here rather than from the displayMetrics field, because onCreate
        // calls this method before it fills that field.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The banner width is given in dp: pixels divided by density, for example 1080 / 2.75 =
        // 392. It is passed with the context to AdSize for an adaptive banner size.
        int adWidth = (int) (widthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        mAdView.setAdSize(adSize);
        mAdView.loadAd(adRequest);
        // When onAdLoaded() runs, the placeholder text beside the banner is removed.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                textView.setVisibility(View.GONE);
            }
        });
        // The ad is still requested when isNetworkAvailable is false; only the container is hidden.
        if (!AppUtils.isNetworkAvailable(this)) {
            bannerLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Stops every sticker from taking touches, so that while the drawing panel is open all touches
     * on the canvas go to the DrawingView. enableStickerControls undoes this when the panel is
     * closed.
     */
    public void disableStickerControls() {
        int childCount = this.stickerViewLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = this.stickerViewLayout.getChildAt(i);
            if (childAt instanceof TextStickerView) {
                ((TextStickerView) childAt).setTouchEnabled(false);
            }
            if (childAt instanceof StickerView) {
                ((StickerView) childAt).setTouchEnabled(false);
            }
        }
    }

    /**
     * Clears the selection. Border visibility is the only selection state the option listeners
     * check, so after this call no font, colour, gradient or shadow control affects any sticker
     * until one is selected again.
     */
    public void hideStickerBorders() {
        int childCount = this.stickerViewLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = this.stickerViewLayout.getChildAt(i);
            if (childAt instanceof TextStickerView) {
                ((TextStickerView) childAt).setBorderVisibility(false);
            }
            if (childAt instanceof StickerView) {
                ((StickerView) childAt).setBorderVisibility(false);
            }
        }
    }

    // Scales the bitmap to fit inside the given bounds, keeping its aspect ratio.
    public Bitmap scaleBitmapToFit(Bitmap bitmap, int currentCanvasWidth, int currentCanvasHeight) {
        Bitmap scaledBitmap = null;
        // A null input returns null at once, before any size is computed.
        if (bitmap == null) {
            return null;
        }
        float finalBitmapWidth = (float) currentCanvasWidth;
        float finalBitmapHeight = (float) currentCanvasHeight;
        try {
            float w = (float) bitmap.getWidth();
            float h = (float) bitmap.getHeight();
            float aspectRatio = w / h;
            float inverseAspectRatio = h / w;
            // A bitmap wider than the canvas is fitted to the width, or to the height if that
            // would still be too tall. For example, 2000x1000 in a 1080x1920 canvas gives height
            // 1080 * 0.5 = 540, which fits, so the result is 1080x540.
            if (w > finalBitmapWidth) {
                float computedHeight = finalBitmapWidth * inverseAspectRatio;
                if (computedHeight > finalBitmapHeight) {
                    finalBitmapWidth = finalBitmapHeight * aspectRatio;
                } else {
                    finalBitmapHeight = computedHeight;
                }
            } else if (h > finalBitmapHeight) {
                float computedWidth = finalBitmapHeight * aspectRatio;
                if (computedWidth > finalBitmapWidth) {
                    finalBitmapHeight = finalBitmapWidth * inverseAspectRatio;
                } else {
                    finalBitmapWidth = computedWidth;
                }
            } else if (aspectRatio > 0.75f) {
                float computedHeight = finalBitmapWidth * inverseAspectRatio;
                if (computedHeight > finalBitmapHeight) {
                    finalBitmapWidth = finalBitmapHeight * aspectRatio;
                } else {
                    finalBitmapHeight = computedHeight;
                }
            } else if (inverseAspectRatio > 1.5f) {
                float computedWidth = finalBitmapHeight * aspectRatio;
                if (computedWidth > finalBitmapWidth) {
                    finalBitmapHeight = finalBitmapWidth * inverseAspectRatio;
                } else {
                    finalBitmapWidth = computedWidth;
                }
            } else {
                float computedHeight = finalBitmapWidth * inverseAspectRatio;
                if (computedHeight > finalBitmapHeight) {
                    finalBitmapWidth = finalBitmapHeight * aspectRatio;
                } else {
                    finalBitmapHeight = computedHeight;
                }
            }
            // The float sizes are truncated to int here. Any exception leaves scaledBitmap null, so
            // callers get null both for a null input and for a failed scale.
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) finalBitmapWidth, (int) finalBitmapHeight, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scaledBitmap;
    }

    @Override
    public void onTouchStarted() {
        // Borders are cleared on every drawing touch, whether or not the text panel is open.
        hideStickerBorders();
        // Touching the drawing area clears every selection
        // and swaps the text options back for the footer.
        if (this.textOptionsLayout.getVisibility() == View.VISIBLE) {
            hideStickerBorders();
            this.textOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
            this.textOptionsLayout.setVisibility(View.GONE);
            this.footerLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
            this.footerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a full-screen dialog for entering new text. A non-blank entry becomes a centred text
     * sticker, which is selected and has the text panel opened for it.
     */
    public void showAddTextDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        // A window feature has to be requested before content is set, so this call must stay ahead
        // of setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().getAttributes().dimAmount = 0.9f;
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.add_text_dialog);
        CardView cardView = (CardView) dialog.findViewById(R.id.dialog_layout);
        // The card spans the screen width with a height of width / 1.5. For example, 1080 px gives
        // a 1080x720 card.
        cardView.getLayoutParams().width = this.displayMetrics.widthPixels;
        cardView.getLayoutParams().height = (int) (((double) this.displayMetrics.widthPixels) / 1.5d);
        final EditText editText = (EditText) dialog.findViewById(R.id.edittext);
        dialog.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Text that is empty or only whitespace is rejected. The trimmed text is what the
                // sticker stores.
                if (editText.getText().toString().trim().length() > 0) {
                    dialog.dismiss();
                    TextInfo newText = new TextInfo();
                    // Centres a 200x120dp box. At density 2.75, a 1080 x 1600 layer gives posX 540
                    // - 275 = 265 and posY 800 - 165 = 635.
                    newText.setPosX((MainGreetings.this.stickerViewLayout.getWidth() / 2) - MainGreetings.dpToPx(MainGreetings.this, 100));
                    newText.setPosY((MainGreetings.this.stickerViewLayout.getHeight() / 2) - MainGreetings.dpToPx(MainGreetings.this, 60));
                    newText.setWidth(MainGreetings.dpToPx(MainGreetings.this, 200));
                    newText.setHeight(MainGreetings.dpToPx(MainGreetings.this, 120));
                    newText.setText(editText.getText().toString().trim());
                    // New text starts in the first font of AppUtils.fontFiles, the same list the
                    // font panel shows.
                    newText.setFontName(AppUtils.fontFiles[0]);
                    // New text is opaque white, with an opaque black default shadow.
                    newText.setTextColor(Color.WHITE);
                    newText.setTextAlpha(255);
                    newText.setShadowColor(Color.BLACK);
                    newText.setShadowProgress(1);
                    newText.setTopBottomShadow(1);
                    newText.setLeftRightShadow(1);
                    newText.setBackgroundName("");
                    TextStickerView newTextView = new TextStickerView(MainGreetings.this);
                    MainGreetings.this.stickerViewLayout.addView(newTextView);
                    newTextView.setTextInfo(newText);
                    newTextView.setTextStickerListener(MainGreetings.this);
                    // The new text becomes the only selected sticker, as a new image sticker does.
                    MainGreetings.this.hideStickerBorders();
                    newTextView.setBorderVisibility(true);
                    // The text panel replaces the footer only if it is closed. If it is already
                    // open, the new sticker is simply selected.
                    if (MainGreetings.this.textOptionsLayout.getVisibility() == View.GONE) {
                        if (MainGreetings.this.footerLayout.getVisibility() == View.VISIBLE) {
                            MainGreetings.this.footerLayout.startAnimation(AnimationUtils.loadAnimation(MainGreetings.this.getApplicationContext(), R.anim.go_down));
                            MainGreetings.this.footerLayout.setVisibility(View.GONE);
                        }
                        MainGreetings.this.textOptionsLayout.startAnimation(AnimationUtils.loadAnimation(MainGreetings.this.getApplicationContext(), R.anim.go_up));
                        MainGreetings.this.textOptionsLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                // On blank text the dialog stays open, so the user can correct the entry.
                AppUtils.showCustomToast(MainGreetings.this, "Text should not be empty !");
            }
        });
        // Closing the dialog creates nothing.
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Re-enables touch on every sticker. onBackPressed calls it when it closes the drawing panel,
     * which reverses disableStickerControls.
     */
    public void enableStickerControls() {
        int childCount = this.stickerViewLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = this.stickerViewLayout.getChildAt(i);
            if (childAt instanceof TextStickerView) {
                ((TextStickerView) childAt).setTouchEnabled(true);
            }
            if (childAt instanceof StickerView) {
                ((StickerView) childAt).setTouchEnabled(true);
            }
        }
    }
    /**
     * Request codes: 200 is the gallery pick, 300 is the circle crop and 135 is the sticker
     * picker. They must stay distinct because one method dispatches all three.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.pickImageRequestCode && resultCode == RESULT_OK) {
               // Only the gallery URI and the crop type are passed to CircleCrop. Its result comes
               // back under request code 300.
               Uri selectedImgUri = data.getData();

            Intent intent_circlecrop = new Intent(MainGreetings.this, CircleCrop.class);
            intent_circlecrop.putExtra("galleryuri", selectedImgUri);
            intent_circlecrop.putExtra("croptype","circle");
            startActivityForResult(intent_circlecrop, 300);

        }
        if (requestCode == 300 && resultCode == RESULT_OK) {
           // The cropped image is read from the static field CircleCrop.croppedBitmap, not from
           // the result intent, so CircleCrop must set that field before it returns RESULT_OK.
           addStickerFromBitmap(CircleCrop.croppedBitmap);
        }

        if (requestCode == 135 && resultCode == RESULT_OK) {

            // The "stickerpos" extra is used as a drawable resource id, which decodeResource turns
            // into the sticker bitmap.
            addStickerFromBitmap(BitmapFactory.decodeResource(getResources(), data.getIntExtra("stickerpos", 0)));
        }


    }

    @Override
    public void onBackPressed() {
        if (this.drawOptionsLayout.getVisibility() == View.VISIBLE) {
            // Leaving drawing mode hands touches back to the stickers and stops the DrawingView
            // from painting before the footer returns.
            enableStickerControls();
            this.drawingView.setDrawEnable(false);
            this.drawOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
            this.drawOptionsLayout.setVisibility(View.GONE);
            this.footerLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
            this.footerLayout.setVisibility(View.VISIBLE);
        } else if (this.textOptionsLayout.getVisibility() == View.VISIBLE) {
            // Closing the text panel also clears the selection, so no sticker stays selected.
            hideStickerBorders();
            this.textOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
            this.textOptionsLayout.setVisibility(View.GONE);
            this.footerLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
            this.footerLayout.setVisibility(View.VISIBLE);
        } else if (this.exitLayout.getVisibility() == View.VISIBLE) {
            // A second back press while the overlay is showing dismisses it, which works like the
            // no button.
            this.exitLayout.setVisibility(View.GONE);
        } else {
            this.exitLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Most buttons first play the clickanim animation and do their work in onAnimationEnd, so the
     * action follows the press feedback. text_styles acts in onAnimationStart instead, and the two
     * undo buttons act at once.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_photo:
                Animation addphoto= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                addPhotoButton.startAnimation(addphoto);
                addphoto.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickImageRequestCode);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });



                return;
            case R.id.add_text:
                Animation addtext= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                addTextButton.startAnimation(addtext);
                addtext.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The dialog opens after the press animation ends.
                        showAddTextDialog();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                return;
            case R.id.draw:
                Animation draw= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                drawButton.startAnimation(draw);
                draw.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Entering drawing mode clears the selection and turns off sticker
                        // touches, so strokes are not caught by stickers, and then swaps the
                        // footer for the drawing panel.
                        hideStickerBorders();
                        disableStickerControls();
                        if (footerLayout.getVisibility() == View.VISIBLE) {
                            footerLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
                            footerLayout.setVisibility(View.GONE);
                        }
                        drawOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
                        drawOptionsLayout.setVisibility(View.VISIBLE);
                        // Drawing is enabled last, after the panel is visible.
                        drawingView.setDrawEnable(true);


                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                });

                return;
            case R.id.draw_erase:
                Animation drawerase= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                drawEraseButton.startAnimation(drawerase);
                drawerase.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The eraser replaces the brush in the DrawingView, and only the
                        // erase-size slider stays visible.
                        drawingView.setEraseEnable(true);
                        drawingView.setDrawEnable(false);
                        if (drawSizeLayout.getVisibility() == View.VISIBLE) {
                            drawSizeLayout.setVisibility(View.GONE);
                        }
                        if (opacityLayout.getVisibility() == View.VISIBLE) {
                            opacityLayout.setVisibility(View.GONE);
                        }
                        if (eraseLayout.getVisibility() == View.GONE) {
                            eraseLayout.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
              });




                return;
            case R.id.draw_opacity:
                Animation drawopacity= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                drawOpacityButton.startAnimation(drawopacity);
                drawopacity.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The opacity button also returns to brush mode, so opacity changes show
                        // on new strokes, and it leaves only the opacity slider visible.
                        drawingView.setEraseEnable(false);
                        drawingView.setDrawEnable(true);
                        if (eraseLayout.getVisibility() == View.VISIBLE) {
                            eraseLayout.setVisibility(View.GONE);
                        }
                        if (drawSizeLayout.getVisibility() == View.VISIBLE) {
                            drawSizeLayout.setVisibility(View.GONE);
                        }
                        if (opacityLayout.getVisibility() == View.GONE) {
                            opacityLayout.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                return;
            case R.id.draw_redo:
                Animation drawredo= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                drawRedoButton.startAnimation(drawredo);
                drawredo.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Redo is passed straight to the DrawingView, which keeps its own stroke
                        // history.
                        drawingView.redo();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                return;
            case R.id.draw_start:
                Animation drawstart= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                drawStartButton.startAnimation(drawstart);
                drawstart.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Brush mode with the size slider showing. Only one of the size, erase and
                        // opacity sliders is visible at a time.
                        drawingView.setEraseEnable(false);
                        drawingView.setDrawEnable(true);
                        if (eraseLayout.getVisibility() == View.VISIBLE) {
                            eraseLayout.setVisibility(View.GONE);
                        }
                        if (opacityLayout.getVisibility() == View.VISIBLE) {
                            opacityLayout.setVisibility(View.GONE);
                        }
                        if (drawSizeLayout.getVisibility() == View.GONE) {
                            drawSizeLayout.setVisibility(View.VISIBLE);
                        }


                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                return;
            case R.id.draw_undo:
                Animation drawundo= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                drawUndoButton.startAnimation(drawundo);
                drawundo.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Undo is passed straight to the DrawingView, as redo is.
                        drawingView.undo();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                return;
            case R.id.layout_undo:
                // The drawing panel's undo arrow acts like the back key, which here closes the
                // drawing panel.
                onBackPressed();
                return;
            case R.id.select_sticker:
                Animation selectsticker= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                selectStickerButton.startAnimation(selectsticker);
                selectsticker.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Opens the sticker picker. Its choice comes back under request code 135
                        // with a "stickerpos" extra.
                        Intent intent = new Intent(MainGreetings.this, MyStickers.class);
                        startActivityForResult(intent,135);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });



                return;
            case R.id.text_color:
                Animation textcolor= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                textColorButton.startAnimation(textcolor);
                textcolor.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {


                        // Shows the colour panel and hides the other two text panels, so only one
                        // of styles, colours and shadow is open at a time.
                        if (textStylesLayout.getVisibility() == View.VISIBLE) {
                            textStylesLayout.setVisibility(View.GONE);
                        }
                        if (textShadowLayout.getVisibility() == View.VISIBLE) {
                            textShadowLayout.setVisibility(View.GONE);
                        }
                        if (textColorsLayout.getVisibility() == View.GONE) {
                            textColorsLayout.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


                return;
            case R.id.text_layout_undo:
                // The text panel's undo arrow acts like the back key, which here closes the text
                // panel.
                onBackPressed();
                return;
            case R.id.text_shadow:
                Animation textshadow= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                textShadowButton.startAnimation(textshadow);
                textshadow.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Shows the shadow panel and hides the other two text panels.
                        if (textStylesLayout.getVisibility() == View.VISIBLE) {
                            textStylesLayout.setVisibility(View.GONE);
                        }
                        if (textColorsLayout.getVisibility() == View.VISIBLE) {
                            textColorsLayout.setVisibility(View.GONE);
                        }
                        if (textShadowLayout.getVisibility() == View.GONE) {
                            textShadowLayout.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                });

                return;
            case R.id.text_styles:
                Animation textstyles= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                textStylesButton.startAnimation(textstyles);
                textstyles.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // This case switches panels when the animation starts, so the font list
                        // appears before the press animation finishes.
                        if (textColorsLayout.getVisibility() == View.VISIBLE) {
                            textColorsLayout.setVisibility(View.GONE);
                        }
                        if (textShadowLayout.getVisibility() == View.VISIBLE) {
                            textShadowLayout.setVisibility(View.GONE);
                        }
                        if (textStylesLayout.getVisibility() == View.GONE) {
                            textStylesLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                return;
            default: {
                return;
            }
        }
    }

    /**
     * Wires the exit overlay, the banner, the three text option lists, the shadow controls, the
     * footer and drawing buttons, and the save and back handlers. It then posts the background
     * load and sets up the DrawingView with its sliders.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_greeting);
        this.exitLayout = (RelativeLayout)findViewById(R.id.exit_layout);
        this.yesButton = (RelativeLayout)findViewById(R.id.yes);
        this.noButton = (RelativeLayout)findViewById(R.id.no);
        this.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no button only hides the overlay and the editor stays open.
                exitLayout.setVisibility(View.GONE);
            }
        });
        // Giving the overlay a click listener makes it consume taps, so touches on the dimmed area
        // do not reach the editor beneath it.
        this.exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        this.yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the back and save paths, this exit's onAdClosed() does not update
                // adShowCount or the timer.
                if (Splash.interstitialAd != null && Splash.interstitialAd.isLoaded()) {
                    Splash.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            finish();

                        }
                    });
                    Splash.interstitialAd.show();

                }else {
                    MainGreetings.this.finish();
                }
            }
        });


        // Called before displayMetrics is filled further down, which is why loadBannerAd reads the
        // display metrics itself.
        loadBannerAd();

        AppUtils.showCustomToast(this, "Double Tap On Text/Image Sticker To Get More Options");

        this.textStylesLayout = (LinearLayout)findViewById(R.id.text_styles_layout);
        this.textStylesRecycler = (RecyclerView)findViewById(R.id.text_styles_recyclerview);
        // Each option list scrolls sideways.
        this.textStylesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The view holders are created during layout, after onCreate has filled displayMetrics, so
        // adapters that size their items from it can be attached here.
        this.textStylesRecycler.setAdapter(new FontAdapter(AppUtils.fontFiles));
        this.textColorsLayout = (LinearLayout)findViewById(R.id.text_colors_layout);
        this.textColorsRecycler = (RecyclerView)findViewById(R.id.text_colors_recyclerview);
        this.textColorsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The colours panel lists gradients. A tap applies a two-colour gradient to the selected
        // text.
        this.textColorsRecycler.setAdapter(new GradientAdapter());

        this.colorSlider = (ColorSeekBar)findViewById(R.id.colorSlider);
        // The slider sets a plain colour on every selected text sticker. With nothing selected the
        // new colour is dropped.
        this.colorSlider.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            public void onColorChangeListener(int color) {
                int childCount = MainGreetings.this.stickerViewLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = MainGreetings.this.stickerViewLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.setTextColor(color);
                        }
                    }
                }
            }
        });
        this.textShadowLayout = (LinearLayout)findViewById(R.id.text_shadow_layout);
        this.textShadowRecycler = (RecyclerView)findViewById(R.id.text_shadow_recyclerview);
        this.textShadowRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The shadow panel's ColorAdapter is built with "shadow", so its taps change shadow colour
        // rather than text colour.
        this.textShadowRecycler.setAdapter(new ColorAdapter("shadow"));
        this.shadowDepthSeekBar = (SeekBar)findViewById(R.id.shadow_depth);
        this.shadowDepthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int childCount = MainGreetings.this.stickerViewLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = MainGreetings.this.stickerViewLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            // The raw slider progress is handed to each selected text sticker as
                            // its shadow depth.
                            textStickerView.setTextShadowProg(progress);
                        }
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.textShadowButton = (LinearLayout)findViewById(R.id.text_shadow);
        this.textColorButton = (LinearLayout)findViewById(R.id.text_color);
        this.textStylesButton = (LinearLayout)findViewById(R.id.text_styles);
        this.shadowLeftButton = (ImageButton) findViewById(R.id.shadow_left);
        this.shadowRightButton = (ImageButton) findViewById(R.id.shadow_right);

        this.shadowUpButton = (ImageButton) findViewById(R.id.shadow_up);
        this.shadowDownButton = (ImageButton) findViewById(R.id.shadow_down);
        // Each step moves the shadow 2 units down on the selected text stickers. The handler runs
        // through RepeatTouchListener rather than a plain click listener.
        this.shadowDownButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
            public void onClick(View view) {
                int childCount = MainGreetings.this.stickerViewLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = MainGreetings.this.stickerViewLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.setTopBottomShadow(textStickerView.getTopBottomShadow() + 2);
                        }
                    }
                }
            }
        }));
        // Each step moves the shadow 2 units up, which undoes the shadow-down step.
        this.shadowUpButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
            public void onClick(View view) {
                int childCount = MainGreetings.this.stickerViewLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = MainGreetings.this.stickerViewLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.setTopBottomShadow(textStickerView.getTopBottomShadow() - 2);
                        }
                    }
                }
            }
        }));
        // Each step moves the shadow 2 units right.
        this.shadowRightButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
            public void onClick(View view) {
                int childCount = MainGreetings.this.stickerViewLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = MainGreetings.this.stickerViewLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.setLeftRightShadow(textStickerView.getLeftRightShadow() + 2);
                        }
                    }
                }
            }
        }));
        // Each step moves the shadow 2 units left, which undoes the shadow-right step.
        this.shadowLeftButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
            public void onClick(View view) {
                int childCount = MainGreetings.this.stickerViewLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = MainGreetings.this.stickerViewLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.setLeftRightShadow(textStickerView.getLeftRightShadow() - 2);
                        }
                    }
                }
            }
        }));
        this.textStylesButton.setOnClickListener(this);
        this.textShadowButton.setOnClickListener(this);
        this.textColorButton.setOnClickListener(this);
        this.selectStickerButton = (LinearLayout)findViewById(R.id.select_sticker);
        this.footerLayout = (LinearLayout)findViewById(R.id.footer);
        this.drawOptionsLayout = (LinearLayout)findViewById(R.id.draw_options);
        this.selectStickerButton.setOnClickListener(this);
        this.layoutUndoButton = (ImageButton)findViewById(R.id.layout_undo);
        this.layoutUndoButton.setOnClickListener(this);
        this.textLayoutUndoButton = (ImageButton)findViewById(R.id.text_layout_undo);
        this.textLayoutUndoButton.setOnClickListener(this);
        this.drawButton = (LinearLayout)findViewById(R.id.draw);
        this.drawButton.setOnClickListener(this);
        setupBackButton();
        // From here on displayMetrics is valid. The add-text dialog and the item view holders
        // depend on it.
        this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        this.screenWidth = (float)this.displayMetrics.widthPixels;
        this.screenHeight = (float)this.displayMetrics.heightPixels;
        this.contentLayout = (RelativeLayout)findViewById(R.id.content_layout);
        this.backgroundImage = (ImageView)findViewById(R.id.background_img);
        this.stickerViewLayout = (RelativeLayout)findViewById(R.id.stickerviewlayout);
        this.saveButton = (ImageView)findViewById(R.id.save);
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Borders are hidden before the capture so that no selection frame ends up in the
                // saved image.
                MainGreetings.this.hideStickerBorders();
                // A null capture reaches saveBitmap, whose failed write returns null, so this line
                // leads to the error toast rather than the share screen.
                String savedPath = MainGreetings.this.saveBitmap(MainGreetings.this.captureView(MainGreetings.this.contentLayout));
                if (savedPath != null) {
                    final Intent intent = new Intent(MainGreetings.this, ShareImage.class);
                    // The share screen receives the file path under "savedpath".
                    intent.putExtra("savedpath", savedPath);
                    // Same gate as the back button, but the target is the share screen with the
                    // saved path. When onAdClosed() runs it also updates the count and timer and reloads
                    // the ad.
                    if (Splash.interstitialAd != null){
                        Splash.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                startActivity(intent);
                                Splash.adShowCount++;
                                Splash.adTimer.start();
                                final AdRequest adRequest = new AdRequest.Builder().build();
                                Splash.interstitialAd.loadAd(adRequest);
                            }

                        });
                    }else {
                        startActivity(intent);
                    }


                    // The same two-case gate as the back arrow: the first save before the timer
                    // elapses, or any save after it has elapsed once an ad has been shown.
                    if(!Splash.timerElapsed && Splash.adShowCount == 0 || Splash.timerElapsed && Splash.adShowCount > 0){
                        if(Splash.interstitialAd != null) {
                            if (Splash.interstitialAd.isLoaded()) {
                                Splash.interstitialAd.show();
                            }else {
                                startActivity(intent);
                            }
                        }
                    }else if (Splash.interstitialAd != null) {
                        // Without an interstitial the share screen has already started above.
                        startActivity(intent);
                    }
                    return;
                }
                // Shown only when saveBitmap returned null. The user stays in the editor with the
                // composition unchanged.
                Toast.makeText(MainGreetings.this, "Sorry facing error while saving Image..", Toast.LENGTH_SHORT).show();
            }

        });
        this.selectedPosition = getIntent().getIntExtra("position", 0);
        // The load is queued on the UI thread to run after onCreate returns. It uses the stored
        // screen size, not the layout size, as its bounds.
        this.contentLayout.post(new Runnable() {
            public void run() {
                // The greeting drawable is decoded at full resolution and then scaled to fit the
                // screen before it is shown.
                Bitmap greetingBitmap = BitmapFactory.decodeResource(MainGreetings.this.getResources(), AppUtils.greetingImages[MainGreetings.this.selectedPosition]);

                MainGreetings.this.setBackgroundBitmap(MainGreetings.this.scaleBitmapToFit(greetingBitmap, (int) MainGreetings.this.screenWidth, (int) MainGreetings.this.screenHeight));
            }
        });

        this.drawImagesRecycler = (RecyclerView)findViewById(R.id.draw_images);
        this.drawImagesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The brush thumbnails scroll sideways. Tapping one changes the DrawingView's brush image.
        this.drawImagesRecycler.setAdapter(new DrawImageAdapter());
        this.drawUndoButton = (LinearLayout)findViewById(R.id.draw_undo);
        this.drawRedoButton = (LinearLayout)findViewById(R.id.draw_redo);
        this.drawEraseButton = (LinearLayout)findViewById(R.id.draw_erase);
        this.drawStartButton = (LinearLayout)findViewById(R.id.draw_start);

        this.addPhotoButton = (LinearLayout)findViewById(R.id.add_photo);
        this.drawOpacityButton = (LinearLayout)findViewById(R.id.draw_opacity);
        this.addTextButton = (LinearLayout)findViewById(R.id.add_text);
        this.textOptionsLayout = (LinearLayout)findViewById(R.id.text_options);
        this.drawSizeLayout = (LinearLayout)findViewById(R.id.draw_layout);
        this.eraseLayout = (LinearLayout)findViewById(R.id.erase_layout);
        this.opacityLayout = (LinearLayout)findViewById(R.id.opacity_layout);
        this.drawRedoButton.setOnClickListener(this);
        this.drawUndoButton.setOnClickListener(this);
        this.drawEraseButton.setOnClickListener(this);
        this.drawStartButton.setOnClickListener(this);
        this.addPhotoButton.setOnClickListener(this);
        this.drawOpacityButton.setOnClickListener(this);
        this.addTextButton.setOnClickListener(this);
        this.drawLayout = (RelativeLayout)findViewById(R.id.drawlayout);
        this.textLayouts = (RelativeLayout)findViewById(R.id.text_layouts);

        // The DrawingView is created in code and placed in drawlayout, above the background and
        // sticker content as that layout defines.
        this.drawingView = new DrawingView(this);

        this.drawLayout.addView(this.drawingView);
        // The DrawingView starts with drawing, erasing and painting off. The draw footer button
        // turns drawing on.
        this.drawingView.setDrawEnable(false);
        this.drawingView.setEraseEnable(false);
        this.drawingView.setPaintingEnable(false);
        this.drawingView.setOpacity(255);
        // A size of 0.1 matches what the size slider sets at progress 0 or 1, so the first slider
        // moves change nothing.
        this.drawingView.setDrawSize(0.1f);
        this.drawingView.setEraseSize(80);
        // The first magic brush is loaded here so the highlighted first thumbnail and the active
        // brush agree.
        this.drawingView.setDrawImage(BitmapFactory.decodeResource(getResources(), AppUtils.magicDrawables[0]));
        this.drawSizeSeekBar = (SeekBar)findViewById(R.id.drawsize_seekBar);
        this.eraseSeekBar = (SeekBar)findViewById(R.id.erase_seekBar);
        this.opacitySeekBar = (SeekBar)findViewById(R.id.opacity_seekBar);
        this.drawSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 and 1 both give 0.1, and 2 to 5 give progress / 10, so 3 gives 0.3.
                // Any other progress value leaves the size unchanged.
                if (seekBar.getProgress() == 0) {
                    MainGreetings.this.drawingView.setDrawSize(0.1f);
                }
                if (seekBar.getProgress() == 1) {
                    MainGreetings.this.drawingView.setDrawSize(0.1f);
                }
                if (seekBar.getProgress() == 2) {
                    MainGreetings.this.drawingView.setDrawSize(0.2f);
                }
                if (seekBar.getProgress() == 3) {
                    MainGreetings.this.drawingView.setDrawSize(0.3f);
                }
                if (seekBar.getProgress() == 4) {
                    MainGreetings.this.drawingView.setDrawSize(0.4f);
                }
                if (seekBar.getProgress() == 5) {
                    MainGreetings.this.drawingView.setDrawSize(0.5f);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.eraseSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The eraser size is the raw slider progress as a float, with no scaling.
                MainGreetings.this.drawingView.setEraseSize((float) seekBar.getProgress());
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw progress is the brush opacity, matching the initial setOpacity(255).
                MainGreetings.this.drawingView.setOpacity(seekBar.getProgress());
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }


    /**
     * Lists the magic brush thumbnails. A tap selects the brush in the DrawingView and moves the
     * highlight.
     */
    public class DrawImageAdapter extends RecyclerView.Adapter<DrawImageAdapter.DrawImageViewHolder> {
        private LayoutInflater inflater = LayoutInflater.from(MainGreetings.this.getApplicationContext());

        @Override
        public int getItemCount() {
            return AppUtils.magicDrawables.length;
        }

       @Override
       public void onBindViewHolder(DrawImageViewHolder drawImageViewHolder, @SuppressLint("RecyclerView") final int position) {
            drawImageViewHolder.imageView.setContentDescription("Magic Brush Image " + (position + 1));
            // Glide loads the thumbnail for display. The full brush bitmap is decoded only when
            // the item is tapped.
            Glide.with(MainGreetings.this.getApplicationContext()).load(AppUtils.magicDrawables[position]).into(drawImageViewHolder.imageView);
            drawImageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                   // Records the choice before rebinding, so the next bind pass highlights the new
                   // item.
                   MainGreetings.this.selectedDrawImage = position;

                    MainGreetings.this.drawingView.setDrawImage(BitmapFactory.decodeResource(MainGreetings.this.getResources(), AppUtils.magicDrawables[position]));
                    MainGreetings.this.drawingView.setEraseEnable(false);
                    // Picking a brush also leaves eraser mode and enables drawing.
                    MainGreetings.this.drawingView.setDrawEnable(true);
                    // A full rebind moves the selection background from the old item to the new
                    // one.
                    DrawImageAdapter.this.notifyDataSetChanged();
                }
            });
            // Each bind sets either the selected or the unselected background, so a recycled
            // holder never keeps a stale highlight.
            if (MainGreetings.this.selectedDrawImage == position) {
                drawImageViewHolder.imageView.setBackgroundResource(R.drawable.draw_item_selection);
            } else {
                drawImageViewHolder.imageView.setBackgroundResource(R.drawable.draw_item_unselection);
            }
        }

       @Override
       public DrawImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The item is inflated without a parent. The view holder then sets its image size
            // directly.
            return new DrawImageViewHolder(this.inflater.inflate(R.layout.draw_item, null));
        }

        class DrawImageViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;

            DrawImageViewHolder(View view) {
                super(view);
                this.imageView = (ImageView) view.findViewById(R.id.imageview);
                // Thumbnails are square at one eighth of the screen width, for example 1080 / 8 =
                // 135 px.
                this.imageView.getLayoutParams().width = MainGreetings.this.displayMetrics.widthPixels / 8;
                this.imageView.getLayoutParams().height = MainGreetings.this.displayMetrics.widthPixels / 8;
            }
        }
    }

    /**
     * When a text sticker is deleted with the text panel open, the panel closes and the footer
     * returns.
     */
    public void onDelete(View view) {
        if ((view instanceof TextStickerView) && this.textOptionsLayout.getVisibility() == View.VISIBLE) {
            this.textOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
            this.textOptionsLayout.setVisibility(View.GONE);
            this.footerLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
            this.footerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Double-tapping a text sticker opens the text panel in place of the footer. Image stickers do
     * not open it.
     */
    public void onDoubleTap(View view) {
        if ((view instanceof TextStickerView) && this.textOptionsLayout.getVisibility() == View.GONE) {
            if (this.footerLayout.getVisibility() == View.VISIBLE) {
                this.footerLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
                this.footerLayout.setVisibility(View.GONE);
            }
            this.textOptionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
            this.textOptionsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The rotate and scale callbacks have empty bodies. They exist only to satisfy the sticker
     * listener interfaces.
     */
    @Override
    public void onRotateDown(View view) {
    }

    public void onRotateMove(View view) {
    }

    public void onRotateUp(View view) {
    }

    public void onScaleDown(View view) {
    }

    public void onScaleMove(View view) {
    }

    public void onScaleUp(View view) {
    }

    /**
     * Touching an image sticker while the text panel is open swaps the panel back for the footer,
     * because text options do not apply to image stickers.
     */
    public void onTouchDown(View view) {
        if ((view instanceof StickerView) && this.textOptionsLayout.getVisibility() == View.VISIBLE) {
            this.textOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
            this.textOptionsLayout.setVisibility(View.GONE);
            this.footerLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
            this.footerLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onTouchMove(View view) {
    }

    /**
     * On release, the touched sticker becomes the only one with a visible border, which makes it
     * the target of the option controls.
     */
    public void onTouchUp(View view) {
        if (view instanceof TextStickerView) {
            hideStickerBorders();
            ((TextStickerView) view).setBorderVisibility(true);
        }
        if (view instanceof StickerView) {
            hideStickerBorders();
            ((StickerView) view).setBorderVisibility(true);
        }
    }

    /**
     * Lists the fonts, each previewed in its own typeface. A tap sets that font on every selected
     * text sticker.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
       private LayoutInflater inflater = LayoutInflater.from(MainGreetings.this.getApplicationContext());
        String[] fontFiles;

        public FontAdapter(String[] fontFiles) {
            this.fontFiles = fontFiles;
        }

       @Override
       public int getItemCount() {
            return this.fontFiles.length;
        }

        @Override
        public void onBindViewHolder(FontViewHolder fontViewHolder, @SuppressLint("RecyclerView") final int position) {
            fontViewHolder.textView.setContentDescription("Font " + (position + 1));
            // A new Typeface is created from the assets path "font/<name>" on each bind, so the
            // names in fontFiles must exist under that folder.
            fontViewHolder.textView.setTypeface(Typeface.createFromAsset(MainGreetings.this.getAssets(), "font/" + this.fontFiles[position]));
            // Every preview uses the same fixed blue at 22sp, so the items differ only in
            // typeface.
            fontViewHolder.textView.setTextColor(Color.parseColor("#2196F3"));
            fontViewHolder.textView.setTextSize(22.0f);
            fontViewHolder.textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    int childCount = MainGreetings.this.stickerViewLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = MainGreetings.this.stickerViewLayout.getChildAt(i);
                        if (childAt instanceof TextStickerView) {
                            TextStickerView textStickerView = (TextStickerView) childAt;
                            if (textStickerView.getBorderVisibility()) {
                                textStickerView.setTextFont(FontAdapter.this.fontFiles[position]);
                                // The sticker is invalidated so that the font change is redrawn.
                                childAt.invalidate();
                            }
                        }
                    }
                    // Fonts have no selection highlight, so this only rebinds the list.
                    FontAdapter.this.notifyDataSetChanged();
                }
            });
        }

       @Override
       public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new FontViewHolder(this.inflater.inflate(R.layout.styles_item, null));
        }

        class FontViewHolder extends RecyclerView.ViewHolder {
            private final TextView textView;

            FontViewHolder(View view) {
                super(view);
                this.textView = (TextView) view.findViewById(R.id.textview);
            }
        }
    }

    /**
     * Lists colour swatches from AppUtils.colorHexCodes. colorType chooses whether a tap sets text
     * colour or shadow colour on the selected text stickers.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        String colorType;
        private LayoutInflater inflater;

        public ColorAdapter(String colorType) {
            this.colorType = colorType;
            this.inflater = LayoutInflater.from(MainGreetings.this.getApplicationContext());
        }

        @Override
        public int getItemCount() {
            return AppUtils.colorHexCodes.length;
        }

        @Override
        public void onBindViewHolder(ColorViewHolder colorViewHolder, @SuppressLint("RecyclerView") final int position) {
            // colorNames is read at the same index as colorHexCodes, so the two arrays must be the
            // same length.
            colorViewHolder.cardView.setContentDescription(AppUtils.colorNames[position]);
            colorViewHolder.cardView.setCardBackgroundColor(Color.parseColor(AppUtils.colorHexCodes[position]));
            colorViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The shared selectedTextColor field records the tapped swatch for every
                    // ColorAdapter instance.
                    MainGreetings.this.selectedTextColor = position;
                    // Only the exact string "color" sets the text colour. Any other value,
                    // including the "shadow" passed in onCreate, sets the shadow colour.
                    if (colorType.equals("color")) {
                        int childCount = MainGreetings.this.stickerViewLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = MainGreetings.this.stickerViewLayout.getChildAt(i);
                            if (childAt instanceof TextStickerView) {
                                TextStickerView textStickerView = (TextStickerView) childAt;
                                if (textStickerView.getBorderVisibility()) {
                                    textStickerView.setTextColor(Color.parseColor(AppUtils.colorHexCodes[position]));
                                }
                            }
                        }
                    } else {
                        int childCount = MainGreetings.this.stickerViewLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = MainGreetings.this.stickerViewLayout.getChildAt(i);
                            if (childAt instanceof TextStickerView) {
                                TextStickerView textStickerView = (TextStickerView) childAt;
                                if (textStickerView.getBorderVisibility()) {
                                    textStickerView.setTextShadowColor(Color.parseColor(AppUtils.colorHexCodes[position]));
                                }
                            }
                        }
                    }
                    ColorAdapter.this.notifyDataSetChanged();
                }
            });
            // The selected swatch is drawn at 1.1 scale and the others at 0.8. Both scales are set
            // on every bind, so recycled holders stay correct.
            if (MainGreetings.this.selectedTextColor == position) {
                colorViewHolder.cardView.setScaleX(1.1f);
                colorViewHolder.cardView.setScaleY(1.1f);
                return;
            }
            colorViewHolder.cardView.setScaleX(0.8f);
            colorViewHolder.cardView.setScaleY(0.8f);
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ColorViewHolder(this.inflater.inflate(R.layout.color_item, null));
        }

        class ColorViewHolder extends RecyclerView.ViewHolder {
            private final CardView cardView;

            ColorViewHolder(View view) {
                super(view);
                this.cardView = (CardView) view.findViewById(R.id.imageview);
                this.cardView.getLayoutParams().width = MainGreetings.this.displayMetrics.widthPixels / 8;
                this.cardView.getLayoutParams().height = MainGreetings.this.displayMetrics.widthPixels / 8;
            }
        }
    }

    /**
     * Lists gradient swatches built from paired start and end colours. A tap applies the pair as a
     * gradient to the selected text stickers.
     */
    public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.GradientViewHolder> {
        private LayoutInflater inflater = LayoutInflater.from(MainGreetings.this.getApplicationContext());

        @Override
        public int getItemCount() {
            // The count comes from gradientStartColors, and gradientEndColors is read at the same
            // index, so the end array must be at least as long.
            return AppUtils.gradientStartColors.length;
        }

       @Override
       public void onBindViewHolder(GradientViewHolder gradientViewHolder, @SuppressLint("RecyclerView") final int position) {
            gradientViewHolder.cardView.setContentDescription("Gradient " + position);
            // Each bind builds a new 100x100 gradient bitmap with createGradientBitmap.
            gradientViewHolder.gradientView.setImageBitmap(MainGreetings.this.createGradientBitmap(Color.parseColor(AppUtils.gradientStartColors[position]), Color.parseColor(AppUtils.gradientEndColors[position])));
            gradientViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Records the tapped gradient so the rebind below enlarges it.
                    MainGreetings.this.selectedGradient = position;
                    int childCount = MainGreetings.this.stickerViewLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = MainGreetings.this.stickerViewLayout.getChildAt(i);
                        if (childAt instanceof TextStickerView) {
                            TextStickerView textStickerView = (TextStickerView) childAt;
                            if (textStickerView.getBorderVisibility()) {
                                textStickerView.setTextGradient(Color.parseColor(AppUtils.gradientStartColors[position]), Color.parseColor(AppUtils.gradientEndColors[position]));
                            }
                        }
                    }
                    GradientAdapter.this.notifyDataSetChanged();
                }
            });
            // The same 1.1 and 0.8 scaling as the colour swatches marks the chosen gradient.
            if (MainGreetings.this.selectedGradient == position) {
                gradientViewHolder.cardView.setScaleX(1.1f);
                gradientViewHolder.cardView.setScaleY(1.1f);
                return;
            }
            gradientViewHolder.cardView.setScaleX(0.8f);
            gradientViewHolder.cardView.setScaleY(0.8f);
        }

       @Override
       public GradientViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new GradientViewHolder(this.inflater.inflate(R.layout.gradient_item, null));
        }
        class GradientViewHolder extends RecyclerView.ViewHolder {
            private final CardView cardView;
            private final ImageView gradientView;

            GradientViewHolder(View view) {
                super(view);
                this.cardView = (CardView) view.findViewById(R.id.imageview);
                this.gradientView = (ImageView) view.findViewById(R.id.gradient_iv);
                // The card is square at one eighth of the screen width, like the other option
                // items.
                this.cardView.getLayoutParams().width = MainGreetings.this.displayMetrics.widthPixels / 8;
                this.cardView.getLayoutParams().height = MainGreetings.this.displayMetrics.widthPixels / 8;
            }
        }
    }
}
