/*
 * Stand-in for the host's LoginActivity: signs in the stub server's test user at once and
 * returns RESULT_OK.
 */
package com.velralio.activity.others;

import android.app.Activity;
import android.os.Bundle;

import com.velralio.myelong.usermanager.User;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User.signInTestUser();
        setResult(RESULT_OK);
        finish();
    }
}
