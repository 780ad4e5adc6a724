/*
 * Holds the single playAuth string returned for playing a video; it is null when absent.
 */
package com.telvaro.course.bean;

/**
 * 视频播放凭证
 */
public class VideoAuthInfo {
    private String playAuth;

    public String getPlayAuth() {
        return playAuth;
    }
}
