package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;

/**
 * The app's built-in data (quotes, fonts, colours, art and promoted apps) and two small helpers.
 * Arrays read side by side at one index have equal lengths: colorHexCodes/colorNames,
 * gradientStartColors/gradientEndColors, appNames/appIcons/marketLinks.
 */
public class AppUtils {

    public static final String[] quotes = {
            "You are my today and all of my tomorrows.",
            "Every love story is beautiful, but ours is my favourite.",
            "In your smile I see something more beautiful than the stars.",
            "I love you more than yesterday, less than tomorrow.",
            "Home is wherever I am with you.",
            "You had me at hello.",
            "Two hearts, one beat.",
            "My heart is and always will be yours.",
            "With you, every moment is a little brighter.",
            "I choose you, and I'll choose you over and over again.",
            "Together is my favourite place to be.",
            "You make my heart smile."
    };

    /** Endings of the love calculator's message "name & partner both are ..."; never empty. */
    public static final String[] coupleTexts = {
            "made for each other.",
            "a perfect match.",
            "two halves of one heart.",
            "meant to be together.",
            "a love story in the making.",
            "crazy about each other."
    };

    /** Bare file names under assets/font/; [0] is the default font of new text. */
    public static final String[] fontFiles = {"font1.ttf", "font2.ttf", "font3.ttf", "font4.ttf"};

    /** Shadow-colour swatches, with a content description at the same index in colorNames. */
    public static final String[] colorHexCodes = {
            "#000000", "#FFFFFF", "#E53935", "#D81B60", "#8E24AA",
            "#3949AB", "#039BE5", "#43A047", "#FDD835", "#FB8C00"
    };

    public static final String[] colorNames = {
            "Black", "White", "Red", "Pink", "Purple",
            "Indigo", "Light Blue", "Green", "Yellow", "Orange"
    };

    /** Gradient i runs from gradientStartColors[i] to gradientEndColors[i]. */
    public static final String[] gradientStartColors = {
            "#FF512F", "#DA22FF", "#F7971E", "#00C6FF", "#EE0979", "#56AB2F"
    };

    public static final String[] gradientEndColors = {
            "#DD2476", "#9733EE", "#FFD200", "#0072FF", "#FF6A00", "#A8E063"
    };

    /** Brush stamps of the drawing view; [0] is the default brush. */
    public static final int[] magicDrawables = {
            R.drawable.magic_1, R.drawable.magic_2, R.drawable.magic_3, R.drawable.magic_4
    };

    /** Background of name-art design i; NameArtDatabase seeds design i + 1 for each entry. */
    public static final int[] loveArtBackgrounds = {
            R.drawable.loveart_1, R.drawable.loveart_2, R.drawable.loveart_3
    };

    public static final int[] greetingImages = {
            R.drawable.greeting_1, R.drawable.greeting_2, R.drawable.greeting_3
    };

    /** Photo frames: thumbnail in MyPhotoFrames and overlay in MainFrames. */
    public static final int[] frameImages = {
            R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3
    };

    /** Built-in promoted apps, shown when the promotions file is not used. */
    public static final String[] appNames = {"Heart Notes", "Rose Garden Puzzle", "Sweet Stickers"};

    public static final int[] appIcons = {
            R.drawable.app_icon_1, R.drawable.app_icon_2, R.drawable.app_icon_3
    };

    public static final String[] marketLinks = {
            "market://details?id=com.example.heartnotes",
            "market://details?id=com.example.rosegardenpuzzle",
            "market://details?id=com.example.sweetstickers"
    };

    /** True when the active network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showCustomToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
