/*
 * Stub server (working replacement of the customer-service backend): the APIs of the phone service.
 * getServerStat answers a target's queue (the call-backs waiting for it in the Callbacks store) and
 * the offered minutes; customerInbound the target's access numbers from data/phone.json;
 * requestCallback, queryCallbackStat, getCustCallAppoOrder, rescheduleCallback and cancelCallback
 * book, find, show, move and remove call-backs. Keys are the request entities' Java field names.
 */
package com.velralio.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

public final class PhoneApi {
    private final JSONObject data;
    private final Callbacks callbacks;

    private PhoneApi() {
        data = (JSONObject) Data.read(new File(StubServer.dataDir(), "phone.json"));
        callbacks = new Callbacks(data.getJSONArray("queued"));
    }

    static void register(StubServer server) {
        PhoneApi api = new PhoneApi();
        server.register("getServerStat", api::serverStat);
        server.register("customerInbound", api::customerInbound);
        server.register("requestCallback", api::requestCallback);
        server.register("queryCallbackStat", api::queryCallbackStat);
        server.register("getCustCallAppoOrder", api::custCallAppoOrder);
        server.register("rescheduleCallback", api::rescheduleCallback);
        server.register("cancelCallback", api::cancelCallback);
    }

    private JSONObject target(String id) {
        JSONObject target = data.getJSONObject("targets").getJSONObject(id);
        if (target == null) {
            throw new ApiException("unknown_target", "没有这个服务线: " + id);
        }
        return target;
    }

    private JSONArray timeDiv() {
        return data.getJSONArray("timeDiv");
    }

    /** A call-back may only be booked or moved to one of the offered minutes. */
    private void checkOffered(int minutes) {
        if (!timeDiv().contains(minutes)) {
            throw new ApiException("bad_time", "不可预约的时间: " + minutes);
        }
    }

    /** Request CustomerCallReq {target, clientType, deviceId, cardNo}. Reply {waitNumber, expectWaitTime, timeDiv}. */
    private JSONObject serverStat(Request request) {
        String target = request.required("target");
        target(target);
        int waiting = callbacks.waiting(target);
        JSONObject reply = Reply.ok();
        reply.put("waitNumber", waiting);
        reply.put("expectWaitTime", waiting * data.getIntValue("minutesPerCaller"));
        reply.put("timeDiv", timeDiv());
        return reply;
    }

    /** Request CustomerCallReq {cardNo, target, phoneNumber}. Reply {_access_number, overseasPhoneNum}. */
    private JSONObject customerInbound(Request request) {
        JSONObject target = target(request.required("target"));
        JSONObject reply = Reply.ok();
        reply.put("_access_number", target.getString("_access_number"));
        reply.put("overseasPhoneNum", target.getString("overseasPhoneNum"));
        return reply;
    }

    /** Request CustomerCallReq {clientType, deviceId, target, phoneNumber, desiredTime, cardNo}: books a call-back. */
    private JSONObject requestCallback(Request request) {
        String target = request.required("target");
        target(target);
        String phone = request.required("phoneNumber");
        if (!phone.matches("^(1[0-9])\\d{9}")) {
            throw new ApiException("bad_phone", "请输入正确的手机号码");
        }
        int minutes = request.integer("desiredTime", 0);
        checkOffered(minutes);
        String cardNo = request.string("cardNo");
        String deviceId = request.string("deviceId");
        if (Callbacks.anonymous(cardNo) && (deviceId == null || deviceId.isEmpty())) {
            throw new ApiException("bad_request", "deviceId is required");
        }
        if (callbacks.find(phone, target, cardNo) != null) {
            throw new ApiException("callback_exists", "您已经预约过一次回电");
        }
        JSONObject reply = Reply.ok();
        reply.put("RequestId", callbacks.book(target, phone, cardNo, deviceId, minutes).id);
        return reply;
    }

    /** Request QueryCallbackStatReq {PhoneNumber, Target, CardNo}. Reply {RequestId, DesiredTime}, empty without one. */
    private JSONObject queryCallbackStat(Request request) {
        Callbacks.Booking booking = callbacks.find(request.required("PhoneNumber"), request.required("Target"),
                request.string("CardNo"));
        JSONObject reply = Reply.ok();
        reply.put("RequestId", booking == null ? "" : booking.id);
        reply.put("DesiredTime", booking == null ? "" : String.valueOf(booking.desiredTime));
        return reply;
    }

    /**
     * Request GetCustCallAppoOrderReq {cardNo, deviceId}. Reply GetCustCallAppoOrderResp of the open
     * booking: appointmentId ("" without one), targetId, appointmentPhoneNum, appointmentTime (due
     * time as text) and omitedDiv (the offered minutes to move it to, its current one left out).
     */
    private JSONObject custCallAppoOrder(Request request) {
        Callbacks.Booking booking = callbacks.openOf(request.string("cardNo"), request.string("deviceId"));
        JSONObject reply = Reply.ok();
        reply.put("appointmentId", booking == null ? "" : booking.id);
        if (booking != null) {
            JSONArray choices = new JSONArray();
            for (Object minutes : timeDiv()) {
                if (((Number) minutes).intValue() != booking.desiredTime) {
                    choices.add(minutes);
                }
            }
            reply.put("targetId", booking.target);
            reply.put("appointmentPhoneNum", booking.phoneNumber);
            reply.put("appointmentTime", booking.dueText());
            reply.put("omitedDiv", choices);
        }
        return reply;
    }

    /** The caller's booking named by RequestId and Target: a card's own, or for a guest a guest booking. */
    private Callbacks.Booking own(Request request) {
        Callbacks.Booking booking = callbacks.byId(request.required("RequestId"));
        String owner = Callbacks.owner(request.string("CardNo"));
        if (booking == null || !booking.target.equals(request.string("Target")) || !booking.cardNo.equals(owner)) {
            throw new ApiException("no_callback", "没有找到该预约");
        }
        return booking;
    }

    /** Request RescheduleCallbackReq {RequestId, Target, DesiredTime, CardNo}: moves the booking. */
    private JSONObject rescheduleCallback(Request request) {
        Callbacks.Booking booking = own(request);
        int minutes = request.integer("DesiredTime", -1);
        checkOffered(minutes);
        callbacks.reschedule(booking, minutes);
        return Reply.ok();
    }

    /** Request CancelCallbackReq {RequestId, Target, CardNo}: removes the booking. */
    private JSONObject cancelCallback(Request request) {
        callbacks.remove(own(request));
        return Reply.ok();
    }
}
