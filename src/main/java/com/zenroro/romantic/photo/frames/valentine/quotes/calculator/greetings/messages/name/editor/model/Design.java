package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.model;

/** One name-art design template of NameArtDatabase: its id and its type (e.g. "MYDESIGN"). */
public class Design {

    private final int designId;
    private final String type;

    public Design(int designId, String type) {
        this.designId = designId;
        this.type = type;
    }

    public int getDesignId() {
        return designId;
    }

    public String getType() {
        return type;
    }
}
