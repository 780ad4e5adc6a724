/*
 * Robolectric tests for the splash screen. Launching it deletes earlier files and shared
 * preferences, stores the fetched category list in CourseApplication, then starts MainActivity and
 * finishes. The second test shows that the hand-off to MainActivity still happens when the
 * category request cannot connect or the network is off, with the categories left null.
 */
package com.telvaro.course.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.telvaro.course.TestSupport;
import com.telvaro.course.app.CourseApplication;
import com.telvaro.course.bean.CategoryListInfo.CategoryInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
        // Categories live in a static on CourseApplication, so they are cleared first. Otherwise a
        // list from an earlier test would satisfy the wait and break the null checks.
        CourseApplication.setCategoryInfos(null);
    }

    @Test
    public void clearsDataStoresCategoriesAndOpensMainAfterTwoSeconds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "old.txt");
        assertTrue(file.createNewFile());
        app.getSharedPreferences("old", Context.MODE_PRIVATE).edit().putInt("k", 1).commit();
        // SharedPreferences are stored as XML under shared_prefs next to the files directory, so
        // this file existing shows the commit reached disk.
        File prefs = new File(app.getFilesDir().getParentFile(), "shared_prefs/old.xml");
        assertTrue(prefs.exists());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(file.exists());
        assertFalse(prefs.exists());
        TestSupport.waitUntil(() -> CourseApplication.getCategoryInfos() != null);
        List<CategoryInfo> list = CourseApplication.getCategoryInfos();
        assertEquals(5, list.size());
        // Index 0 has an empty code and its own name, ahead of the entries with numeric codes
        // starting at 1.
        assertEquals("", list.get(0).getCode());
        assertEquals("全部", list.get(0).getName());
        assertEquals("1", list.get(1).getCode());
        assertEquals("力量训练", list.get(1).getName());
        // not before 2 s
        assertNull(shadowOf(splash).peekNextStartedActivity());
        waitForMain(splash);
    }

    @Test
    public void opensMainWhenTheRequestFailsAndWithoutNetwork() throws Exception {
        // Binding port 0 picks a free port, and closing the socket at the end of the try leaves
        // nothing listening there. Pointing the proxy at it makes the category request fail to
        // connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            TestSupport.proxyTo(String.valueOf(closed.getLocalPort()));
        }
        waitForMain(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertNull(CourseApplication.getCategoryInfos());
        // Restores the normal setup before the offline half of the test.
        TestSupport.server();

        TestSupport.setNetwork(false);
        waitForMain(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertNull(CourseApplication.getCategoryInfos());
    }

    /**
     * Waits for the splash to finish, then checks that the activity it started was MainActivity.
     * getNextStartedActivity also removes that intent from the shadow's queue.
     */
    private static void waitForMain(Activity splash) {
        TestSupport.waitUntil(splash::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
