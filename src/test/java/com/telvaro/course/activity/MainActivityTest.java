/*
 * Drives MainActivity under Robolectric and checks its course screen: tabs built from the
 * categories given to CourseApplication, one course grid per tab inside the ViewPager, where a
 * click on a course or on the banner leads, what comes back after a recreate, and how the type in
 * a version answer picks the update dialog. Each test sets the categories before it builds the
 * activity. The private page helper finds a grid through the tag the pager gives its fragments,
 * and the recreate test also waits on the discover list through DiscoverListFragmentTest.count.
 */
package com.telvaro.course.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.telvaro.course.R;
import com.telvaro.course.TestSupport;
import com.telvaro.course.app.CourseApplication;
import com.telvaro.course.bean.ApkVersionEntity;
import com.telvaro.course.bean.CategoryListInfo.CategoryInfo;
import com.telvaro.course.fragment.DiscoverListFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Reads the text of the child with the given id; it throws if that child is missing or is not
     * a TextView, so a layout change fails loudly here rather than comparing against null.
     */
    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void showsATabAndAGridOfCoursesPerCategory() {
        // Three categories, the first with an empty id, so three tabs are expected and tab index 2
        // belongs to the third category.
        CourseApplication.setCategoryInfos(new ArrayList<>(Arrays.asList(new CategoryInfo("", "全部"),
                new CategoryInfo("1", "力量训练"), new CategoryInfo("3", "瑜伽拉伸"))));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab views sit inside the first child of course_tabs, so that child's child count is
        // the tab count.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.course_tabs)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText());
        assertEquals("瑜伽拉伸", ((TextView) tabs.getChildAt(2)).getText());

        RecyclerView all = page(main, 0);
        // Waits for more than one row so both the banner at row 0 and the first course at row 1
        // are bound before they are read.
        TestSupport.waitUntil(() -> all.getChildCount() > 1);
        View banner = all.getChildAt(0);
        assertEquals("春季燃脂训练营火热报名中", text(banner, R.id.tv_item_course_title));
        // The banner row hides the course line and keeps only its title.
        assertEquals(View.GONE, banner.findViewById(R.id.tv_item_course).getVisibility());
        assertEquals("哑铃全身力量入门", text(all.getChildAt(1), R.id.tv_item_course_title));
        // A course row's second line is parts joined by " | ": three parts here, while the yoga
        // course below expects only two.
        assertEquals("哑铃 | 25分钟 | 180 大卡", text(all.getChildAt(1), R.id.tv_item_course));

        all.getChildAt(1).performClick();
        // getNextStartedActivity takes started intents off a queue in order, so the detail intent
        // must be read before the banner is clicked.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default of 0 makes a missing courseId extra fail this check instead of passing.
        assertEquals(1, detail.getIntExtra("courseId", 0));
        banner.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/campaign/spring-camp", web.getStringExtra("LOAD_URL"));

        tabs.getChildAt(2).performClick();
        // The pager may not have created page 2 yet, so the wait checks for null before counting
        // its rows.
        TestSupport.waitUntil(() -> page(main, 2) != null && page(main, 2).getChildCount() > 0);
        assertTrue(tabs.getChildAt(2).isSelected());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager_course)).getCurrentItem());
        View yoga = page(main, 2).getChildAt(0);
        assertEquals("晨间唤醒瑜伽", text(yoga, R.id.tv_item_course_title));
        assertEquals("瑜伽垫 | 15分钟", text(yoga, R.id.tv_item_course));
    }

    @Test
    public void recreatedScreenKeepsEachPageCategory() {
        CourseApplication.setCategoryInfos(new ArrayList<>(Arrays.asList(new CategoryInfo("", "全部"), new CategoryInfo("1", "力量训练"))));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Opens the discover section and waits for its first 14 articles before the activity is
        // destroyed and rebuilt.
        controller.get().findViewById(R.id.tv_main_discover).performClick();
        TestSupport.waitUntil(() -> DiscoverListFragmentTest.count(controller.get()) == 14);
        controller.recreate();
        MainActivity main = controller.get();
        // After recreate, the grid at position 1 must again hold four courses and the discover
        // list 14 articles.
        TestSupport.waitUntil(() -> page(main, 1) != null && page(main, 1).getAdapter().getItemCount() == 4);
        TestSupport.waitUntil(() -> DiscoverListFragmentTest.count(main) == 14);
    }

    /**
     * Looks up a pager page by the tag FragmentPagerAdapter gives its fragments:
     * "android:switcher:" plus the pager id, a colon and the position, so position 2 gives
     * android:switcher:<viewpager_course id>:2. Returns null until the pager has made that page,
     * and casts the page's root view, which must be its RecyclerView.
     */
    private static RecyclerView page(MainActivity main, int position) {
        Fragment f = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_course + ":" + position);
        return f == null ? null : (RecyclerView) f.getView();
    }

    @Test
    public void noTabsWithoutCategories() {
        // With null categories the tab strip must be empty.
        CourseApplication.setCategoryInfos(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) ((ViewGroup) main.findViewById(R.id.course_tabs)).getChildAt(0)).getChildCount());
    }

    @Test
    public void updatePromptFollowsTheVersionType() {
        CourseApplication.setCategoryInfos(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No request is made here, so the dialog comes from the activity's own version request at
        // startup, hence the wait.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first answer keeps the cancel button visible, so this prompt can be dismissed.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_new_version_dialog_cancel).getVisibility());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_new_version_dialog_tips)).getText().toString().startsWith("1.新增"));
        dialog.findViewById(R.id.tv_new_version_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());

        // Type 0 must open no dialog, so the latest dialog is still the dismissed one.
        main.onSuccess(main.REQUEST_VERSION_CODE, version(0));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // Type 2 must open a new dialog whose cancel button is gone.
        main.onSuccess(main.REQUEST_VERSION_CODE, version(2));
        Dialog forced = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, forced);
        assertTrue(forced.isShowing());
        assertEquals(View.GONE, forced.findViewById(R.id.tv_new_version_dialog_cancel).getVisibility());
    }

    /**
     * Builds the answer only through Gson from JSON; version(2) parses
     * {"updateInfo":{"type":2,"url":"u","info":"i"}}.
     */
    private static ApkVersionEntity version(int type) {
        return new Gson().fromJson("{\"updateInfo\":{\"type\":" + type + ",\"url\":\"u\",\"info\":\"i\"}}", ApkVersionEntity.class);
    }
}
