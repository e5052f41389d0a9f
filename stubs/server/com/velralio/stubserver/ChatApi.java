/*
 * Stub server (working replacement of the customer-service backend): the APIs of the online chat
 * (OnlineChatingActivity, the order picker and the picture upload) and the agent side.
 *
 * Sessions live in Chats. servChatLogin opens a robot session or tells the state of a known token
 * (CommType 1 robot, 2 an agent holds it, 3 queued). syncService is the robot: it answers from
 * data/chat_knowledge.json (RequestId picks an entry, else the question's keywords; greetings and
 * entry questions get the business line's greeting) with suggested questions "text##text&&FAQ&&id";
 * a question it cannot answer hands over (Status 1). Questions sent with NeedSave, and their
 * answers, go into the history. serviceApplyEnqueue / checkServiceApply queue the session until
 * the agent side takes it; asyncService, receiveMsg, closeServChat, saveServiceScore and
 * getHistoryMessages work on the session's messages; uploadImage keeps a picture, serves it back
 * by URL and adds it to the session.
 *
 * Agent side (POST JSON, for tests and a person playing the agent): agentQueue, agentTake
 * {ChatToken (optional: the first queued), NickName, StaffId}, agentMessages {ChatToken,
 * AfterMsgId}, agentSend {ChatToken, Content}, agentEnd {ChatToken}, agentTransfer {ChatToken,
 * BusiLine}. Tests may also call Chats directly (server.chats()).
 */
