/*
 * ORMLite entity for a signed-in user's session: the session id as primary key plus the user id,
 * name, surname and email, all read and written through plain accessors. OtpDialogFragment reads
 * the session id from MainActivity.session when it subscribes a user.
 */
package com.jalrenia.thaipbs.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No table name is given, so ORMLite derives it from the class name.
 */
@DatabaseTable
public class Session {
    /**
     * With id = true the session id string is the primary key, so storing a session with an
     * existing id refers to the same row.
     */
    @DatabaseField(id = true)
    private String sessionId;
    @DatabaseField
    private String userId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String surName;
    @DatabaseField
    private String userEmail;

    public String getName() {
        return name;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSurName() {
        return surName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserId() {
        return userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSurName(String surName) {
        this.surName = surName;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
