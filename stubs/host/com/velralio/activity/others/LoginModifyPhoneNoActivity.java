/*
 * Stand-in for the host's LoginModifyPhoneNoActivity (change-phone-number screen): an empty
 * screen; the app only starts it.
 */
package com.velralio.activity.others;

import android.app.Activity;

public class LoginModifyPhoneNoActivity extends Activity {
}
