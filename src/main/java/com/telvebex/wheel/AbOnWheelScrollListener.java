package com.telvebex.wheel;

/**
 * Calls to started and finished mark the start and end of each scroll, letting a listener pair up
 * its setup and cleanup.
 */
public interface AbOnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view
     */
    void onScrollingStarted(AbWheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view
     */
    void onScrollingFinished(AbWheelView wheel);
}
