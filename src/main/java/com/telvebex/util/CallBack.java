/*
 * A single-method callback that hands an untyped Object to its implementer.
 */
package com.telvebex.util;

public interface CallBack {
    void callBack(Object data);
}
