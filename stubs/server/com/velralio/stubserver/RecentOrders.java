/*
 * Stub server (working replacement of the customer-service backend): the "recent orders" reply
 * (the app's GetRecentOrdersResp) built from the orders store: each order as a RecentOrderInfo with
 * its hotel or flight part, its FAQ questions and, for hotels, its complaint status.
 *
 * Paging follows the app's queryFlag protocol: every kind of order is paged on its own (hotel;
 * flight = domestic and international; global hotel; short rent), pageNo/pageSize applying to each
 * kind, and only the kinds whose query flag is true are read. The reply's has-more flags say per
 * kind whether a later page holds more; the app copies them into the next request's queryFlag.
 * totalCount counts the orders of the queried kinds. A missing queryFlag (or one with every flag
 * false) queries every kind.
 */
package com.velralio.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class RecentOrders {
    private RecentOrders() {
    }

    /** The paging kinds: query flag name, has-more flag name, business lines. */
    private enum Kind {
        HOTEL("queryHotelOrderFlag", "hasMoreHotelOrderFlag", 1),
        GLOBAL_HOTEL("queryGlobalHotelFlag", "hasMoreGlobalHotelOrderFlag", 4),
        FLIGHT("queryFlightOrderFlag", "hasMoreFlightOrderFlag", 2, 11),
        SHORT_RENT("queryShortRentFlag", "hasMoreShortRentOrderFlag", 20);

        final String queryFlag;
        final String hasMoreFlag;
        final int[] busiLines;

        Kind(String queryFlag, String hasMoreFlag, int... busiLines) {
            this.queryFlag = queryFlag;
            this.hasMoreFlag = hasMoreFlag;
            this.busiLines = busiLines;
        }

        boolean holds(Orders.Order order) {
            for (int line : busiLines) {
                if (order.busiLine == line) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * One page of a user's orders as GetRecentOrdersResp: {IsError, totalCount, recentOrderInfos,
     * recentOrderCountFlag}. filter picks the orders at all (e.g. valid only, a date range).
     */
    public static JSONObject page(StubServer server, String cardNo, int pageNo, int pageSize,
                                  JSONObject queryFlag, Predicate<Orders.Order> filter) {
        Orders orders = server.orders();
        boolean queryAll = queryFlag == null || !anyFlag(queryFlag);
        List<Orders.Order> page = new ArrayList<>();
        JSONObject countFlag = Reply.obj();
        int total = 0;
        for (Kind kind : Kind.values()) {
            boolean queried = queryAll || queryFlag.getBooleanValue(kind.queryFlag)
                    || (kind == Kind.FLIGHT && queryFlag.getBooleanValue("queryOMSOrderFlag"));
            List<Orders.Order> ofKind = new ArrayList<>();
            if (queried) {
                for (Orders.Order order : orders.forCard(cardNo)) {
                    if (kind.holds(order) && filter.test(order)) {
                        ofKind.add(order);
                    }
                }
            }
            int from = Math.min((pageNo - 1) * pageSize, ofKind.size());
            int to = Math.min(from + pageSize, ofKind.size());
            page.addAll(ofKind.subList(from, to));
            countFlag.put(kind.hasMoreFlag, to < ofKind.size());
            if (kind == Kind.FLIGHT) {
                boolean moreGlobalFlights = false;
                for (Orders.Order order : ofKind.subList(to, ofKind.size())) {
                    moreGlobalFlights |= order.busiLine == Orders.GLOBAL_FLIGHT;
                }
                countFlag.put("hasMoreOMSOrderFlag", moreGlobalFlights);
            }
            total += ofKind.size();
        }
        page.sort(Orders.NEWEST_FIRST);

        JSONArray infos = new JSONArray();
        for (Orders.Order order : page) {
            infos.add(orderInfo(server, order));
        }
        JSONObject reply = Reply.ok();
        reply.put("totalCount", total);
        reply.put("recentOrderInfos", infos);
        reply.put("recentOrderCountFlag", countFlag);
        return reply;
    }

    private static boolean anyFlag(JSONObject queryFlag) {
        for (String key : queryFlag.keySet()) {
            if (queryFlag.getBooleanValue(key)) {
                return true;
            }
        }
        return false;
    }

    /** One order as RecentOrderInfo {busiLine, createOrderTime, startTime, hotelOrderInfo | flightOrderInfo + orderQuestions}. */
    public static JSONObject orderInfo(StubServer server, Orders.Order order) {
        Orders orders = server.orders();
        JSONObject info = Reply.obj();
        info.put("busiLine", order.busiLine);
        info.put("createOrderTime", Data.dateTime(order.created));
        JSONObject questions = Reply.obj();
        questions.put("prefixMsg", orders.questionPrefix(order.busiLine));
        questions.put("questions", orders.questionStrings(order.questionIds()));
        if (order.isHotel()) {
            info.put("startTime", Data.dayStart(order.arriveDate));
            info.put("hotelOrderInfo", hotelInfo(server, order, questions));
        } else {
            JSONObject first = order.flight().getJSONArray("journeys").getJSONObject(0);
            info.put("startTime", Data.dateTime(order.arriveDate.atTime(LocalTime.parse(first.getString("departTime")))));
            info.put("flightOrderInfo", flightInfo(server, order));
            info.put("orderQuestions", questions);
        }
        return info;
    }

    /** RecentHotelOrderInfo. */
    public static JSONObject hotelInfo(StubServer server, Orders.Order order, JSONObject questions) {
        JSONObject hotel = order.hotel();
        JSONObject status = server.orders().hotelStatus(order);
        BigDecimal sum = hotel.getBigDecimal("sumPrice");

        JSONObject info = Reply.obj();
        info.put("orderId", order.id);
        info.put("hotelId", hotel.getString("hotelId"));
        info.put("hotelName", hotel.getString("hotelName"));
        info.put("roomCount", hotel.getIntValue("roomCount"));
        info.put("roomTypeName", hotel.getString("roomTypeName"));
        info.put("cityName", hotel.getString("cityName"));
        info.put("arriveDate", Data.dayStart(order.arriveDate));
        info.put("leaveDate", Data.dayStart(order.leaveDate));
        info.put("currency", hotel.getString("currency"));
        info.put("sumPrice", sum);
        info.put("gutests", hotel.getString("guests"));
        info.put("isBooking", hotel.getBooleanValue("isBooking"));
        info.put("vouchSet", hotel.getString("vouchSet"));
        info.put("ticketDesc", "");
        info.put("payment", hotel.getIntValue("payment"));
        info.put("payAmount", sum.subtract(order.discount()).doubleValue());
        info.put("hotelPhone", hotel.getString("hotelPhone"));

        info.put("orderAndPayStatus", server.orders().hotelPayStatus(order));
        info.put("backOrDiscount", Orders.backOrDiscount(order));

        info.put("clientStatusDesc", status.getString("Status"));
        info.put("isHotelTicketOrder", false);
        info.put("stateCode", hotel.getString("status"));
        info.put("recentOrderQuestions", questions);
        info.put("complaintOrdersStatus", server.complaints().statusOfOrder(order.id));
        return info;
    }

    /** RecentFlightOrderInfo (domestic and international). */
    public static JSONObject flightInfo(StubServer server, Orders.Order order) {
        JSONObject flight = order.flight();
        JSONObject status = server.orders().flightStatus(order);
        JSONObject info = Reply.obj();
        info.put("orderId", order.id);
        info.put("gorderId", flight.getString("gorderId"));
        info.put("orderStatusShow", flight.getString("status"));
        info.put("orderStatusDescShow", status.getString("desc"));
        info.put("orderChannelType", flight.getIntValue("orderChannelType"));
        info.put("tripType", flight.getString("tripType"));
        info.put("departCityName", flight.getString("departCityName"));
        info.put("arriveCityName", flight.getString("arriveCityName"));
        info.put("createOrderTime", Data.dateTime(order.created));
        info.put("GpayAmount", flight.getBigDecimal("payAmount"));

        JSONArray journeys = flight.getJSONArray("journeys");
        JSONArray list = new JSONArray();
        for (int i = 0; i < journeys.size(); i++) {
            JSONObject journey = journeys.getJSONObject(i);
            JSONObject leg = Reply.obj();
            leg.put("flightNo", journey.getString("flightNo"));
            leg.put("departDate", Data.date(order.departDates.get(i)));
            leg.put("departTime", journey.getString("departTime"));
            leg.put("arriveTime", journey.getString("arriveTime"));
            leg.put("airlineNameCn", journey.getString("airline"));
            leg.put("airlineShortName", journey.getString("airline"));
            leg.put("departAirportNameCn", journey.getString("departAirport"));
            leg.put("arriveAirportNameCn", journey.getString("arriveAirport"));
            leg.put("departCityNameCn", journey.getString("departCity"));
            leg.put("arriveCityNameCn", journey.getString("arriveCity"));
            leg.put("craftType", journey.getString("craftType"));
            list.add(leg);
        }
        info.put("flightJourneys", list);
        return info;
    }
}
