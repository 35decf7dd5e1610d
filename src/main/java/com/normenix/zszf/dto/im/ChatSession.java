/*
 * Describes one chat session row: who it is with (sid), the last message's sender, raw bytes,
 * content type and time, plus read, count and order counters and a code. Message.toChatSession
 * fills sid, from, type, content, contentType and contentTime, and the other fields keep their
 * defaults of 0 or null until a caller sets them.
 */
package com.normenix.zszf.dto.im;

/**
 * 会话(CHAT_SESSIONS)
 */
public class ChatSession {

    private String sid;
    private String from;
    /**
     * type holds the session's point-to-point or point-to-group flag as an int;
     * Message.toChatSession writes 0 when its flag is null.
     */
    private int type;
    /**
     * setContent stores the array it is given, and toChatSession passes a Message's own array, so
     * both objects share the same bytes.
     */
    private byte[] content;
    private int contentType;
    private long contentTime;
    private int read;
    private int count;
    private int order;
    private String code;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getContentTime() {
        return contentTime;
    }

    public void setContentTime(long contentTime) {
        this.contentTime = contentTime;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
