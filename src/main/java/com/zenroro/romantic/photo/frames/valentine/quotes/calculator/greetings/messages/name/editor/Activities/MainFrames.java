/*
 * Runs the frame editor: a frame image is shown with the cropped photo, the user adds image and
 * text stickers and paints with image brushes, and the composed view is saved as a JPEG for a
 * share screen. onCreate wires the controls; stickers are children of stickerContainer, and each
 * text-styling control edits only text stickers whose border is visible, so the border serves as
 * the selection. Sticker and drawing callbacks keep at most one sticker selected and swap the
 * footer, text-options and draw-options panels. Back leaves drawing, then text options, then
 * toggles an exit prompt; exits and saving may first show an interstitial ad.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.util.TypedValue;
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
import com.google.android.gms.ads.InterstitialAd;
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
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.touch.ImageTouchListener;

import java.io.File;
import java.io.FileOutputStream;

public class MainFrames extends AppCompatActivity implements StickerView.StickerListener,
        TextStickerView.TextStickerListener, View.OnClickListener, DrawingView.DrawingListener {
    ImageView saveButton;
    ImageButton textLayoutUndoButton, layoutUndoButton;
    /**
     * Parent of every StickerView and TextStickerView. The selection, styling, touch-toggle and
     * border loops all walk only its direct children, so a sticker placed in any other container
     * would be ignored by them.
     */
    public RelativeLayout stickerContainer;
    LinearLayout selectStickerButton;
    RecyclerView drawImagesRecycler;
    private RelativeLayout contentLayout;
    public ImageView  backgroundImage;
    ImageView foregroundImage;
    LinearLayout drawUndoButton,drawRedoButton,drawEraseButton,drawOpacityButton,drawStartButton,addTextButton;
    LinearLayout  footerLayout, textOptionsLayout;

    LinearLayout drawOptionsLayout,drawSizeLayout,eraseLayout,opacityLayout;
    RelativeLayout drawLayout;
    RelativeLayout textLayouts;
    /**
     * Created in onCreate and added to drawLayout in code; it starts with drawing, erasing and
     * painting all off until the draw panel turns drawing on.
     */
    DrawingView drawView;
    SeekBar drawSizeSeekBar, eraseSeekBar, opacitySeekBar;

    /**
     * Filled in onCreate after the adapters are attached; the view holders read it only when
     * RecyclerView creates them during layout, by which time it is set.
     */
    private DisplayMetrics displayMetrics;
    /**
     * gradientIndex marks the highlighted gradient swatch and starts at 0, so the first swatch
     * shows as selected before any tap; imagePosition is the frame index taken from the intent.
     */
    private int gradientIndex, imagePosition;
    /**
     * Index of the highlighted brush; its default of 0 matches the magicDrawables[0] image given
     * to drawView in onCreate.
     */
    int brushIndex;
    RelativeLayout exitLayout,yesButton,noButton;
    /**
     * Interstitial owned by this activity, loaded in onCreate and checked by the exit prompt and
     * the save button; the back arrow uses Splash.interstitialAd instead.
     */
    InterstitialAd interstitialAd;
    RecyclerView textStylesRecycler, textColorsRecycler, textShadowRecycler;
    LinearLayout textStylesLayout, textColorsLayout, textShadowLayout;
    ColorSeekBar colorSlider;
    SeekBar shadowDepthSeekBar;
    ImageButton shadowDownButton,shadowUpButton,shadowRightButton,shadowLeftButton;
    LinearLayout textStylesButton, textColorButton, drawingButton, textShadowButton;
    /**
     * Highlighted swatch in ColorAdapter; it starts at 0, so the first swatch is enlarged until
     * another one is tapped.
     */
    int colorIndex;
    /**
     * Request code matched in onActivityResult for a picked gallery image, which is then passed on
     * to CircleCrop with code 300.
     */
    private int galleryRequestCode = 200;
    /**
     * Full display size in pixels, used as the bounding box when the cropped photo is fitted for
     * the background.
     */
    float screenHeight, screenWidth;
    /**
     * Builds the whole editor: exit prompt, ads, text-option panels, sticker and draw buttons, the
     * save action, the frame image, the photo and the drawing surface. The listeners set here read
     * fields such as stickerContainer and drawView only when they fire, so those fields being
     * assigned further down does not affect them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        // The exit prompt overlay; onBackPressed shows or hides it, the no button hides it, and
        // the yes button ends the activity.
        exitLayout = (RelativeLayout) findViewById(R.id.exit_layout);
        yesButton = (RelativeLayout) findViewById(R.id.yes);
        noButton = (RelativeLayout) findViewById(R.id.no);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLayout.setVisibility(View.GONE);
            }
        });
        // An empty listener still makes the overlay clickable, so taps on it are consumed instead
        // of reaching the editor underneath.
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // interstitialAd is assigned further down in onCreate, before any tap can reach this
        // listener. When the ad is loaded, finish waits until it closes; otherwise the activity
        // ends at once.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            finish();
                        }
                    });
                    interstitialAd.show();
                } else {
                    finish();
                }
            }
        });
        // Banner loading runs on its own; it hides its placeholder label once an ad is delivered.
        loadBannerAd();

        // Loading starts here; until it completes isLoaded stays false, and both the exit prompt
        // and the save button then take their no-ad path.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        AppUtils.showCustomToast(this, "Double Tap On Text/Image Sticker To Get More Options");

        textStylesLayout = (LinearLayout) findViewById(R.id.text_styles_layout);
        textStylesRecycler = (RecyclerView) findViewById(R.id.text_styles_recyclerview);
        textStylesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // One row per entry of AppUtils.fontFiles; tapping a row sets that font on the selected
        // text stickers.
        textStylesRecycler.setAdapter(new FontAdapter(AppUtils.fontFiles));

        textColorsLayout = (LinearLayout) findViewById(R.id.text_colors_layout);
        textColorsRecycler = (RecyclerView) findViewById(R.id.text_colors_recyclerview);
        textColorsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Gradient swatches, drawn through createGradientBitmap, apply a two-color text gradient
        // to the selected text stickers.
        textColorsRecycler.setAdapter(new GradientAdapter());

        colorSlider = (ColorSeekBar) findViewById(R.id.colorSlider);
        // A slider pick sets a plain text color on every text sticker whose border is visible;
        // stickers without a border keep their color, and with none selected nothing changes.
        colorSlider.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int color) {
                int stickerCount = stickerContainer.getChildCount();
                for (int i = 0; i < stickerCount; i++) {
                    View sticker = stickerContainer.getChildAt(i);
                    if (sticker instanceof TextStickerView) {
                        if (((TextStickerView) sticker).getBorderVisibility())
                            ((TextStickerView) sticker).setTextColor(color);
                    }
                }
            }
        });

        textShadowLayout = (LinearLayout) findViewById(R.id.text_shadow_layout);
        textShadowRecycler = (RecyclerView) findViewById(R.id.text_shadow_recyclerview);
        textShadowRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Any mode other than "color" makes ColorAdapter change the shadow color, so this list
        // edits text shadows.
        textShadowRecycler.setAdapter(new ColorAdapter("shadow"));

        shadowDepthSeekBar = (SeekBar) findViewById(R.id.shadow_depth);
        // Progress is passed unchanged to setTextShadowProg on each selected text sticker; the
        // start and stop hooks have nothing to do.
        shadowDepthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int stickerCount = stickerContainer.getChildCount();
                for (int i = 0; i < stickerCount; i++) {
                    View sticker = stickerContainer.getChildAt(i);
                    if (sticker instanceof TextStickerView) {
                        if (((TextStickerView) sticker).getBorderVisibility())
                            ((TextStickerView) sticker).setTextShadowProg(progress);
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

        textShadowButton = (LinearLayout) findViewById(R.id.text_shadow);
        textColorButton = (LinearLayout) findViewById(R.id.text_color);

        textStylesButton = (LinearLayout) findViewById(R.id.text_styles);
        shadowLeftButton = (ImageButton) findViewById(R.id.shadow_left);
        shadowRightButton = (ImageButton) findViewById(R.id.shadow_right);
        shadowUpButton = (ImageButton) findViewById(R.id.shadow_up);
        shadowDownButton = (ImageButton) findViewById(R.id.shadow_down);

        // Each firing adds 2 to the vertical shadow offset of every selected text sticker, so
        // three firings move an offset of 1 to 7.
        shadowDownButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int stickerCount = stickerContainer.getChildCount();
                for (int i = 0; i < stickerCount; i++) {
                    View sticker = stickerContainer.getChildAt(i);
                    if (sticker instanceof TextStickerView) {
                        if (((TextStickerView) sticker).getBorderVisibility())
                            ((TextStickerView) sticker).setTopBottomShadow(((TextStickerView) sticker).getTopBottomShadow() + 2);
                    }
                }
            }
        }));
        // Mirror of the down button: subtracts 2 per firing, so an offset of 1 becomes -1 after
        // one step.
        shadowUpButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int stickerCount = stickerContainer.getChildCount();
                for (int i = 0; i < stickerCount; i++) {
                    View sticker = stickerContainer.getChildAt(i);
                    if (sticker instanceof TextStickerView) {
                        if (((TextStickerView) sticker).getBorderVisibility())
                            ((TextStickerView) sticker).setTopBottomShadow(((TextStickerView) sticker).getTopBottomShadow() - 2);
                    }
                }
            }
        }));
        // Adds 2 to the horizontal shadow offset of each selected text sticker per firing.
        shadowRightButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int stickerCount = stickerContainer.getChildCount();
                for (int i = 0; i < stickerCount; i++) {
                    View sticker = stickerContainer.getChildAt(i);
                    if (sticker instanceof TextStickerView) {
                        if (((TextStickerView) sticker).getBorderVisibility())
                            ((TextStickerView) sticker).setLeftRightShadow(((TextStickerView) sticker).getLeftRightShadow() + 2);
                    }
                }
            }
        }));
        // Subtracts 2 from the horizontal offset per firing; no lower or upper bound is applied
        // here, so the offset can keep decreasing.
        shadowLeftButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int stickerCount = stickerContainer.getChildCount();
                for (int i = 0; i < stickerCount; i++) {
                    View sticker = stickerContainer.getChildAt(i);
                    if (sticker instanceof TextStickerView) {
                        if (((TextStickerView) sticker).getBorderVisibility())
                            ((TextStickerView) sticker).setLeftRightShadow(((TextStickerView) sticker).getLeftRightShadow() - 2);
                    }
                }
            }
        }));

        // These tab buttons, and the sticker, draw, undo and draw-panel buttons below, all route
        // to onClick(View), which switches on the view id.
        textStylesButton.setOnClickListener(this);
        textShadowButton.setOnClickListener(this);
        textColorButton.setOnClickListener(this);
        selectStickerButton = (LinearLayout) findViewById(R.id.select_sticker);
        footerLayout = (LinearLayout) findViewById(R.id.footer);
        drawOptionsLayout = (LinearLayout) findViewById(R.id.draw_options);
        selectStickerButton.setOnClickListener(this);

        // Both undo arrows call onBackPressed, so they close whichever panel is open, or toggle
        // the exit prompt when none is.
        layoutUndoButton = (ImageButton) findViewById(R.id.layout_undo);
        layoutUndoButton.setOnClickListener(this);
        textLayoutUndoButton = (ImageButton) findViewById(R.id.text_layout_undo);
        textLayoutUndoButton.setOnClickListener(this);
        drawingButton = (LinearLayout) findViewById(R.id.draw);
        drawingButton.setOnClickListener(this);
        setupBackButton();

        // Filled once here; screenWidth and screenHeight copy the pixel size as floats for the
        // photo fit below.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);

        backgroundImage = (ImageView) findViewById(R.id.background_img);
        stickerContainer = (RelativeLayout) findViewById(R.id.stickerviewlayout);
        saveButton = (ImageView) findViewById(R.id.save);
        foregroundImage = (ImageView) findViewById(R.id.foreground_img);
        // Saving runs in order: clear selection borders, capture contentLayout, write it to disk,
        // then open ShareImage with the file path, going through the interstitial when it is
        // loaded.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Borders are hidden first because the capture draws the views exactly as they
                // are, so a visible selection border would end up in the saved image.
                hideBorders();
                String path = saveBitmap(captureView(contentLayout));
                // saveBitmap returns null when the capture or the write failed, which leads to the
                // error toast in the last branch.
                if (path != null) {
                    if (interstitialAd.isLoaded()) {

                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {

                            @Override

                            public void onAdClosed() {

                                // ShareImage receives the absolute file path under the key
                                // "savedpath", the same in both branches.
                                Intent intent = new Intent(MainFrames.this, ShareImage.class);
                                intent.putExtra("savedpath", path);
                                startActivity(intent);

                            }

                        });

                    } else {

                        Intent intent = new Intent(MainFrames.this, ShareImage.class);

                        intent.putExtra("savedpath", path);

                        startActivity(intent);

                    }
                } else {
                    Toast.makeText(MainFrames.this, "Sorry facing error while saving Image..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // position indexes AppUtils.frameImages and defaults to 0 when the caller sends
        // none. An index past the end of the array throws.
        imagePosition = getIntent().getIntExtra("position", 0);
        // Glide loads the frame drawable asynchronously into foregroundImage, so it may appear
        // after the first frame is drawn.
        Glide.with(getApplicationContext()).load(AppUtils.frameImages[imagePosition]).into(foregroundImage);

        // Posted so it runs after the first layout pass. The cropped photo is fitted to the full
        // screen size, not to the layout, and showBackground then resizes contentLayout to match
        // it. With no cropped photo (after a process restart) the frame shows without one.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                Bitmap photo = scaleBitmapToFit(CircleCrop.croppedBitmap, (int) screenWidth, (int) screenHeight);
                if (photo != null) {
                    showBackground(photo);
                }
            }
        });

        // Brush picker: one thumbnail per AppUtils.magicDrawables entry, laid out horizontally.
        drawImagesRecycler = (RecyclerView) findViewById(R.id.draw_images);
        drawImagesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        drawImagesRecycler.setAdapter(new BrushAdapter());
        drawUndoButton = (LinearLayout) findViewById(R.id.draw_undo);
        drawRedoButton = (LinearLayout) findViewById(R.id.draw_redo);
        drawEraseButton = (LinearLayout) findViewById(R.id.draw_erase);
        drawStartButton = (LinearLayout) findViewById(R.id.draw_start);
        drawOpacityButton = (LinearLayout) findViewById(R.id.draw_opacity);
        addTextButton = (LinearLayout) findViewById(R.id.add_text);
        textOptionsLayout = (LinearLayout) findViewById(R.id.text_options);
        drawSizeLayout=findViewById(R.id.draw_layout);
        eraseLayout = (LinearLayout) findViewById(R.id.erase_layout);
        opacityLayout = (LinearLayout) findViewById(R.id.opacity_layout);
        drawRedoButton.setOnClickListener(this);
        drawUndoButton.setOnClickListener(this);
        drawEraseButton.setOnClickListener(this);
        drawStartButton.setOnClickListener(this);
        drawOpacityButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        drawLayout = (RelativeLayout) findViewById(R.id.drawlayout);
        textLayouts = (RelativeLayout) findViewById(R.id.text_layouts);
        // The drawing surface is built in code and placed inside drawLayout rather than inflated
        // from the layout file.
        drawView = new DrawingView(this);
        drawLayout.addView(drawView);
        drawView.setDrawEnable(false);
        drawView.setEraseEnable(false);
        drawView.setPaintingEnable(false);
        // Starting brush state: opacity 255, size 0.1 to match seek bar progress 0 or 1, eraser
        // size 80, and the first magic brush image.
        drawView.setOpacity(255);
        drawView.setDrawSize(0.1f);
        drawView.setEraseSize(80.0f);
        drawView.setDrawImage(BitmapFactory.decodeResource(getResources(), AppUtils.magicDrawables[0]));
        drawSizeSeekBar = (SeekBar) findViewById(R.id.drawsize_seekBar);
        eraseSeekBar = (SeekBar) findViewById(R.id.erase_seekBar);
        opacitySeekBar = (SeekBar) findViewById(R.id.opacity_seekBar);
        // Maps progress to a brush size: 0 and 1 both give 0.1, and 2 to 5 give progress divided
        // by 10, so progress 3 gives 0.3. Progress above 5 matches no branch and leaves the size
        // unchanged.
        drawSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (seekBar.getProgress() == 0) {
                    drawView.setDrawSize(0.1f);
                }
                if (seekBar.getProgress() == 1) {
                    drawView.setDrawSize(0.1f);
                }
                if (seekBar.getProgress() == 2) {
                    drawView.setDrawSize(0.2f);
                }
                if (seekBar.getProgress() == 3) {
                    drawView.setDrawSize(0.3f);
                }
                if (seekBar.getProgress() == 4) {
                    drawView.setDrawSize(0.4f);
                }
                if (seekBar.getProgress() == 5) {
                    drawView.setDrawSize(0.5f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Eraser size is the raw progress, so progress 40 gives an erase size of 40.0.
        eraseSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                drawView.setEraseSize(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Passes the raw progress to drawView, on the same scale as the 255 set in onCreate.
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                drawView.setOpacity(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current laid-out size. A view not yet
     * laid out has width or height 0, which makes createBitmap throw; that exception and an
     * OutOfMemoryError are caught and logged, and null is returned.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        System.gc();
        return bitmap;
    }

    /**
     * Converts dp to whole pixels with the system display density, truncating the fraction: at
     * density 2.75, 75 dp is 206.25 and returns 206.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                Resources.getSystem().getDisplayMetrics()
        );
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the folder from StorageUtils, creating the
     * folder when missing, and returns the file's absolute path, or null on failure.
     */
    private String saveBitmap(Bitmap bmp) {
        File storageDir = new File(StorageUtils.getImageFolder());

        storageDir.mkdirs();

        // The millisecond timestamp gives separate saves separate names; if a file with the same
        // name already exists it is deleted first.
        File imageFile = new File(storageDir, "My Art-" + System.currentTimeMillis() + ".jpg");
        if (imageFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            imageFile.delete();
        }
        // try-with-resources closes the stream on success and on failure, before the catch block
        // deletes a partial file.
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {

            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
        } catch (Exception e) {
            // A null capture or a failed write leaves no file, and null makes the caller show its
            // error toast.
            e.printStackTrace();
            imageFile.delete();
            return null;
        }
        // Asks the media scanner to index the new file so gallery apps can list it; the completion
        // callback does nothing.
        MediaScannerConnection.scanFile(this, new String[]{
                imageFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        return imageFile.getAbsolutePath();
    }

    /**
     * Adds an image sticker 150 dp square centered in stickerContainer and makes it the only
     * selected sticker. With a 1080 px wide container at density 3, 75 dp is 225 px, so posX is
     * 540 - 225 = 315.
     */
    private void addSticker(Bitmap bitmap) {
        hideBorders();
        StickerInfo sticker = new StickerInfo();
        sticker.setPosX((stickerContainer.getWidth() / 2) - dpToPx(MainFrames.this, 75));
        sticker.setPosY((stickerContainer.getHeight() / 2) - dpToPx(MainFrames.this, 75));
        sticker.setWidth(dpToPx(MainFrames.this, 150));
        sticker.setHeight(dpToPx(MainFrames.this, 150));
        sticker.setResourceName("");
        sticker.setBitmap(bitmap);
        sticker.setType("STICKER");
        sticker.setOpacity(255);
        sticker.setStickerPath("");
        sticker.setOffsets("0,0");
        // The listener is attached after the view joins the container, and the border is shown
        // last so this sticker stays selected after hideBorders cleared the others.
        StickerView stickerView = new StickerView(this);
        stickerView.setComponentInfo(sticker);
        stickerContainer.addView(stickerView);
        stickerView.setStickerListener(this);
        stickerView.setBorderVisibility(true);
    }

    /**
     * Back arrow: uses the shared interstitial held by Splash, with a show rule that depends on
     * Splash.timerElapsed and Splash.adShowCount.
     */
    private void setupBackButton() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Splash.interstitialAd != null) {
                    // When that ad later closes, the activity finishes, the show count rises,
                    // Splash.adTimer is started and a fresh ad is requested for the next show.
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
                // An ad is shown only when the timer has not elapsed and none has been shown yet,
                // or when it has elapsed and at least one has been shown. In every other case, or
                // when the ad is not loaded, the activity finishes without one.
                if ((!Splash.timerElapsed && Splash.adShowCount == 0) || (Splash.timerElapsed && Splash.adShowCount > 0)) {
                    if (Splash.interstitialAd != null) {
                        if (Splash.interstitialAd.isLoaded()) {
                            Splash.interstitialAd.show();
                        } else {
                            finish();
                        }
                    }
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Resizes contentLayout to the exact pixel size of the scaled photo, so the saved capture has
     * the photo's proportions, then shows the photo and attaches an ImageTouchListener to it.
     */
    private void showBackground(Bitmap bitmap) {

        contentLayout.getLayoutParams().width = bitmap.getWidth();
        contentLayout.getLayoutParams().height = bitmap.getHeight();
        // requestLayout is needed for the changed width and height to take effect; editing the
        // LayoutParams fields alone does not re-measure the view.
        contentLayout.postInvalidate();
        contentLayout.requestLayout();

        backgroundImage.setImageBitmap(bitmap);
        backgroundImage.setOnTouchListener(new ImageTouchListener(this));
    }

    /**
     * Returns the BitmapDrawable's own bitmap when it has one. Otherwise it draws the drawable
     * into a new bitmap of its intrinsic size, falling back to 1 by 1 when either size is 0 or
     * negative, as for a plain color drawable.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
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
     * Builds a 100 by 100 pixel linear gradient from color0 to color1; setSize gives the drawable
     * that intrinsic size, which drawableToBitmap then uses. GradientDrawable's default
     * orientation runs top to bottom.
     */
    public Bitmap createGradientBitmap(int color0, int color1) {
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColors(new int[]{color0, color1});
        bgDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bgDrawable.setShape(GradientDrawable.RECTANGLE);
        bgDrawable.setSize(100, 100);
        return drawableToBitmap(bgDrawable);
    }

    /**
     * Adds an anchored adaptive banner sized to the screen width in dp. Without a network the
     * request is still made, but the whole container is hidden.
     */
    public void loadBannerAd() {
        final LinearLayout adContainer = findViewById(R.id.banner_layout);
        final TextView adLabel = findViewById(R.id.banner_text);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_unit_id));
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixel width to dp for the adaptive size: 1080 px at density 2.625 gives 411 dp
        // after truncation.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The placeholder label stays visible until an ad is actually delivered.
                adLabel.setVisibility(View.GONE);
            }
        });
        if (!AppUtils.isNetworkAvailable(this)) {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Touching an image sticker closes the text panel if it is open and brings the footer back.
     */
    @Override
    public void onTouchDown(View view) {
        if (view instanceof StickerView) {
            if (textOptionsLayout.getVisibility() == View.VISIBLE) {
                textOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
                textOptionsLayout.setVisibility(View.GONE);
                footerLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
                footerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Double-tapping a text sticker opens the text panel in place of the footer; a double tap
     * while the panel is already open changes nothing.
     */
    @Override
    public void onDoubleTap(View view) {
        if (view instanceof TextStickerView) {
            if (textOptionsLayout.getVisibility() == View.GONE) {
                if (footerLayout.getVisibility() == View.VISIBLE) {
                    footerLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
                    footerLayout.setVisibility(View.GONE);
                }
                textOptionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
                textOptionsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Deleting a text sticker closes the text panel if open and restores the footer; deleting an
     * image sticker leaves the panels as they are.
     */
    @Override
    public void onDelete(View view) {
        if (view instanceof TextStickerView) {
            if (textOptionsLayout.getVisibility() == View.VISIBLE) {
                textOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
                textOptionsLayout.setVisibility(View.GONE);
                footerLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
                footerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Lifting a finger on a sticker makes it the only selected one: every border is cleared, then
     * this one is shown, and the styling controls then act on it alone.
     */
    @Override
    public void onTouchUp(View view) {
        if (view instanceof TextStickerView) {
            hideBorders();
            ((TextStickerView) view).setBorderVisibility(true);
        }
        if (view instanceof StickerView) {
            hideBorders();
            ((StickerView) view).setBorderVisibility(true);
        }
    }

    @Override
    public void onTouchMove(View view) {
    }

    /**
     * Turns off touch handling on every sticker while drawing mode is active; enableEditing below
     * reverses it when that mode is left through onBackPressed.
     */
    public void disableEditing() {
        int stickerCount = stickerContainer.getChildCount();
        for (int i = 0; i < stickerCount; i++) {
            View view = stickerContainer.getChildAt(i);
            if (view instanceof TextStickerView) {
                ((TextStickerView) view).setTouchEnabled(false);
            }
            if (view instanceof StickerView) {
                ((StickerView) view).setTouchEnabled(false);
            }
        }
    }

    public void enableEditing() {
        int stickerCount = stickerContainer.getChildCount();
        for (int i = 0; i < stickerCount; i++) {
            View view = stickerContainer.getChildAt(i);
            if (view instanceof TextStickerView) {
                ((TextStickerView) view).setTouchEnabled(true);
            }
            if (view instanceof StickerView) {
                ((StickerView) view).setTouchEnabled(true);
            }
        }
    }

    /**
     * Clears the selection. Because the styling controls act only on bordered text stickers, after
     * this call they change nothing until a sticker is selected again.
     */
    public void hideBorders() {
        int stickerCount = stickerContainer.getChildCount();
        for (int i = 0; i < stickerCount; i++) {
            View view = stickerContainer.getChildAt(i);
            if (view instanceof TextStickerView) {
                ((TextStickerView) view).setBorderVisibility(false);
            }
            if (view instanceof StickerView) {
                ((StickerView) view).setBorderVisibility(false);
            }
        }
    }

    /**
     * Returns a copy sized to fit inside width by height with the source aspect ratio kept, or
     * null for a null input or a failed scale. Larger images shrink; smaller ones are enlarged
     * until they touch an edge of the box. Filtering is off, so scaling uses nearest-neighbor
     * sampling.
     */
    public Bitmap scaleBitmapToFit(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }

        int destWidth = width;
        int destHeight = height;
        Bitmap newBitmap = null;
        try {
            float srcWidth = bitmap.getWidth();
            float srcHeight = bitmap.getHeight();

            float srcAspect = srcWidth / srcHeight;
            float srcAspectInverse = srcHeight / srcWidth;


            // Wider than the box: fit the width first and shrink to fit the height if the result
            // is too tall. For a 1080 by 2000 box and a 2160 by 1440 photo, height becomes
            // 1440/2160 * 1080 = 720, giving 1080 by 720.
            if (srcWidth > destWidth) {
                float newDestHeight = srcAspectInverse * destWidth;
                if (newDestHeight > destHeight) {
                    destWidth = (int) (destHeight * srcAspect);
                } else {
                    destHeight = (int) newDestHeight;
                }
            } else if (srcHeight > destHeight) {
                // Taller than the box but not wider: fit the height first. An 800 by 3000 photo in
                // a 1080 by 2000 box gets width 800/3000 * 2000 = 533, giving 533 by 2000.
                float newDestWidth = srcAspect * destHeight;
                if (newDestWidth > destWidth) {
                    destHeight = (int) (destWidth * srcAspectInverse);
                } else {
                    destWidth = (int) newDestWidth;
                }
            } else {
                // Fits inside the box: sources with width/height above 0.75 are scaled up to the
                // box width, so a 400 by 300 photo in a 1080 by 2000 box becomes 1080 by 810.
                if (srcAspect > 0.75f) {
                    float newDestHeight = srcAspectInverse * destWidth;
                    if (newDestHeight > destHeight) {
                        destWidth = (int) (destHeight * srcAspect);
                    } else {
                        destHeight = (int) newDestHeight;
                    }
                } else if (srcAspectInverse > 1.5f) {
                    // Sources with height/width above 1.5 are fitted to the box height instead:
                    // 300 by 600 in a 1080 by 2000 box gets width 0.5 * 2000 = 1000, giving 1000
                    // by 2000.
                    float newDestWidth = srcAspect * destHeight;
                    if (newDestWidth > destWidth) {
                        destHeight = (int) (destWidth * srcAspectInverse);
                    } else {
                        destWidth = (int) newDestWidth;
                    }
                } else {
                    // Remaining ratios, width/height at most 0.75 and height/width at most 1.5,
                    // take the same width-first fit as the first branch: 300 by 420 becomes 1080
                    // by 1512.
                    float newDestHeight = srcAspectInverse * destWidth;
                    if (newDestHeight > destHeight) {
                        destWidth = (int) (destHeight * srcAspect);
                    } else {
                        destHeight = (int) newDestHeight;
                    }
                }
            }
            // A computed width or height of 0 makes createScaledBitmap throw; only Exception is
            // caught here, and the method then returns null.
            newBitmap = Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newBitmap;
    }

    /**
     * Opens a full-screen dialog on a transparent background for entering text; Add creates a
     * centered text sticker and switches to the text panel, while Close or cancelling just
     * dismisses it.
     */
    public void showAddTextDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        // The no-title feature must be requested before content is set, which is why the window is
        // configured before setContentView below.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().getAttributes().dimAmount = 0.9f;
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.add_text_dialog);
        CardView dialogLayout = dialog.findViewById(R.id.dialog_layout);
        // The card spans the screen width with a height of width/1.5, so a 1080 px wide screen
        // gives 720 px.
        dialogLayout.getLayoutParams().width = displayMetrics.widthPixels;
        dialogLayout.getLayoutParams().height = (int) (displayMetrics.widthPixels / 1.5);
        final EditText editText = dialog.findViewById(R.id.edittext);
        dialog.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty: the toast shows and the dialog stays open
                // for another try.
                if (editText.getText().toString().trim().length() > 0) {
                    dialog.dismiss();
                    TextInfo textInfo = new TextInfo();
                    // Centers a 200 by 120 dp box: half of each size, 100 and 60 dp, is taken off
                    // the container's midpoint.
                    textInfo.setPosX((stickerContainer.getWidth() / 2) - dpToPx(MainFrames.this, 100));
                    textInfo.setPosY((stickerContainer.getHeight() / 2) - dpToPx(MainFrames.this, 60));
                    textInfo.setWidth(dpToPx(MainFrames.this, 200));
                    textInfo.setHeight(dpToPx(MainFrames.this, 120));
                    textInfo.setText(editText.getText().toString().trim());
                    // Starting style for new text: the first font file, white, opaque, black
                    // shadow with progress 1 and offsets of 1 in each direction.
                    textInfo.setFontName(AppUtils.fontFiles[0]);
                    textInfo.setTextColor(Color.WHITE);
                    textInfo.setTextAlpha(255);
                    textInfo.setShadowColor(Color.BLACK);
                    textInfo.setShadowProgress(1);
                    textInfo.setLeftRightShadow(1);
                    textInfo.setTopBottomShadow(1);
                    textInfo.setBackgroundName("");
                    TextStickerView textStickerView = new TextStickerView(MainFrames.this);
                    stickerContainer.addView(textStickerView);
                    textStickerView.setTextInfo(textInfo);
                    textStickerView.setTextStickerListener(MainFrames.this);
                    // The new text becomes the only selected sticker.
                    hideBorders();
                    textStickerView.setBorderVisibility(true);
                    // Same panel swap as onDoubleTap, so the new sticker can be styled right away.
                    if (textOptionsLayout.getVisibility() == View.GONE) {
                        if (footerLayout.getVisibility() == View.VISIBLE) {
                            footerLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
                            footerLayout.setVisibility(View.GONE);
                        }
                        textOptionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
                        textOptionsLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    AppUtils.showCustomToast(MainFrames.this, "Text should not be empty !");
                }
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
     * Called with no view at the start of a touch; clears every selection and, if the text panel
     * is open, closes it and restores the footer.
     */
    @Override
    public void onTouchStarted() {
        hideBorders();
        if (textOptionsLayout.getVisibility() == View.VISIBLE) {
            hideBorders();
            textOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
            textOptionsLayout.setVisibility(View.GONE);
            footerLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
            footerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chains three results: a gallery pick is handed to CircleCrop with code 300; a successful
     * crop adds CircleCrop.croppedBitmap as a sticker; a sticker picker result (135) adds the
     * drawable resource whose id arrives as "stickerpos". Results other than RESULT_OK are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == galleryRequestCode && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            Intent intent = new Intent(MainFrames.this, CircleCrop.class);
            intent.putExtra("galleryuri", uri);
            startActivityForResult(intent, 300);
        }
        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            // The crop result comes back through the static CircleCrop.croppedBitmap rather than
            // the Intent, the same field onCreate reads for the background photo.
            addSticker(CircleCrop.croppedBitmap);
        }
        if (requestCode == 135 && resultCode == Activity.RESULT_OK) {
            int stickerResId = data.getIntExtra("stickerpos", 0);
            addSticker(BitmapFactory.decodeResource(getResources(), stickerResId));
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
     * Handles back in priority order: leave drawing mode first, then close the text panel, and
     * only with neither open toggle the exit prompt.
     */
    @Override
    public void onBackPressed() {
        if (drawOptionsLayout.getVisibility() == View.VISIBLE) {
            // Stickers regain touch and drawing stops before the footer slides back in.
            enableEditing();
            drawView.setDrawEnable(false);
            drawOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
            drawOptionsLayout.setVisibility(View.GONE);
            footerLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
            footerLayout.setVisibility(View.VISIBLE);
        } else if (textOptionsLayout.getVisibility() == View.VISIBLE) {
            hideBorders();
            textOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
            textOptionsLayout.setVisibility(View.GONE);
            footerLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            // A second back press while the prompt shows hides it again instead of finishing.
            if (exitLayout.getVisibility() == View.VISIBLE) {
                exitLayout.setVisibility(View.GONE);
            } else {
                exitLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Most cases play the click animation on the tapped button and act only when it ends;
     * text_styles acts when the animation starts, and the two undo arrows act at once.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.text_color: {
                Animation blinkAnimation;
                // Start animation
                blinkAnimation = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.clickanim);
                textColorButton.startAnimation(blinkAnimation);
                // On complete, switch to new other layout
                blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation arg) {
                    }
                    @Override
                    public void onAnimationEnd(Animation arg) {

                        // The three text sub-panels are exclusive: showing colors hides styles and
                        // shadow, and the other two cases do the same for their own panel.
                        if (textStylesLayout.getVisibility() == View.VISIBLE) {
                            textStylesLayout.setVisibility(View.GONE);
                        }
                        if (textShadowLayout.getVisibility() == View.VISIBLE) {
                            textShadowLayout.setVisibility(View.GONE);
                        }
                        if (textColorsLayout.getVisibility() == View.GONE) {
                            textColorsLayout.setVisibility(View.VISIBLE);
                        }
                    }});

            }
            break;
            case R.id.text_shadow: {
                Animation blinkAnimation;
                // Start animation
                blinkAnimation = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.clickanim);
                textShadowButton.startAnimation(blinkAnimation);
                // On complete, switch to new other layout
                blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation arg) {
                    }
                    @Override
                    public void onAnimationEnd(Animation arg) {
                        if (textStylesLayout.getVisibility() == View.VISIBLE) {
                            textStylesLayout.setVisibility(View.GONE);
                        }
                        if (textColorsLayout.getVisibility() == View.VISIBLE) {
                            textColorsLayout.setVisibility(View.GONE);
                        }
                        if (textShadowLayout.getVisibility() == View.GONE) {
                            textShadowLayout.setVisibility(View.VISIBLE);
                        }
                    }});

            }
            break;
            case R.id.text_styles: {

                Animation blinkAnimation;
                // Start animation
                blinkAnimation = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.clickanim);
                textStylesButton.startAnimation(blinkAnimation);
                // Switches the layout as soon as the animation starts
                blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg) {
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
                    public void onAnimationRepeat(Animation arg) {
                    }
                    @Override
                    public void onAnimationEnd(Animation arg) {

                    }});

            }
                break;


            // Opens MyStickers for a result with code 135, which onActivityResult turns into a new
            // image sticker.
            case R.id.select_sticker: {
                Animation blinkAnimation;
                // Start animation
                blinkAnimation = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.clickanim);
                selectStickerButton.startAnimation(blinkAnimation);
                // On complete, open the sticker picker
                blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg) {

                    }
                    @Override
                    public void onAnimationRepeat(Animation arg) {

                    }
                    @Override
                    public void onAnimationEnd(Animation arg) {
                        Intent intent=new Intent(MainFrames.this,MyStickers.class);
                        startActivityForResult(intent, 135);

                    }});
            }
                break;


            case R.id.draw: {

                Animation blinkAnimation;
                // Start animation
                blinkAnimation = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.clickanim);
                drawingButton.startAnimation(blinkAnimation);
                // On complete, switch to new other layout
                blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg) {

                    }
                    @Override
                    public void onAnimationRepeat(Animation arg) {

                    }
                    @Override
                    public void onAnimationEnd(Animation arg) {
                        // Entering drawing mode: clear the selection, stop stickers from reacting
                        // to touches, slide the footer away and show the draw panel with drawing
                        // on.
                        hideBorders();
                        disableEditing();
                        if (footerLayout.getVisibility() == View.VISIBLE) {
                            footerLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
                            footerLayout.setVisibility(View.GONE);
                        }

                        drawOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
                        drawOptionsLayout.setVisibility(View.VISIBLE);
                        drawView.setDrawEnable(true);
                    }});

            }
                break;
            case R.id.layout_undo:

                onBackPressed();
                break;

            case R.id.text_layout_undo:
                onBackPressed();

                break;
            case R.id.draw_undo: {

                Animation blinkAnimation;
                // Start animation
                blinkAnimation = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.clickanim);
                drawUndoButton.startAnimation(blinkAnimation);
                blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg) {

                    }
                    @Override
                    public void onAnimationRepeat(Animation arg) {

                    }
                    @Override
                    public void onAnimationEnd(Animation arg) {
                        // Undo and redo are delegated to drawView once the click animation ends.
                        drawView.undo();
                    }});

            }
                break;
            case R.id.draw_erase: {

                Animation blinkAnimation;
                // Start animation
                blinkAnimation = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.clickanim);
                drawEraseButton.startAnimation(blinkAnimation);
                // On complete, switch to new other layout
                blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg) {

                    }
                    @Override
                    public void onAnimationRepeat(Animation arg) {

                    }
                    @Override
                    public void onAnimationEnd(Animation arg) {
                        // Eraser mode: erase on, draw off, and only the eraser size bar visible
                        // among the three draw sub-panels.
                        drawView.setEraseEnable(true);
                        drawView.setDrawEnable(false);
                        if (drawSizeLayout.getVisibility() == View.VISIBLE) {
                            drawSizeLayout.setVisibility(View.GONE);
                        }
                        if (opacityLayout.getVisibility() == View.VISIBLE) {
                            opacityLayout.setVisibility(View.GONE);
                        }
                        if (eraseLayout.getVisibility() == View.GONE) {
                            eraseLayout.setVisibility(View.VISIBLE);
                        }

                    }});

            }
                break;
            case R.id.draw_start: {

                Animation blinkAnimation;
                // Start animation
                blinkAnimation = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.clickanim);
                drawStartButton.startAnimation(blinkAnimation);
                // On complete, switch to new other layout
                blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg) {

                    }
                    @Override
                    public void onAnimationRepeat(Animation arg) {

                    }
                    @Override
                    public void onAnimationEnd(Animation arg) {
                        // Back to brush mode with the size bar shown; the opacity case below also
                        // turns drawing on but shows the opacity bar instead.
                        drawView.setEraseEnable(false);
                        drawView.setDrawEnable(true);
                        if (eraseLayout.getVisibility() == View.VISIBLE) {
                            eraseLayout.setVisibility(View.GONE);
                        }
                        if (opacityLayout.getVisibility() == View.VISIBLE) {
                            opacityLayout.setVisibility(View.GONE);
                        }
                        if (drawSizeLayout.getVisibility() == View.GONE) {
                            drawSizeLayout.setVisibility(View.VISIBLE);
                        }

                    }});

            }
                break;
            case R.id.draw_opacity: {

                Animation blinkAnimation;
                // Start animation
                blinkAnimation = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.clickanim);
                drawOpacityButton.startAnimation(blinkAnimation);
                // On complete, switch to new other layout
                blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg) {

                    }
                    @Override
                    public void onAnimationRepeat(Animation arg) {

                    }
                    @Override
                    public void onAnimationEnd(Animation arg) {
                        drawView.setEraseEnable(false);
                        drawView.setDrawEnable(true);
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

                });
            }
                break;
            case R.id.draw_redo: {

                Animation blinkAnimation;
                // Start animation
                blinkAnimation = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.clickanim);
                drawRedoButton.startAnimation(blinkAnimation);
                blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg) {

                    }
                    @Override
                    public void onAnimationRepeat(Animation arg) {

                    }
                    @Override
                    public void onAnimationEnd(Animation arg) {
                        drawView.redo();
                    }});

            }
            break;

            case R.id.add_text: {

                Animation blinkAnimation;
                // Start animation
                blinkAnimation = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.clickanim);
                addTextButton.startAnimation(blinkAnimation);
                // On complete, open the add text dialog
                blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg) {

                    }
                    @Override
                    public void onAnimationRepeat(Animation arg) {

                    }
                    @Override
                    public void onAnimationEnd(Animation arg) {
                        // The dialog opens after the animation; the sticker itself is created in
                        // showAddTextDialog's Add handler.
                        showAddTextDialog();
                    }});

            }
                break;

        }
    }

    /**
     * Swatch list over AppUtils.colorHexCodes, with colorNames as content descriptions. Mode
     * "color" sets the text color and any other value sets the shadow color on selected text
     * stickers.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
        String mode;
        private LayoutInflater inflater;

        public ColorAdapter(String mode) {
            this.mode = mode;
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getItemCount() {
            return AppUtils.colorHexCodes.length;
        }

        @Override
        public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item root's own layout_ attributes are not
            // applied; the holder sets the card size in code.
            View view = inflater.inflate(R.layout.color_item, null);
            ColorHolder holder = new ColorHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ColorHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.card.setContentDescription(AppUtils.colorNames[position]);
            holder.card.setCardBackgroundColor(Color.parseColor(AppUtils.colorHexCodes[position]));
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // colorIndex is an activity field, and notifyDataSetChanged rebinds every row
                    // so the tapped one grows to 1.1 scale and the rest shrink to 0.8.
                    colorIndex = position;
                    if (mode.equals("color")) {
                        int stickerCount = stickerContainer.getChildCount();
                        for (int i = 0; i < stickerCount; i++) {
                            View sticker = stickerContainer.getChildAt(i);
                            if (sticker instanceof TextStickerView) {
                                if (((TextStickerView) sticker).getBorderVisibility())
                                    ((TextStickerView) sticker).setTextColor(Color.parseColor(AppUtils.colorHexCodes[position]));
                            }
                        }
                    } else {
                        int stickerCount = stickerContainer.getChildCount();
                        for (int i = 0; i < stickerCount; i++) {
                            View sticker = stickerContainer.getChildAt(i);
                            if (sticker instanceof TextStickerView) {
                                if (((TextStickerView) sticker).getBorderVisibility())
                                    ((TextStickerView) sticker).setTextShadowColor(Color.parseColor(AppUtils.colorHexCodes[position]));
                            }
                        }
                    }
                    ColorAdapter.this.notifyDataSetChanged();
                }
            });
            // Scale is set in both branches because a recycled holder keeps whatever scale its
            // previous position gave it.
            if (colorIndex == position) {
                holder.card.setScaleX(1.1F);
                holder.card.setScaleY(1.1F);
            } else {
                holder.card.setScaleX(0.8F);
                holder.card.setScaleY(0.8F);
            }
        }

        class ColorHolder extends RecyclerView.ViewHolder {
            private final CardView card;

            /**
             * Each swatch is a square one eighth of the screen width: 135 px on a 1080 px wide
             * screen.
             */
            ColorHolder(View itemView) {
                super(itemView);
                card = itemView.findViewById(R.id.imageview);
                card.getLayoutParams().width = displayMetrics.widthPixels / 8;
                card.getLayoutParams().height = displayMetrics.widthPixels / 8;
            }
        }
    }

    /**
     * Font list: each row previews its font on a blue sample label, and tapping it sets that font
     * file on the selected text stickers.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {
        private LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        String[] fonts;

        public FontAdapter(String[] fonts) {
            this.fonts = fonts;
        }

        @Override
        public int getItemCount() {
            return fonts.length;
        }

        @Override
        public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.styles_item, null);
            FontHolder holder = new FontHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final FontHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.label.setContentDescription("Font " + (position + 1));
            // A Typeface is created from assets/font/ plus the file name on every bind; a missing
            // asset makes createFromAsset throw here.
            holder.label.setTypeface(Typeface.createFromAsset(getAssets(), "font/" + fonts[position]));
            holder.label.setTextColor(Color.parseColor("#2196F3"));
            holder.label.setTextSize(22);
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int stickerCount = stickerContainer.getChildCount();
                    for (int i = 0; i < stickerCount; i++) {
                        View sticker = stickerContainer.getChildAt(i);
                        if (sticker instanceof TextStickerView) {
                            if (((TextStickerView) sticker).getBorderVisibility()) {
                                ((TextStickerView) sticker).setTextFont(fonts[position]);
                                sticker.invalidate();
                            }
                        }
                    }
                    FontAdapter.this.notifyDataSetChanged();
                }
            });
        }

        class FontHolder extends RecyclerView.ViewHolder {
            private final TextView label;

            FontHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.textview);
            }
        }
    }

    /**
     * Gradient list pairing gradientStartColors with gradientEndColors by index; only the start
     * array's length is counted, so the end array must be at least as long.
     */
    public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.GradientHolder> {
        private LayoutInflater inflater;

        public GradientAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getItemCount() {
            return AppUtils.gradientStartColors.length;
        }

        @Override
        public GradientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.gradient_item, null);
            GradientHolder holder = new GradientHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final GradientHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.card.setContentDescription("Gradient " + position);
            // A new 100 by 100 gradient bitmap is created on every bind.
            holder.image.setImageBitmap(createGradientBitmap(Color.parseColor(AppUtils.gradientStartColors[position]), Color.parseColor(AppUtils.gradientEndColors[position])));
            holder.card.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Records the pick in gradientIndex and applies both colors to each selected
                    // text sticker before rebinding the list to move the highlight.
                    gradientIndex = position;
                    int stickerCount = stickerContainer.getChildCount();
                    for (int i = 0; i < stickerCount; i++) {
                        View sticker = stickerContainer.getChildAt(i);
                        if (sticker instanceof TextStickerView) {
                            if (((TextStickerView) sticker).getBorderVisibility())
                                ((TextStickerView) sticker).setTextGradient(Color.parseColor(AppUtils.gradientStartColors[position]), Color.parseColor(AppUtils.gradientEndColors[position]));
                        }
                    }
                    GradientAdapter.this.notifyDataSetChanged();
                }
            });
            if (gradientIndex == position) {
                holder.card.setScaleX(1.1F);
                holder.card.setScaleY(1.1F);
            } else {
                holder.card.setScaleX(0.8F);
                holder.card.setScaleY(0.8F);
            }
        }

        class GradientHolder extends RecyclerView.ViewHolder {
            private final ImageView image;
            private final CardView card;

            GradientHolder(View itemView) {
                super(itemView);
                card = itemView.findViewById(R.id.imageview);
                image = itemView.findViewById(R.id.gradient_iv);
                card.getLayoutParams().width = displayMetrics.widthPixels / 8;
                card.getLayoutParams().height = displayMetrics.widthPixels / 8;
            }
        }
    }

    /**
     * Brush image list; picking one loads it as drawView's brush, turns erasing off and drawing
     * on, and moves the highlight to it.
     */
    public class BrushAdapter extends RecyclerView.Adapter<BrushAdapter.BrushHolder> {
        private LayoutInflater inflater;

        public BrushAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getItemCount() {
            return AppUtils.magicDrawables.length;
        }

        @Override
        public BrushHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.draw_item, null);
            BrushHolder holder = new BrushHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final BrushHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.image.setContentDescription("Magic Brush Image " + (position + 1));
            Glide.with(getApplicationContext()).load(AppUtils.magicDrawables[position]).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    brushIndex = position;
                    // The full resource is decoded here for drawView, while the row thumbnail is
                    // loaded through Glide.
                    drawView.setDrawImage(BitmapFactory.decodeResource(getResources(), AppUtils.magicDrawables[position]));
                    drawView.setEraseEnable(false);
                    drawView.setDrawEnable(true);
                    BrushAdapter.this.notifyDataSetChanged();
                }
            });
            // The background is set in both branches so a recycled row does not keep a stale
            // highlight.
            if (brushIndex == position) {
                holder.image.setBackgroundResource(R.drawable.draw_item_selection);
            } else {
                holder.image.setBackgroundResource(R.drawable.draw_item_unselection);
            }
        }

        class BrushHolder extends RecyclerView.ViewHolder {
            private final ImageView image;

            /**
             * Thumbnails are squares one eighth of the screen width, the same size as the color
             * and gradient swatches.
             */
            BrushHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.imageview);
                image.getLayoutParams().width = displayMetrics.widthPixels / 8;
                image.getLayoutParams().height = displayMetrics.widthPixels / 8;
            }
        }
    }

}
