/*
 * Builds and parses messages in a binary instant-messaging format. wrap creates a Message with a
 * fresh UUID id, the current time and default status and flags; unwrap reads the fixed 162-byte
 * header at set offsets, trims zero padding with getByteNotZero and takes the remaining bytes as
 * content. handleStream feeds a file to a StreamPage callback in chunks, then signals completion.
 * Status, Type and PGFlag each wrap one byte and share header bytes by their low and high four
 * bits.
 */
package com.normenix.zszf.dto.im;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * 传输协议
 * <br>消息头162 byte：type|status(1 byte) + pgflag|at(1 byte) + from(36 byte) + to(36 byte)
 * + time(13 byte) + duration(3 byte) + messageid(36 byte) + gid(36 byte)，其后为消息内容
 */
public final class IMProtocol {
    //消息内容最大byte长度
    public final static int MESSAGE_BODY_LENGTH = 819038;
    //消息头byte长度
    public final static int MESSAGE_HEAD_LENGTH = 162;
    //byteBuffer最大长度
    public final static int MAX_PAYLOAD_BUFFERSIZE = 1024 * 10 * 80;
    private IMProtocol() {
    }

    /**
     * 分页读取文件流并返回分页内容
     * @param path 文件路径
     * @param streamPage  流处理接口
     */
    public static void handleStream(String path,StreamPage streamPage){
        // The stream is closed on every path, a read error or a failing page handler included.
        try (InputStream is = new FileInputStream(path)) {
            // The buffer holds MESSAGE_BODY_LENGTH bytes, which with the 162-byte header fills
            // MAX_PAYLOAD_BUFFERSIZE exactly: 819038 + 162 = 819200 = 1024 * 10 * 80.
            byte[] bytes = new byte[MESSAGE_BODY_LENGTH];
            int len;
            // With a null handler the file is only opened and closed; nothing is read.
            if (null!=streamPage){
                while ((len=is.read(bytes)) != -1) {
                    // read may return fewer bytes than the buffer, and the buffer is reused, so
                    // each page is copied into its own array of exactly len bytes.
                    byte[] out = new byte[len];
                    System.arraycopy(bytes,0,out,0,len);
                    streamPage.handlePage(out);
                }
                // Reached only after end of file; a missing file skips complete silently, a read
                // error skips it after printing the stack trace.
                streamPage.complete();
            }
        }catch (FileNotFoundException e){
            //文件不存在时不处理
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * 需要分包处理的流数据接口
     */
    public interface StreamPage{
        void handlePage(byte[] content);
        void complete();
    }

   /**
    * 将type直接封装成Message直接返回，内容为空
    * @param type  消息类型
    * @return      消息
    */
   public static Message wrap(Type type) {
       return wrap(type,null);
   }
   /**
    * 将type和content封装成Message直接返回
    * @param type     消息类型
    * @param content  内容
    * @return         消息
    */
   public static Message wrap(Type type, byte[] content) {
      return wrap(type, null, null, content);
   }
   /**
    * 将type和content封装成Message
    * @param type     消息类型
    * @param from     发件人
    * @param to       收件人
    * @param content  内容
    * @return         消息
    */
   private static Message wrap(Type type, String from, String to, byte[]  content) {
       Message rtn = new Message();
       //给消息生成唯一id
       rtn.setMessageId(UUID.randomUUID().toString());
       // A null type ends in a RuntimeException, so no message is returned.
       if (null == type) {
           //消息类型不能为空
           throw new RuntimeException("wrap 参数不能为空");
       }
       int contentLength = 0;
       if (content != null) {
           contentLength = content.length;
       }

       rtn.setType(type);
       //传输状态为发送完成
       rtn.setStatus(Status.TRANSFER_COMPLETE);
       //默认p2p
       rtn.setPgFlag(PGFlag.P2P);
       //默认at为false
       rtn.cancelAt();
       //发件人id
       rtn.setFrom(from);
       //收件人id
       rtn.setTo(to);
       //创建时间
       rtn.setTimeMillis(System.currentTimeMillis());
       //消息内容
       rtn.setContent(content);
       return rtn;
   }

    /**
     * 将字节数组转换为Message模型
     * @param messages 字节数组
     * @return         Message
     */
    public static Message unwrap(byte[] messages) {
        Message rtn = new Message();
        //字节列表的第0位 - 消息类型 Type | 传输状态 Status
        int h0 = messages[0];
        Type type = new Type(h0&0x0f);
        rtn.setType(type);
        rtn.setStatus(new Status(h0&0xf0));
        //字节列表的第1位 - p2p | at
        int h1 = messages[1];
        // Byte 1 splits the same way: the low bits give the P2P-style flag, the high bits the at
        // marker, so 0x51 gives P2P with at 0x50.
        rtn.setPgFlag(new PGFlag(h1&0x0f));
        rtn.setAt(new PGFlag(h1&0xf0));
        //字节列表的第2位~37位 - 发送者
        byte[] fromBytes = new byte[36];
        System.arraycopy(messages, 2, fromBytes, 0, fromBytes.length);
        // Fixed-width fields are zero-padded on the right; trimming leaves just the text, decoded
        // with the platform default charset.
        rtn.setFrom(new String(getByteNotZero(fromBytes)));
        //字节列表的第38位~73位 - 接收者
        byte[] toBytes = new byte[36];
        System.arraycopy(messages, 38, toBytes, 0, toBytes.length);
        rtn.setTo(new String(getByteNotZero(toBytes)));
        //字节列表的第74位~86位 - 消息时间戳
        byte[] timeBytes = new byte[13];
        System.arraycopy(messages, 74, timeBytes, 0, timeBytes.length);
        // Thirteen digits fit a millisecond timestamp; non-digits, or an all-zero field that trims
        // to empty, make Long.valueOf throw NumberFormatException.
        rtn.setTimeMillis(Long.valueOf(new String(getByteNotZero(timeBytes))));
        //字节列表第87位~89位 - 消息时长
        byte[] durationBytes = new byte[3];
        System.arraycopy(messages, 87, durationBytes, 0, durationBytes.length);
        durationBytes = getByteNotZero(durationBytes);
        // Duration is optional: an all-zero field leaves it unset instead of failing to parse.
        if (durationBytes.length > 0) {
            rtn.setDuration(Integer.valueOf(new String(durationBytes)));
        }
        //字节列表第90位~125位 - 消息id
        byte[] messageIdBytes = new byte[36];
        System.arraycopy(messages, 90, messageIdBytes, 0, messageIdBytes.length);

        // Unlike the other text fields, the message id and group id are not trimmed, so any zero
        // padding stays in the string.
        rtn.setMessageId(new String(messageIdBytes));
        //字节列表第126位~161位 - 群组id
        byte[] gidBytes = new byte[36];
        System.arraycopy(messages, 126, gidBytes, 0, gidBytes.length);
        rtn.setGid(new String(gidBytes));
        //字节列表第162位~ - 消息内容
        byte[] contentBytes = new byte[messages.length - MESSAGE_HEAD_LENGTH];
        System.arraycopy(messages, MESSAGE_HEAD_LENGTH, contentBytes, 0, contentBytes.length);
        rtn.setContent(contentBytes);
        return rtn;
    }

    /**
     * 去除字节列表末尾0值
     * @param bytes 字节列表
     * @return      新的字节列表
     */
    public static byte[] getByteNotZero(byte[] bytes) {
        // Scans back for the last non-zero byte, with -1 meaning none, so an all-zero input yields
        // an empty array; {'a','b',0,0} gives len 1 and returns "ab". Zeros inside are kept.
        int len = -1;
        for (int i = bytes.length - 1; i >= 0; i--) {
            if (bytes[i] != 0) {
                len = i;
                break;
            }
        }
        byte[] rtn = new byte[len + 1];
        System.arraycopy(bytes, 0, rtn, 0, rtn.length);
        return rtn;
    }

    /**
     * Wraps a sample text message with random sender and receiver ids and prints its fields to
     * standard output.
     */
    public static void main(String[] args) {
        String fromid = UUID.randomUUID().toString();
        System.out.println("FROM:" + fromid);
        String toId = UUID.randomUUID().toString();
        System.out.println("TO:" + toId);
        Message msg = wrap(Type.TEXT, fromid, toId, "我们都有一个家，名字叫中国".getBytes());
        msg.setDuration(4);
        System.out.println(msg.getType().toString());
        System.out.println(msg.getStatus());
        System.out.println("MSG-FROM:" + msg.getFrom());
        System.out.println("MSG-TO:" + msg.getTo());
        System.out.println("time:" + msg.getTimeMillis());
        System.out.println("duration:" + msg.getDuration());
        System.out.println("content:" + msg.getTextContent());
        System.out.println("message:" + new String(msg.getMessages()));
    }


    /**
     * Status values sit in the high four bits of header byte 0, matching unwrap's 0xf0 mask.
     */
    public static class Status {
        public final static Status TRANSFER_PROGRESS = new Status(0x10);//传输中
        public final static Status TRANSFER_COMPLETE = new Status(0x20);//传输完成
        public final static Status RECEIPT_SUCCESS   = new Status(0x30);//接收成功
        public final static Status RECEIPT_FAILURE   = new Status(0x40);//接收失败

        private byte value = 0;

        public Status(int value) {
            this.value = (byte)value;
        }

        /**
         * This overloads rather than overrides equals(Object), so Object-typed comparisons, as in
         * collections, use identity; a null argument throws NullPointerException.
         */
        public boolean equals(Status status){
            return this.value == status.value;
        }

        public byte getValue() {
            return value;
        }

        @Override
        public String toString(){
            String rtn = "";
            if (this.value==TRANSFER_PROGRESS.value)
                rtn = "TRANSFER_PROGRESS";
            if (this.value==TRANSFER_COMPLETE.value)
                rtn = "TRANSFER_COMPLETE";
            if (this.value==RECEIPT_SUCCESS.value)
                rtn = "RECEIPT_SUCCESS";
            if (this.value==RECEIPT_FAILURE.value)
                rtn = "RECEIPT_FAILURE";
            return "status:"+rtn;
        }
    }

    /**
     * Type values sit in the low four bits of header byte 0, matching unwrap's 0x0f mask.
     */
    public static class Type {
        public final static Type TEXT = new Type(0x01);//文本
        public final static Type VOICE_SHORT = new Type(0x02);//短语音
        public final static Type VIDEO_SHORT = new Type(0x03);//短视频
        public final static Type VOICE_STREAM = new Type(0x04);//语音流
        public final static Type VIDEO_STREAM = new Type(0x05);//视频流

        private byte value = 0;

        public Type(int value) {
            this.value = (byte)value;
        }

        public boolean equals(Type type){
            return this.value == type.value;
        }

        public byte getValue() {
            return value;
        }

        @Override
        public String toString(){
            String rtn = "";
            if (this.value==TEXT.value)
                rtn = "TEXT";
            if (this.value==VOICE_SHORT.value)
                rtn = "VOICE_SHORT";
            if (this.value==VIDEO_SHORT.value)
                rtn = "VIDEO_SHORT";
            if (this.value==VOICE_STREAM.value)
                rtn = "VOICE_STREAM";
            if (this.value==VIDEO_STREAM.value)
                rtn = "VIDEO_STREAM";
            return "type:"+rtn;
        }
    }

    /**
     * 点对点(point-to-point)或点对组(point-to-group)
     */
    public static class PGFlag {
        //点对点（p2p）
        public final static PGFlag P2P = new PGFlag(0x01);
        //点对组（p2g）
        public final static PGFlag P2G = new PGFlag(0x02);
        //通知点对组
        public final static PGFlag NOTIFI_GROUP = new PGFlag(0x03);
        //通知注册
        public final static PGFlag NOTIFI_REG = new PGFlag(0x04);
        //通知教育
        public final static PGFlag NOTIFI_EDU = new PGFlag(0x05);
        //通知服务
        public final static PGFlag NOTIFI_SER = new PGFlag(0x06);
        //at标识
        public final static PGFlag at = new PGFlag(0x50);

        /**
         * Flags 0x01 to 0x06 use the low bits of header byte 1, while at is 0x50 in the high bits,
         * which unwrap reads into the message's at field.
         */
        private byte value = 0;

        public PGFlag(int pgflag) {
            this.value = (byte)pgflag;
        }

        public boolean equals(PGFlag pgflag){
            return this.value == pgflag.value;
        }

        public byte getValue() {
            return value;
        }

    }
}
