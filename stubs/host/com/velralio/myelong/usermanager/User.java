/*
 * Stand-in for the host's User: the signed-in member, a singleton that starts signed out.
 * signInTestUser() signs in the stub server's test user (used by the stand-in LoginActivity);
 * logout() clears everything.
 */
package com.velralio.myelong.usermanager;

import android.content.Context;

public class User {

    /** The stub server's test user. */
    public static final long TEST_CARD_NO = 190000000001L;
    private static final String TEST_PHONE_NO = "13800000001";
    private static final String TEST_EMAIL = "traveller@example.com";
    private static final String TEST_NAME = "Test Traveller";
    private static final String TEST_GENDER = "M";
    private static final String TEST_SESSION_TOKEN = "stub-session-190000000001";

    private static final User INSTANCE = new User();

    private boolean login;
    private long cardNo;
    private String phoneNo;
    private String email;
    private String name;
    private String gender;
    private String sessionToken;
    private String gradeId;
    private String proxyMsg;

    private User() {
    }

    public static User getInstance() {
        return INSTANCE;
    }

    /** The host restored a saved sign-in here; the stand-in always starts signed out. */
    public static void init(Context context) {
    }

    /** Signs in the stub server's test user. */
    public static void signInTestUser() {
        User user = INSTANCE;
        user.logout();
        user.cardNo = TEST_CARD_NO;
        user.phoneNo = TEST_PHONE_NO;
        user.email = TEST_EMAIL;
        user.name = TEST_NAME;
        user.gender = TEST_GENDER;
        user.sessionToken = TEST_SESSION_TOKEN;
        user.login = true;
    }

    public void logout() {
        login = false;
        cardNo = 0;
        phoneNo = null;
        email = null;
        name = null;
        gender = null;
        sessionToken = null;
        gradeId = null;
        proxyMsg = null;
    }

    public boolean isLogin() {
        return login;
    }

    public long getCardNo() {
        return cardNo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getProxyMsg() {
        return proxyMsg;
    }

    /** The member level; the stand-in has none (0). */
    public int getNewMemelevel() {
        return 0;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    /*
     * The grade's name, the experience values and the proxy flag the app sets after asking the
     * server; nothing reads them back, so the stand-in keeps none of them.
     */
    public void setGradeName(String gradeName) {
    }

    public void setGradeNickname(String gradeNickname) {
    }

    public void setExpTotal(long expTotal) {
    }

    public void setExpAvailiable(long expAvailiable) {
    }

    public void setMaxExp(long maxExp) {
    }

    public void setProxy(boolean proxy) {
    }

    public void setProxyMsg(String proxyMsg) {
        this.proxyMsg = proxyMsg;
    }
}
