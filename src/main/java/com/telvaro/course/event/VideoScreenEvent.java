package com.telvaro.course.event;

/**
 * Asks the screen to switch the player to full screen (true) or back to the inline box (false).
 */
public class VideoScreenEvent {
    private boolean isFullScreen;

    public VideoScreenEvent(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }
}
