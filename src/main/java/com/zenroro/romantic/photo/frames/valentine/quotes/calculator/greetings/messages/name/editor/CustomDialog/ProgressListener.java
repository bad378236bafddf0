/*
 * Lets a custom view receive the dialog's progress value when its views are initialized.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.CustomDialog;

public interface ProgressListener {
    void onProgress(int progress);
}
