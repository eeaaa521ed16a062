/*
 * Drives NewsPagerAdapter inside a VerticalViewPager with three items. It checks which card layout
 * each page uses and the texts it shows, then turns pages with simulated finger drags and checks
 * that far pages are dropped.
 */
package com.sylenor.Adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sylenor.Helpers.VerticalViewPager;
import com.sylenor.Models.RSSItem;
import com.sylenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewsPagerAdapterTest {

    /**
     * Reads the text of a TextView inside a page, found by id.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Drags a finger down the middle of the view from one part of its height to another. */
    private static void drag(View view, float from, float to) {
        // Turns fractions into coordinates: on an 800-pixel-high view, from 0.9 gives y 720 and to
        // 0.1 gives y 80.
        float x = view.getWidth() / 2f, fromY = from * view.getHeight(), toY = to * view.getHeight();
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Ten moves 10 ms apart, each a tenth of the way, then the up at 110 ms, so the pager sees
        // a steady drag rather than a jump.
        for (int i = 1; i <= 10; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void showsTheCardForEachItemAndTurnsPagesByVerticalDrag() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalViewPager pager = new VerticalViewPager(context);
        context.setContentView(pager);
        pager.setAdapter(new NewsPagerAdapter(context, Arrays.asList(
                new RSSItem("With picture", "l1", "<b>Bold</b> words", "16 Dec 2026 09:30 AM", "g1", "file:///news1.png", "City"),
                new RSSItem("Without picture", "l2", "Plain words", "15 Dec 2026 06:05 PM", "g2", "", "Politics"),
                new RSSItem("Third", "l3", "More words", "yesterday evening", "g3", "", "Weather"))));
        // Lets queued main-thread work run so the pages exist before getChildAt is called.
        shadowOf(Looper.getMainLooper()).idle();

        View first = pager.getChildAt(0);
        // The item with a picture shows cardNews1 and hides cardNews; the item with an empty image
        // does the reverse, using the ids without the suffix.
        assertEquals(View.VISIBLE, first.findViewById(R.id.cardNews1).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.cardNews).getVisibility());
        assertEquals("With picture", text(first, R.id.tvTitle1));
        assertEquals("16 Dec 2026 09:30 AM", text(first, R.id.tvDate1));
        // The description's HTML tags are dropped in the shown text.
        assertEquals("Bold words", text(first, R.id.tvDesc1));
        assertEquals("City", text(first, R.id.tvCategory1));
        View second = pager.getChildAt(1);
        assertEquals(View.GONE, second.findViewById(R.id.cardNews1).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.cardNews).getVisibility());
        assertEquals("Without picture", text(second, R.id.tvTitle));
        assertEquals("15 Dec 2026 06:05 PM", text(second, R.id.tvDate));
        assertEquals("Plain words", text(second, R.id.tvDesc));
        assertEquals("Politics", text(second, R.id.tvCategory));

        // Dragging up the view goes to the next page; dragging down returns to the previous one.
        drag(pager, 0.9f, 0.1f);
        assertEquals(1, pager.getCurrentItem());
        drag(pager, 0.1f, 0.9f);
        assertEquals(0, pager.getCurrentItem());
        // the first page is out of reach from the third: destroyItem removes it
        pager.setCurrentItem(2, false);
        // With ViewPager's default of one offscreen page, only pages 1 and 2 stay attached.
        assertEquals(2, pager.getChildCount());
    }
}
