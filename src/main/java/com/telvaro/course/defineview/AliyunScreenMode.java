/*
 * Names the player's two screen states, Small and Full; nothing here switches between them.
 */
package com.telvaro.course.defineview;

/**
 * 播放器屏幕模式：小屏 / 全屏
 */
public enum AliyunScreenMode {
    Small, Full
}
