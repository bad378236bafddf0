package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Videomaker;

import android.os.Environment;

/** Folders (absolute paths, no trailing slash) where the app saves its images and videos. */
public class StorageUtils {

    private static final String APP_FOLDER = "Love Photo Frames";

    public static String getImageFolder() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_FOLDER + "/Images";
    }

    public static String getVideoFolder() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_FOLDER + "/Videos";
    }
}
