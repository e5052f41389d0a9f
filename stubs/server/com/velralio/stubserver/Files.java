/*
 * Stub server (working replacement of the customer-service backend): the stored files (uploaded
 * pictures), kept in memory under generated names and served back by GET /files/<name>
 * (StubServer.fileUrl gives the URL).
 */
package com.velralio.stubserver;

import java.util.HashMap;
import java.util.Map;

public final class Files {

    /** One stored file. */
    public static final class Stored {
        public final String name;
        public final String contentType;
        public final byte[] bytes;

        Stored(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Map<String, Stored> files = new HashMap<>();
    private int nextSeq = 1;

    /** Stores bytes under a new name "file<N>.<extension>" and returns that name. */
    public synchronized String put(byte[] bytes, String contentType, String extension) {
        String name = "file" + nextSeq++ + "." + extension;
        files.put(name, new Stored(name, contentType, bytes));
        return name;
    }

    /** The stored file of a name, or null. */
    public synchronized Stored get(String name) {
        return files.get(name);
    }
}
