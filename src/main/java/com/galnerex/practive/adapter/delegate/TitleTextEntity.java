/*
 * Holds a section title's text and its background value, created only through the static factory.
 */
package com.galnerex.practive.adapter.delegate;

public class TitleTextEntity {
    public String text;
    public int backgroundColor;

    private TitleTextEntity(String text, int backgroundColor) {
        this.text = text;
        this.backgroundColor = backgroundColor;
    }

    public static TitleTextEntity createEntity(String text, int backgroundColor) {
        TitleTextEntity entity = new TitleTextEntity(text, backgroundColor);
        return entity;
    }
}
