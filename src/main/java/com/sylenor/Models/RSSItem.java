/*
 * Plain holder for one feed item's text fields, set once by the constructor and read directly by
 * the pager and tests.
 */
package com.sylenor.Models;

public class RSSItem {

    public String title, link, description, pubdate, guid, image, category;

    public RSSItem(String title, String link, String description, String pubdate, String guid, String image,
                   String category) {
        this.title = title;
        this.link = link;
        this.description = description;
        this.pubdate = pubdate;
        this.guid = guid;
        this.image = image;
        this.category = category;
    }
}
