/*
 * Stand-in for the host's LoginRegisterActivity (registration screen): an empty screen; the app
 * only starts it.
 */
package com.velralio.activity.others;

import android.app.Activity;

public class LoginRegisterActivity extends Activity {
}
