package com.telvaro.course.utils;

/**
 * 播放器全局配置：CourseDetailActivity copies these values into the player's PlayerConfig and
 * CacheConfig before preparing.
 */
public class GlobalPlayerConfig {

    /** Cache folder appended to the app directory. */
    public static String CACHE_DIR_PATH = "/aliyun_cache/";

    /** Region passed with the VidAuth source. */
    public static String mRegion = "cn-shanghai";

    public static class PlayConfig {
        public static int mStartBufferDuration = 500;
        public static int mHighBufferDuration = 3000;
        public static int mMaxBufferDuration = 50000;
        public static int mMaxDelayTime = 5000;
        public static int mNetworkTimeout = 15000;
        public static int mMaxProbeSize = -1;
        public static String mReferrer = "";
        public static String mHttpProxy = "";
        public static int mNetworkRetryCount = 2;
        public static boolean mEnableSei = false;
        public static boolean mEnableClearWhenStop = false;
    }

    public static class PlayCacheConfig {
        public static String mDir = "";
        public static boolean mEnableCache = false;
        public static long mMaxDurationS = 100;
        public static int mMaxSizeMB = 200;
    }
}