package com.velralio.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChatApi {
    /** Error codes the chat reacts to: 700 = unknown token (log in again), 1016 = session over. */
    static final String BAD_TOKEN = "700";
    static final String SESSION_OVER = "1016";
    private static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("MM-dd");

    private final StubServer server;
    private final JSONObject knowledge;

    private ChatApi(StubServer server) {
        this.server = server;
        this.knowledge = (JSONObject) Data.read(new File(StubServer.dataDir(), "chat_knowledge.json"));
    }

    static void register(StubServer server) {
        ChatApi api = new ChatApi(server);
        server.register("UserRankInfo", api::userRankInfo);
        server.register("servChatLogin", api::login);
        server.register("syncService", api::robot);
        server.register("serviceApplyEnqueue", api::enqueue);
        server.register("checkServiceApply", api::checkApply);
        server.register("asyncService", api::userMessage);
        server.register("receiveMsg", api::receive);
        server.register("closeServChat", api::close);
        server.register("saveServiceScore", api::score);
        server.register("getHistoryMessages", api::history);
        server.register("getOrderDetailForCallCenter", api::orderDetail);
        server.register("getRecentOrderList", api::recentOrders);
        server.register("uploadImage", api::uploadImage);
        server.register("agentQueue", api::agentQueue);
        server.register("agentTake", api::agentTake);
        server.register("agentMessages", api::agentMessages);
        server.register("agentSend", api::agentSend);
        server.register("agentEnd", api::agentEnd);
        server.register("agentTransfer", api::agentTransfer);
    }

    private Chats chats() {
        return server.chats();
    }

    private JSONObject user(String cardNo) {
        JSONObject user = server.users().byCard(cardNo);
        if (user == null) {
            throw new ApiException("session_1001", "user " + cardNo + " is not signed in");
        }
        return user;
    }

    /** An open session of the token, else error 700 (the app then logs in again). */
    private Chats.Session openSession(String token) {
        Chats.Session session = chats().get(token);
        if (session == null || !session.open) {
            throw new ApiException(BAD_TOKEN, "chat session " + token + " is not open");
        }
        chats().touch(session);
        return session;
    }

    /** Request {CardNo, proxy}. Reply the user's grade: gradeId, gradeName, gradeNickname, exp values, isProxy. */
    private JSONObject userRankInfo(Request request) {
        JSONObject user = user(request.required("CardNo"));
        JSONObject reply = Reply.ok();
        reply.put("gradeId", user.getString("gradeId"));
        reply.put("gradeName", user.getString("gradeName"));
        reply.put("gradeNickname", user.getString("gradeName"));
        reply.put("expTotal", user.getLongValue("expTotal"));
        reply.put("expAvailiable", user.getLongValue("expAvailiable"));
        reply.put("maxExp", user.getLongValue("maxExp"));
        reply.put("isProxy", request.string("proxy") != null);
        return reply;
    }

    /**
     * Request ServChatLoginReq {UserId, ChatToken, BusiLine, ServType, Source, ExtendMessage, ...}.
     * Reply {ChatToken, CommType}: a known open token of the user keeps its session (1 robot, 2
     * human, 3 queued); otherwise a new robot session. A transfer login (ExtendMessage
     * "busLine=N") opens the new line's session already queued (CommType 3).
     */
    private JSONObject login(Request request) {
        String cardNo = request.required("UserId");
        user(cardNo);
        Chats.Session session = chats().get(request.string("ChatToken"));
        String extend = request.string("ExtendMessage");
        if (session == null || !session.open || !session.cardNo.equals(cardNo)) {
            int busLine = request.integer("BusiLine", 0);
            if (extend != null && extend.startsWith("busLine=")) {
                busLine = Integer.parseInt(extend.substring("busLine=".length()));
            }
            session = chats().open(cardNo, busLine);
            if (extend != null) {
                chats().enqueue(session);
            }
        } else {
            chats().touch(session);
        }
        JSONObject reply = Reply.ok();
        reply.put("ChatToken", session.token);
        reply.put("CommType", Chats.HUMAN.equals(session.state) ? 2 : Chats.QUEUED.equals(session.state) ? 3 : 1);
        return reply;
    }

    /**
     * Request {Token, Query, NeedSave, RequestId, ...}. Reply SyncServiceResp {Status, Answer,
     * PrefixMsg, SuffixMsg, Questions, MsgTime}; Status 1 (hand over) when nothing answers.
     */
    private JSONObject robot(Request request) {
        Chats.Session session = openSession(request.required("Token"));
        String query = request.string("Query") == null ? "" : request.string("Query");
        boolean save = request.params().getBooleanValue("NeedSave");
        JSONObject entry = entry(request.integer("RequestId", 0));
        JSONObject reply = Reply.ok();
        String answer;
        List<Integer> related;
        if (entry == null && (query.isEmpty() || !save || isGreeting(query))) {
            JSONObject greetings = knowledge.getJSONObject("greetings");
            JSONObject suggestions = knowledge.getJSONObject("greetingSuggestions");
            String line = String.valueOf(session.busLine);
            answer = greetings.getString(greetings.containsKey(line) ? line : "default");
            related = suggestions.getJSONArray(suggestions.containsKey(line) ? line : "default")
                    .toJavaList(Integer.class);
        } else {
            if (entry == null) {
                entry = match(query);
            }
            if (entry == null) {
                if (save) {
                    chats().add(session, Chats.FROM_USER, Chats.TEXT, query, null, null);
                }
                reply.put("Status", 1);
                reply.put("MsgTime", Data.dateTime(LocalDateTime.now()));
                return reply;
            }
            answer = entry.getString("answer");
            related = entry.getJSONArray("related").toJavaList(Integer.class);
        }
        List<String> questions = server.orders().questionStrings(related);
        reply.put("Status", 0);
        reply.put("Answer", answer);
        reply.put("PrefixMsg", "");
        reply.put("SuffixMsg", questions.isEmpty() ? "" : "您可能还想问：");
        reply.put("Questions", questions);
        reply.put("MsgTime", Data.dateTime(LocalDateTime.now()));
        if (save) {
            chats().add(session, Chats.FROM_USER, Chats.TEXT, query, null, null);
            JSONObject content = Reply.obj();
            content.put("Answer", answer);
            content.put("PrefixMsg", "");
            content.put("SuffixMsg", reply.getString("SuffixMsg"));
            content.put("Questions", questions);
            chats().add(session, Chats.FROM_ROBOT, Chats.TEXT, StubServer.toJson(content), null, "小艺");
        }
        return reply;
    }

    private boolean isGreeting(String query) {
        for (Object word : knowledge.getJSONArray("greetingWords")) {
            if (query.contains((String) word)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject entry(int id) {
        JSONArray entries = knowledge.getJSONArray("entries");
        for (int i = 0; i < entries.size(); i++) {
            if (entries.getJSONObject(i).getIntValue("id") == id) {
                return entries.getJSONObject(i);
            }
        }
        return null;
    }

    /** The entry whose longest keyword the query holds, or whose question text it is; else null. */
    private JSONObject match(String query) {
        JSONArray entries = knowledge.getJSONArray("entries");
        JSONObject best = null;
        int bestLength = 0;
        for (int i = 0; i < entries.size(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            JSONObject question = server.orders().question(entry.getIntValue("id"));
            if (question != null && query.equals(question.getString("text"))) {
                return entry;
            }
            for (Object keyword : entry.getJSONArray("keywords")) {
                String word = (String) keyword;
                if (query.contains(word) && word.length() > bestLength) {
                    best = entry;
                    bestLength = word.length();
                }
            }
        }
        return best;
    }

    /** Request {ChatToken}. Reply {ApplyResult 1} once the session is queued (or already queued/held). */
    private JSONObject enqueue(Request request) {
        Chats.Session session = openSession(request.required("ChatToken"));
        chats().enqueue(session);
        JSONObject reply = Reply.ok();
        reply.put("ApplyResult", 1);
        return reply;
    }

    /**
     * Request {ChatToken}. Reply CheckServiceApplyResp: ApplyStatus 2 with WaitNum while queued
     * (after waiting up to a second for an agent, since the app asks again at once), 1 with
     * HoldTime, WarningTime and ServiceStaffInfo once an agent holds it, 4 when the session ended.
     */
    private JSONObject checkApply(Request request) throws InterruptedException {
        Chats.Session session = chats().get(request.required("ChatToken"));
        if (session == null) {
            throw new ApiException(BAD_TOKEN, "unknown chat session");
        }
        chats().awaitLeavingQueue(session, 1000);
        JSONObject reply = Reply.ok();
        if (!session.open) {
            reply.put("ApplyStatus", 4);
        } else if (Chats.HUMAN.equals(session.state)) {
            JSONObject agent = knowledge.getJSONObject("agent");
            reply.put("ApplyStatus", 1);
            reply.put("HoldTime", agent.getIntValue("holdTime"));
            reply.put("WarningTime", agent.getIntValue("warningTime"));
            JSONObject staff = Reply.obj();
            staff.put("StaffId", session.staffId);
            staff.put("NickName", session.staffName);
            reply.put("ServiceStaffInfo", staff);
        } else if (Chats.QUEUED.equals(session.state)) {
            reply.put("ApplyStatus", 2);
            reply.put("WaitNum", chats().ahead(session));
        } else {
            reply.put("ApplyStatus", 3);
        }
        return reply;
    }

    /**
     * Request {UserId, ChatToken, Content} or the order-card form {..., HtmlAttriMap, ContentType,
     * flightInfo, trainInfo, productLine}. Stores the user's text, or the card as ContentType 3 with
     * flightInfo (JSON text) and busLine merged into its htmlAttriMap. Error 1016 for an ended session.
     */
    private JSONObject userMessage(Request request) {
        Chats.Session session = chats().get(request.required("ChatToken"));
        if (session == null || !session.open) {
            throw new ApiException(SESSION_OVER, "the chat session has ended");
        }
        JSONObject params = request.params();
        JSONObject html = params.getJSONObject("HtmlAttriMap");
        if (html != null) {
            Map<String, String> map = new LinkedHashMap<>();
            for (String key : html.keySet()) {
                map.put(key, html.getString(key));
            }
            if (params.get("flightInfo") != null) {
                map.put("flightInfo", StubServer.toJson(params.get("flightInfo")));
            }
            map.put("busLine", request.string("productLine"));
            chats().add(session, Chats.FROM_USER, Chats.ORDER_CARD, "", map, null);
        } else {
            chats().add(session, Chats.FROM_USER, Chats.TEXT, request.required("Content"), null, null);
        }
        return Reply.ok();
    }

    /**
     * Request {ChatToken, LatestMsgId}. Reply ReceiveMsgResp: Status 1 with the agent's messages
     * after LatestMsgId, 2 (with the rest) once the agent ended it, 5 with ExtendMessage on a
     * transfer, 3 when there is no such session any more, 4 while no agent holds it.
     */
    private JSONObject receive(Request request) {
        Chats.Session session = chats().get(request.required("ChatToken"));
        int latest = request.integer("LatestMsgId", 0);
        JSONObject reply = Reply.ok();
        if (session == null || !session.open && !session.agentEnded) {
            reply.put("Status", 3);
            return reply;
        }
        if (session.transferTo != null) {
            reply.put("Status", 5);
            reply.put("ExtendMessage", session.transferTo);
            chats().close(session);
            return reply;
        }
        JSONArray messages = new JSONArray();
        for (Chats.Message message : new ArrayList<>(session.messages)) {
            if (message.id > latest && message.msgType == Chats.FROM_AGENT) {
                messages.add(message(message));
            }
        }
        reply.put("Status", session.agentEnded ? 2 : Chats.HUMAN.equals(session.state) ? 1 : 4);
        reply.put("Messages", messages);
        return reply;
    }

    /** Request {ChatToken}. Closes the session. */
    private JSONObject close(Request request) {
        Chats.Session session = openSession(request.required("ChatToken"));
        chats().close(session);
        return Reply.ok();
    }

    /** Request {ChatToken (of the ended chat), ServiceScore 1-5, ServiceComment}. Stores the rating. */
    private JSONObject score(Request request) {
        Chats.Session session = chats().get(request.required("ChatToken"));
        int score = request.integer("ServiceScore", 0);
        if (session == null || session.staffName == null || session.open) {
            throw new ApiException("not_rated", "only an ended agent chat can be rated");
        }
        if (score < 1 || score > 5) {
            throw new ApiException("bad_request", "ServiceScore must be 1 to 5");
        }
        session.score = score;
        session.comment = request.string("ServiceComment");
        return Reply.ok();
    }

    /**
     * Request {UserId, PageSize, PageIndex (1 = newest), needCurrentMsg, BusiLine}. Reply
     * {Messages}: one page of the user's messages on that line, oldest first within the page, those
     * of the open session only with needCurrentMsg; Messages null past the last page.
     */
    private JSONObject history(Request request) {
        List<Chats.Message> all = chats().history(request.required("UserId"), request.integer("BusiLine", 0),
                request.params().getBooleanValue("needCurrentMsg"));
        int size = Math.max(1, request.integer("PageSize", 25));
        int page = Math.max(1, request.integer("PageIndex", 1));
        int to = all.size() - (page - 1) * size;
        JSONObject reply = Reply.ok();
        if (to <= 0) {
            reply.put("Messages", null);
            return reply;
        }
        JSONArray messages = new JSONArray();
        for (Chats.Message message : all.subList(Math.max(0, to - size), to)) {
            messages.add(message(message));
        }
        reply.put("Messages", messages);
        return reply;
    }

    private static JSONObject message(Chats.Message message) {
        JSONObject out = Reply.obj();
        out.put("MsgId", message.id);
        out.put("SenderName", message.senderName);
        out.put("MsgType", message.msgType);
        out.put("ContentType", message.contentType);
        out.put("Content", message.content);
        out.put("htmlAttriMap", message.htmlAttriMap);
        out.put("SendTime", Data.dateTime(message.sendTime));
        return out;
    }

    /**
     * Request GetOrderDetailForCallCenterReq {CardNo, orderNo, orderFrom, productLine, ...}. Reply
     * GetOrderDetailForCallCenterResp of the user's order: hotel fields, or flightInfo for a flight.
     */
    private JSONObject orderDetail(Request request) {
        Orders.Order order = server.orders().byId(request.required("orderNo"));
        if (order == null || !order.cardNo.equals(request.required("CardNo"))) {
            throw new ApiException("no_order", "no such order");
        }
        JSONObject reply = Reply.ok();
        reply.put("orderNo", Integer.parseInt(order.id));
        if (order.isHotel()) {
            JSONObject hotel = order.hotel();
            JSONObject status = server.orders().hotelStatus(order);
            BigDecimal sum = hotel.getBigDecimal("sumPrice");
            reply.put("statusId", status.getIntValue("StatusId"));
            reply.put("stateCode", hotel.getString("status"));
            reply.put("stateName", status.getString("Status"));
            reply.put("statusDesc", status.getString("Status"));
            reply.put("roomCount", hotel.getIntValue("roomCount"));
            reply.put("sumPrice", sum);
            reply.put("payAmount", sum.subtract(order.discount()).doubleValue());
            reply.put("currency", hotel.getString("currency"));
            reply.put("hotelName", hotel.getString("hotelName"));
            reply.put("orderType", order.payDescription());
            reply.put("arriveLeaveDateDesc", "入 " + order.arriveDate.format(MONTH_DAY)
                    + "   离 " + order.leaveDate.format(MONTH_DAY));
            reply.put("roomTypeName", hotel.getString("roomTypeName"));
            reply.put("applyCouponStatusDesc", "");
            reply.put("gutests", hotel.getString("guests"));
            reply.put("isHotelTicketOrder", false);
            reply.put("cashBackMoney", BigDecimal.ZERO);
            reply.put("hongbaoBackMoney", BigDecimal.ZERO);
        } else {
            JSONObject flight = RecentOrders.flightInfo(server, order);
            reply.put("stateCode", flight.getString("orderStatusShow"));
            reply.put("stateName", flight.getString("orderStatusDescShow"));
            reply.put("payAmount", order.flight().getBigDecimal("payAmount").doubleValue());
            reply.put("currency", "RMB");
            reply.put("flightInfo", flight);
        }
        return reply;
    }

    /** Request GetRecentOrdersReq {CardNo, pageNo, pageSize, queryFlag, ...}. Reply GetRecentOrdersResp. */
    private JSONObject recentOrders(Request request) {
        String cardNo = request.required("CardNo");
        user(cardNo);
        int pageNo = Math.max(1, request.integer("pageNo", 1));
        int pageSize = Math.min(50, Math.max(1, request.integer("pageSize", 10)));
        return RecentOrders.page(server, cardNo, pageNo, pageSize, request.params().getJSONObject("queryFlag"),
                order -> true);
    }

    /**
     * Body: the JSON length as digits, the JSON {chatToken, CardNo, checkSum (MD5 hex of the JPEG)},
     * then the JPEG. Keeps the picture, adds it to the session as the user's picture message and
     * answers {imgMap {maxImg, minImg}}.
     */
    private JSONObject uploadImage(Request request) throws Exception {
        byte[] raw = request.raw();
        int digits = 0;
        while (digits < raw.length && Character.isDigit(raw[digits])) {
            digits++;
        }
        if (digits == 0) {
            throw new ApiException("bad_request", "the body must start with the JSON length");
        }
        int length = Integer.parseInt(new String(raw, 0, digits, StandardCharsets.US_ASCII));
        if (digits + length > raw.length) {
            throw new ApiException("bad_request", "the JSON length is wrong");
        }
        JSONObject params = JSON.parseObject(new String(raw, digits, length, StandardCharsets.UTF_8));
        byte[] jpeg = java.util.Arrays.copyOfRange(raw, digits + length, raw.length);
        if (!Files.md5Hex(jpeg).equalsIgnoreCase(params.getString("checkSum"))) {
            throw new ApiException("bad_checksum", "the picture does not match its checkSum");
        }
        Chats.Session session = openSession(params.getString("chatToken"));
        if (!session.cardNo.equals(params.getString("CardNo"))) {
            throw new ApiException(BAD_TOKEN, "the chat session belongs to another user");
        }
        String url = server.fileUrl(server.files().put(jpeg, "image/jpeg", "jpg"));
        JSONObject imgMap = Reply.obj();
        imgMap.put("maxImg", url);
        imgMap.put("minImg", url);
        JSONObject content = Reply.obj();
        content.put("imgMap", imgMap);
        chats().add(session, Chats.FROM_USER, Chats.PICTURE, StubServer.toJson(content), null, null);
        JSONObject reply = Reply.ok();
        reply.put("imgMap", imgMap);
        return reply;
    }

    /** Agent side: the queued sessions {Sessions [{ChatToken, UserId, BusiLine, WaitNum}]}. */
    private JSONObject agentQueue(Request request) {
        JSONArray list = new JSONArray();
        for (Chats.Session session : chats().queue()) {
            JSONObject out = Reply.obj();
            out.put("ChatToken", session.token);
            out.put("UserId", session.cardNo);
            out.put("BusiLine", session.busLine);
            out.put("WaitNum", chats().ahead(session));
            list.add(out);
        }
        JSONObject reply = Reply.ok();
        reply.put("Sessions", list);
        return reply;
    }

    /** Agent side: {ChatToken (optional), NickName, StaffId} takes a queued session. */
    private JSONObject agentTake(Request request) {
        JSONObject agent = knowledge.getJSONObject("agent");
        String name = request.string("NickName") == null ? agent.getString("nickName") : request.string("NickName");
        Chats.Session session = chats().take(request.string("ChatToken"), name,
                request.integer("StaffId", agent.getIntValue("staffId")));
        if (session == null) {
            throw new ApiException("not_queued", "no such queued session");
        }
        JSONObject reply = Reply.ok();
        reply.put("ChatToken", session.token);
        return reply;
    }

    /** Agent side: {ChatToken, AfterMsgId} the session's messages after that id. */
    private JSONObject agentMessages(Request request) {
        Chats.Session session = chats().get(request.required("ChatToken"));
        if (session == null) {
            throw new ApiException("no_session", "no such session");
        }
        int after = request.integer("AfterMsgId", 0);
        JSONArray messages = new JSONArray();
        for (Chats.Message message : new ArrayList<>(session.messages)) {
            if (message.id > after) {
                messages.add(message(message));
            }
        }
        JSONObject reply = Reply.ok();
        reply.put("Messages", messages);
        return reply;
    }

    /** Agent side: {ChatToken, Content} writes to a held session. */
    private JSONObject agentSend(Request request) {
        Chats.Message message = chats().say(request.required("ChatToken"), request.required("Content"));
        if (message == null) {
            throw new ApiException("not_held", "the agent does not hold this session");
        }
        JSONObject reply = Reply.ok();
        reply.put("MsgId", message.id);
        return reply;
    }

    /** Agent side: {ChatToken} ends a held session. */
    private JSONObject agentEnd(Request request) {
        if (!chats().end(request.required("ChatToken"))) {
            throw new ApiException("not_held", "the agent does not hold this session");
        }
        return Reply.ok();
    }

    /** Agent side: {ChatToken, BusiLine} passes a held session to another line's queue. */
    private JSONObject agentTransfer(Request request) {
        if (!chats().transfer(request.required("ChatToken"), request.integer("BusiLine", 0))) {
            throw new ApiException("not_held", "the agent does not hold this session");
        }
        return Reply.ok();
    }
}
