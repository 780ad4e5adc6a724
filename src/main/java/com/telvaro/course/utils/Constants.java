/*
 * Shared constants: intent extra keys, integer codes for video states, and an analytics key with a
 * channel name.
 */
package com.telvaro.course.utils;

public class Constants {

    public static final String INTENT_FLAG_LOAD_URL = "LOAD_URL";
    public static final String INTENT_FLAG_PAGE_TITLE = "PAGE_TITLE";

    /**
     * Distinct codes so a receiver can tell these three video states apart with a switch.
     */
    public static final int VIDEO_LOADING_ERROR = 1001;
    public static final int VIDEO_ALREADY_PREPARED = 1002;
    public static final int VIDEO_PLAY_FINISHED = 1003;

    public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
    public static final String UMENG_CHANNEL_SHUA = "SHUA";

}
