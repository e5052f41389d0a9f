/*
 * Stand-in for the host's MyElongChangePassword (change-password screen): an empty screen; the
 * app only starts it.
 */
package com.velralio.activity.myelong;

import android.app.Activity;

public class MyElongChangePassword extends Activity {
}
