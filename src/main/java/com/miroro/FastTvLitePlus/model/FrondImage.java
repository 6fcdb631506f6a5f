/*
 * Holds four strings set at construction plus an item id that stays null until setItemId is
 * called.
 */
package com.miroro.FastTvLitePlus.model;

import androidx.annotation.Keep;

@Keep
public class FrondImage {
    private String title ;
    private String content ;
    private String color ;
    private String link ;
    private String itemId ;

    public FrondImage(String title, String content, String color, String link) {
        this.title = title;
        this.content = content;
        this.color = color;
        this.link = link;
    }

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public String getItemId() {
        return itemId;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
    /**
     * The only setter, so itemId is the one field that can be filled or changed after the object
     * is built.
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
