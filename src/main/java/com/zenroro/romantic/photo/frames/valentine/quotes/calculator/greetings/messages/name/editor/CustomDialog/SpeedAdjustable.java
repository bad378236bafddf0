/*
 * Lets a custom view receive the dialog's speed factor when its views are initialized.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.CustomDialog;

public interface SpeedAdjustable {
    void setSpeed(float value);
}
