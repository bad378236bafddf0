package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.CustomDialog;

import android.content.Context;

class DimensionUtils {

    // Cached display density, read once from the first context passed in.
    private static float density;

    /**
     * The result is truncated toward zero: 10 dp at density 2.75 gives 27 px.
     */
    public static int toPixels(float dp, Context context) {
        if (density == 0)
            density = context.getResources().getDisplayMetrics().density;
        return (int)(dp*density);
    }
}
