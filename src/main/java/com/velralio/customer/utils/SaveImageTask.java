/*
 * Saves a picture shown in the chat to the phone ("保存图片到本地"): the bitmap is written as a JPEG
 * into the public Pictures folder off the main thread, handed to the media scanner so the gallery
 * lists it, and a toast tells whether it worked. The caller holds the storage permission.
 */
package com.velralio.customer.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.velralio.android.customer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {

	private Context context;

	public SaveImageTask(Activity activity) {
		// The application context outlives the screen, which may close before the file is written.
		this.context = activity.getApplicationContext();
	}

	@Override
	protected Boolean doInBackground(Bitmap... params) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!params[0].compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				return false;
			}
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// the picture is already written or already lost
				}
			}
		}
		MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() },
				new String[] { "image/jpeg" }, null);
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Toast.makeText(context, result ? R.string.save_picture_success : R.string.save_picture_failed,
				Toast.LENGTH_SHORT).show();
	}
}
