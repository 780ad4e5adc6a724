/*
 * Empties the app's storage folders and returns the app file directory path. cleanApplicationData
 * passes each folder to deleteContents, which recurses depth first so a folder is emptied before
 * it is deleted.
 */
package com.telvaro.course.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * 清除本应用内部缓存、外部缓存、数据库、SharedPreferences、files 目录及传入的路径（空路径跳过）
     */
    public static void cleanApplicationData(Context context, String... filepath) {
        File dataDir = context.getFilesDir().getParentFile();
        deleteContents(context.getCacheDir());
        // getExternalCacheDir can return null when external storage is not available;
        // deleteContents treats null as nothing to do.
        deleteContents(context.getExternalCacheDir());
        deleteContents(new File(dataDir, "databases"));
        deleteContents(new File(dataDir, "shared_prefs"));
        deleteContents(context.getFilesDir());
        // Null only when a caller passes an explicit null array; calling with no paths gives an
        // empty array.
        if (filepath == null) {
            return;
        }
        for (String path : filepath) {
            if (!StringUtils.isEmpty(path)) {
                deleteContents(new File(path));
            }
        }
    }

    /**
     * 应用文件目录（外部存储可用时取外部），不以分隔符结尾
     */
    public static String getDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 删除目录下的所有内容，目录本身保留
     */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children go first because File.delete fails on a directory that is not empty;
                // results of delete are not checked, so a file that cannot be removed is left in
                // place without notice.
                deleteContents(file);
            }
            file.delete();
        }
    }
}
