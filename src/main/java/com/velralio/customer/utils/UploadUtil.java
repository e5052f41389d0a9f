/*
 * Uploads one picture file to the server the way ImageUploader does: a POST whose body is the
 * length of the JSON parameters as at least three zero-padded digits, the JSON (with the MD5
 * checkSum of the picture added), then the raw picture bytes. Runs on the caller's thread.
 */
package com.velralio.customer.utils;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadUtil {

	private static final String CHARSET = "utf-8";
	private static final String CONTENT_TYPE = "multipart/form-data";
	private static final String BOUNDARY = "---------------------------7db1c523809b2";

	private static UploadUtil uploadUtil;

	private UploadUtil() {
	}

	public static UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public boolean uploadFile(String filePath, String url, JSONObject params) {
		return uploadFile(filePath, url, params, null);
	}

	/**
	 * True when the server answers 200 with IsError false. With a tag (the complaint flow), the
	 * fileId of the reply is added to Bimp.fileIdList. params gets the picture's checkSum.
	 */
	public boolean uploadFile(String filePath, String url, JSONObject params, String tag) {
		try {
			byte[] image = readFile(filePath);
			params.put("checkSum", MD5.getMD5String(image));
			String json = params.toString();
			byte[] head = (String.format("%03d", json.length()) + json).getBytes(CHARSET);

			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Charset", CHARSET);
				// Declared as multipart like ImageUploader's uploads, though the body is written raw.
				conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(head);
					out.write(image);
					out.flush();
				} finally {
					out.close();
				}
				if (conn.getResponseCode() != 200) {
					return false;
				}
				InputStream in = conn.getInputStream();
				String result;
				try {
					result = new String(readAll(in), CHARSET);
				} finally {
					in.close();
				}
				JSONObject resultJson = JSONObject.parseObject(CustomerUtils.validateJsonString(result));
				if (resultJson == null || resultJson.getBooleanValue("IsError")) {
					return false;
				}
				if (tag != null) {
					Bimp.fileIdList.add(resultJson.getString("fileId"));
				}
				return true;
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return false;
		}
	}

	private static byte[] readFile(String filePath) throws IOException {
		InputStream in = new FileInputStream(filePath);
		try {
			return readAll(in);
		} finally {
			in.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[8 * 1024];
		for (int len; (len = in.read(buffer)) != -1;) {
			bout.write(buffer, 0, len);
		}
		return bout.toByteArray();
	}
}
