package com.sylenor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sylenor.Activities.MainActivity;
import com.sylenor.WS.Services;
import com.sylenor.stubs.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The start command's host (README): runs the launcher activity under Robolectric against the news server
 * stand-in in stubs/, prints each page's title and writes what the screen shows to target/screen.png.
 * It does the device's part; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Points Services at the stand-in and starts the launcher activity, as a device starts it. */
    public static MainActivity launch(NewsServer server) {
        Services.SETTINGS = server.url + "API/Settings.php";
        Services.BANNER_IMAGES = server.url + "Banner_Images/";
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void start() throws Exception {
        NewsServer server = new NewsServer(new File("stubs"));
        MainActivity activity = launch(server);
        ViewPager pager = activity.findViewById(R.id.pager);
        ImageView banner = activity.findViewById(R.id.ivBanner);
        MainLooper.idleUntil(() -> pager.getAdapter() != null && banner.getDrawable() != null);
        pager.setOffscreenPageLimit(pager.getAdapter().getCount());
        MainLooper.idleUntil(() -> pager.getChildCount() == pager.getAdapter().getCount()
                && ((ImageView) pager.getChildAt(0).findViewById(R.id.ivImage)).getDrawable() != null);
        server.stop();

        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++)
            pages.add(pager.getChildAt(i));
        pages.sort(Comparator.comparingInt(View::getLeft));
        for (View page : pages)
            System.out.println("page: " + ((TextView) page.findViewById(R.id.tvTitle)).getText());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }
}
