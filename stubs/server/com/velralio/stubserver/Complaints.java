/*
 * Stub server (working replacement of the customer-service backend): the complaints store. It keeps
 * the complaints filed on hotel orders, with growing ids and a status code ("unprocess", "processed",
 * "closed"); an order without one answers "nocomplaint". Each complaint keeps its details, its
 * timeline and the user's rating (ComplaintApi writes them).
 */
package com.velralio.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public final class Complaints {
    public static final String NO_COMPLAINT = "nocomplaint";
    public static final String UNPROCESS = "unprocess";
    public static final String CLOSED = "closed";

    /** One filed complaint. */
    public static final class Complaint {
        public final int complaintId;
        public final String orderId;
        public final String cardNo;
        public final LocalDateTime created;
        public String statusCode = UNPROCESS;
        public String processStatusCode = UNPROCESS;
        /** Free fields of the complaint (type, description, phone, pictures, ...). */
        public final JSONObject details = new JSONObject(true);
        /** The timeline: {opTime, processStatusCode, processStatusName, processMappingName}, oldest first. */
        public final List<JSONObject> history = new ArrayList<>();
        /** The user's rating after closing: "" unrated, "1" satisfied, "2" not satisfied. */
        public String feedback = "";

        Complaint(int complaintId, String orderId, String cardNo, LocalDateTime created) {
            this.complaintId = complaintId;
            this.orderId = orderId;
            this.cardNo = cardNo;
            this.created = created;
        }
    }

    private final List<Complaint> complaints = new ArrayList<>();
    private int nextId = 5001;

    /** Files a new complaint on an order; it starts unprocessed. */
    public synchronized Complaint add(String orderId, String cardNo) {
        Complaint complaint = new Complaint(nextId++, orderId, cardNo, LocalDateTime.now());
        complaints.add(complaint);
        return complaint;
    }

    public synchronized Complaint byId(int complaintId) {
        for (Complaint complaint : complaints) {
            if (complaint.complaintId == complaintId) {
                return complaint;
            }
        }
        return null;
    }

    /** The newest complaint of an order, or null. */
    public synchronized Complaint latestForOrder(String orderId) {
        Complaint latest = null;
        for (Complaint complaint : complaints) {
            if (complaint.orderId.equals(orderId)) {
                latest = complaint;
            }
        }
        return latest;
    }

    public synchronized List<Complaint> all() {
        return new ArrayList<>(complaints);
    }

    /** The order's complaintOrdersStatus object: {complaintId, processStatusCode, complaintStatusCode}. */
    public synchronized JSONObject statusOfOrder(String orderId) {
        Complaint complaint = latestForOrder(orderId);
        JSONObject status = Reply.obj();
        status.put("complaintId", complaint == null ? 0 : complaint.complaintId);
        status.put("processStatusCode", complaint == null ? "" : complaint.processStatusCode);
        status.put("complaintStatusCode", complaint == null ? NO_COMPLAINT : complaint.statusCode);
        return status;
    }
}
