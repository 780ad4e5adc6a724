/*
 * Robolectric tests for the settings screen in a landscape 1280x800 dp configuration. Each test
 * builds a fresh SettingActivity after TestSupport.server() and drives it by clicking views and
 * draining the main looper. The first test covers the connected path. The two setting images load,
 * the update panel reports a newer version and opens the update dialog, the about and agreement
 * tabs load their pages into one shared WebView, and back finishes the activity. The second test
 * turns the network off and checks that both tabs only show a toast, then feeds a version response
 * with type 0 to reach the up-to-date state.
 */
package com.telvaro.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvaro.course.R;
import com.telvaro.course.TestSupport;
import com.telvaro.course.bean.ApkVersionEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SettingActivityTest {
    /**
     * Built in setUp through the full create, start and resume lifecycle, so each test starts from
     * a visible activity.
     */
    private SettingActivity activity;

    @Before
    public void setUp() {
        TestSupport.server();
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Clicks the view with the given id, then runs every task queued on the main looper so posted
     * UI updates land before the caller asserts. Returns the view for further checks.
     */
    private View click(int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Returns the drawable resource the image was created from, or 0 while no drawable is set. The
     * first test polls on that 0 until both images are filled in.
     */
    private static int resId(ImageView image) {
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsImagesUpdateAboutAgreementAndCloses() {
        ImageView app = activity.findViewById(R.id.iv_setting_scan_app);
        ImageView official = activity.findViewById(R.id.iv_setting_official_account);
        TestSupport.waitUntil(() -> resId(app) != 0 && resId(official) != 0);
        assertEquals(R.drawable.image_shua_app, resId(app));
        assertEquals(R.drawable.image_shua_official, resId(official));

        click(R.id.tv_setting_update);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_setting_update).getVisibility());
        TextView content = activity.findViewById(R.id.tv_setting_update_content);
        View now = activity.findViewById(R.id.tv_setting_update_now);
        // The update button becomes visible only after the version answer arrives, so the content
        // text is read after this wait.
        TestSupport.waitUntil(() -> now.getVisibility() == View.VISIBLE);
        assertTrue(content.getText().toString().contains("1.2.0"));
        click(R.id.tv_setting_update_now);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("版本更新提示", ((TextView) dialog.findViewById(R.id.tv_new_version_dialog_title)).getText().toString());

        WebView web = activity.findViewById(R.id.wv_setting_about_telvaro);
        click(R.id.tv_setting_about_telvaro);
        // Both tabs load into the same WebView, so getLastLoadedUrl reflects whichever tab was
        // clicked last.
        assertEquals("https://app.example/serviceTerminal/about.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        click(R.id.tv_setting_user_agreement);
        assertEquals("http://app.course-host.example/serviceTerminal/shuaImage/yhysxyHD.html", shadowOf(web).getLastLoadedUrl());

        click(R.id.ll_setting_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineTabsToastAndCurrentVersionShowsInstalledOne() {
        TestSupport.setNetwork(false);
        click(R.id.tv_setting_about_telvaro);
        // Offline, each tab click shows a toast instead of loading. The count of 2 confirms the
        // second click also showed one, and the null URL confirms nothing reached the WebView.
        assertEquals("网络未连接，请检查网络后重试!", ShadowToast.getTextOfLatestToast());
        click(R.id.tv_setting_user_agreement);
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf((WebView) activity.findViewById(R.id.wv_setting_about_telvaro)).getLastLoadedUrl());

        View now = activity.findViewById(R.id.tv_setting_update_now);
        TestSupport.waitUntil(() -> now.getVisibility() == View.VISIBLE);
        // Calls the success callback directly with update type 0. The text then names the
        // installed version 1.1.0 rather than the 1.2.0 seen online, the update-now button is
        // hidden and the icon next to the text is shown.
        activity.onSuccess(activity.REQUEST_VERSION_CODE, new Gson().fromJson("{updateInfo:{type:0}}", ApkVersionEntity.class));
        assertEquals("当前为最新版本1.1.0", ((TextView) activity.findViewById(R.id.tv_setting_update_content)).getText().toString());
        assertEquals(View.GONE, now.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_setting_update_content).getVisibility());
    }
}
