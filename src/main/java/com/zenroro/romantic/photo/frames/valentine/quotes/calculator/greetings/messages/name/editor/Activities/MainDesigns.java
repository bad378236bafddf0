/*
 * Edits one saved design as layers: a scaled background image, movable image and text stickers,
 * and a freehand drawing view. It saves the whole content layout as a JPEG and opens a share
 * screen. onCreate wires the controls, reads the design list, and posts a runnable that scales the
 * background for the chosen position; that step starts LoadDesignTask, which rebuilds the stored
 * stickers and texts in their saved order. The footer, draw options and text options panels swap
 * in and out, and onBackPressed closes whichever is open before it toggles the exit prompt. Font,
 * gradient, color and shadow controls act only on text stickers whose border is visible, so border
 * visibility also serves as the selection state that hideAllBorders and onTouchUp maintain.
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
import android.os.AsyncTask;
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
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.database.NameArtDatabase;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.drawing.DrawingView;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.model.Design;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker.StickerInfo;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker.StickerView;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker.TextInfo;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker.TextStickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The activity registers itself as the listener for sticker views, text sticker views, its buttons
 * and the drawing view, so their callbacks all arrive here. Clicks on the bottom buttons go
 * through the single onClick switch, which dispatches by view id, while the shadow arrows, seek
 * bars, back, save and exit buttons get their own inline listeners in onCreate.
 */
