/*
 * Launches MainActivity against a local NewsServer and checks the whole start-up path: the
 * settings POST, the feed shown in the pager and the banner fetched.
 */
package com.sylenor.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sylenor.MainLooper;
import com.sylenor.R;
import com.sylenor.StartApp;
import com.sylenor.stubs.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startLoadsTheSettingsThenShowsTheFeedAndTheBanner() throws Exception {
        NewsServer server = new NewsServer(new File("stubs"));
        MainActivity activity = StartApp.launch(server);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Waits for both ends of the chain, since the feed and the banner load separately after
        // the settings answer.
        MainLooper.idleUntil(() -> pager.getChildCount() > 0
                && server.requests.stream().anyMatch(request -> request.startsWith("GET /Banner_Images/banner.png ")));
        server.stop();

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Harbour bridge opens to traffic",
                ((TextView) pager.getChildAt(0).findViewById(R.id.tvTitle1)).getText().toString());
        // the settings POST: multipart, with the Accesskey and device fields
        String settings = server.requests.get(0);
        // The settings call is the first request, sent before the feed or banner URLs are known.
        assertTrue(settings, settings.startsWith("POST /API/Settings.php multipart/form-data"));
        // Each listed field is a multipart part: name, closing quote, a blank CRLF line, then the
        // value; Device_Name and Device_Id vary by device, so only their names are checked.
        for (String field : new String[]{"Accesskey\"\r\n\r\nYOUR_ACCESS_KEY", "Device_Type\"\r\n\r\nAndroid",
                "App_Version\"\r\n\r\n1.0", "App_Package\"\r\n\r\ncom.sylenor", "Device_Name\"", "Device_Id\""})
            assertTrue(settings, settings.contains("name=\"" + field));
    }
}
