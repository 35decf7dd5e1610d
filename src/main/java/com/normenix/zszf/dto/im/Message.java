/*
 * Holds one chat message and converts it in two ways: getMessages packs the header fields and the
 * content into the IMProtocol byte layout, and toChatSession derives the session row the message
 * belongs to. Any null header field becomes zero bytes or a zero value rather than an error.
 */
package com.normenix.zszf.dto.im;

import java.nio.charset.Charset;

/**
 * 消息，字节格式见 IMProtocol(unwrap 的逆过程为 getMessages)
 */
public class Message {

    private String messageId;
    private String gid;
    private String from;
    private String to;
    /**
     * type and status share header byte 0, and pgFlag and at share byte 1, combined with bitwise
     * OR. Each pair must use distinct bits to be read back apart.
     */
    private IMProtocol.Type type;
    private IMProtocol.Status status;
    private IMProtocol.PGFlag pgFlag;
    private IMProtocol.PGFlag at;
    private Integer duration;
    private Long timeMillis;
    private boolean send;
    private byte[] content;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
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

    public IMProtocol.Type getType() {
        return type;
    }

    public void setType(IMProtocol.Type type) {
        this.type = type;
    }

    public IMProtocol.Status getStatus() {
        return status;
    }

    public void setStatus(IMProtocol.Status status) {
        this.status = status;
    }

    public IMProtocol.PGFlag getPgFlag() {
        return pgFlag;
    }

    public void setPgFlag(IMProtocol.PGFlag pgFlag) {
        this.pgFlag = pgFlag;
    }

    public void setAt(IMProtocol.PGFlag at) {
        this.at = at;
    }

    public boolean isAt() {
        return at != null && at.equals(IMProtocol.PGFlag.at);
    }

    public void cancelAt() {
        this.at = new IMProtocol.PGFlag(0);
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(Long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    /**
     * Decodes content with the platform default charset; a null content gives null, not an empty
     * string.
     */
    public String getTextContent() {
        return content == null ? null : new String(content, Charset.defaultCharset());
    }

    /** 162 byte 消息头 + 内容 */
    public byte[] getMessages() {
        byte[] body = content == null ? new byte[0] : content;
        byte[] rtn = new byte[IMProtocol.MESSAGE_HEAD_LENGTH + body.length];
        rtn[0] = (byte) ((type == null ? 0 : type.getValue()) | (status == null ? 0 : status.getValue()));
        rtn[1] = (byte) ((pgFlag == null ? 0 : pgFlag.getValue()) | (at == null ? 0 : at.getValue()));
        // Fixed slots: from 2..37, to 38..73, time 74..86, duration 87..89, messageId 90..125, gid
        // 126..161, ending exactly at the documented 162-byte head. A null content is sent as the
        // head alone.
        put(rtn, 2, 36, from);
        put(rtn, 38, 36, to);
        // Numbers are written as decimal text: a 13-digit millisecond count fills its slot, and a
        // duration of 45 writes "45" and leaves the third byte zero.
        put(rtn, 74, 13, timeMillis == null ? null : String.valueOf(timeMillis));
        put(rtn, 87, 3, duration == null ? null : String.valueOf(duration));
        put(rtn, 90, 36, messageId);
        put(rtn, 126, 36, gid);
        System.arraycopy(body, 0, rtn, IMProtocol.MESSAGE_HEAD_LENGTH, body.length);
        return rtn;
    }

    /**
     * Copies the value's default-charset bytes to pos, cut to len bytes. A shorter or null value
     * leaves the rest of the slot as the zeros of the new array.
     */
    private static void put(byte[] dest, int pos, int len, String value) {
        if (value != null) {
            byte[] b = value.getBytes();
            System.arraycopy(b, 0, dest, pos, Math.min(len, b.length));
        }
    }

    /** 会话: 点对组以群组为会话，点对点以对方为会话 */
    public ChatSession toChatSession() {
        ChatSession rtn = new ChatSession();
        // A P2G message is keyed by its group. Any other message is keyed by the other party: to
        // when this side sent it, from when it was received.
        boolean group = pgFlag != null && pgFlag.equals(IMProtocol.PGFlag.P2G);
        rtn.setSid(group ? gid : (send ? to : from));
        rtn.setFrom(from);
        rtn.setType(pgFlag == null ? 0 : pgFlag.getValue());
        rtn.setContent(content);
        rtn.setContentType(type == null ? 0 : type.getValue());
        rtn.setContentTime(timeMillis == null ? 0 : timeMillis);
        return rtn;
    }
}
