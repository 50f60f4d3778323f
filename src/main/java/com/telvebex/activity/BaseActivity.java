/*
 * Empty Activity subclass that adds no behavior.
 */
package com.telvebex.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
