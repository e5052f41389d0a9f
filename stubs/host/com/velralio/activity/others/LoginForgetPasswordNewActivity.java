/*
 * Stand-in for the host's LoginForgetPasswordNewActivity (forgotten-password screen): an empty
 * screen; the app only starts it.
 */
package com.velralio.activity.others;

import android.app.Activity;

public class LoginForgetPasswordNewActivity extends Activity {
}
