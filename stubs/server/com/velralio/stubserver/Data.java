/*
 * Stub server (working replacement of the customer-service backend): reads the data files of
 * stubs/server/data (JSON, UTF-8, key order kept) and formats dates the way the app reads them.
 */
package com.velralio.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public final class Data {
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Data() {
    }

    /** Parses a data file into fastjson objects (JSONObject keeps the file's key order). */
    public static Object read(File file) {
        try {
            String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return JSON.parse(text, Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("stub server data file not readable: " + file.getAbsolutePath()
                    + " (working directory must be the project root, or set -Dstubserver.data)", e);
        }
    }

    public static String date(LocalDate date) {
        return date.format(DATE);
    }

    public static String dateTime(LocalDateTime time) {
        return time.format(DATE_TIME);
    }

    /** A date as the app's Date fields take it: "yyyy-MM-dd 00:00:00". */
    public static String dayStart(LocalDate date) {
        return dateTime(date.atStartOfDay());
    }
}
