package com.telvebex.wheel;

/**
 * Adapter class for T[] arrays.
 */
public class AbObjectWheelAdapter<T> implements AbWheelAdapter {

    /**
     * The default items length 默认长度
     */
    public static final int DEFAULT_LENGTH = -1;

    // items 数组
    private T[] items;
	// item maximum length 最大长度
    private int length;

    /**
     * Constructor
     * 
     * @param items the items
     * @param length the max items length
     */
    public AbObjectWheelAdapter(T[] items, int length) {
    	this.items = items;
    	this.length = length;
    }

    /**
     * Contructor
     * 
     * @param items the items
     */
    public AbObjectWheelAdapter(T[] items) {
        // The length falls back to -1, and getMaximumLength returns it unchanged.
        this(items, DEFAULT_LENGTH);
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indexes give null. Items inside the range must be non-null, because
        // toString is called on each one.
        if (index >= 0 && index < items.length) {
        	
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public int getMaximumLength() {
        return length;
    }
}
