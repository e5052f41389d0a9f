/*
 * Stub server (working replacement of the customer-service backend): the APIs of the home pages.
 * getConsumerServiceChatEntriesAndFAQ answers the online-service business lines and FAQs of
 * data/service_entries.json (each entry's icon, data/icons/<Icon>, is stored in Files at start and
 * sent as the URL that serves it); getRecentOrderAndFAQList pages the user's orders with their FAQ
 * questions (RecentOrders); getRecentChat answers the user's most recent open chat session.
 */
package com.velralio.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class HomeApi {
    private final StubServer server;
    private final JSONObject serviceEntries;
    /** The stored file name (in Files) of each icon file of data/icons. */
    private final Map<String, String> iconFiles = new HashMap<>();

    private HomeApi(StubServer server) {
        this.server = server;
        this.serviceEntries = (JSONObject) Data.read(new File(StubServer.dataDir(), "service_entries.json"));
        JSONArray entries = serviceEntries.getJSONArray("entries");
        for (int i = 0; i < entries.size(); i++) {
            String icon = entries.getJSONObject(i).getString("Icon");
            File file = new File(new File(StubServer.dataDir(), "icons"), icon);
            try {
                byte[] png = java.nio.file.Files.readAllBytes(file.toPath());
                iconFiles.put(icon, server.files().put(png, "image/png", "png"));
            } catch (IOException e) {
                throw new IllegalStateException("stub server icon not readable: " + file.getAbsolutePath(), e);
            }
        }
    }

    static void register(StubServer server) {
        HomeApi api = new HomeApi(server);
        server.register("getConsumerServiceChatEntriesAndFAQ", api::chatEntriesAndFaq);
        server.register("getRecentOrderAndFAQList", api::recentOrderAndFaqList);
        server.register("getRecentChat", api::recentChat);
    }

    /**
     * Request {Platform, Dimension, AppVersion}. Reply ConsumerServiceChatEntriesAndFAQResp:
     * ConsumerServiceChatEntries [{ID, Name, HasChatService, FaqUrl, ImgUrl (the URL of the entry's
     * stored Icon), ServBusiLine, InitQuery}]
     * and FaqItems [{ID, Content, KeyWord, KeyWordColor, FaqUrl, Dot, ServBusiLine}], the entries of
     * the file offered on the request's platform (an entry without "platforms" is offered on all).
     */
    private JSONObject chatEntriesAndFaq(Request request) {
        String platform = request.string("Platform");
        JSONArray entries = new JSONArray();
        JSONArray fileEntries = serviceEntries.getJSONArray("entries");
        for (int i = 0; i < fileEntries.size(); i++) {
            JSONObject entry = fileEntries.getJSONObject(i);
            if (!offeredOn(entry, platform)) {
                continue;
            }
            JSONObject out = Reply.obj();
            out.put("ID", entry.getString("ID"));
            out.put("Name", entry.getString("Name"));
            out.put("HasChatService", entry.getBooleanValue("HasChatService"));
            out.put("FaqUrl", entry.getString("FaqUrl"));
            out.put("ImgUrl", server.fileUrl(iconFiles.get(entry.getString("Icon"))));
            out.put("ServBusiLine", entry.getIntValue("ServBusiLine"));
            out.put("InitQuery", entry.getString("InitQuery"));
            entries.add(out);
        }
        JSONArray faqs = new JSONArray();
        JSONArray fileFaqs = serviceEntries.getJSONArray("faqs");
        for (int i = 0; i < fileFaqs.size(); i++) {
            JSONObject faq = fileFaqs.getJSONObject(i);
            if (offeredOn(faq, platform)) {
                JSONObject out = faq.clone();
                out.remove("platforms");
                faqs.add(out);
            }
        }
        JSONObject reply = Reply.ok();
        reply.put("ConsumerServiceChatEntries", entries);
        reply.put("FaqItems", faqs);
        return reply;
    }

    private static boolean offeredOn(JSONObject item, String platform) {
        JSONArray platforms = item.getJSONArray("platforms");
        return platforms == null || platform == null || platforms.contains(platform.toLowerCase());
    }

    /**
     * Request {cardNo, pageSize, pageNo (from 1), platform, queryFlag, orderType (0 all, 1 valid
     * only), email, phoneNo}. Reply GetRecentOrdersResp (see RecentOrders).
     */
    private JSONObject recentOrderAndFaqList(Request request) {
        String cardNo = request.required("cardNo");
        int pageNo = Math.max(1, request.integer("pageNo", 1));
        int pageSize = Math.min(50, Math.max(1, request.integer("pageSize", 10)));
        boolean validOnly = request.integer("orderType", 0) == 1;
        JSONObject queryFlag = request.params().getJSONObject("queryFlag");
        Orders orders = server.orders();
        return RecentOrders.page(server, cardNo, pageNo, pageSize, queryFlag,
                order -> !validOnly || orders.isValid(order));
    }

    /**
     * Request {userId: card number}. Reply {chatToken, busiLine} of the user's most recently active
     * open chat session; without one, the reply has neither key.
     */
    private JSONObject recentChat(Request request) {
        String cardNo = request.required("userId");
        Chats.Session session = server.chats().latestOpen(cardNo);
        JSONObject reply = Reply.ok();
        if (session != null) {
            reply.put("chatToken", session.token);
            reply.put("busiLine", session.busLine);
        }
        return reply;
    }
}
