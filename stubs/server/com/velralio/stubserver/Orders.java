/*
 * Stub server (working replacement of the customer-service backend): the orders store, loaded from
 * data/orders.json. Orders belong to a card number; hotel (busiLine 1), domestic flight (2) and
 * international flight (11). Their dates are given in the file relative to the day the server
 * starts (createdDaysAgo, arriveInDays, departInDays), so the seed stays "recent". The file also
 * holds the status tables (which decide whether an order is valid) and the FAQ questions.
 */
package com.velralio.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Orders {
    public static final int HOTEL = 1;
    public static final int FLIGHT = 2;
    public static final int GLOBAL_FLIGHT = 11;

    /** Newest first; equal times by order id, higher first. */
    public static final Comparator<Order> NEWEST_FIRST =
            Comparator.comparing((Order o) -> o.created).thenComparing(o -> o.id).reversed();

    /** One order: the file's record plus its dates resolved against the start day. */
    public static final class Order {
        public final String id;
        public final String cardNo;
        public final int busiLine;
        public final LocalDateTime created;
        /** Hotel: arrival and departure; flight: first departure (leaveDate null). */
        public final LocalDate arriveDate;
        public final LocalDate leaveDate;
        /** Flight: the departure day of each journey, in the file's order. */
        public final List<LocalDate> departDates = new ArrayList<>();
        /** The record as written in the file. */
        public final JSONObject data;

        Order(JSONObject data, LocalDate today) {
            this.data = data;
            this.id = data.getString("orderId");
            this.cardNo = data.getString("cardNo");
            this.busiLine = data.getIntValue("busiLine");
            this.created = today.minusDays(data.getIntValue("createdDaysAgo"))
                    .atTime(LocalTime.parse(data.getString("createdAt")));
            if (busiLine == HOTEL) {
                JSONObject hotel = hotel();
                arriveDate = today.plusDays(hotel.getIntValue("arriveInDays"));
                leaveDate = arriveDate.plusDays(hotel.getIntValue("nights"));
            } else {
                JSONArray journeys = flight().getJSONArray("journeys");
                for (int i = 0; i < journeys.size(); i++) {
                    departDates.add(today.plusDays(journeys.getJSONObject(i).getIntValue("departInDays")));
                }
                arriveDate = departDates.get(0);
                leaveDate = null;
            }
        }

        public boolean isHotel() {
            return busiLine == HOTEL;
        }

        public JSONObject hotel() {
            return data.getJSONObject("hotel");
        }

        public JSONObject flight() {
            return data.getJSONObject("flight");
        }

        /** A hotel order's discount (0 when the file gives none). */
        public BigDecimal discount() {
            BigDecimal discount = hotel().getBigDecimal("discount");
            return discount == null ? BigDecimal.ZERO : discount;
        }

        /** How a hotel order is paid, as the app shows it. */
        public String payDescription() {
            return hotel().getIntValue("payment") == 1 ? "预付" : "到店付";
        }

        public List<Integer> questionIds() {
            JSONArray ids = data.getJSONArray("questionIds");
            return ids == null ? new ArrayList<>() : ids.toJavaList(Integer.class);
        }
    }

    private final LocalDate today = LocalDate.now();
    private final JSONObject file;
    private final List<Order> orders = new ArrayList<>();
    private final Map<Integer, JSONObject> questions = new LinkedHashMap<>();

    Orders(File path) {
        file = (JSONObject) Data.read(path);
        JSONArray array = file.getJSONArray("orders");
        for (int i = 0; i < array.size(); i++) {
            orders.add(new Order(array.getJSONObject(i), today));
        }
        JSONArray list = file.getJSONArray("questions");
        for (int i = 0; i < list.size(); i++) {
            JSONObject question = list.getJSONObject(i);
            questions.put(question.getInteger("id"), question);
        }
    }

    /** Adds an order given as a record of the file's shape (tests that need more orders). */
    public synchronized Order add(JSONObject record) {
        Order order = new Order(record, today);
        orders.add(order);
        return order;
    }

    public synchronized Order byId(String orderId) {
        for (Order order : orders) {
            if (order.id.equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /** The orders of a card number, newest first. */
    public synchronized List<Order> forCard(String cardNo) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.cardNo.equals(cardNo)) {
                list.add(order);
            }
        }
        list.sort(NEWEST_FIRST);
        return list;
    }

    /** A hotel order's status entry {StatusId, Status, ColorHex, valid, ...}, keyed by its stateCode. */
    public JSONObject hotelStatus(Order order) {
        return statusTable("hotelStatuses", order.hotel().getString("status"));
    }

    /** A flight order's status entry {desc, valid}, keyed by its orderStatusShow code. */
    public JSONObject flightStatus(Order order) {
        return statusTable("flightStatuses", order.flight().getString("status"));
    }

    /** A hotel order's OrderAndPayStatus object {StatusId, Status, StatusDes, OrderPayDes, ColorHex}. */
    public JSONObject hotelPayStatus(Order order) {
        JSONObject status = hotelStatus(order);
        JSONObject payStatus = Reply.obj();
        payStatus.put("StatusId", status.getIntValue("StatusId"));
        payStatus.put("Status", status.getString("Status"));
        payStatus.put("StatusDes", status.getString("Status"));
        payStatus.put("OrderPayDes", order.payDescription());
        payStatus.put("ColorHex", status.getString("ColorHex"));
        return payStatus;
    }

    /** A hotel order's BackOrDiscount object {DiscountMoney, BackMoney (none)}. */
    public static JSONObject backOrDiscount(Order order) {
        JSONObject backOrDiscount = Reply.obj();
        backOrDiscount.put("DiscountMoney", order.discount());
        backOrDiscount.put("BackMoney", BigDecimal.ZERO);
        return backOrDiscount;
    }

    private JSONObject statusTable(String table, String code) {
        JSONObject status = file.getJSONObject(table).getJSONObject(code);
        if (status == null) {
            throw new IllegalStateException("orders.json: no " + table + " entry " + code);
        }
        return status;
    }

    /** Valid = not cancelled (the status table's "valid"); the FAQ list's "valid orders only" filter. */
    public boolean isValid(Order order) {
        JSONObject status = order.isHotel() ? hotelStatus(order) : flightStatus(order);
        return status.getBooleanValue("valid");
    }

    /** A FAQ question {id, busiLine, text}, or null. */
    public JSONObject question(int id) {
        return questions.get(id);
    }

    /** The heading shown above an order's questions for a business line, or null. */
    public String questionPrefix(int busiLine) {
        return file.getJSONObject("questionPrefix").getString(String.valueOf(busiLine));
    }

    /**
     * FAQ questions as the app reads them (an order's, or the robot's suggestions):
     * "text##text&&FAQ&&id". The view holders show the part before "##" and take the last "&&"
     * part as the request id; the chat takes the third "&&" part as the (numeric) FAQ id. Unknown
     * ids are left out.
     */
    public List<String> questionStrings(List<Integer> ids) {
        List<String> list = new ArrayList<>();
        for (int id : ids) {
            JSONObject question = questions.get(id);
            if (question != null) {
                String text = question.getString("text");
                list.add(text + "##" + text + "&&FAQ&&" + id);
            }
        }
        return list;
    }
}