public class MainDesigns extends AppCompatActivity implements StickerView.StickerListener,
                                                TextStickerView.TextStickerListener,
                                                View.OnClickListener,
                                                DrawingView.DrawingListener {


    /**
     * Index taken from the "position" intent extra. It selects both the Design in designs and the
     * background resource in AppUtils.loveArtBackgrounds, so both lists must have an entry at that
     * index.
     */
    private int selectedPosition;
    /**
     * The view that gets captured on save; showBackground resizes it to the scaled background so
     * the saved image has the background's pixel size.
     */
    private RelativeLayout contentLayout;
    public ImageView backgroundImage;
    /**
     * Parent of every image sticker and text sticker; the selection, touch and style loops all
     * walk its children and test their type.
     */
    public RelativeLayout stickerLayout;
    /**
     * Filled in onCreate from the default display; the text dialog reads its width and the list
     * item holders use widthPixels / 8 for their side.
     */
    private DisplayMetrics screenMetrics;
    LinearLayout selectStickerButton;
    LinearLayout drawButton, footerLayout, drawOptionsLayout;
    /**
     * Created in code in onCreate and added to drawLayout; it stays inert until the draw button
     * enables drawing.
     */
    DrawingView drawView;
    RelativeLayout drawLayout, textLayouts;
    LinearLayout drawPanel, erasePanel, opacityPanel, undoButton, redoButton, drawEraseButton;
    LinearLayout drawStartButton, opacityButton, addTextButton, textOptionsLayout;
    LinearLayout addPhotoButton;
    RecyclerView drawImagesList;
    /**
     * Index of the highlighted brush image in DrawImageAdapter; it starts at 0, which matches the
     * magicDrawables[0] brush set in onCreate.
     */
    int selectedDrawImage;
    /**
     * One highlight index shared by ColorAdapter in both of its modes, so picking a color in one
     * list moves the highlight in the other as well.
     */
    int selectedColorIndex;
    SeekBar drawSizeSeekBar;
    SeekBar eraseSizeSeekBar;
    SeekBar opacitySeekBar;
    ImageButton layoutUndoButton;
    ImageButton textLayoutUndoButton;
    LinearLayout textShadowButton;
    LinearLayout textColorButton;
    LinearLayout textStylesButton;
    LinearLayout textStylesLayout, textColorsLayout, textShadowLayout;
    RecyclerView textStylesList, textColorsList, textShadowList;
    ColorSeekBar colorSlider;
    SeekBar shadowDepthSeekBar;
    ImageButton shadowLeftButton, shadowUpButton;
    /**
     * Screen height and width in pixels, used as the bounds that scaleBitmap fits the background
     * into.
     */
    float screenHeight;
    ImageButton shadowDownButton;
    float screenWidth;
    ImageButton shadowRightButton;
    /**
     * itemCount counts the views that LoadDesignTask rebuilds; designId is copied from the
     * selected Design in the posted runnable, and LoadDesignTask queries by it.
     */
    int itemCount = 0, designId;
    /**
     * Index of the highlighted gradient in GradientAdapter; it starts at 0.
     */
    private int selectedGradient;
    /**
     * Rebuilt on each LoadDesignTask run and keyed by each item's order. A sticker that has the
     * same order as a text replaces that text in the map, because stickers are put after texts.
     */
    HashMap<Integer, Object> itemsMap;
    /**
     * The exit prompt and its two buttons; onBackPressed toggles the prompt when no tool panel is
     * open.
     */
    RelativeLayout exitLayout, yesButton, noButton;
    ImageView saveButton;
    /**
     * Request code for the gallery pick; its result is forwarded to CircleCrop under code 300.
     */
    private int pickImageRequest = 200;
    /**
     * Designs of the "MYDESIGN" category, read once in onCreate and indexed by selectedPosition.
     */
    private List<Design> designs;


    /**
     * Adds an image sticker of 150 by 150 dp centered in the sticker layout, with full opacity and
     * zero offsets. Clearing every other border first and showing this one makes the new sticker
     * the only selected item.
     */
    private void addSticker(Bitmap bitmap) {
        hideAllBorders();
        StickerInfo stickerInfo = new StickerInfo();
        // Centers by subtracting half the side from half the layout size: a 1080 by 1500 px layout
        // at density 3 gives x 540 - 225 = 315 and y 750 - 225 = 525.
        stickerInfo.setPosX((stickerLayout.getWidth() / 2) - dpToPx(this, 75));
        stickerInfo.setPosY((stickerLayout.getHeight() / 2) - dpToPx(this, 75));
        stickerInfo.setWidth(dpToPx(this, 150));
        stickerInfo.setHeight(dpToPx(this, 150));
        stickerInfo.setResourceName("");
        stickerInfo.setBitmap(bitmap);
        stickerInfo.setType("STICKER");
        stickerInfo.setOpacity(255);
        stickerInfo.setStickerPath("");
        stickerInfo.setOffsets("0,0");
        StickerView stickerView = new StickerView(this);
        stickerView.setComponentInfo(stickerInfo);
        stickerLayout.addView(stickerView);
        stickerView.setStickerListener(this);
        stickerView.setBorderVisibility(true);
    }

    /**
     * Multiplies by the system display density and truncates toward zero: 75 dp at density 2.625
     * is 196.875, returned as 196, and at density 3 it is 225.
     */
    public static int dpToPx(Context context, int dp) {
        context.getResources();
        return (int) (((float) dp) * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Makes sure the image folder exists, writes the bitmap as a JPEG at quality 100 under a name
     * built from the current time, and returns the absolute path. On success the media scanner is
     * asked to index the file.
     */
    private String saveBitmap(Bitmap bitmap) {
        File folder = new File(StorageUtils.getImageFolder());
        folder.mkdirs();
        File imageFile = new File(folder, "My Art-" + System.currentTimeMillis() + ".jpg");
        // A file with the same timestamped name is removed first, so the new image takes its place
        // instead of failing on an existing path.
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch (Exception exception) {
            // A null capture or a failed write leaves no file, and null tells the caller to show
            // its error toast.
            exception.printStackTrace();
            imageFile.delete();
            return null;
        }
        // Indexes the file so gallery apps can list it; the completion callback is empty, so the
        // method returns without waiting for the scan.
        MediaScannerConnection.scanFile(this, new String[]{imageFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        return imageFile.getAbsolutePath();
    }

    /**
     * Routes the header's back button through onBackPressed, so it closes open panels in the same
     * order as the system back key.
     */
    private void setupBackButton() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Sizes the content layout to the bitmap before showing it, so capture and saved output match
     * the background. It then starts LoadDesignTask, which reads designId from the field; the
     * caller must therefore set designId first, as the posted runnable in onCreate does.
     */
    private void showBackground(Bitmap bitmap) {
        this.contentLayout.getLayoutParams().width = bitmap.getWidth();
        this.contentLayout.getLayoutParams().height = bitmap.getHeight();
        this.contentLayout.postInvalidate();
        this.contentLayout.requestLayout();
        this.backgroundImage.setImageBitmap(bitmap);
        new LoadDesignTask().execute(new String[]{"" + this.designId});
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size. A view with zero width or
     * height makes createBitmap throw, and that exception, like an out-of-memory error, is caught
     * and leaves null as the result, which saveBitmap then reports as a failed save.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
        // Requests a garbage collection after the large allocation; it runs whether or not the
        // capture succeeded.
        System.gc();
        return bitmap;
    }

    /**
     * Reuses the bitmap of a BitmapDrawable directly. Other drawables are drawn onto a new bitmap
     * of their intrinsic size, or onto a 1 by 1 bitmap when a dimension is zero or negative, such
     * as a drawable that reports no intrinsic size.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Builds a two-color linear gradient rectangle in GradientDrawable's default top-to-bottom
     * orientation. setSize gives it a 100 by 100 intrinsic size, so drawableToBitmap takes its
     * sized branch and returns a 100 by 100 preview.
     */
    public Bitmap createGradientBitmap(int colorStart, int colorEnd) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(new int[]{colorStart, colorEnd});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setSize(100, 100);
        return drawableToBitmap(gradientDrawable);
    }

    /**
     * Adds an adaptive anchored banner whose width in dp is the screen width divided by density:
     * 1080 px at density 2.625 gives 411.4, truncated to 411. The placeholder title hides once an
     * ad loads, and without a network the whole banner area is hidden, although the load request
     * is still made.
     */
    public void loadBannerAd() {
        LinearLayout bannerLayout = findViewById(R.id.banner_layout);
        final TextView bannerTitle = findViewById(R.id.banner_text);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_unit_id));
        bannerLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (((float) outMetrics.widthPixels) / outMetrics.density)));
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerTitle.setVisibility(View.GONE);
            }

        });
        if (!AppUtils.isNetworkAvailable(this)) {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turns off touch handling on every image and text sticker; the draw button calls it so the
     * stickers stop responding while drawing. showAllBorders turns touch back on.
     */
    public void deselectAllStickers() {
        int count = this.stickerLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.stickerLayout.getChildAt(i);
            if (child instanceof TextStickerView) {
                ((TextStickerView) child).setTouchEnabled(false);
            }
            if (child instanceof StickerView) {
                ((StickerView) child).setTouchEnabled(false);
            }
        }
    }

    /**
     * Hides every sticker border. Because the style controls only change text stickers with a
     * visible border, this also clears the current selection.
     */
    public void hideAllBorders() {
        int count = this.stickerLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.stickerLayout.getChildAt(i);
            if (child instanceof TextStickerView) {
                ((TextStickerView) child).setBorderVisibility(false);
            }
            if (child instanceof StickerView) {
                ((StickerView) child).setBorderVisibility(false);
            }
        }
    }

    // Fits the bitmap into the given bounds while keeping its aspect ratio.
    public Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        float destWidth;
        float srcWidth;
        float destHeight;
        if (bitmap == null) {
            return null;
        }
        destWidth = (float) dstWidth;
        destHeight = (float) dstHeight;
        Bitmap scaledBitmap = null;

        try {
            srcWidth = (float) bitmap.getWidth();
            float srcHeight = (float) bitmap.getHeight();
            // srcAspect is the source's width over its height, and inverseAspect is its inverse,
            // height over width. Both describe the source; the bounds are only read through
            // destWidth and destHeight. For example, a 2000x1000 source gives srcAspect 2.0 and
            // inverseAspect 0.5.
            float srcAspect = srcWidth / srcHeight;
            float inverseAspect = srcHeight / srcWidth;
            // A source wider than the bounds is fitted to the bound width and then capped by
            // height: 2000x1000 into 1080x1920 gives height 0.5 * 1080 = 540, so the result is
            // 1080x540.
            if (srcWidth > destWidth) {
                float scaledHeight = inverseAspect * destWidth;
                if (scaledHeight > destHeight) {
                    destWidth = destHeight * srcAspect;
                } else {
                    destHeight = scaledHeight;
                }
            } else if (srcHeight > destHeight) {
                float scaledWidth = srcAspect * destHeight;
                if (scaledWidth > destWidth) {
                    destHeight = destWidth * inverseAspect;
                } else {
                    destWidth = scaledWidth;
                }
            } else if (srcAspect > 0.75f) {
                float scaledHeight = inverseAspect * destWidth;
                if (scaledHeight > destHeight) {
                    destWidth = destHeight * srcAspect;
                } else {
                    destHeight = scaledHeight;
                }
            } else if (inverseAspect > 1.5f) {
                float scaledWidth = srcAspect * destHeight;
                if (scaledWidth > destWidth) {
                    destHeight = destWidth * inverseAspect;
                } else {
                    destWidth = scaledWidth;
                }
            } else {
                float scaledHeight = inverseAspect * destWidth;
                if (scaledHeight > destHeight) {
                    destWidth = destHeight * srcAspect;
                } else {
                    destHeight = scaledHeight;
                }
            }
            // The float sizes are truncated to ints, and the false filter flag selects the
            // unfiltered scaling mode.
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) destWidth, (int) destHeight, false);
        } catch (Exception e) {
            e.printStackTrace();
            return scaledBitmap;
        }
        return scaledBitmap;
    }

    /**
     * Clears the selection, and when the text options panel is open it slides that panel down and
     * brings the footer back, the same swap that onBackPressed performs for text options.
     */
    @Override
    public void onTouchStarted() {
        hideAllBorders();
        if (this.textOptionsLayout.getVisibility() == View.VISIBLE) {
            hideAllBorders();
            this.textOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
            this.textOptionsLayout.setVisibility(View.GONE);
            this.footerLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
            this.footerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a full-width dialog whose height is the width divided by 1.5, so 1080 px wide gives
     * 720 px. Add accepts only text that is non-empty after trimming: it creates a white text
     * sticker with a black shadow, selects it and opens the text options. Blank text shows a toast
     * and keeps the dialog open, and close dismisses it without changes.
     */
    public void showAddTextDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().getAttributes().dimAmount = 0.9f;
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.add_text_dialog);
        CardView dialogLayout = dialog.findViewById(R.id.dialog_layout);
        dialogLayout.getLayoutParams().width = this.screenMetrics.widthPixels;
        dialogLayout.getLayoutParams().height = (int) (this.screenMetrics.widthPixels / 1.5d);
        final EditText editText = dialog.findViewById(R.id.edittext);
        dialog.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.getText().toString().trim().length() > 0) {
                    dialog.dismiss();
                    TextInfo textInfo = new TextInfo();
                    // The 200 by 120 dp box is centered: a 1080 by 1500 px layout at density 3
                    // gives x 540 - 300 = 240 and y 750 - 180 = 570.
                    textInfo.setPosX((stickerLayout.getWidth() / 2) - dpToPx(MainDesigns.this, 100));
                    textInfo.setPosY((stickerLayout.getHeight() / 2) - dpToPx(MainDesigns.this, 60));
                    textInfo.setWidth(dpToPx(MainDesigns.this, 200));
                    textInfo.setHeight(dpToPx(MainDesigns.this, 120));
                    textInfo.setText(editText.getText().toString().trim());
                    // The default font is the first entry of AppUtils.fontFiles, which is also the
                    // first item FontAdapter lists.
                    textInfo.setFontName(AppUtils.fontFiles[0]);
                    // Shadow progress and both offsets start at 1.
                    textInfo.setTextColor(Color.WHITE);
                    textInfo.setTextAlpha(255);
                    textInfo.setShadowColor(Color.BLACK);
                    textInfo.setShadowProgress(1);
                    textInfo.setLeftRightShadow(1);
                    textInfo.setTopBottomShadow(1);
                    textInfo.setBackgroundName("");
                    TextStickerView textStickerView = new TextStickerView(MainDesigns.this);
                    stickerLayout.addView(textStickerView);
                    textStickerView.setTextInfo(textInfo);
                    textStickerView.setTextStickerListener(MainDesigns.this);
                    // The new text is the only one shown with its border, so the style controls
                    // apply to it alone.
                    hideAllBorders();
                    textStickerView.setBorderVisibility(true);
                    // Only when the text options are hidden are the footer and text options
                    // swapped; if they are already showing, the new sticker simply joins the open
                    // panel.
                    if (textOptionsLayout.getVisibility() == View.GONE) {
                        if (footerLayout.getVisibility() == View.VISIBLE) {
                            footerLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
                            footerLayout.setVisibility(View.GONE);
                        }
                        textOptionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
                        textOptionsLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                AppUtils.showCustomToast(MainDesigns.this, "Text should not be empty !");
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Turns touch back on for every image and text sticker, undoing deselectAllStickers when draw
     * mode is left; borders stay as they are.
     */
    public void showAllBorders() {
        int count = this.stickerLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.stickerLayout.getChildAt(i);
            if (child instanceof TextStickerView) {
                ((TextStickerView) child).setTouchEnabled(true);
            }
            if (child instanceof StickerView) {
                ((StickerView) child).setTouchEnabled(true);
            }
        }
    }

    /**
     * Handles three chained requests: the gallery pick, the circle crop it starts, and the sticker
     * picker. Each branch runs only with RESULT_OK, so a cancelled step adds nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked gallery image goes on to CircleCrop with a circle crop, under request 300.
        if (requestCode == this.pickImageRequest && resultCode == RESULT_OK) {
            Uri selectedUri = data.getData();
            Intent intent = new Intent(this, CircleCrop.class);
            intent.putExtra("galleryuri", selectedUri);
            intent.putExtra("croptype", "circle");
            startActivityForResult(intent, 300);
        }
        // The cropped image is read from CircleCrop's static croppedBitmap rather than from the
        // result intent.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            addSticker(CircleCrop.croppedBitmap);
        }
        // MyStickers returns a drawable resource id in "stickerpos", which is decoded into a
        // bitmap and added as a centered sticker; a missing extra yields 0.
        if (requestCode == 135 && resultCode == RESULT_OK) {
            addSticker(BitmapFactory.decodeResource(getResources(), data.getIntExtra("stickerpos", 0)));
        }
    }

    /**
     * Closes the top layer first: draw options, then text options, then the exit prompt, and only
     * then shows that prompt. Leaving draw mode turns drawing off and sticker touch back on, and
     * leaving text options clears the selection; a second back press with the prompt open hides it
     * again.
     */
    @Override
    public void onBackPressed() {
        if (this.drawOptionsLayout.getVisibility() == View.VISIBLE) {
            showAllBorders();
            this.drawView.setDrawEnable(false);
            this.drawOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
            this.drawOptionsLayout.setVisibility(View.GONE);
            this.footerLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
            this.footerLayout.setVisibility(View.VISIBLE);
        } else if (this.textOptionsLayout.getVisibility() == View.VISIBLE) {
            hideAllBorders();
            this.textOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
            this.textOptionsLayout.setVisibility(View.GONE);
            this.footerLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
            this.footerLayout.setVisibility(View.VISIBLE);
        } else if (this.exitLayout.getVisibility() == View.VISIBLE) {
            this.exitLayout.setVisibility(View.GONE);
        } else {
            this.exitLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each button plays the click animation and runs its action from the animation listener, at
     * the end for all buttons except text styles, which acts at the start. The two undo image
     * buttons skip the animation and go straight to onBackPressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_photo:
                final Animation addPhotoAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                this.addPhotoButton.startAnimation(addPhotoAnimation);
                addPhotoAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        // Uses pickImageRequest so the chosen image reaches the first branch of
                        // onActivityResult and moves on to cropping.
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), MainDesigns.this.pickImageRequest);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                return;
            case R.id.add_text:
                final Animation addTextAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                this.addTextButton.startAnimation(addTextAnimation);
                addTextAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        MainDesigns.this.showAddTextDialog();
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                return;
            // Entering draw mode clears the selection, turns off sticker touch, hides the footer
            // if it is showing and enables drawing on drawView.
            case R.id.draw:
                final Animation drawAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                this.drawButton.startAnimation(drawAnimation);
                drawAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        MainDesigns.this.hideAllBorders();
                        MainDesigns.this.deselectAllStickers();
                        if (MainDesigns.this.footerLayout.getVisibility() == View.VISIBLE) {
                            MainDesigns.this.footerLayout.startAnimation(AnimationUtils.loadAnimation(MainDesigns.this.getApplicationContext(), R.anim.go_down));
                            MainDesigns.this.footerLayout.setVisibility(View.GONE);
                        }
                        MainDesigns.this.drawOptionsLayout.setAnimation(AnimationUtils.loadAnimation(MainDesigns.this.getApplicationContext(), R.anim.go_up));
                        MainDesigns.this.drawOptionsLayout.setVisibility(View.VISIBLE);
                        MainDesigns.this.drawView.setDrawEnable(true);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                return;
            // Switches drawView to erasing and shows only the erase panel, whose seek bar sets the
            // eraser size.
            case R.id.draw_erase:
                final Animation eraseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                this.drawEraseButton.startAnimation(eraseAnimation);
                eraseAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        MainDesigns.this.drawView.setEraseEnable(true);
                        MainDesigns.this.drawView.setDrawEnable(false);
                        if (MainDesigns.this.drawPanel.getVisibility() == View.VISIBLE) {
                            MainDesigns.this.drawPanel.setVisibility(View.GONE);
                        }
                        if (MainDesigns.this.opacityPanel.getVisibility() == View.VISIBLE) {
                            MainDesigns.this.opacityPanel.setVisibility(View.GONE);
                        }
                        if (MainDesigns.this.erasePanel.getVisibility() == View.GONE) {
                            MainDesigns.this.erasePanel.setVisibility(View.VISIBLE);
                        }
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                return;
            // Switches drawView to drawing and shows only the opacity panel, whose seek bar passes
            // its progress to setOpacity.
            case R.id.draw_opacity:
                final Animation opacityAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                this.opacityButton.startAnimation(opacityAnimation);
                opacityAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        MainDesigns.this.drawView.setEraseEnable(false);
                        MainDesigns.this.drawView.setDrawEnable(true);
                        if (MainDesigns.this.erasePanel.getVisibility() == View.VISIBLE) {
                            MainDesigns.this.erasePanel.setVisibility(View.GONE);
                        }
                        if (MainDesigns.this.drawPanel.getVisibility() == View.VISIBLE) {
                            MainDesigns.this.drawPanel.setVisibility(View.GONE);
                        }
                        if (MainDesigns.this.opacityPanel.getVisibility() == View.GONE) {
                            MainDesigns.this.opacityPanel.setVisibility(View.VISIBLE);
                        }
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                return;
            // Redo and undo below are passed straight to drawView, which keeps the stroke history.
            case R.id.draw_redo:
                final Animation redoAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                this.redoButton.startAnimation(redoAnimation);
                redoAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        MainDesigns.this.drawView.redo();
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                return;
            // Switches drawView to drawing and shows only the brush size panel.
            case R.id.draw_start:
                final Animation drawStartAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                this.drawStartButton.startAnimation(drawStartAnimation);
                drawStartAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        MainDesigns.this.drawView.setEraseEnable(false);
                        MainDesigns.this.drawView.setDrawEnable(true);
                        if (MainDesigns.this.erasePanel.getVisibility() == View.VISIBLE) {
                            MainDesigns.this.erasePanel.setVisibility(View.GONE);
                        }
                        if (MainDesigns.this.opacityPanel.getVisibility() == View.VISIBLE) {
                            MainDesigns.this.opacityPanel.setVisibility(View.GONE);
                        }
                        if (MainDesigns.this.drawPanel.getVisibility() == View.GONE) {
                            MainDesigns.this.drawPanel.setVisibility(View.VISIBLE);
                        }
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                return;
            case R.id.draw_undo:
                final Animation undoAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                this.undoButton.startAnimation(undoAnimation);
                undoAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        MainDesigns.this.drawView.undo();
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                return;
            case R.id.layout_undo:
                onBackPressed();
                return;
            // Opens the sticker picker under request 135, so the chosen resource id comes back
            // through onActivityResult.
            case R.id.select_sticker:
                final Animation selectStickerAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                this.selectStickerButton.startAnimation(selectStickerAnimation);
                selectStickerAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        MainDesigns.this.startActivityForResult(new Intent(MainDesigns.this, MyStickers.class), 135);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                return;
            // The color, shadow and style buttons each leave exactly one of the three text
            // sub-panels visible.
            case R.id.text_color:
                final Animation textColorAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                this.textColorButton.startAnimation(textColorAnimation);
                textColorAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        if (MainDesigns.this.textStylesLayout.getVisibility() == View.VISIBLE) {
                            MainDesigns.this.textStylesLayout.setVisibility(View.GONE);
                        }
                        if (MainDesigns.this.textShadowLayout.getVisibility() == View.VISIBLE) {
                            MainDesigns.this.textShadowLayout.setVisibility(View.GONE);
                        }
                        if (MainDesigns.this.textColorsLayout.getVisibility() == View.GONE) {
                            MainDesigns.this.textColorsLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                return;
            case R.id.text_layout_undo:
                onBackPressed();
                return;
            case R.id.text_shadow:
                final Animation textShadowAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                this.textShadowButton.startAnimation(textShadowAnimation);
                textShadowAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        if (MainDesigns.this.textStylesLayout.getVisibility() == View.VISIBLE) {
                            MainDesigns.this.textStylesLayout.setVisibility(View.GONE);
                        }
                        if (MainDesigns.this.textColorsLayout.getVisibility() == View.VISIBLE) {
                            MainDesigns.this.textColorsLayout.setVisibility(View.GONE);
                        }
                        if (MainDesigns.this.textShadowLayout.getVisibility() == View.GONE) {
                            MainDesigns.this.textShadowLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                return;
            // This case acts in onAnimationStart instead of onAnimationEnd, so the styles panel
            // appears as the animation begins.
            case R.id.text_styles:
                final Animation textStylesAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                this.textStylesButton.startAnimation(textStylesAnimation);
                textStylesAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                        if (MainDesigns.this.textColorsLayout.getVisibility() == View.VISIBLE) {
                            MainDesigns.this.textColorsLayout.setVisibility(View.GONE);
                        }
                        if (MainDesigns.this.textShadowLayout.getVisibility() == View.VISIBLE) {
                            MainDesigns.this.textShadowLayout.setVisibility(View.GONE);
                        }
                        if (MainDesigns.this.textStylesLayout.getVisibility() == View.GONE) {
                            MainDesigns.this.textStylesLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                return;
            default:
                return;
        }
    }

    /**
     * Binds the views, listeners, adapters and drawing view, reads the designs and defers
     * background loading with post. screenMetrics is filled before layout runs, and the Color and
     * Gradient holders read it when RecyclerView creates them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.exitLayout = findViewById(R.id.exit_layout);
        this.yesButton = findViewById(R.id.yes);
        this.noButton = findViewById(R.id.no);
        this.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.GONE);
            }
        });
        // An empty click listener makes the prompt's backdrop clickable, so taps on it are
        // consumed instead of reaching the editor underneath.
        this.exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Splash.interstitialAd exists and isLoaded() is true, finishing waits for the
                // listener callback after show(). Otherwise the activity finishes at once.
                if (Splash.interstitialAd != null && Splash.interstitialAd.isLoaded()) {
                    Splash.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            MainDesigns.this.finish();
                        }
                    });
                    Splash.interstitialAd.show();
                    return;
                }
                MainDesigns.this.finish();
            }
        });
        loadBannerAd();
        AppUtils.showCustomToast(this, "Double Tap On Text/Image Sticker To Get More Options");

        this.textStylesLayout = findViewById(R.id.text_styles_layout);
        this.textStylesList = findViewById(R.id.text_styles_recyclerview);
        this.textStylesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.textStylesList.setAdapter(new FontAdapter(AppUtils.fontFiles));
        this.textColorsLayout = findViewById(R.id.text_colors_layout);
        this.textColorsList = findViewById(R.id.text_colors_recyclerview);
        this.textColorsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.textColorsList.setAdapter(new GradientAdapter());
        this.colorSlider = findViewById(R.id.colorSlider);
        // Each color reported by the slider goes to the text stickers whose border is visible.
        this.colorSlider.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int color) {
                int count = stickerLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = stickerLayout.getChildAt(i);
                    if (child instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) child;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.setTextColor(color);
                        }
                    }

                }
            }
        });
        this.textShadowLayout = findViewById(R.id.text_shadow_layout);
        this.textShadowList = findViewById(R.id.text_shadow_recyclerview);
        this.textShadowList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.textShadowList.setAdapter(new ColorAdapter("shadow"));
        // The shadow depth seek bar passes its progress as given to the selected text stickers
        // through setTextShadowProg.
        this.shadowDepthSeekBar = findViewById(R.id.shadow_depth);
        this.shadowDepthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int count = stickerLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = stickerLayout.getChildAt(i);
                    if (child instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) child;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.setTextShadowProg(progress);
                        }
                    }

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.textShadowButton = findViewById(R.id.text_shadow);
        this.textColorButton = findViewById(R.id.text_color);
        this.textStylesButton = findViewById(R.id.text_styles);
        this.shadowLeftButton = findViewById(R.id.shadow_left);
        this.shadowRightButton = findViewById(R.id.shadow_right);
        this.shadowUpButton = findViewById(R.id.shadow_up);
        this.shadowDownButton = findViewById(R.id.shadow_down);
        // Each click that RepeatTouchListener delivers adds 2 to the vertical shadow offset of the
        // selected texts; from the starting offset of 1 that gives 3, then 5.
        this.shadowDownButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = stickerLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = stickerLayout.getChildAt(i);
                    if (child instanceof TextStickerView) {
                        TextStickerView textView = (TextStickerView) child;
                        if (textView.getBorderVisibility()) {
                            textView.setTopBottomShadow(textView.getTopBottomShadow() + 2);
                        }
                    }

                }
            }
        }));
        // Subtracts 2 from the vertical offset on each click, so a starting offset of 1 goes to -1
        // and then -3.
        this.shadowUpButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = stickerLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = stickerLayout.getChildAt(i);
                    if (child instanceof TextStickerView) {
                        TextStickerView textView = (TextStickerView) child;
                        if (textView.getBorderVisibility()) {
                            textView.setTopBottomShadow(textView.getTopBottomShadow() - 2);
                        }
                    }
                }
            }
        }));
        // Adds 2 to the horizontal shadow offset of the selected texts on each click.
        this.shadowRightButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = stickerLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = stickerLayout.getChildAt(i);
                    if (child instanceof TextStickerView) {
                        TextStickerView textView = (TextStickerView) child;
                        if (textView.getBorderVisibility()) {
                            textView.setLeftRightShadow(textView.getLeftRightShadow() + 2);
                        }
                    }
                }
            }
        }));
        // Subtracts 2 from the horizontal shadow offset of the selected texts on each click.
        this.shadowLeftButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = stickerLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = stickerLayout.getChildAt(i);
                    if (child instanceof TextStickerView) {
                        TextStickerView textView = (TextStickerView) child;
                        if (textView.getBorderVisibility()) {
                            textView.setLeftRightShadow(textView.getLeftRightShadow() - 2);
                        }
                    }
                }
            }
        }));
        // These three buttons go through the shared onClick switch, which swaps the text
        // sub-panels.
        this.textStylesButton.setOnClickListener(this);
        this.textShadowButton.setOnClickListener(this);
        this.textColorButton.setOnClickListener(this);
        this.selectStickerButton = (LinearLayout) findViewById(R.id.select_sticker);
        this.footerLayout = (LinearLayout) findViewById(R.id.footer);
        this.drawOptionsLayout = (LinearLayout) findViewById(R.id.draw_options);
        this.selectStickerButton.setOnClickListener(this);
        this.layoutUndoButton = (ImageButton) findViewById(R.id.layout_undo);
        this.layoutUndoButton.setOnClickListener(this);
        this.textLayoutUndoButton = (ImageButton) findViewById(R.id.text_layout_undo);
        this.textLayoutUndoButton.setOnClickListener(this);
        this.drawButton = (LinearLayout) findViewById(R.id.draw);
        this.drawButton.setOnClickListener(this);
        setupBackButton();
        // The screen size read here becomes the fit bounds for the background in the posted
        // runnable.
        this.screenMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.screenMetrics);
        this.screenWidth = (float) this.screenMetrics.widthPixels;
        this.screenHeight = (float) this.screenMetrics.heightPixels;
        this.contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        this.backgroundImage = (ImageView) findViewById(R.id.background_img);
        this.stickerLayout = (RelativeLayout) findViewById(R.id.stickerviewlayout);
        this.saveButton = (ImageView) findViewById(R.id.save);
        // Save first hides every border so selection frames are not captured, then writes the
        // content layout to a file. When the file path is null, only the error toast is shown.
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllBorders();
                String imagePath = saveBitmap(captureView(contentLayout));
                if (imagePath != null) {
                    final Intent intent = new Intent(MainDesigns.this, ShareImage.class);
                    intent.putExtra("savedpath", imagePath);
                    if (Splash.interstitialAd != null) {
                        // Opens the share screen once the interstitial is closed and loads the next one.
                        Splash.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                startActivity(intent);
                                Splash.adShowCount++;
                                Splash.adTimer.start();
                                AdRequest adRequest = new AdRequest.Builder().build();
                                Splash.interstitialAd.loadAd(adRequest);
                            }
                        });
                    } else {
                        startActivity(intent);
                    }
                    // The ad branch runs in two cases: the timer has not elapsed and no ad has
                    // been shown, or the timer has elapsed and at least one ad has been shown. In
                    // the other two cases the share screen starts directly. For example,
                    // timerElapsed false with adShowCount 0 goes to the ad branch, while
                    // timerElapsed true with adShowCount 0 starts the intent. Without an
                    // interstitial the share screen has already started above.
                    if (Splash.interstitialAd != null && (Splash.timerElapsed || Splash.adShowCount != 0) && (!Splash.timerElapsed || Splash.adShowCount <= 0)) {
                        startActivity(intent);
                    } else if (Splash.interstitialAd != null) {
                        if (Splash.interstitialAd.isLoaded()) {
                            Splash.interstitialAd.show();
                        } else {
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(MainDesigns.this, "Sorry facing error while saving image..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Reads the design list and closes the database before the UI uses it; designs then feeds
        // the posted runnable.
        NameArtDatabase designDatabase = NameArtDatabase.create(getApplicationContext());
        this.designs = new ArrayList<>();
        this.designs = designDatabase.getDesigns("MYDESIGN");
        designDatabase.close();
        // Without a "position" extra the first design and the first background are used.
        this.selectedPosition = getIntent().getIntExtra("position", 0);
        // Posting defers this work until after onCreate, on the UI thread. designId must be
        // assigned before showBackground, because LoadDesignTask reads the field.
        this.contentLayout.post(new Runnable() {
            @Override
            public void run() {
                Design design = designs.get(selectedPosition);
                designId = design.getDesignId();
                showBackground(scaleBitmap(BitmapFactory.decodeResource(getResources(),
                        AppUtils.loveArtBackgrounds[selectedPosition]),
                        (int) screenWidth, (int) screenHeight));
            }
        });
        this.drawImagesList = (RecyclerView) findViewById(R.id.draw_images);
        this.drawImagesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.drawImagesList.setAdapter(new DrawImageAdapter());
        this.undoButton = (LinearLayout) findViewById(R.id.draw_undo);
        this.redoButton = (LinearLayout) findViewById(R.id.draw_redo);
        this.drawEraseButton = (LinearLayout) findViewById(R.id.draw_erase);
        this.drawStartButton = (LinearLayout) findViewById(R.id.draw_start);
        this.addPhotoButton = (LinearLayout) findViewById(R.id.add_photo);
        this.opacityButton = (LinearLayout) findViewById(R.id.draw_opacity);
        this.addTextButton = (LinearLayout) findViewById(R.id.add_text);
        this.textOptionsLayout = (LinearLayout) findViewById(R.id.text_options);
        this.drawPanel = (LinearLayout) findViewById(R.id.draw_layout);
        this.erasePanel = (LinearLayout) findViewById(R.id.erase_layout);
        this.opacityPanel = (LinearLayout) findViewById(R.id.opacity_layout);
        this.redoButton.setOnClickListener(this);
        this.undoButton.setOnClickListener(this);
        this.drawEraseButton.setOnClickListener(this);
        this.drawStartButton.setOnClickListener(this);
        this.addPhotoButton.setOnClickListener(this);
        this.opacityButton.setOnClickListener(this);
        this.addTextButton.setOnClickListener(this);

        this.drawLayout = (RelativeLayout) findViewById(R.id.drawlayout);
        this.textLayouts = (RelativeLayout) findViewById(R.id.text_layouts);
        // The drawing view starts with drawing, erasing and painting all off, full opacity, draw
        // size 0.1 and erase size 80. Its brush image is the first magic drawable, matching
        // selectedDrawImage 0.
        this.drawView = new DrawingView(this);
        this.drawLayout.addView(this.drawView);
        this.drawView.setDrawEnable(false);
        this.drawView.setEraseEnable(false);
        this.drawView.setPaintingEnable(false);
        this.drawView.setOpacity(255);
        this.drawView.setDrawSize(0.1f);
        this.drawView.setEraseSize(80.0f);
        this.drawView.setDrawImage(BitmapFactory.decodeResource(getResources(), AppUtils.magicDrawables[0]));
        this.drawSizeSeekBar = (SeekBar) findViewById(R.id.drawsize_seekBar);
        this.eraseSizeSeekBar = (SeekBar) findViewById(R.id.erase_seekBar);
        this.opacitySeekBar = (SeekBar) findViewById(R.id.opacity_seekBar);
        // Maps brush size progress to a size in steps of 0.1: progress 0 and 1 both give 0.1, and
        // 2 through 5 give progress / 10, such as 3 giving 0.3. Any other progress leaves the size
        // unchanged.
        this.drawSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar.getProgress() == 0) {
                    MainDesigns.this.drawView.setDrawSize(0.1f);
                }
                if (seekBar.getProgress() == 1) {
                    MainDesigns.this.drawView.setDrawSize(0.1f);
                }
                if (seekBar.getProgress() == 2) {
                    MainDesigns.this.drawView.setDrawSize(0.2f);
                }
                if (seekBar.getProgress() == 3) {
                    MainDesigns.this.drawView.setDrawSize(0.3f);
                }
                if (seekBar.getProgress() == 4) {
                    MainDesigns.this.drawView.setDrawSize(0.4f);
                }
                if (seekBar.getProgress() == 5) {
                    MainDesigns.this.drawView.setDrawSize(0.5f);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The eraser size equals the seek bar progress as a float, so progress 40 gives size 40.0.
        this.eraseSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MainDesigns.this.drawView.setEraseSize((float) seekBar.getProgress());
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Opacity equals the seek bar progress.
        this.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MainDesigns.this.drawView.setOpacity(seekBar.getProgress());
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Only a double tap on a text sticker opens the text options, hiding the footer if it is
     * showing; with the panel already open nothing changes.
     */
    @Override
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
     * Deleting a text sticker while the text options are open returns to the footer; deleting an
     * image sticker leaves the panels as they are.
     */
    @Override
    public void onDelete(View view) {
        if ((view instanceof TextStickerView) && this.textOptionsLayout.getVisibility() == View.VISIBLE) {
            this.textOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
            this.textOptionsLayout.setVisibility(View.GONE);
            this.footerLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
            this.footerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRotateDown(View view) {
    }

    @Override
    public void onRotateMove(View view) {
    }

    @Override
    public void onRotateUp(View view) {
    }

    @Override
    public void onScaleDown(View view) {
    }

    @Override
    public void onScaleMove(View view) {
    }

    @Override
    public void onScaleUp(View view) {
    }

    /**
     * Touching an image sticker while the text options are open closes them and shows the footer,
     * since those options only act on texts.
     */
    @Override
    public void onTouchDown(View view) {
        if ((view instanceof StickerView) && this.textOptionsLayout.getVisibility() == View.VISIBLE) {
            this.textOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
            this.textOptionsLayout.setVisibility(View.GONE);
            this.footerLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
            this.footerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTouchMove(View view) {
    }

    /**
     * Selects the touched sticker by hiding every border and then showing only its own, so the
     * style controls apply to that one view.
     */
    @Override
    public void onTouchUp(View view) {
        if (view instanceof TextStickerView) {
            hideAllBorders();
            ((TextStickerView) view).setBorderVisibility(true);
        }
        if (view instanceof StickerView) {
            hideAllBorders();
            ((StickerView) view).setBorderVisibility(true);
        }
    }

    // Loads the saved texts and stickers of the design and adds them in their stored order.
    private class LoadDesignTask extends AsyncTask<String, String, Boolean> {

        /**
         * Runs off the UI thread: it reads the design's texts and its "STICKER" stickers, closes
         * the database, and fills a new itemsMap keyed by getOrder. Stickers are added after
         * texts, so a sticker replaces a text that has the same order. The design id comes from
         * the field.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            NameArtDatabase databaseHelper = NameArtDatabase.create(MainDesigns.this.getApplicationContext());
            ArrayList<TextInfo> texts = databaseHelper.getTexts(MainDesigns.this.designId);
            ArrayList<StickerInfo> stickers = databaseHelper.getStickers(MainDesigns.this.designId,
                    "STICKER");
            databaseHelper.close();
            MainDesigns.this.itemsMap = new HashMap<>();
            Iterator<TextInfo> it = texts.iterator();
            while (it.hasNext()) {
                TextInfo textInfo = it.next();
                MainDesigns.this.itemsMap.put(textInfo.getOrder(), textInfo);
            }

            for (StickerInfo sticker: stickers) {
                MainDesigns.this.itemsMap.put(sticker.getOrder(), sticker);
            }

            return true;
        }

        /**
         * Adds the items on the UI thread in ascending order, so a later order is added later and
         * drawn above earlier ones: orders 3, 1, 2 are added as 1, 2, 3. Rebuilt items start
         * without a border, so nothing is selected after loading.
         */
        @Override
        @SuppressLint("NewApi")
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            List<Integer> orders = new ArrayList<>(MainDesigns.this.itemsMap.keySet());
            Collections.sort(orders);
            int size = orders.size();
            for (int i = 0; i < size; i++) {
                Object item = MainDesigns.this.itemsMap.get(orders.get(i));
                if (item instanceof StickerInfo) {
                    StickerInfo stickerInfo = (StickerInfo) item;
                    // Only stickers whose getStickerPath() equals the empty string are rebuilt;
                    // others are skipped and not counted in itemCount.
                    if (stickerInfo.getStickerPath().equals("")) {
                        StickerView stickerView = new StickerView(MainDesigns.this);
                        MainDesigns.this.stickerLayout.addView(stickerView);
                        stickerView.setComponentInfo(stickerInfo);
                        stickerView.setStickerListener(MainDesigns.this);
                        stickerView.setBorderVisibility(false);
                        MainDesigns.this.itemCount++;
                    }
                } else {
                    TextStickerView textStickerView = new TextStickerView(MainDesigns.this);
                    MainDesigns.this.stickerLayout.addView(textStickerView);
                    textStickerView.setTextInfo((TextInfo) item);
                    textStickerView.setTextStickerListener(MainDesigns.this);
                    textStickerView.setBorderVisibility(false);
                    MainDesigns.this.itemCount++;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }


    /**
     * Lists the magic brush images as square items of screen width / 8, such as 135 px on a 1080
     * px screen. Tapping one loads it as the brush, switches drawView to drawing and rebinds the
     * list to move the highlight.
     */
    public class DrawImageAdapter extends RecyclerView.Adapter<DrawImageAdapter.DrawImageHolder> {
        private LayoutInflater inflater = LayoutInflater.from(MainDesigns.this.getApplicationContext());

        class DrawImageHolder extends RecyclerView.ViewHolder {
            private final ImageView drawImage;

            DrawImageHolder(View itemView) {
                super(itemView);
                this.drawImage = itemView.findViewById(R.id.imageview);
                this.drawImage.getLayoutParams().width = MainDesigns.this.screenMetrics.widthPixels / 8;
                this.drawImage.getLayoutParams().height = MainDesigns.this.screenMetrics.widthPixels / 8;
            }
        }

        @Override
        public int getItemCount() {
            return AppUtils.magicDrawables.length;
        }

        @Override
        public void onBindViewHolder(DrawImageHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.drawImage.setContentDescription("Magic Brush Image " + (position + 1));
            Glide.with(MainDesigns.this.getApplicationContext()).load(AppUtils.magicDrawables[position]).into(holder.drawImage);
            holder.drawImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MainDesigns.this.selectedDrawImage = position;
                    MainDesigns.this.drawView.setDrawImage(BitmapFactory.decodeResource(MainDesigns.this.getResources(), AppUtils.magicDrawables[position]));
                    MainDesigns.this.drawView.setEraseEnable(false);
                    MainDesigns.this.drawView.setDrawEnable(true);
                    notifyDataSetChanged();
                }
            });
            // Only the item at selectedDrawImage gets the selection background; every other item
            // gets the unselected background.
            if (MainDesigns.this.selectedDrawImage == position) {
                holder.drawImage.setBackgroundResource(R.drawable.draw_item_selection);
            } else {
                holder.drawImage.setBackgroundResource(R.drawable.draw_item_unselection);
            }
        }

        @Override
        public DrawImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = this.inflater.inflate(R.layout.draw_item, null);
            return new DrawImageHolder(view);
        }
    }

    /**
     * Lists the colors from AppUtils.colorHexCodes. In "color" mode a tap sets the text color of
     * the selected texts, and in any other mode, here "shadow", it sets their shadow color.
     * colorNames must have at least as many entries as colorHexCodes, because it is read at the
     * same position.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
        String mode;
        private LayoutInflater inflater;

        class ColorHolder extends RecyclerView.ViewHolder {
            private final CardView colorCard;

            ColorHolder(View itemView) {
                super(itemView);
                this.colorCard = itemView.findViewById(R.id.imageview);
                this.colorCard.getLayoutParams().width = MainDesigns.this.screenMetrics.widthPixels / 8;
                this.colorCard.getLayoutParams().height = MainDesigns.this.screenMetrics.widthPixels / 8;
            }
        }

        public ColorAdapter(String mode) {
            this.mode = mode;
            this.inflater = LayoutInflater.from(MainDesigns.this.getApplicationContext());
        }

        @Override
        public int getItemCount() {
            return AppUtils.colorHexCodes.length;
        }

        @Override
        public void onBindViewHolder(ColorHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.colorCard.setContentDescription(AppUtils.colorNames[position]);
            holder.colorCard.setCardBackgroundColor(Color.parseColor(AppUtils.colorHexCodes[position]));
            holder.colorCard.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MainDesigns.this.selectedColorIndex = position;
                    int j;
                    if (ColorAdapter.this.mode.equals("color")) {
                        int size = MainDesigns.this.stickerLayout.getChildCount();
                        for (j = 0; j < size; j++) {
                            View child = MainDesigns.this.stickerLayout.getChildAt(j);
                            if (child instanceof TextStickerView) {
                                TextStickerView textStickerView = (TextStickerView) child;
                                if (textStickerView.getBorderVisibility()) {
                                    textStickerView.setTextColor(Color.parseColor(AppUtils.colorHexCodes[position]));
                                }
                            }

                        }

                    } else {
                        int childCount = MainDesigns.this.stickerLayout.getChildCount();
                        for (j = 0; j < childCount; j++) {
                            View child = MainDesigns.this.stickerLayout.getChildAt(j);
                            if (child instanceof TextStickerView) {
                                TextStickerView textStickerView = (TextStickerView) child;
                                if (textStickerView.getBorderVisibility()) {
                                    textStickerView.setTextShadowColor(Color.parseColor(AppUtils.colorHexCodes[position]));
                                }
                            }
                        }
                    }
                    // Rebinding every item moves the highlight: the item at selectedColorIndex is
                    // scaled to 1.1 and all others to 0.8.
                    notifyDataSetChanged();
                }
            });
            if (MainDesigns.this.selectedColorIndex == position) {
                holder.colorCard.setScaleX(1.1f);
                holder.colorCard.setScaleY(1.1f);
                return;
            }
            holder.colorCard.setScaleX(0.8f);
            holder.colorCard.setScaleY(0.8f);
        }

        @Override
        public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = this.inflater.inflate(R.layout.color_item, null);
            return new ColorHolder(view);
        }
    }

    /**
     * Previews each font file from the assets "font/" folder in its own typeface; a tap applies
     * that file name to every selected text sticker and redraws it.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {
        private LayoutInflater inflater = LayoutInflater.from(MainDesigns.this.getApplicationContext());
        String[] fonts;

        class FontHolder extends RecyclerView.ViewHolder {
            private final TextView fontText;

            FontHolder(View itemView) {
                super(itemView);
                this.fontText = itemView.findViewById(R.id.textview);
            }
        }

        public FontAdapter(String[] fontFiles) {
            this.fonts = fontFiles;
        }

        @Override
        public int getItemCount() {
            return this.fonts.length;
        }

        @Override
        public void onBindViewHolder(FontHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.fontText.setContentDescription("Font " + (position + 1));
            // The typeface is loaded from assets on each bind, so the file name in fonts must
            // exist under "font/".
            holder.fontText.setTypeface(Typeface.createFromAsset(MainDesigns.this.getAssets(), "font/" + this.fonts[position]));
            holder.fontText.setTextColor(Color.parseColor("#2196F3"));
            holder.fontText.setTextSize(22.0f);
            holder.fontText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    int size = MainDesigns.this.stickerLayout.getChildCount();
                    for (int j = 0; j < size; j++) {
                        View child = MainDesigns.this.stickerLayout.getChildAt(j);
                        if (child instanceof TextStickerView) {
                            TextStickerView textStickerView = (TextStickerView) child;
                            if (textStickerView.getBorderVisibility()) {
                                textStickerView.setTextFont(fonts[position]);
                                child.invalidate();
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = this.inflater.inflate(R.layout.styles_item, null);
            return new FontHolder(view);
        }
    }

    /**
     * Shows one 100 by 100 gradient preview per start color, paired with the end color at the same
     * index, so gradientEndColors must be at least as long as gradientStartColors. A tap applies
     * the pair to the selected texts and moves the highlight.
     */
    public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.GradientHolder> {
        private LayoutInflater inflater = LayoutInflater.from(MainDesigns.this.getApplicationContext());

        class GradientHolder extends RecyclerView.ViewHolder {
            private final CardView colorCard;
            private final ImageView gradientImage;

            GradientHolder(View itemView) {
                super(itemView);
                this.colorCard = itemView.findViewById(R.id.imageview);
                this.gradientImage = itemView.findViewById(R.id.gradient_iv);
                this.colorCard.getLayoutParams().width = MainDesigns.this.screenMetrics.widthPixels / 8;
                this.colorCard.getLayoutParams().height = MainDesigns.this.screenMetrics.widthPixels / 8;
            }
        }

        @Override
        public int getItemCount() {
            return AppUtils.gradientStartColors.length;
        }

        @Override
        public void onBindViewHolder(GradientHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.colorCard.setContentDescription("Gradient " + position);
            holder.gradientImage.setImageBitmap(MainDesigns.this.createGradientBitmap(Color.parseColor(AppUtils.gradientStartColors[position]), Color.parseColor(AppUtils.gradientEndColors[position])));
            holder.colorCard.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MainDesigns.this.selectedGradient = position;
                    int j;
                    int size = MainDesigns.this.stickerLayout.getChildCount();
                    for (j = 0; j < size; j++) {
                        View child = MainDesigns.this.stickerLayout.getChildAt(j);
                        if (child instanceof TextStickerView) {
                            TextStickerView textStickerView = (TextStickerView) child;
                            if (textStickerView.getBorderVisibility()) {
                                textStickerView.setTextGradient(Color.parseColor(AppUtils.gradientStartColors[position]), Color.parseColor(AppUtils.gradientEndColors[position]));
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            // The item at selectedGradient is scaled to 1.1 and the others to 0.8, the same
            // highlight rule as ColorAdapter.
            if (MainDesigns.this.selectedGradient == position) {
                holder.colorCard.setScaleX(1.1f);
                holder.colorCard.setScaleY(1.1f);
                return;
            }
            holder.colorCard.setScaleX(0.8f);
            holder.colorCard.setScaleY(0.8f);
        }

        @Override
        public GradientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = this.inflater.inflate(R.layout.gradient_item, null);
            return new GradientHolder(view);
        }
    }
}
