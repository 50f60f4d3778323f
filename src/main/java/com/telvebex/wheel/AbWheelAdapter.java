package com.telvebex.wheel;

/**
 * Wheel adapter interface
 */
public interface AbWheelAdapter {

    /**
     * 获取item
     * 
     * @param index the item index
     * @return 返回 the wheel item by index or null if adapter
     * doesn't have needed item
     */
	String getItem(int index);
    
    /**
     * 获取Adapter的数量
     * @return 返回items的数量 the adapter items count
     */
    int getItemsCount();

    /**
     * @return the maximum item length
     */
    int getMaximumLength();

}
