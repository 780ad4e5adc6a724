/*
 * Robolectric tests for the discover tab of MainActivity in a landscape 1280x800 dp configuration.
 * openDiscover builds MainActivity, clicks the discover button and returns the row holding the
 * category tabs. The tests check several things. The tabs are built from the loaded categories,
 * and they reappear after the fragment is detached and attached. The offline error panel and its
 * refresh button behave correctly with and without a working connection. Two categories stretch to
 * share the row's width. List sizes are read through DiscoverListFragmentTest.count.
 */
package com.telvaro.course.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvaro.course.R;
import com.telvaro.course.TestSupport;
import com.telvaro.course.activity.MainActivity;
import com.telvaro.course.activity.SettingActivity;
import com.telvaro.course.bean.AssortListInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class DiscoverFragmentTest {
    /**
     * Set by openDiscover, so every test calls that before using it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Tabs are the children of discover_tabs' first child, so callers hold that inner group. It is
     * returned before categories arrive, and callers wait on its child count.
     */
    private ViewGroup openDiscover() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_discover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.discover_tabs)).getChildAt(0);
    }

    @Test
    public void showsArticleCategoriesAsTabsAndOpensSettings() {
        ViewGroup tabs = openDiscover();
        // Three categories load as three tabs, each sized to its content. Clicking the second tab
        // loads its list, expected to hold 9 items.
        TestSupport.waitUntil(() -> tabs.getChildCount() == 3);
        assertEquals("运动康复", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, tabs.getChildAt(0).getLayoutParams().width);
        tabs.getChildAt(1).performClick();
        TestSupport.waitUntil(() -> DiscoverListFragmentTest.count(main) == 9);
        main.findViewById(R.id.rl_discover_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreatedViewShowsTheLoadedCategoriesAgain() {
        openDiscover();
        // The first category's list holds 14 items. After detach and attach the fragment rebuilds
        // its view, and the same 3 tabs and 14 items must appear again.
        TestSupport.waitUntil(() -> DiscoverListFragmentTest.count(main) == 14);
        DiscoverFragment discover = (DiscoverFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main_discover);
        main.getSupportFragmentManager().beginTransaction().detach(discover).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(discover).commitNow();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.discover_tabs)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        TestSupport.waitUntil(() -> DiscoverListFragmentTest.count(main) == 14);
    }

    @Test
    public void offlineShowsErrorPanelAndRefreshLoadsOnceConnected() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is saved before going offline so it can be put back on the
        // shadow connectivity manager later.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        TestSupport.setNetwork(false);
        ViewGroup tabs = openDiscover();
        View panel = main.findViewById(R.id.rl_network_error);
        assertEquals(View.VISIBLE, panel.getVisibility());
        main.findViewById(R.id.tv_course_refresh).performClick();
        // Refresh while offline only shows the no-network toast and keeps the error panel visible.
        assertEquals(main.getString(R.string.str_no_network_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, panel.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(connected);
        String port = System.getProperty("http.proxyPort");
        // A freshly closed port has nothing listening, so the refresh fails. The panel comes back
        // with the loading view hidden.
        try (ServerSocket closed = new ServerSocket(0)) {
            TestSupport.proxyTo(String.valueOf(closed.getLocalPort()));
        }
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_course_refresh).performClick();
        TestSupport.waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.rl_course_loading).getVisibility());

        // Restoring the saved proxy port makes the next refresh work. The panel hides at once, and
        // the three tabs load with the loading view gone.
        TestSupport.proxyTo(port);
        main.findViewById(R.id.tv_course_refresh).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        TestSupport.waitUntil(() -> tabs.getChildCount() == 3);
        assertEquals(View.GONE, main.findViewById(R.id.rl_course_loading).getVisibility());
    }

    @Test
    public void twoCategoriesStretchTheTabs() {
        TestSupport.setNetwork(false);
        ViewGroup tabs = openDiscover();
        DiscoverFragment discover = (DiscoverFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main_discover);
        // Feeds a two-entry list straight into onSuccess while offline, so no network answer
        // interferes. With two categories each tab gets weight 1 and they share the width, unlike
        // the wrap-content tabs seen with three.
        discover.onSuccess(4097, new Gson().fromJson("{list:[{code:'1',name:'a'},{code:'2',name:'b'}]}", AssortListInfo.class));
        assertEquals(2, tabs.getChildCount());
        assertEquals(1f, ((LinearLayout.LayoutParams) tabs.getChildAt(1).getLayoutParams()).weight, 0f);
    }
}
