/*
 * Loads a feed in the background and hands the items to an RSSRequest callback. onPreExecute
 * always creates a non-cancelable progress dialog but shows it only when isShow is set;
 * doInBackground fetches and parses the feed from the constructor's URL and rewrites each item's
 * publication date; onPostExecute delivers the list and then dismisses the dialog. The arguments
 * passed to execute are ignored.
 */
package com.sylenor.WS;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylenor.Helpers.Utils;
import com.sylenor.Models.RSSItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LoadRSSFeedItems extends AsyncTask<String, String, List<RSSItem>> {

    private ProgressDialog progressDialog;
    private RSSParser rssParser;
    private boolean isShow;
    ArrayList<HashMap<String, String>> rssItemList = new ArrayList<HashMap<String, String>>();

    private String url;
    private RSSRequest request;
    private Context context;

    private static String TAG_TITLE = "title";
    private static String TAG_LINK = "link";
    private static String TAG_PUB_DATE = "pubDate";

    /**
     * Receives the finished list in onPostExecute, so on the main thread.
     */
    public interface RSSRequest {
        void myRSSResponse(List<RSSItem> list);
    }

    public LoadRSSFeedItems(Context context, RSSRequest request, String url, boolean isShow) {
        rssParser = new RSSParser();
        this.context= context;
        this.request = request;
        this.url = url;
        this.isShow = isShow;

        if(Utils.isDebug()) {
            Log.e("URL===>", url);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading.....");
        if (isShow)
        progressDialog.show();
    }

    /**
     * Loads the feed items and reformats each item's publication date.
     */
    @Override
    protected List<RSSItem> doInBackground(String... args) {

        // RSSParser performs a blocking HTTP request, which is why it runs here and not on the
        // main thread; a failed download yields an empty list.
        List<RSSItem> titleNewsList = rssParser.getRSSFeedItems(url);
        List<RSSItem> datedNewsList = new ArrayList<>();
        for (RSSItem news : titleNewsList){
            Date date;
            String string_date = news.pubdate.trim();

            // Expects stamps with English day and month names and a numeric zone offset, such as
            // those carried in RSS pubDate elements; a new formatter is made for each item.
            SimpleDateFormat f = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
            try {
                date = f.parse(string_date);
                // The output uses a two-digit day, short month name, year and 12-hour time with
                // AM/PM in the device locale and time zone.
                SimpleDateFormat d = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
                // On a parse failure this assignment is skipped, so the item keeps its original,
                // untrimmed date text.
                news.pubdate = d.format(date);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Items are added whether or not the date could be reformatted, so the output has as
            // many items as the parser returned.
            datedNewsList.add(news);
        }
        return datedNewsList;
    }

    /**
     * After completing background task
     * **/
    protected void onPostExecute(List<RSSItem> list) {
        // Without a callback the result is dropped, but the dialog is still dismissed.
        if (request != null )
            request.myRSSResponse(list);
       // The dialog always exists here because onPreExecute creates it even when it is not shown.
       progressDialog.dismiss();
    }
}
