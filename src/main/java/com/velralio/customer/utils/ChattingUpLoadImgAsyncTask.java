/*
 * Uploads a chat image to the server as a background task. The bitmap is encoded as JPEG and a
 * checksum of those bytes is added to the caller's JSON parameters. The request body is a
 * three-digit length prefix, then the JSON text, then the raw image bytes. The callback gets
 * beforeUpload first, then updateProgress as chunks are written and once more with 100 at the end,
 * then afterUpload with the parsed reply or null. The task must be executed with the parameter
 * JSON as its first argument, and a bitmap that is written out is recycled afterwards, so the
 * caller must not reuse it.
 */
package com.velralio.customer.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.velralio.customer.entity.ChattingImageInfo;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ChattingUpLoadImgAsyncTask extends
		AsyncTask<JSONObject, Integer, JSONObject> {
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	private static final String CHARSET = "utf-8";
	private static final String CONTENT_TYPE = "multipart/form-data";
	private static int requestTime = 0;
	private ImageAsynTaskCallBack imageCallback;
	private String boundary = "";
	private int readTimeOut = 5 * 1000;
	private int connectTimeout = 5 * 1000;
	private ChattingImageInfo imgInfo;
	private Bitmap bitmap;

	public ChattingUpLoadImgAsyncTask(ChattingImageInfo imgInfo, Bitmap img,
			ImageAsynTaskCallBack imageCallback) {
		this.imageCallback = imageCallback;
		this.imgInfo = imgInfo;
		this.bitmap = img;
	}

	/**
	 * AsyncTask calls these on the UI thread: beforeUpload from onPreExecute, updateProgress from
	 * onProgressUpdate and onPostExecute, and afterUpload last.
	 */
	public interface ImageAsynTaskCallBack {
		public void beforeUpload(ChattingImageInfo imgInfo);

		public void afterUpload(ChattingImageInfo imgInfo, JSONObject resultJson);

		public void updateProgress(ChattingImageInfo imgInfo, Integer progress);
	}

	@Override
	protected void onPreExecute() {
		this.imageCallback.beforeUpload(this.imgInfo);
		super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(JSONObject... params) {
		JSONObject result = null;
		String requestURL = AppConstants.SERVER_URL + "mtools/appChat/uploadImage";
		try {
			result = toUploadFile(this.bitmap, requestURL, params[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(JSONObject result) {

		// Progress is forced to 100 even on failure, because the loop never publishes for the
		// last, partial chunk.
		this.imageCallback.updateProgress(this.imgInfo, 100);

		this.imageCallback.afterUpload(this.imgInfo, result);
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		this.imageCallback.updateProgress(this.imgInfo, values[0]);
		super.onProgressUpdate(values);
	}


	/**
	 * Sends the request and returns the parsed JSON reply, or null for a non-200 status.
	 * Connection and header failures are rethrown as a plain Exception.
	 */
	private JSONObject toUploadFile(Bitmap bitmap, String RequestURL,
			JSONObject param) throws Exception {
		requestTime = 0;
		long requestTime = System.currentTimeMillis();

		int resposeCode;
		try {
			URL url = new URL(RequestURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty(
					"user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)"
							);
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary="
					+ boundary);

			StringBuilder sb;
			DataOutputStream dos = null;
			BufferedOutputStream bufDos = null;
			JSONObject resultJson = null;
			byte[] bit;

            try {
                if (bitmap != null) {
                    bit = Bitmap2Bytes(bitmap);
                    String checkSum = MD5.getMD5String(bit);

                    // Adds to the caller's own JSON object, so the checksum goes to the server
                    // together with the exact bytes that follow.
                    param.put("checkSum", checkSum);

                    // The server uses this zero-padded length to split the JSON from the image.
                    // For example, 57 characters of JSON give "057". JSON longer than 999
                    // characters gives more than three digits.
                    String length = String.format("%03d",
                            param.toString().length());
                    sb = new StringBuilder();
                    sb.append(length);
                    sb.append(param.toString());
                    byte[] beforeImageByte = null;
                    if (sb.toString() != null) {
                        beforeImageByte = sb.toString().getBytes();
                    }
                    dos = new DataOutputStream(conn.getOutputStream());
                    bufDos = new BufferedOutputStream(dos);
                    bufDos.write(beforeImageByte);

                    int alreadyWriteLength = 0;
                    int sigleLength = 8 * 1024;

                    // write the image in 8 KB chunks, reporting progress after each full chunk
                    for (int i = 0; i < bit.length; ) {
                        // With 20000 bytes, the chunks at offsets 0 and 8192 are full and publish
                        // 40 and 81 percent. The last 3616 bytes, from 16384, go through the else
                        // branch, which publishes nothing and moves i past the end so the loop
                        // stops.
                        if (i + sigleLength < bit.length) {
                            bufDos.write(bit, i, sigleLength);
                            i = i + sigleLength;
                            alreadyWriteLength += sigleLength;

                            int percent = (int) ((float) alreadyWriteLength
                                    / (float) bit.length * 100);
                            publishProgress(percent);
                        }else {
                            bufDos.write(bit, i, bit.length - i);
                            i = i + sigleLength;
                            alreadyWriteLength += sigleLength;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The flush must come before the close so that all buffered image bytes reach the
                // connection before the response is read.
                if (bufDos != null) {
                    bufDos.flush();
                    bufDos.close();
                }
                dos.close();
                if (bitmap != null) {
                    bitmap.recycle();
                }
                System.gc();
            }

            // Asking for the response code completes the request after the body has been sent.
            resposeCode = conn.getResponseCode();
                                     
			int usedTime = (int) ((System.currentTimeMillis() - requestTime) / 1000);
			// Only a 200 reply is read. Its body is decoded as UTF-8, passed through
			// CustomerUtils.validateJsonString and parsed, and any other status leaves resultJson
			// null.
			if (200 == resposeCode) {
				InputStream input = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				int ch;
				byte[] b = new byte[1024];
				while ((ch = input.read(b)) != -1) {
					bos.write(b, 0, ch);
				}
				input.close();
				resultJson = JSONObject.parseObject(CustomerUtils
						.validateJsonString(new String(bos.toByteArray(),
								CHARSET)));
			}
			conn.disconnect();
			return resultJson;
		} catch (Exception e) {
			e.printStackTrace();
			// The message is empty, and doInBackground catches this exception and turns it into a
			// null result.
			throw new Exception("");
		}
	}

	/**
	 * Encodes at JPEG quality 100. Returns null if encoding hits OutOfMemoryError.
	 */
	private byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] bit = null;
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			bit = baos.toByteArray();
		} catch (OutOfMemoryError e) {
		   e.printStackTrace();
		}
		return bit;
	}
}
