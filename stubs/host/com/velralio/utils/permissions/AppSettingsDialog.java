/*
 * Working replacement for the host's AppSettingsDialog: explains a permanently denied permission
 * and offers to open the app's page in the system settings.
 */
package com.velralio.utils.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {

    public static class Builder {

        private final Activity activity;
        private String rationale;
        private String title;
        private int themeResId;
        private int negativeButtonResId = android.R.string.cancel;
        private int positiveButtonResId = android.R.string.ok;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setThemeResId(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public Builder setNegativeButton(int resId) {
            this.negativeButtonResId = resId;
            return this;
        }

        public Builder setPositiveButton(int resId) {
            this.positiveButtonResId = resId;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }

    private final Builder builder;

    private AppSettingsDialog(Builder builder) {
        this.builder = builder;
    }

    /** Shows the dialog; its positive button opens the app's details page in the settings. */
    public void show() {
        final Activity activity = builder.activity;
        AlertDialog.Builder dialog = builder.themeResId != 0
                ? new AlertDialog.Builder(activity, builder.themeResId)
                : new AlertDialog.Builder(activity);
        dialog.setTitle(builder.title)
                .setMessage(builder.rationale)
                .setCancelable(false)
                .setPositiveButton(builder.positiveButtonResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(builder.negativeButtonResId, null)
                .show();
    }
}
