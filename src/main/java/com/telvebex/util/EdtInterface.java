/*
 * Callback contract letting an implementer show or hide a button.
 */
package com.telvebex.util;

public interface EdtInterface {
    void showBtn();
    void hideBtn();
}
