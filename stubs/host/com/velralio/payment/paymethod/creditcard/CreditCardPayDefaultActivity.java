/*
 * Stand-in for the host payment library's CreditCardPayDefaultActivity: the app only tests
 * "instanceof" against it.
 */
package com.velralio.payment.paymethod.creditcard;

import android.app.Activity;

public class CreditCardPayDefaultActivity extends Activity {
}
