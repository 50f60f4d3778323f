/*
 * Declares the public class AbSample, with no fields or methods.
 */
package com.telvebex.wheel;

public class AbSample {
}
