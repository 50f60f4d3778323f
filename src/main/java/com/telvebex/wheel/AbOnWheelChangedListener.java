package com.telvebex.wheel;

/**
 * Receives both the previous and new current item, so a listener needs no copy of its own.
 */
public interface AbOnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(AbWheelView wheel, int oldValue, int newValue);
}
