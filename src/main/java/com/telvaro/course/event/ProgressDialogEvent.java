package com.telvaro.course.event;

/**
 * Signal without data, handled by the player controller.
 */
public class ProgressDialogEvent {

    public ProgressDialogEvent() {
    }
}
