/*
 * Robolectric tests for the in-app update flow on MainActivity. setUp opens MainActivity, waits
 * for the new-version dialog, presses confirm and checks that storage permission is requested with
 * code 1. The tests answer by calling onRequestPermissionsResult directly. A denial shows a toast,
 * and a grant starts a download whose progress appears in the dialog. After the download, install
 * permission is requested with code 2. A denial there leads to the unknown-sources settings screen
 * with request code 10012, and the package installer finally starts through a content URI. Other
 * tests cover cancelling and failed downloads, both of which close the dialog.
 */
package com.telvaro.course.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvaro.course.R;
import com.telvaro.course.TestSupport;
import com.telvaro.course.app.CourseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The two storage permissions passed back in results. GRANTED lines up with them one entry per
     * permission, while DENIED holds a single entry.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    private MainActivity main;
    private Dialog dialog;

    @Before
    public void setUp() {
        TestSupport.server();
        CourseApplication.setCategoryInfos(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog appears only after the version answer arrives, so setUp blocks until one
        // exists and keeps it for the tests.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_new_version_dialog_confirm).performClick();
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_update_cancel_install).getVisibility());
    }

    @Test
    public void downloadsShowingProgressThenInstallsThroughUnknownSourcesPermission() {
        main.onRequestPermissionsResult(1, STORAGE, DENIED);
        assertEquals("获取文件读写权限失败！", ShadowToast.getTextOfLatestToast());

        // Grants the permissions on the shadow application as well, so the app's own permission
        // state matches the granted result passed next.
        shadowOf(main.getApplication()).grantPermissions(STORAGE);
        main.onRequestPermissionsResult(1, STORAGE, GRANTED);
        // The dialog closes once the download ends. By then the progress bar and its label must
        // read 100, and the saved APK must be 40 * 1024 = 40960 bytes.
        TestSupport.waitUntil(() -> !dialog.isShowing());
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.pb_new_version_dialog)).getProgress());
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.tv_new_version_dialog_download)).getText().toString());
        File apk = new File(main.getFilesDir(), "shuaCourse.apk");
        assertEquals(40 * 1024, apk.length());

        PermissionsRequest install = shadowOf(main).getLastRequestedPermission();
        assertEquals(2, install.requestCode);
        // Denying the install request starts the unknown-sources settings screen for a result. The
        // queue is cleared afterwards so later checks see only new starts.
        main.onRequestPermissionsResult(2, install.requestedPermissions, DENIED);
        IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals(10012, settings.requestCode);
        shadowOf(main).clearNextStartedActivities();

        // Returning from settings while installs are still not allowed shows the tips toast and
        // starts nothing. Once the package manager reports installs allowed, the same result
        // starts the installer.
        main.onActivityResult(10012, Activity.RESULT_CANCELED, null);
        assertEquals(main.getString(R.string.str_unknown_permission_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        main.onActivityResult(10012, Activity.RESULT_CANCELED, null);
        Intent installer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The APK is handed over through the app's file provider content URI, with read permission
        // granted to the receiver.
        assertEquals("content://com.telvaro.course.fileprovider/apk/shuaCourse.apk", installer.getData().toString());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void cancelInstallClosesTheDialog() {
        shadowOf(main.getApplication()).grantPermissions(STORAGE);
        main.onRequestPermissionsResult(1, STORAGE, GRANTED);
        dialog.findViewById(R.id.tv_update_cancel_install).performClick();
        // Idles 500 ms of looper time so any delayed close after cancel has run before the check.
        TestSupport.idleFor(500);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedDownloadClosesTheDialog() throws Exception {
        shadowOf(main.getApplication()).grantPermissions(STORAGE);
        String url = main.downloadApkUrl;
        // Appending a suffix makes the URL point at a missing file, so the first download fails on
        // the server's answer.
        main.downloadApkUrl = url + ".missing";
        main.onRequestPermissionsResult(1, STORAGE, GRANTED);
        TestSupport.waitUntil(() -> !dialog.isShowing());

        main.downloadApkUrl = url;
        // The second failure comes from a refused connection, because the proxy port is set to a
        // freshly closed socket.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        main.onRequestPermissionsResult(1, STORAGE, GRANTED);
        // Right after the grant the dialog is still open, and it closes only once the failed
        // request returns. The last permission request still has code 1, so no install step was
        // reached.
        assertTrue(dialog.isShowing());
        TestSupport.waitUntil(() -> !dialog.isShowing());
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
    }
}
