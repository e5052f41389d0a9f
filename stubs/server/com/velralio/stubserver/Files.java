/*
 * Stub server (working replacement of the customer-service backend): the stored files (uploaded
 * pictures), kept in memory under generated names and served back by GET /files/<name>
 * (StubServer.fileUrl gives the URL).
 */
package com.velralio.stubserver;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public final class Files {

    /** One stored file. */
    public static final class Stored {
        public final String contentType;
        public final byte[] bytes;

        Stored(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Map<String, Stored> files = new HashMap<>();
    private int nextSeq = 1;

    /** Stores bytes under a new name "file<N>.<extension>" and returns that name. */
    public synchronized String put(byte[] bytes, String contentType, String extension) {
        String name = "file" + nextSeq++ + "." + extension;
        files.put(name, new Stored(contentType, bytes));
        return name;
    }

    /** The stored file of a name, or null. */
    public synchronized Stored get(String name) {
        return files.get(name);
    }

    /** The MD5 of an uploaded file as lower-case hex: the checkSum the app's uploaders send. */
    static String md5Hex(byte[] bytes) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
