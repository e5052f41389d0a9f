/*
 * Stub server (working replacement of the customer-service backend): the chat sessions store. A
 * session has a token, the user's card number, a business line, an open flag and a state (robot,
 * queued, human); the most recently active open session of a user is the one getRecentChat offers.
 * The chat area adds the messages, the robot, the queue and the agent side.
 */
package com.velralio.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class Chats {
    public static final String ROBOT = "robot";
    public static final String QUEUED = "queued";
    public static final String HUMAN = "human";

    /** One chat session. */
    public static final class Session {
        public final String token;
        public final String cardNo;
        public int busLine;
        public boolean open = true;
        public String state = ROBOT;
        /** Grows with every touch; orders the sessions by last activity. */
        long activity;

        Session(String token, String cardNo, int busLine) {
            this.token = token;
            this.cardNo = cardNo;
            this.busLine = busLine;
        }
    }

    private final List<Session> sessions = new ArrayList<>();
    private final Random random = new Random();
    private int nextSeq = 1;
    private long clock;

    /** Opens a new robot session for a user on a business line. */
    public synchronized Session open(String cardNo, int busLine) {
        String token = String.format("chat%04d%08x", nextSeq++, random.nextInt());
        Session session = new Session(token, cardNo, busLine);
        session.activity = ++clock;
        sessions.add(session);
        return session;
    }

    /** The session of a token, or null. */
    public synchronized Session get(String token) {
        if (token == null) {
            return null;
        }
        for (Session session : sessions) {
            if (session.token.equals(token)) {
                return session;
            }
        }
        return null;
    }

    /** Marks a session as just used. */
    public synchronized void touch(Session session) {
        session.activity = ++clock;
    }

    public synchronized void close(Session session) {
        session.open = false;
        session.activity = ++clock;
    }

    /** The user's most recently active session that is still open, or null. */
    public synchronized Session latestOpen(String cardNo) {
        Session latest = null;
        for (Session session : sessions) {
            if (session.open && session.cardNo.equals(cardNo)
                    && (latest == null || session.activity > latest.activity)) {
                latest = session;
            }
        }
        return latest;
    }

    public synchronized List<Session> all() {
        return new ArrayList<>(sessions);
    }
}
