/*
 * Holds six string values, role, codeUserId, userCode, codeUserDis, codeBeUserDis and notCreate,
 * all set together by the constructor and replaceable one by one through setters.
 */
package com.netease.nim.uikit.event;

public class CreateEvent {

    private String codeUserId;
    private String role;
    private String userCode;
    private String codeUserDis;
    private String codeBeUserDis;
    /**
     * notCreate is a String rather than a boolean, so readers must compare its text instead of
     * testing it as a flag.
     */
    private String notCreate;

    /**
     * The constructor takes role first and codeUserId second, the reverse of the field order, and
     * since both are Strings, swapping them at a call site still compiles and silently mixes the
     * two values.
     */
    public CreateEvent(String role, String codeUserId, String userCode,String codeUserDis,String codeBeUserDis, String notCreate) {
        this.role = role;
        this.codeUserId = codeUserId;
        this.userCode = userCode;
        this.codeUserDis = codeUserDis;
        this.codeBeUserDis = codeBeUserDis;
        this.notCreate = notCreate;
    }

    public String getNotCreate() {
        return notCreate;
    }

    public void setNotCreate(String notCreate) {
        this.notCreate = notCreate;
    }

    public String getCodeUserDis() {
        return codeUserDis;
    }

    public void setCodeUserDis(String codeUserDis) {
        this.codeUserDis = codeUserDis;
    }

    public String getCodeBeUserDis() {
        return codeBeUserDis;
    }

    public void setCodeBeUserDis(String codeBeUserDis) {
        this.codeBeUserDis = codeBeUserDis;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getCodeUserId() {
        return codeUserId;
    }

    public void setCodeUserId(String codeUserId) {
        this.codeUserId = codeUserId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
