/*
 * Opens the system installer for a downloaded apk through the given activity; the file is shared
 * as a content URI from FileProvider, whose authority, the package name plus ".fileprovider", has
 * to match the provider the app declares.
 */
package com.telvaro.course.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装下载好的 apk。Android 8 以上没有安装未知应用权限时先申请（requestCode 2，由 BaseActivity 处理）。
 */
public class InstallAPK {
    private Activity activity;

    public InstallAPK(Activity activity) {
        this.activity = activity;
    }

    public void installApk(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !activity.getPackageManager().canRequestPackageInstalls()) {
            // The install stops here; installApk has to be called again once the permission is
            // granted.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 2);
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
