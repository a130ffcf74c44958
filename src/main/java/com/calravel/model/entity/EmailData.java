/*
 * Holds the fields of one e-mail to compose. The constructor stores the arrays it is given
 * directly, so a caller that later changes its array also changes this object.
 */
package com.calravel.model.entity;

/**
 * An e-mail to compose: recipients, copies, subject and body.
 */
public class EmailData {
    private final String[] to;
    private final String[] cc;
    private final String[] bcc;
    private final String subject;
    private final String message;

    public EmailData(String[] to, String[] cc, String[] bcc, String subject, String message) {
        this.to = to;
        this.cc = cc;
        this.bcc = bcc;
        this.subject = subject;
        this.message = message;
    }

    /**
     * Single-recipient form. It leaves cc and bcc null, so readers must allow for null arrays.
     */
    public EmailData(String to, String subject, String message) {
        this(new String[]{to}, null, null, subject, message);
    }

    public String[] getTo() { return to; }
    public String[] getCc() { return cc; }
    public String[] getBcc() { return bcc; }
    public String getSubject() { return subject; }
    public String getMessage() { return message; }
}
