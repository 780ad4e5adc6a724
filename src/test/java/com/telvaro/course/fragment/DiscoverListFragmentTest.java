/*
 * Opens the discover section of MainActivity in a landscape 1280 by 800 dp configuration and
 * checks the resumed DiscoverListFragment: article texts, a reload on resume that keeps the old
 * rows clickable, opening an article in WebviewActivity, load more and refresh driven through
 * SmartRefreshLayout, and the no-network toast. The page and count helpers reach the list through
 * the discover fragment's child fragment manager, and count is public so MainActivityTest can wait
 * on it as well.
 */
package com.telvaro.course.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telvaro.course.R;
import com.telvaro.course.TestSupport;
import com.telvaro.course.activity.MainActivity;
import com.telvaro.course.activity.WebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class DiscoverListFragmentTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void pagesArticlesAndOpensThem() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tv_main_discover).performClick();
        // count is -1 until a list page is resumed, so this wait covers both the fragment
        // appearing and its first 14 articles arriving.
        TestSupport.waitUntil(() -> count(main) == 14);
        DiscoverListFragment page = page(main);
        RecyclerView list = page.getView().findViewById(R.id.recyler_view_discover);
        // Moves the main looper clock on by 100 ms so posted work runs before view holders are
        // read; findViewHolderForAdapterPosition gives null for a row that is not laid out, and
        // text would then throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("新手健身第一周应该怎么练？", text(list, 0, R.id.tv_item_discover_title));
        // The reader line is the date, three spaces, then the read count with its unit.
        assertEquals("2026-11-03   1.3万阅读", text(list, 0, R.id.tv_item_discover_reader));
        assertEquals("2026-11-01   0阅读", text(list, 1, R.id.tv_item_discover_reader));

        // Back on the page, it reloads; its items stay usable until the answer comes.
        controller.pause().resume();
        // Right after resume the adapter still holds the 14 earlier rows.
        assertEquals(14, count(main));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/article/1001", web.getStringExtra("LOAD_URL"));
        assertEquals("内容详情", web.getStringExtra("PAGE_TITLE"));

        SmartRefreshLayout layout = page.getView().findViewById(R.id.refresh_layout_discover);
        // Looper time passes before each pull so the layout's earlier animation has ended;
        // autoLoadMore and autoRefresh return whether they started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Pull up and pull down: the layout's own animations hand on to the page's listener.
        assertTrue(layout.autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Load more appends the next page: the 14 rows become 20, so that page added 6.
        TestSupport.waitUntil(() -> count(main) == 20);
        // A second load more is expected to be refused at this point.
        assertFalse(layout.autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(layout.autoRefresh());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Refresh replaces the rows with the first page again, back to 14.
        TestSupport.waitUntil(() -> count(main) == 14);
        // With the network off, a click shows the no-network toast and starts nothing, yet load
        // more is still accepted.
        TestSupport.setNetwork(false);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(main.getString(R.string.str_no_network_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(layout.autoLoadMore());
    }

    /**
     * Several list fragments can sit in the discover fragment's child manager; only a resumed one
     * is returned, else null. It throws if fl_main_discover holds no fragment.
     */
    static DiscoverListFragment page(MainActivity main) {
        androidx.fragment.app.Fragment discover = main.getSupportFragmentManager().findFragmentById(R.id.fl_main_discover);
        for (androidx.fragment.app.Fragment f : discover.getChildFragmentManager().getFragments()) {
            if (f instanceof DiscoverListFragment && f.isResumed()) {
                return (DiscoverListFragment) f;
            }
        }
        return null;
    }

    public static int count(MainActivity main) {
        DiscoverListFragment page = page(main);
        // -1 stands for no resumed page, a value no adapter count can equal.
        return page == null ? -1 : ((RecyclerView) page.getView().findViewById(R.id.recyler_view_discover)).getAdapter().getItemCount();
    }

    /**
     * Throws if the row at that position is not laid out or the id is not a TextView.
     */
    private static String text(RecyclerView list, int position, int id) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
