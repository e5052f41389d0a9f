/*
 * Stand-in for the host's TabHomeActivity (home screen): an empty screen; the app only starts it.
 */
package com.velralio.activity.others;

import android.app.Activity;

public class TabHomeActivity extends Activity {
}
