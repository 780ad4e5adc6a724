package com.telvaro.course.defineview;

/**
 * Marker for a view the video renders to.
 */
public interface IRenderView {
}
