/*
 * Stand-in for the host's WebViewActivity (web page screen): an empty screen; the app only starts it.
 */
package com.velralio.activity.others;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
