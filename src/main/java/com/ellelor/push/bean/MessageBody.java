/*
 * Plain holder with no checks. from, to and message have both getters and setters, while messageId
 * has only a getter, so no method of this class assigns it.
 */
package com.ellelor.push.bean;

/**
 * One push message: its id, sender, receiver and the MessagePackage it carries.
 */
public class MessageBody {
    /**
     * Null until assigned, since this class has no setter for it.
     */
    private String messageId;
    private String from;
    private String to;
    private MessagePackage message;

    public String getMessageId() {
        return messageId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public MessagePackage getMessage() {
        return message;
    }

    public void setMessage(MessagePackage message) {
        this.message = message;
    }
}
