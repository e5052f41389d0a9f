/*
 * Stub server (working replacement of the customer-service backend): the users store, loaded from
 * data/users.json (card number, phone, email, name, member grade, live session token). The first user
 * is the test user the sign-in stand-in signs in.
 */
package com.velralio.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class Users {
    private final List<JSONObject> users = new ArrayList<>();

    Users(File file) {
        JSONArray array = ((JSONObject) Data.read(file)).getJSONArray("users");
        for (int i = 0; i < array.size(); i++) {
            users.add(array.getJSONObject(i));
        }
    }

    /** The user of a card number, or null. */
    public synchronized JSONObject byCard(String cardNo) {
        for (JSONObject user : users) {
            if (user.getString("cardNo").equals(cardNo)) {
                return user;
            }
        }
        return null;
    }

    /** The user whose live session the token is, or null (unknown or ended). */
    public synchronized JSONObject bySession(String token) {
        for (JSONObject user : users) {
            if (token.equals(user.getString("sessionToken"))) {
                return user;
            }
        }
        return null;
    }

    /** Ends the user's session, as the backend does when it expires. */
    public synchronized void endSessions(String cardNo) {
        byCard(cardNo).remove("sessionToken");
    }
}
