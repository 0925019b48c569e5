/*
 * An empty Activity subclass that adds no behaviour of its own.
 */
package cn.com.melrifen.activity;

import android.app.Activity;

public class DTBaseActivity extends Activity {
}
