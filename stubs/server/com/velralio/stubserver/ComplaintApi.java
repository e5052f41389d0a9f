/*
 * Stub server (working replacement of the customer-service backend): the APIs of complaints and
 * hotel problems. getHotelOrderList pages a user's hotel orders booked in a time window;
 * getHotelOrdersByClientStatus pages the orders arriving in a date range whose status matches a
 * client status text; getComplaintDict answers the categories of data/complaint.json;
 * uploadComplaintPic takes the uploader's raw body (3-digit JSON length, the JSON, the JPEG), checks
 * the checksum and keeps the picture in the Files store; addComplaint files a complaint (Complaints);
 * getComplaintDetail / updateComplaint (opType 2 cancels and closes, 1 rates a closed complaint)
 * answer the complaint with its timeline; getComplaintStatus answers the complaints of some orders.
 */
package com.velralio.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ComplaintApi {
    private final StubServer server;
    private final JSONObject data;

    private ComplaintApi(StubServer server) {
        this.server = server;
        this.data = (JSONObject) Data.read(new File(StubServer.dataDir(), "complaint.json"));
    }

    static void register(StubServer server) {
        ComplaintApi api = new ComplaintApi(server);
        server.register("getHotelOrderList", api::hotelOrderList);
        server.register("getHotelOrdersByClientStatus", api::hotelOrdersByClientStatus);
        server.register("getComplaintDict", api::complaintDict);
        server.register("uploadComplaintPic", api::uploadComplaintPic);
        server.register("addComplaint", api::addComplaint);
        server.register("getComplaintDetail", api::complaintDetail);
        server.register("updateComplaint", api::updateComplaint);
        server.register("getComplaintStatus", api::complaintStatus);
    }

    /**
     * Request {CardNo, StartTime, EndTime (ms or "yyyy-MM-dd[ HH:mm:ss]"), PageSize, PageIndex (from 0)}.
     * Reply HotelOrderListEntity {Orders, TotalCount, IsEnd}: the card's hotel orders booked in the
     * window, newest first.
     */
    private JSONObject hotelOrderList(Request request) {
        String cardNo = request.required("CardNo");
        LocalDateTime start = time(request, "StartTime", LocalDateTime.MIN);
        LocalDateTime end = time(request, "EndTime", LocalDateTime.MAX);
        List<Orders.Order> matching = new ArrayList<>();
        for (Orders.Order order : server.orders().forCard(cardNo)) {
            if (order.isHotel() && !order.created.isBefore(start) && !order.created.isAfter(end)) {
                matching.add(order);
            }
        }
        return orderPage(request, matching);
    }

    /**
     * Request {CardNo, PageSize, PageIndex (from 0), ClientStatusDesc, StartTime, EndTime ("yyyy-MM-dd")}.
     * Reply HotelOrderListEntity: the card's hotel orders arriving from StartTime (inclusive) to
     * EndTime (exclusive) whose status is one the client status text stands for.
     */
    private JSONObject hotelOrdersByClientStatus(Request request) {
        String cardNo = request.required("CardNo");
        LocalDate start = time(request, "StartTime", LocalDateTime.MIN).toLocalDate();
        LocalDate end = time(request, "EndTime", LocalDateTime.MAX).toLocalDate();
        JSONArray states = data.getJSONObject("clientStatuses").getJSONArray(request.string("ClientStatusDesc"));
        List<Orders.Order> matching = new ArrayList<>();
        for (Orders.Order order : server.orders().forCard(cardNo)) {
            if (order.isHotel() && !order.arriveDate.isBefore(start) && order.arriveDate.isBefore(end)
                    && (states == null || states.contains(order.hotel().getString("status")))) {
                matching.add(order);
            }
        }
        return orderPage(request, matching);
    }

    private JSONObject orderPage(Request request, List<Orders.Order> orders) {
        int pageSize = Math.max(1, request.integer("PageSize", 20));
        int pageIndex = Math.max(0, request.integer("PageIndex", 0));
        int from = Math.min(pageIndex * pageSize, orders.size());
        int to = Math.min(from + pageSize, orders.size());
        JSONArray list = new JSONArray();
        for (Orders.Order order : orders.subList(from, to)) {
            list.add(hotelOrder(order));
        }
        JSONObject reply = Reply.ok();
        reply.put("Orders", list);
        reply.put("TotalCount", orders.size());
        reply.put("IsEnd", to >= orders.size());
        return reply;
    }

    /** One order as HotelOrderEntity. */
    private JSONObject hotelOrder(Orders.Order order) {
        JSONObject hotel = order.hotel();
        JSONObject status = server.orders().hotelStatus(order);
        JSONObject entity = Reply.obj();
        entity.put("OrderNo", Long.parseLong(order.id));
        entity.put("CardNumber", order.cardNo);
        entity.put("HotelId", hotel.getString("hotelId"));
        entity.put("HotelName", hotel.getString("hotelName"));
        entity.put("CityName", hotel.getString("cityName"));
        entity.put("HotelAddress", hotel.getString("hotelAddress"));
        entity.put("HotelPhone", hotel.getString("hotelPhone"));
        entity.put("RoomTypeName", hotel.getString("roomTypeName"));
        entity.put("RoomCount", hotel.getIntValue("roomCount"));
        entity.put("GuestName", hotel.getString("guests"));
        entity.put("ArriveDate", Data.dayStart(order.arriveDate));
        entity.put("LeaveDate", Data.dayStart(order.leaveDate));
        entity.put("CreateTime", Data.dateTime(order.created));
        entity.put("Currency", hotel.getString("currency"));
        entity.put("SumPrice", hotel.getBigDecimal("sumPrice"));
        entity.put("Payment", hotel.getIntValue("payment"));
        entity.put("VouchSet", hotel.getString("vouchSet"));
        entity.put("StateCode", hotel.getString("status"));
        entity.put("ClientStatusDesc", status.getString("Status"));
        entity.put("isHotelTicketOrder", false);
        entity.put("ticketDesc", "");
        entity.put("oTAProductSourceName", "");
        entity.put("OrderAndPayStatus", server.orders().hotelPayStatus(order));
        entity.put("BackOrDiscount", Orders.backOrDiscount(order));
        return entity;
    }

    /** A time parameter: epoch milliseconds (a Date sent by the app) or "yyyy-MM-dd[ HH:mm:ss]". */
    private static LocalDateTime time(Request request, String key, LocalDateTime fallback) {
        Object value = request.params().get(key);
        if (value instanceof Number) {
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(((Number) value).longValue()), ZoneId.systemDefault());
        }
        String text = value == null ? "" : value.toString().trim();
        if (text.isEmpty()) {
            return fallback;
        }
        if (text.matches("\\d+")) {
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(text)), ZoneId.systemDefault());
        }
        if (text.length() == 10) {
            return LocalDate.parse(text, Data.DATE).atStartOfDay();
        }
        return LocalDateTime.parse(text.substring(0, 19), Data.DATE_TIME);
    }

    /** Reply GetComplaintDictResp {root: [{categoryCode, categoryName, subItems: [{contentCode, contentName}]}]}. */
    private JSONObject complaintDict(Request request) {
        JSONObject reply = Reply.ok();
        reply.put("root", data.getJSONArray("dictionary"));
        return reply;
    }

    /**
     * Raw body: three digits giving the length (in characters) of the JSON that follows
     * ({cardNo, orderId, categoryCode, contentCode, checkSum}), then the JPEG bytes. The checksum
     * must be the MD5 of the JPEG. Reply {fileId}: the stored picture's name (GET /files/<fileId>).
     */
    private JSONObject uploadComplaintPic(Request request) throws Exception {
        byte[] raw = request.raw();
        String head = raw.length < 3 ? "" : new String(raw, 0, 3, StandardCharsets.US_ASCII);
        if (!head.matches("\\d{3}")) {
            throw new ApiException("bad_request", "the body must start with the 3-digit JSON length");
        }
        int jsonChars = Integer.parseInt(head);
        String rest = new String(raw, 3, raw.length - 3, StandardCharsets.UTF_8);
        if (rest.length() < jsonChars) {
            throw new ApiException("bad_request", "the body is shorter than its JSON length");
        }
        String jsonText = rest.substring(0, jsonChars);
        int imageStart = 3 + jsonText.getBytes(StandardCharsets.UTF_8).length;
        JSONObject params = JSONObject.parseObject(jsonText);
        byte[] image = Arrays.copyOfRange(raw, imageStart, raw.length);
        if (image.length < 4 || (image[0] & 0xff) != 0xFF || (image[1] & 0xff) != 0xD8) {
            throw new ApiException("bad_picture", "the picture is not a JPEG");
        }
        if (!Files.md5Hex(image).equalsIgnoreCase(String.valueOf(params.getString("checkSum")))) {
            throw new ApiException("bad_checksum", "图片校验失败");
        }
        hotelOrderOf(params.getString("cardNo"), params.getString("orderId"));
        JSONObject reply = Reply.ok();
        reply.put("fileId", server.files().put(image, "image/jpeg", "jpg"));
        return reply;
    }

    private Orders.Order hotelOrderOf(String cardNo, String orderId) {
        Orders.Order order = orderId == null ? null : server.orders().byId(orderId.trim());
        if (order == null || !order.isHotel() || !order.cardNo.equals(cardNo == null ? "" : cardNo.trim())) {
            throw new ApiException("no_order", "订单不存在");
        }
        return order;
    }

    /**
     * Request AddComplaintReq {CardNo, orderId, categoryCode, contentCode, complaintDescription,
     * mobile, complaintFrom, productCategory, attachments (",id1,id2")}. Files the complaint; the
     * order must have no open one. Reply {complaintId}.
     */
    private JSONObject addComplaint(Request request) {
        Orders.Order order = hotelOrderOf(request.required("CardNo"), request.required("orderId"));
        JSONObject category = null;
        JSONObject item = null;
        JSONArray dictionary = data.getJSONArray("dictionary");
        for (int i = 0; i < dictionary.size(); i++) {
            if (dictionary.getJSONObject(i).getString("categoryCode").equals(request.string("categoryCode"))) {
                category = dictionary.getJSONObject(i);
                JSONArray items = category.getJSONArray("subItems");
                for (int j = 0; j < items.size(); j++) {
                    if (items.getJSONObject(j).getString("contentCode").equals(request.string("contentCode"))) {
                        item = items.getJSONObject(j);
                    }
                }
            }
        }
        if (item == null) {
            throw new ApiException("bad_request", "unknown complaint type");
        }
        String description = request.required("complaintDescription");
        String mobile = request.required("mobile");
        List<String> attachments = new ArrayList<>();
        for (String id : String.valueOf(request.string("attachments")).split(",")) {
            if (!id.trim().isEmpty() && !"null".equals(id.trim())) {
                if (server.files().get(id.trim()) == null) {
                    throw new ApiException("bad_attachment", "no uploaded picture " + id.trim());
                }
                attachments.add(id.trim());
            }
        }
        Complaints.Complaint open = server.complaints().latestForOrder(order.id);
        if (open != null && !Complaints.CLOSED.equals(open.statusCode)) {
            throw new ApiException("complaint_exists", "该订单已有投诉正在处理");
        }
        Complaints.Complaint complaint = server.complaints().add(order.id, order.cardNo);
        synchronized (server.complaints()) {
            complaint.details.put("categoryCode", category.getString("categoryCode"));
            complaint.details.put("categoryName", category.getString("categoryName"));
            complaint.details.put("contentCode", item.getString("contentCode"));
            complaint.details.put("contentName", item.getString("contentName"));
            complaint.details.put("complaintDescription", description);
            complaint.details.put("mobileNo", mobile);
            complaint.details.put("complaintFrom", request.string("complaintFrom"));
            complaint.details.put("productCategory", request.string("productCategory"));
            complaint.details.put("attachments", attachments);
            addHistory(complaint, Complaints.UNPROCESS, "unprocess");
        }
        JSONObject reply = Reply.ok();
        reply.put("complaintId", complaint.complaintId);
        return reply;
    }

    private void addHistory(Complaints.Complaint complaint, String statusCode, String step) {
        JSONObject process = data.getJSONObject("process").getJSONObject(step);
        JSONObject entry = Reply.obj();
        entry.put("complaintId", complaint.complaintId);
        entry.put("opTime", Data.dateTime(LocalDateTime.now()));
        entry.put("processStatusCode", statusCode);
        entry.put("processStatusName", process.getString("statusName"));
        entry.put("processMappingName", process.getString("mappingName"));
        complaint.history.add(entry);
    }

    private Complaints.Complaint complaintOf(Request request) {
        String id = request.required("complaintId");
        Complaints.Complaint complaint = id.matches("\\d+") ? server.complaints().byId(Integer.parseInt(id)) : null;
        if (complaint == null) {
            throw new ApiException("no_complaint", "投诉不存在");
        }
        return complaint;
    }

    /** Request {complaintId}. Reply GetComplaintDetailResp with processHistory. */
    private JSONObject complaintDetail(Request request) {
        Complaints.Complaint complaint = complaintOf(request);
        synchronized (server.complaints()) {
            return detail(complaint);
        }
    }

    /**
     * Request UpdateComplaintReq {complaintId, opType, feedback}: opType 2 cancels an open complaint
     * (it is closed), opType 1 stores the rating ("1", "2" or "3") of a closed, unrated one. Reply the
     * refreshed complaint as getComplaintDetail.
     */
    private JSONObject updateComplaint(Request request) {
        Complaints.Complaint complaint = complaintOf(request);
        int opType = request.integer("opType", 0);
        synchronized (server.complaints()) {
            if (opType == 2) {
                if (Complaints.CLOSED.equals(complaint.statusCode)) {
                    throw new ApiException("complaint_closed", "投诉已结案，无法取消");
                }
                complaint.statusCode = Complaints.CLOSED;
                complaint.processStatusCode = Complaints.CLOSED;
                addHistory(complaint, Complaints.CLOSED, "cancelled");
            } else if (opType == 1) {
                String feedback = request.string("feedback");
                if (!Complaints.CLOSED.equals(complaint.statusCode) || !complaint.feedback.isEmpty()) {
                    throw new ApiException("cannot_rate", "只能评价未评价的已结案投诉");
                }
                if (!Arrays.asList("1", "2", "3").contains(feedback)) {
                    throw new ApiException("bad_request", "feedback must be 1, 2 or 3");
                }
                complaint.feedback = feedback;
                addHistory(complaint, Complaints.CLOSED, "rated");
            } else {
                throw new ApiException("bad_request", "opType must be 1 or 2");
            }
            return detail(complaint);
        }
    }

    private JSONObject detail(Complaints.Complaint complaint) {
        JSONObject process = data.getJSONObject("process").getJSONObject(complaint.processStatusCode);
        JSONObject status = data.getJSONObject("process").getJSONObject(complaint.statusCode);
        JSONObject reply = Reply.ok();
        reply.put("complaintId", complaint.complaintId);
        reply.put("cardNo", Long.parseLong(complaint.cardNo));
        reply.put("orderId", Integer.parseInt(complaint.orderId));
        for (String key : Arrays.asList("categoryCode", "categoryName", "contentCode", "contentName",
                "complaintDescription", "mobileNo", "complaintFrom", "productCategory")) {
            reply.put(key, complaint.details.getString(key));
        }
        reply.put("complaintStatusCode", complaint.statusCode);
        reply.put("complaintStatusName", status.getString("statusName"));
        reply.put("processStatusCode", complaint.processStatusCode);
        reply.put("processStatusName", process.getString("statusName"));
        reply.put("feedBack", complaint.feedback);
        reply.put("createTime", Data.dateTime(complaint.created));
        reply.put("opTime", complaint.history.get(complaint.history.size() - 1).getString("opTime"));
        reply.put("processHistory", new JSONArray(new ArrayList<>(complaint.history)));
        return reply;
    }

    /**
     * Request {cardNo, productCategory, orderIds}. Reply CustomerServiceComplaintStatusEntity
     * {isAvaliable, complaintOrders: [{orderId, complaintId, processStatusCode, complaintStatusCode}]}:
     * the card's orders among orderIds that have a complaint.
     */
    private JSONObject complaintStatus(Request request) {
        String cardNo = request.required("cardNo");
        JSONArray ids = request.params().getJSONArray("orderIds");
        JSONArray list = new JSONArray();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            Orders.Order order = server.orders().byId(ids.getString(i));
            if (order == null || !order.cardNo.equals(cardNo) || server.complaints().latestForOrder(order.id) == null) {
                continue;
            }
            JSONObject status = server.complaints().statusOfOrder(order.id);
            status.put("orderId", Integer.parseInt(order.id));
            list.add(status);
        }
        JSONObject reply = Reply.ok();
        reply.put("isAvaliable", true);
        reply.put("complaintOrders", list);
        return reply;
    }
}
