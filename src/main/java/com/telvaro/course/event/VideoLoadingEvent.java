package com.telvaro.course.event;

/**
 * Posted by the player controller: 1001 load error, 1002 prepared, 1003 play finished.
 */
public class VideoLoadingEvent {
    private int loadingStatus;

    public VideoLoadingEvent(int loadingStatus) {
        this.loadingStatus = loadingStatus;
    }

    public int getLoadingStatus() {
        return loadingStatus;
    }
}
