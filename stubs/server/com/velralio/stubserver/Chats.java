/*
 * Stub server (working replacement of the customer-service backend): the chat sessions store. A
 * session has a token, the user's card number, a business line, an open flag and a state (robot,
 * queued, human); the most recently active open session of a user is the one getRecentChat offers.
 * Sessions hold their messages (ids growing over the whole store), the queue order, the agent who
 * took them and the rating. The agent side (take, say, end, transfer) is called by ChatApi's agent
 * endpoints and by tests.
 */
package com.velralio.stubserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Chats {
    public static final String ROBOT = "robot";
    public static final String QUEUED = "queued";
    public static final String HUMAN = "human";

    /** Message types as the app reads them: robot answer, user, agent. */
    public static final int FROM_ROBOT = 1;
    public static final int FROM_USER = 2;
    public static final int FROM_AGENT = 3;
    /** Content types: text, picture ({"imgMap":{...}}), order card (htmlAttriMap). */
    public static final int TEXT = 1;
    public static final int PICTURE = 2;
    public static final int ORDER_CARD = 3;

    /** One message of a session. */
    public static final class Message {
        public final int id;
        public final int msgType;
        public final int contentType;
        public final String content;
        public final Map<String, String> htmlAttriMap;
        public final String senderName;
        public final LocalDateTime sendTime = LocalDateTime.now();

        Message(int id, int msgType, int contentType, String content, Map<String, String> htmlAttriMap,
                String senderName) {
            this.id = id;
            this.msgType = msgType;
            this.contentType = contentType;
            this.content = content;
            this.htmlAttriMap = htmlAttriMap;
            this.senderName = senderName;
        }
    }

    /** One chat session. */
    public static final class Session {
        public final String token;
        public final String cardNo;
        public int busLine;
        public boolean open = true;
        public String state = ROBOT;
        /** Grows with every touch; orders the sessions by last activity. */
        long activity;
        /** Queue order (set when queued). */
        long queuedSeq;
        public final List<Message> messages = new ArrayList<>();
        /** The agent who took the session, or null. */
        public String staffName;
        public int staffId;
        /** The agent ended the chat (receiveMsg answers Status 2). */
        public boolean agentEnded;
        /** The agent passed the chat on: the ExtendMessage the next login carries, or null. */
        public String transferTo;
        /** The rating of the closed chat, 0 while not rated. */
        public int score;
        public String comment;

        Session(String token, String cardNo, int busLine) {
            this.token = token;
            this.cardNo = cardNo;
            this.busLine = busLine;
        }
    }

    private final List<Session> sessions = new ArrayList<>();
    private final Random random = new Random();
    private int nextSeq = 1;
    private int nextMsgId = 1;
    private long queueSeq;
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

    /** Adds a message to a session; ids grow over the whole store. */
    public synchronized Message add(Session session, int msgType, int contentType, String content,
                                    Map<String, String> htmlAttriMap, String senderName) {
        Message message = new Message(nextMsgId++, msgType, contentType, content, htmlAttriMap, senderName);
        session.messages.add(message);
        session.activity = ++clock;
        notifyAll();
        return message;
    }

    /** Puts a robot session in the queue (a queued or human one stays as it is). */
    public synchronized void enqueue(Session session) {
        if (ROBOT.equals(session.state)) {
            session.state = QUEUED;
            session.queuedSeq = ++queueSeq;
            session.activity = ++clock;
            notifyAll();
        }
    }

    /** The open queued sessions, first come first. */
    public synchronized List<Session> queue() {
        List<Session> queue = new ArrayList<>();
        for (Session session : sessions) {
            if (session.open && QUEUED.equals(session.state)) {
                queue.add(session);
            }
        }
        queue.sort((a, b) -> Long.compare(a.queuedSeq, b.queuedSeq));
        return queue;
    }

    /** How many queued sessions are ahead of this one. */
    public synchronized int ahead(Session session) {
        return Math.max(0, queue().indexOf(session));
    }

    /** Waits up to the given time while the session is still queued (the app asks again at once). */
    public synchronized void awaitLeavingQueue(Session session, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        long left;
        while (session.open && QUEUED.equals(session.state) && (left = end - System.currentTimeMillis()) > 0) {
            wait(left);
        }
    }

    /** Agent side: takes a queued session (the first one when token is null); returns it or null. */
    public synchronized Session take(String token, String staffName, int staffId) {
        Session session = token == null ? (queue().isEmpty() ? null : queue().get(0)) : get(token);
        if (session == null || !session.open || !QUEUED.equals(session.state)) {
            return null;
        }
        session.state = HUMAN;
        session.staffName = staffName;
        session.staffId = staffId;
        session.activity = ++clock;
        notifyAll();
        return session;
    }

    /** The open session of the token that an agent holds, or null. */
    private Session held(String token) {
        Session session = get(token);
        return session != null && session.open && HUMAN.equals(session.state) ? session : null;
    }

    /** Agent side: writes a text to a session it holds; returns the message or null. */
    public synchronized Message say(String token, String text) {
        Session session = held(token);
        if (session == null) {
            return null;
        }
        return add(session, FROM_AGENT, TEXT, text, null, session.staffName);
    }

    /** Agent side: ends a chat it holds. */
    public synchronized boolean end(String token) {
        Session session = held(token);
        if (session == null) {
            return false;
        }
        session.agentEnded = true;
        close(session);
        return true;
    }

    /** Agent side: passes a chat it holds to another business line's queue. */
    public synchronized boolean transfer(String token, int busLine) {
        Session session = held(token);
        if (session == null) {
            return false;
        }
        session.transferTo = "busLine=" + busLine;
        return true;
    }

    /** The messages of a user's sessions on a business line, oldest first; open sessions' only withOpen. */
    public synchronized List<Message> history(String cardNo, int busLine, boolean withOpen) {
        List<Message> all = new ArrayList<>();
        for (Session session : sessions) {
            if (session.cardNo.equals(cardNo) && session.busLine == busLine && (withOpen || !session.open)) {
                all.addAll(session.messages);
            }
        }
        all.sort((a, b) -> Integer.compare(a.id, b.id));
        return all;
    }
}
