/*
 * Runs LoadRSSFeedItems and RSSParser against the feed.xml that NewsServer serves. It checks each
 * item's fields, the picture taken from content:encoded, the reformatted date, the empty list from
 * an unreachable feed and RSSParser.getImage on its own.
 */
package com.sylenor.WS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylenor.MainLooper;
import com.sylenor.Models.RSSItem;
import com.sylenor.stubs.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LoadRSSFeedItemsTest {

    @Test
    public void loadsEachItemWithItsPictureAndDate() throws Exception {
        // Fixes the time zone and locale, since the reformatted pubdate depends on both.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
        NewsServer server = new NewsServer(new File("stubs"));
        List<List<RSSItem>> answers = new ArrayList<>();

        // answers::add serves as the RSSRequest callback, so the list fills once the task posts
        // its result.
        new LoadRSSFeedItems(RuntimeEnvironment.getApplication(), answers::add, server.url + "feed.xml", false).execute();
        MainLooper.idleUntil(() -> !answers.isEmpty());
        server.stop();

        List<RSSItem> items = answers.get(0);
        assertEquals(3, items.size());
        RSSItem first = items.get(0);
        assertEquals("Harbour bridge opens to traffic", first.title);
        assertEquals("City", first.category);
        // NewsServer fills {server} in its text files, so the links carry its own address.
        assertEquals(server.url + "news/1", first.link);
        assertEquals("<b>The new bridge</b> opened this morning.", first.description);
        assertEquals(server.url + "images/news1.png", first.image);
        assertEquals("16 Dec 2026 09:30 AM", first.pubdate);
        // a link in content:encoded that is no picture
        assertEquals("Politics", items.get(1).category);
        assertEquals("", items.get(1).image);
        // no content:encoded, and a date that does not parse stays as given
        assertEquals("", items.get(2).image);
        assertEquals("yesterday evening", items.get(2).pubdate);
    }

    @Test
    public void anUnreachableFeedGivesNoItems() throws Exception {
        NewsServer server = new NewsServer(new File("stubs"));
        server.stop();
        // A stopped server means a refused connection; the parser answers with an empty list, not
        // null or an exception.
        assertTrue(new RSSParser().getRSSFeedItems(server.url + "feed.xml").isEmpty());
    }

    @Test
    public void getImageReadsTheSrcOfALinkSnippet() {
        RSSParser parser = new RSSParser();
        assertEquals("http://news.example/a.jpg",
                parser.getImage("<a href=\"http://news.example/1\"><img src=\"http://news.example/a.jpg\" /></a>"));
        // getImage takes the src only from an img inside a link; a bare img gives an empty string.
        assertEquals("", parser.getImage("<img src=\"http://news.example/a.jpg\" />"));
    }
}
