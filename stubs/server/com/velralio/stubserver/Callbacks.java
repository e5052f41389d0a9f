/*
 * Stub server (working replacement of the customer-service backend): the call-back store of the
 * phone service. A booking holds its target, the phone to call, the owner (card number, or the
 * device id for a guest, whose card number is "" or "0") and the time it is due: booked time plus
 * the desired minutes. The seed bookings of other customers come from data/phone.json.
 */
package com.velralio.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public final class Callbacks {
    private static final DateTimeFormatter DUE = DateTimeFormatter.ofPattern("MM-dd HH:mm");

    public static final class Booking {
        public final String id;
        public final String target;
        public final String phoneNumber;
        public final String cardNo;
        public final String deviceId;
        public volatile int desiredTime;
        public volatile LocalDateTime due;

        Booking(String id, String target, String phoneNumber, String cardNo, String deviceId, int desiredTime) {
            this.id = id;
            this.target = target;
            this.phoneNumber = phoneNumber;
            this.cardNo = cardNo;
            this.deviceId = deviceId;
            setDesiredTime(desiredTime);
        }

        void setDesiredTime(int minutes) {
            desiredTime = minutes;
            due = LocalDateTime.now().plusMinutes(minutes);
        }

        /** The due time as the card shows it. */
        public String dueText() {
            return due.format(DUE);
        }

        /** Owned by the card, or for a guest (no card) by the device. */
        boolean ownedBy(String card, String device) {
            String c = owner(card);
            if (!c.isEmpty()) {
                return c.equals(cardNo);
            }
            return cardNo.isEmpty() && device != null && device.equals(deviceId);
        }
    }

    private final List<Booking> bookings = new ArrayList<>();
    private int nextId = 1;

    Callbacks(JSONArray seed) {
        for (int i = 0; seed != null && i < seed.size(); i++) {
            JSONObject b = seed.getJSONObject(i);
            book(b.getString("target"), b.getString("phoneNumber"), b.getString("cardNo"),
                    b.getString("deviceId"), b.getIntValue("desiredTime"));
        }
    }

    /** "" and "0" (and a missing card number) mean a guest. */
    static boolean anonymous(String cardNo) {
        return cardNo == null || cardNo.isEmpty() || "0".equals(cardNo);
    }

    /** The card number a booking keeps for its owner: the card's, or "" for a guest. */
    static String owner(String cardNo) {
        return anonymous(cardNo) ? "" : cardNo;
    }

    public synchronized Booking book(String target, String phoneNumber, String cardNo, String deviceId,
            int desiredTime) {
        Booking booking = new Booking("CB" + (100000 + nextId++), target, phoneNumber,
                owner(cardNo), deviceId, desiredTime);
        bookings.add(booking);
        return booking;
    }

    public synchronized Booking byId(String id) {
        for (Booking b : bookings) {
            if (b.id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    /** The booking of this phone for this target by this card (guest: any guest booking). */
    public synchronized Booking find(String phoneNumber, String target, String cardNo) {
        String card = owner(cardNo);
        for (Booking b : bookings) {
            if (b.phoneNumber.equals(phoneNumber) && b.target.equals(target) && b.cardNo.equals(card)) {
                return b;
            }
        }
        return null;
    }

    /** The most recent open booking of the card, or of the device for a guest. */
    public synchronized Booking openOf(String cardNo, String deviceId) {
        for (int i = bookings.size() - 1; i >= 0; i--) {
            if (bookings.get(i).ownedBy(cardNo, deviceId)) {
                return bookings.get(i);
            }
        }
        return null;
    }

    /** The number of call-backs waiting for the target. */
    public synchronized int waiting(String target) {
        int n = 0;
        for (Booking b : bookings) {
            if (b.target.equals(target)) {
                n++;
            }
        }
        return n;
    }

    public synchronized void reschedule(Booking booking, int desiredTime) {
        booking.setDesiredTime(desiredTime);
    }

    public synchronized boolean remove(Booking booking) {
        return bookings.remove(booking);
    }
}
