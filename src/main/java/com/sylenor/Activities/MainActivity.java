/*
 * Shows a vertically paged news feed with a bottom banner, reached in two network steps. onCreate
 * sends the settings request, and the answer comes back in myResponseMethod. That method parses
 * the answer into a SettingsModel, loads the banner with Glide and starts the RSS load from the
 * feed URL the settings give. The items then reach myRSSResponse, which hands them to the pager's
 * adapter, so the pager stays empty until both steps succeed.
 */
package com.sylenor.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylenor.Adapters.NewsPagerAdapter;
import com.sylenor.Helpers.VerticalViewPager;
import com.sylenor.Models.RSSItem;
import com.sylenor.Models.SettingsModel;
import com.sylenor.R;
import com.sylenor.WS.JsonParser;
import com.sylenor.WS.LoadRSSFeedItems;
import com.sylenor.WS.NetworkCall;
import com.sylenor.WS.Services;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

public class MainActivity extends Activity implements NetworkCall.MultiPartRequest, LoadRSSFeedItems.RSSRequest {

    private VerticalViewPager pager;
    private ImageView ivBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = findViewById(R.id.pager);
        ivBanner = findViewById(R.id.ivBanner);

        // Building the NetworkCall sends the request; its body and status come back through
        // myResponseMethod.
        new NetworkCall(this, Services.SETTINGS, new HashMap<>(), new HashMap<>(), true, this);
    }

    @Override
    public void myResponseMethod(String response, int statuscode) {
        SettingsModel settings;
        try {
            settings = (SettingsModel) JsonParser.parseJson(new JSONObject(response), new SettingsModel());
        } catch (JSONException e) {
            e.printStackTrace();
            // An empty body, as a failed request gives, also lands here, leaving banner and pager
            // untouched.
            return;
        }
        if (settings == null)
            return;

        if (settings.Bottom_Banner != null && !settings.Bottom_Banner.isEmpty())
            Glide.with(this).load(Services.BANNER_IMAGES + settings.Bottom_Banner).into(ivBanner);

        if (settings.Feeds_Url != null)
            new LoadRSSFeedItems(this, this, settings.Feeds_Url, true).execute();
    }

    @Override
    public void myRSSResponse(List<RSSItem> list) {
        pager.setAdapter(new NewsPagerAdapter(this, list));
    }
}
