/*
 * Carries the version-check answer, an UpdateInfo with a download url, notes, an update type and
 * the newest version name, all exposed through getters only.
 */
package com.telvaro.course.bean;

/**
 * 版本更新信息
 */
public class ApkVersionEntity {
    private UpdateInfo updateInfo;

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public static class UpdateInfo {
        private String url;
        private String info;
        /** 0 = 不用更新，2 = 强制更新，其余 = 可更新 */
        private int type;
        private String newestVersion;

        public String getUrl() {
            return url;
        }

        public String getInfo() {
            return info;
        }

        /**
         * type is a primitive int, so it reads 0, the no-update value, when nothing sets it.
         */
        public int getType() {
            return type;
        }

        public String getNewestVersion() {
            return newestVersion;
        }
    }
}
