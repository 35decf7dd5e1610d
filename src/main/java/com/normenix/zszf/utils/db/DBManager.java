/*
 * Wraps one writable SQLite handle, opened through DBHelper, as the app's local store for chat
 * messages and sessions, groups, members and contacts, group notices, dictionaries and their
 * types, regions, videos, two ID-keyed lookup tables, offline operations with their photos, and
 * parameters. Each write runs inside a transaction that is marked successful only after its last
 * statement, so endTransaction in the finally block either commits the whole batch or rolls all of
 * it back. Bulk loaders clear a table and refill it in one transaction. Single-row savers update
 * by key and insert only when no row matched. Reads turn cursor rows into DTOs, or into maps keyed
 * by column name with every value read as a string, and saving a message also upserts its session
 * and may then fetch a missing session code over HTTP.
 */
package com.normenix.zszf.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.normenix.zszf.R;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.dto.Dictionary;
import com.normenix.zszf.dto.Offline;
import com.normenix.zszf.dto.OfflineImage;
import com.normenix.zszf.dto.Paginate;
import com.normenix.zszf.dto.Parameter;
import com.normenix.zszf.dto.TwhBean;
import com.normenix.zszf.dto.VideoInfo;
import com.normenix.zszf.dto.im.ChatSession;
import com.normenix.zszf.dto.im.Contact;
import com.normenix.zszf.dto.im.Group;
import com.normenix.zszf.dto.im.GroupAffiche;
import com.normenix.zszf.dto.im.GroupUser;
import com.normenix.zszf.dto.im.IMProtocol;
import com.normenix.zszf.dto.im.Message;
import com.normenix.zszf.dto.im.TjyBean;
import com.normenix.zszf.utils.DateUtil;
import com.normenix.zszf.utils.HttpUtil;
import com.normenix.zszf.utils.ImageUtil;
import com.normenix.zszf.utils.JsonUtil;
import com.normenix.zszf.utils.NumberUtil;
import com.normenix.zszf.utils.ReflectUtil;
import com.normenix.zszf.utils.StringUtil;
import com.normenix.zszf.utils.Util;
import com.normenix.zszf.utils.api.ResponderAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class DBManager {

    /**
     * Creates or opens the database; the shown code uses it only in the constructor to obtain the
     * handle below.
     */
    private DBHelper helper;

    /**
     * The single handle shared by every method, including the HTTP callback in updateSessionCode;
     * it is opened once in the constructor and no method reopens it after close().
     */
    private SQLiteDatabase db;

    /**
     * Used only by saveVideo, to load the play-icon drawable from resources.
     */
    private Context context;

    /**
     * Opens the writable database at construction, so every later method uses db directly without
     * checking whether it is open.
     */
    public DBManager(Context context) {
        this.context = context;
        helper = new DBHelper(context);
        db = helper.getWritableDatabase();
    }

    /***
     * 删除聊天记录数据库
     */
    public void removeSession() {
        try {
            // Both chat tables are emptied in one transaction, so messages and sessions are
            // cleared together or, on failure, not at all.
            db.beginTransaction();
            db.execSQL("DELETE FROM CHAT_MESSAGE", new String[]{});
            db.execSQL("DELETE FROM CHAT_SESSIONS", new String[]{});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes the message's status code into F_RECEIPT of the row with the same message ID; if that
     * ID was never saved, no row matches and nothing changes.
     */
    public void updateMessage(Message message) {
        db.beginTransaction();
        try {
            db.execSQL("UPDATE CHAT_MESSAGE SET F_RECEIPT = ? WHERE F_MSGID = ? ", new Object[]{message.getStatus().getValue(), message.getMessageId()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /***
     * 更新聊天群组的网易编号
     *
     * @param sid 群组会话编号，gid，aid
     */
    public void updateSessionCode(final String sid) {
        // Reads the session's stored code. The server is asked only when the session row exists
        // and its F_CODE is empty, so a session that already has a code costs a single local
        // query.
        Cursor cur = db.rawQuery("SELECT F_CODE FROM CHAT_SESSIONS WHERE F_SID = ? ", new String[]{sid});
        if (cur.moveToNext()) {
            String fcode = cur.getString(cur.getColumnIndex("F_CODE"));
            if (Util.isEmpty(fcode)) {

                // Posts the sid to the remote UserinfoService; the reply is handled in success(),
                // which writes through the shared db field and never touches this cursor.
                HttpUtil.doPost("UserinfoService", "getNeteaseCode", new Object[]{sid}, new ResponderAdapter() {
                    @Override
                    public void success(String message) {
                        // Begun before the try, so the finally always ends an open transaction.
                        db.beginTransaction();
                        try {
                            // The reply is parsed as JSON. When json2Map yields null, the success
                            // mark is never set and the finally block ends the transaction with
                            // nothing written.
                            BasicMap<String, Object> map = JsonUtil.json2Map(message);
                            if (map != null) {
                                // The code is taken from the reply's "value" key and written to
                                // every session row carrying this sid.
                                String code = map.getString("value");
                                db.execSQL("UPDATE CHAT_SESSIONS SET  F_CODE = ?  WHERE F_SID = ?",
                                        new Object[]{code, sid});
                                db.setTransactionSuccessful();
                            }
                        } catch (Exception e) {
                        } finally {
                            // Any parse or SQL error in the callback is swallowed; because success
                            // was not marked, endTransaction rolls the update back.
                            db.endTransaction();
                        }
                    }
                });
            }
        }
        // Closed right after the request is posted rather than after the reply, since the callback
        // never reads this cursor.
        cur.close();
    }

    /***
     * 储存聊天消息
     *
     * @param message 消息
     */
    public void saveMessage(Message message) {
        try {
            // Converts the message into the session row it belongs to; that session's sid keys
            // both the message insert and the session upsert below.
            ChatSession chatSession = message.toChatSession();
            Cursor cur = db.rawQuery("SELECT F_SID FROM CHAT_SESSIONS WHERE F_SID = ? ", new String[]{chatSession.getSid()});
            // Read and closed at once, so a failed insert below cannot leave the cursor open.
            boolean found = cur.moveToNext();
            cur.close();
            // The transaction starts after the existence check and covers the message insert and
            // the session write together.
            db.beginTransaction();
            // F_CONTENT is filled only for TEXT messages and is stored as null for every other
            // type. F_SEND and F_AT are stored as 1 or 0, and F_CTS records the local save time as
            // a yyyy-MM-dd HH:mm:ss string.
            db.execSQL("INSERT INTO CHAT_MESSAGE(F_MSGID,F_SID,F_FROM,F_TO,F_TYPE,F_DURATION,F_RECEIPT,F_SEND,F_CONTENT,F_TIMEMILLIS,F_CTS,F_AT) " +
                    "VALUES(?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{message.getMessageId(), chatSession.getSid(),
                    message.getFrom(), message.getTo(), message.getType().getValue(), message.getDuration(), message.getStatus().getValue(),
                    message.isSend() ? 1 : 0,
                    message.getType().equals(IMProtocol.Type.TEXT) ? message.getContent() : null,
                    message.getTimeMillis(), DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"), (message.isAt() ? 1 : 0)});

            // An existing session takes the latest content, content type, time and type, and its
            // unread count and order are each raised by one; for example, F_COUNT 3 becomes 4
            // after one more message.
            if (found) {
                db.execSQL("UPDATE CHAT_SESSIONS SET F_CONTENT = ?,F_CONTENT_TYPE = ?,F_CONTENT_TIME = ?," +
                                "F_COUNT = F_COUNT + 1,F_ORDER = F_ORDER + 1,F_TYPE = ?  WHERE F_SID = ?",
                        new Object[]{chatSession.getContent(), chatSession.getContentType(), chatSession.getContentTime(), chatSession.getType(), chatSession.getSid()});
            } else {
                // A new session starts from this message. F_READ, F_COUNT and F_ORDER are not
                // written, so they take whatever the CHAT_SESSIONS schema provides.
                db.execSQL("INSERT INTO CHAT_SESSIONS(F_SID,F_FROM,F_TYPE,F_CONTENT,F_CONTENT_TYPE,F_CONTENT_TIME,F_CODE)" +
                                " VALUES(?,?,?,?,?,?,?)",
                        new Object[]{chatSession.getSid(), chatSession.getFrom(),
                                chatSession.getType(), chatSession.getContent(), chatSession.getContentType(),
                                chatSession.getContentTime(), chatSession.getCode()});
            }
            // Success is marked before the code lookup, so an exception thrown inside
            // updateSessionCode still lets the message and session rows commit in the finally
            // block.
            db.setTransactionSuccessful();
            updateSessionCode(chatSession.getSid());  //更新会话编号
        } catch (Exception ex) {
            // A failure before the success mark is printed, and the finally block then rolls back
            // both the message insert and the session write.
            ex.printStackTrace();
            return ;
        } finally {
            db.endTransaction();
        }

    }

    /***
     * 更新At的消息的状态
     *
     * @param messageid 消息的编号
     */
    public void updateMessageAtStatus(String messageid) {
        // Setting F_AT to 0 makes findMessages stop marking this message as an at message.
        db.beginTransaction();
        try {
            db.execSQL("UPDATE CHAT_MESSAGE SET F_AT = 0 WHERE F_MSGID = ? ", new Object[]{messageid});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /***
     * 查询一个会话的所有聊天消息
     *
     * @param paginate 分页条件
     * @param sid      会话编号，gid，aid
     * @return 消息列表
     */
    public List<Message> findMessages(Paginate paginate, String sid) {
        List<Message> rtn = new ArrayList<Message>();
        // Returns one page of a conversation, newest first. LIMIT is the page size and OFFSET the
        // absolute start, so pageCount 20 with absolute 40 yields the 41st to 60th most recent
        // messages of this sid.
        Cursor cur = db.rawQuery("SELECT F_MSGID,F_FROM,F_TO,F_TYPE,F_DURATION,F_RECEIPT,F_SEND,F_CONTENT,F_TIMEMILLIS,F_CTS,F_AT " +
                " FROM CHAT_MESSAGE WHERE F_SID = ? " +
                " ORDER BY F_TIMEMILLIS DESC LIMIT " + paginate.getPageCount() + " offset " + paginate.getAbsolute(), new String[]{sid});
        while (cur.moveToNext()) {
            Message msg = new Message();
            msg.setMessageId(cur.getString(cur.getColumnIndex("F_MSGID")));
            // F_TIMEMILLIS is read as text and converted with NumberUtil.to_long, not read
            // directly as a long.
            msg.setTimeMillis(NumberUtil.to_long(cur.getString(cur.getColumnIndex("F_TIMEMILLIS"))));
            msg.setFrom(cur.getString(cur.getColumnIndex("F_FROM")));
            msg.setTo(cur.getString(cur.getColumnIndex("F_TO")));
            msg.setType(new IMProtocol.Type(cur.getInt(cur.getColumnIndex("F_TYPE"))));
            msg.setDuration(cur.getInt(cur.getColumnIndex("F_DURATION")));
            msg.setStatus(new IMProtocol.Status(cur.getInt(cur.getColumnIndex("F_RECEIPT"))));
            msg.setSend(cur.getInt(cur.getColumnIndex("F_SEND")) == 1);
            // Content is read back as a blob; saveMessage stored null here for every non-text
            // message.
            msg.setContent(cur.getBlob(cur.getColumnIndex("F_CONTENT")));
            int at = cur.getInt(cur.getColumnIndex("F_AT"));
            // Only a stored 1 sets the at flag; any other value leaves the message with the flag
            // it was constructed with.
            if (at == 1)
                msg.setAt(IMProtocol.PGFlag.at);
            rtn.add(msg);
        }
        cur.close();
        return rtn;
    }

    /***
     * 查找所有的会话
     *
     * @return 会话列表
     */
    public List<ChatSession> findSessions() {
        List<ChatSession> rtn = new ArrayList<ChatSession>();
        // Newest content comes first. F_ORDER, which saveMessage raises by one per message, breaks
        // ties between sessions that have the same content time.
        Cursor cur = db.rawQuery("SELECT F_SID,F_FROM,F_TYPE,F_CONTENT,F_CONTENT_TYPE,F_CONTENT_TIME,F_READ,F_COUNT,F_ORDER,F_CODE FROM CHAT_SESSIONS ORDER BY F_CONTENT_TIME DESC, F_ORDER DESC", new String[]{});
        while (cur.moveToNext()) {
            ChatSession ses = new ChatSession();
            ses.setSid(cur.getString(cur.getColumnIndex("F_SID")));
            ses.setFrom(cur.getString(cur.getColumnIndex("F_FROM")));
            ses.setType(cur.getInt(cur.getColumnIndex("F_TYPE")));
            ses.setContent(cur.getBlob(cur.getColumnIndex("F_CONTENT")));
            ses.setContentType(cur.getInt(cur.getColumnIndex("F_CONTENT_TYPE")));
            ses.setContentTime(cur.getLong(cur.getColumnIndex("F_CONTENT_TIME")));
            ses.setRead(cur.getInt(cur.getColumnIndex("F_READ")));
            ses.setCount(cur.getInt(cur.getColumnIndex("F_COUNT")));
            ses.setOrder(cur.getInt(cur.getColumnIndex("F_ORDER")));
            ses.setCode(cur.getString(cur.getColumnIndex("F_CODE")));
            rtn.add(ses);
        }
        cur.close();
        return rtn;
    }

    /***
     * 查询所有的未读消息条数
     *
     * @return 所有会话中未读的消息条数
     */
    public int findSessionCount() {
        int rtn = 0;
        // Adds F_COUNT over all sessions, which is the counter saveMessage raises and markRead
        // resets, to give the unread total across every conversation.
        Cursor cur = db.rawQuery("SELECT SUM(F_COUNT) F_COUNT FROM CHAT_SESSIONS", new String[]{});
        if (cur.moveToNext())
            rtn = cur.getInt(cur.getColumnIndex("F_COUNT"));
        cur.close();
        return rtn;
    }

    /***
     * 标记会话为已读状态
     *
     * @param sid 聊天会话的编号 gid,aid
     */
    public void markRead(String sid) {
        try {
            db.beginTransaction();
            // Resetting F_COUNT to 0 takes this session out of findSessionCount's total, and
            // F_READ is set to 1 at the same time.
            db.execSQL("UPDATE CHAT_SESSIONS SET F_READ = 1,F_COUNT = 0 WHERE F_SID = ?", new String[]{sid});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /***
     * 往数据库中添加群组
     */
    public void insertGroup(Group group) {
        try {
            // Inserts a single CHAT_GROUP row. An exception returns quietly without the success
            // mark, so the finally block rolls back; db.insert itself reports a rejected row by
            // returning -1 rather than by throwing.
            db.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put("F_GID", group.getGid());
            contentValues.put("F_NAME", group.getName());
            contentValues.put("F_AID", group.getAid());
            contentValues.put("F_TYPE", group.getType());
            contentValues.put("remark", group.getRemark());
            db.insert("CHAT_GROUP", null, contentValues);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return;
        } finally {
            db.endTransaction();
        }
    }

    /***
     * 创建群组(群主)
     */
    public Group createGroup(Group group) {
        try {
            // The group row and its owner's member row are written in one transaction, so they
            // commit together or not at all.
            db.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put("F_GID", group.getGid());
            contentValues.put("F_NAME", group.getName());
            contentValues.put("F_AID", group.getAid());
            contentValues.put("F_TYPE", group.getType());
            contentValues.put("remark", group.getRemark());
            db.insert("CHAT_GROUP", null, contentValues);
            ContentValues userContent = new ContentValues();
            userContent.put("F_GID", group.getGid());
            userContent.put("F_AID", group.getAid());
            // The creator, taken from the group's F_AID, becomes the first member with F_TYPE 2.
            userContent.put("F_TYPE", 2); //群成员类型----0:普通，1：管理员，2：群主
            db.insert("CHAT_GROUP_USER", null, userContent);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Returns the same object that was passed in; nothing from the inserts, such as a row ID,
        // is copied back into it.
        return group;
    }

    /***
     * 删除群组
     *
     * @param gid 群的编号
     */
    public void removeGroup(String gid) {
        try {
            db.beginTransaction();
            // Member rows are deleted before the group row, both in one transaction, so no member
            // row outlives a removed group.
            db.execSQL("DELETE FROM CHAT_GROUP_USER WHERE F_GID = ?", new String[]{gid});
            db.execSQL("DELETE FROM CHAT_GROUP WHERE F_GID = ? ", new String[]{gid});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 查询群组信息
     *
     * @param gid gid群号
     */
    public Group findGroup(String gid) {
        Group rtn = null;
        // Returns null when no row has this gid. Otherwise every column of the first row is read
        // as a string into a map keyed by column name, and ReflectUtil.map2Bean builds the Group
        // from it using the prefix F_.
        Cursor cur = db.rawQuery("SELECT * FROM CHAT_GROUP WHERE F_GID = ?", new String[]{gid});
        if (cur.moveToNext()) {
            BasicMap<String, Object> map = new BasicMap<String, Object>();
            for (int i = 0; i < cur.getColumnCount(); i++) {
                map.put(cur.getColumnName(i), cur.getString(i));
            }
            rtn = ReflectUtil.map2Bean(map, Group.class, "F_");
        }
        cur.close();
        return rtn;
    }

    /**
     * 更新群组信息
     *
     * @param group 群为单位
     */
    public void updateGroup(Group group) {
        try {
            db.beginTransaction();
            // Only the name and remark change; F_AID and F_TYPE keep their stored values.
            db.execSQL("UPDATE CHAT_GROUP SET F_NAME = ?,remark = ? WHERE F_GID = ?", new String[]{group.getName(), group.getRemark(), group.getGid()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /***
     * 添加群成员（进群，原来是非成员）
     *
     * @param groupUser 群成员对象
     */
    public void addUserToGroup(GroupUser groupUser) {
        try {
            // New members always enter with type 0, whatever type the passed object carries;
            // updateUserType can change it afterwards.
            db.beginTransaction();
            ContentValues data = new ContentValues();
            data.put("F_GID", groupUser.getGid());  //群ID
            data.put("F_AID", groupUser.getAid());  //用户ID
            data.put("F_TYPE", 0);  //群成员类型    群主 = 2，管理员 = 1 ，普通用户 = 0；
            data.put("F_NAME", groupUser.getName());  //群成员姓名
            data.put("remark", groupUser.getRemark());  //描述
            db.insert("CHAT_GROUP_USER", null, data);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /***
     * 设置群成员身份
     *
     * @param gid  群的编号
     * @param aid  群成员编号
     * @param type 新的成员类型
     */
    public void updateUserType(String gid, String aid, int type) {
        try {
            db.beginTransaction();
            // Targets only the row matching both gid and aid. The type values used in this class
            // are 0 for ordinary, 1 for admin and 2 for owner.
            db.execSQL("UPDATE CHAT_GROUP_USER SET F_TYPE = ? WHERE F_GID = ? AND F_AID = ?", new Object[]{type, gid, aid});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /***
     * 更新群成员的名称和备注
     *
     * @param groupUser 群成员对象
     */
    public void updateUserRemark(GroupUser groupUser) {
        // Rejects an empty gid or aid before any transaction begins, so no update runs with a
        // blank key.
        if (Util.isEmpty(groupUser.getGid()) || Util.isEmpty(groupUser.getAid()))
            throw new RuntimeException("群ID（gid）和 成员ID（aid）不能为空");
        try {
            db.beginTransaction();
            db.execSQL("UPDATE CHAT_GROUP_USER SET F_NAME = ?,remark = ? WHERE F_GID = ? AND F_AID = ?", new String[]{groupUser.getName(), groupUser.getRemark(), groupUser.getGid(), groupUser.getAid()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /***
     * 从群组移除成员(退群)
     *
     * @param gid 群的编号
     * @param aid 群成员编号
     */
    public void removeUserFromGroup(String gid, String aid) {
        try {
            db.beginTransaction();
            // Deletes only this member's row; the group and its other members stay as they are.
            db.execSQL("DELETE FROM CHAT_GROUP_USER WHERE F_GID = ? AND F_AID = ?", new String[]{gid, aid});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /***
     * 查询某个群的所有成员信息
     */
    public List<GroupUser> getUserinfoFromGroup(String gid) {
        List<GroupUser> rtn = new ArrayList<GroupUser>();
        // Each member row becomes a GroupUser through the same column-map and F_ prefix path as
        // findGroup; an unknown gid gives an empty list, never null.
        Cursor cursor = db.rawQuery("SELECT * FROM CHAT_GROUP_USER WHERE F_GID = ? ", new String[]{gid});
        while (cursor.moveToNext()) {
            BasicMap<String, Object> map = new BasicMap<String, Object>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
            rtn.add(ReflectUtil.map2Bean(map, GroupUser.class, "F_"));
        }
        cursor.close();
        return rtn;
    }

    /***
     * 查询所有的群
     */
    public List<Group> getGroups() {
        List<Group> rtn = new ArrayList<Group>();
        // Returns every cached group with no filter and no ORDER BY, in whatever order SQLite
        // yields the rows.
        String sqlstr = "SELECT * FROM CHAT_GROUP";
        Cursor cursor = db.rawQuery(sqlstr, new String[]{});
        while (cursor.moveToNext()) {
            BasicMap<String, Object> map = new BasicMap<String, Object>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
            rtn.add(ReflectUtil.map2Bean(map, Group.class, "F_"));
        }
        cursor.close();
        return rtn;
    }

    /***
     * 根据群的编号获取群
     *
     * @param gid 群的编号
     * @return 群对象
     */
    public Group getGroupByGid(String gid) {
        Group rtn = null;
        // Same query and mapping as findGroup; returns null when the gid is absent.
        String sqlstr = "SELECT * FROM CHAT_GROUP WHERE F_GID = ?";
        Cursor cursor = db.rawQuery(sqlstr, new String[]{gid});
        if (cursor.moveToNext()) {
            BasicMap<String, Object> map = new BasicMap<String, Object>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
            rtn = ReflectUtil.map2Bean(map, Group.class, "F_");
        }
        cursor.close();
        return rtn;
    }

    /***
     * 查询所有联系人
     */
    public List<Contact> getContacts() {
        List<Contact> rtn = new ArrayList<Contact>();
        // Maps every contact row into a Contact through the column map with the F_ prefix; an
        // empty table gives an empty list.
        String sqlstr = "select * from CHAT_CONTACTS";
        Cursor cursor = db.rawQuery(sqlstr, new String[]{});
        while (cursor.moveToNext()) {
            BasicMap<String, Object> map = new BasicMap<String, Object>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
            rtn.add(ReflectUtil.map2Bean(map, Contact.class, "F_"));
        }
        cursor.close();
        return rtn;
    }

    /**
     * 获取好友信息
     *
     * @param aid 用户编号
     */
    public Contact getContacts(String aid) {
        Contact rtn = null;
        // Returns the first contact with this aid, or null when there is none.
        String sqlstr = "select * from CHAT_CONTACTS WHERE F_AID = ?";
        Cursor cursor = db.rawQuery(sqlstr, new String[]{aid});
        if (cursor.moveToNext()) {
            BasicMap<String, Object> map = new BasicMap<String, Object>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
            rtn = ReflectUtil.map2Bean(map, Contact.class, "F_");
        }
        cursor.close();
        return rtn;
    }

    /***
     * 添加好友
     * f_aid:用户ID
     * f_nickname:添加为好友时的昵称
     */
    public void addFriend(String aid, String nickname) {
        try {
            // Writes only the aid and the nickname; the other contact columns can be filled by
            // updateFriend or by a full insertContact refresh. An exception is swallowed and the
            // insert rolls back.
            db.beginTransaction();
            ContentValues data = new ContentValues();
            data.put("F_AID", aid);
            data.put("F_NICKNAME", nickname);
            db.insert("CHAT_CONTACTS", null, data);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return;
        } finally {
            db.endTransaction();
        }
    }

    /***
     * 删除好友
     */
    public void removeFriend(String aid) {
        try {
            db.beginTransaction();
            // The column is written in lower case here; SQLite matches column names without regard
            // to case, so this is the same F_AID column used elsewhere.
            db.execSQL("DELETE FROM CHAT_CONTACTS WHERE f_aid = ?", new String[]{aid});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 更新好友信息
     *
     * @param contact 好友对象
     */
    public void updateFriend(Contact contact) {
        try {
            db.beginTransaction();
            // Nickname and code are left untouched. When no row exists for this aid, nothing is
            // updated and no row is created.
            db.execSQL("UPDATE CHAT_CONTACTS SET F_NAME = ?,F_TEL = ?,F_EMAIL = ?,remark = ? WHERE F_AID = ? ",
                    new String[]{contact.getName(), contact.getTel(),
                            contact.getEmail(), contact.getRemark(), contact.getAid()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    /***
     * 保存一个群公告
     */
    public void saveAffiche(GroupAffiche groupAffiche) {
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("F_ID", groupAffiche.getId());
            values.put("F_GID", groupAffiche.getGid());
            values.put("F_CONTENT", groupAffiche.getContent());
            // A missing creation time defaults to the current epoch milliseconds.
            if (groupAffiche.getCts() != null)
                values.put("cts", groupAffiche.getCts().getTime());
            else
                values.put("cts", System.currentTimeMillis());
            // A missing cdate defaults to today as an int built from the yyyyMMdd digits, so these
            // dates compare and sort numerically.
            if (groupAffiche.getCdate() != null)
                values.put("cdate", groupAffiche.getCdate());
            else
                values.put("cdate", NumberUtil.toInt(DateUtil.format(new Date(), "yyyyMMdd")));
            values.put("cuid", groupAffiche.getCuid());
            values.put("caid", groupAffiche.getCaid());
            values.put("remark", groupAffiche.getRemark());

            // Upsert by F_ID: the update runs first and an insert follows only when it matched no
            // row, both inside one transaction.
            int r = db.update("CHAT_GROUP_AFFICHE", values, "F_ID = ?", new String[]{groupAffiche.getId()});
            if (r == 0) {
                db.insert("CHAT_GROUP_AFFICHE", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void removeAffiche(String id) {
        try {
            db.beginTransaction();
            // Deletes the notice with this F_ID; an unknown id deletes nothing.
            db.delete("CHAT_GROUP_AFFICHE", "F_ID = ?", new String[]{id});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    /***
     * 插入联系
     *
     * @param list 联系人数据，序列化为Map
     */
    public void insertContact(List<BasicMap<String, Object>> list) {
        try {
            db.beginTransaction();
            // Replaces the whole contact table. Old rows are deleted and the list is inserted in
            // the same transaction, so an empty list leaves no contacts and a failure keeps the
            // old ones.
            db.execSQL("DELETE FROM CHAT_CONTACTS", new String[]{});
            for (BasicMap<String, Object> m : list) {
                ContentValues values = new ContentValues();
                // Most fields are read from lower-case map keys through StringUtil.toString;
                // F_CODE alone is read by its upper-case key with getString.
                values.put("F_AID", StringUtil.toString(m.get("f_aid")));
                values.put("F_NICKNAME", StringUtil.toString(m.get("f_nickname")));
                values.put("F_NAME", StringUtil.toString(m.get("f_name")));
                values.put("F_TEL", StringUtil.toString(m.get("f_tel")));
                values.put("F_EMAIL", StringUtil.toString(m.get("f_email")));
                values.put("remark", StringUtil.toString(m.get("remark")));
                values.put("F_CODE", m.getString("F_CODE"));
                db.insert("CHAT_CONTACTS", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /***
     * 插入群
     *
     * @param list 群数据
     */
    public void insertGroup(List<Group> list) {
        try {
            db.beginTransaction();
            // Same replace-all rule as insertContact: every cached group is dropped and the list
            // is written in its place within one transaction.
            db.execSQL("DELETE FROM CHAT_GROUP");
            for (Group m : list) {
                ContentValues values = new ContentValues();
                values.put("F_GID", m.getGid());
                values.put("F_NAME", m.getName());
                values.put("F_AID", m.getAid());
                values.put("F_TYPE", m.getType());
                values.put("remark", m.getRemark());
                db.insert("CHAT_GROUP", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /***
     * 插入群成员
     *
     * @param list 群成员数据
     */
    public void insertGroupUser(List<GroupUser> list) {
        try {
            db.beginTransaction();
            // Replaces the members of every group at once. Unlike addUserToGroup, each row keeps
            // the type carried by its own GroupUser.
            db.execSQL("DELETE FROM CHAT_GROUP_USER", new String[]{});
            for (GroupUser m : list) {
                ContentValues values = new ContentValues();
                values.put("F_GID", m.getGid());
                values.put("F_AID", m.getAid());
                values.put("F_TYPE", m.getType());
                values.put("F_NAME", m.getName());
                values.put("remark", m.getRemark());
                db.insert("CHAT_GROUP_USER", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * True when CHAT_GROUP has no row; only the first row is stepped to decide.
     */
    public boolean isEmptyOfGroup() {
        boolean rtn = true;
        Cursor cursor = db.rawQuery("SELECT F_GID FROM CHAT_GROUP", new String[]{});
        if (cursor.moveToNext())
            rtn = false;
        cursor.close();
        return rtn;
    }

    /**
     * True when CHAT_CONTACTS has no row, judged from the first row only.
     */
    public boolean isEmptyOfContact() {
        boolean rtn = true;
        Cursor cursor = db.rawQuery("SELECT F_AID FROM CHAT_CONTACTS", new String[]{});
        if (cursor.moveToNext())
            rtn = false;
        cursor.close();
        return rtn;
    }

    /**
     * True when no group has any member row.
     */
    public boolean isEmptyOfGroupUser() {
        boolean rtn = true;
        Cursor cursor = db.rawQuery("SELECT F_AID FROM CHAT_GROUP_USER ", new String[]{});
        if (cursor.moveToNext())
            rtn = false;
        cursor.close();
        return rtn;
    }

    /***
     * 插入字典类型
     *
     * @param dictTypes 字典类型的列表，字典对象序列化为Map
     */
    public void insertDictType(List<BasicMap<String, Object>> dictTypes) {
        try {
            db.beginTransaction();
            // Replaces every type row. Type codes are upper-cased so that the upper-cased lookups
            // below find them, and F_TS is stored as a long through NumberUtil.to_long.
            db.execSQL("DELETE FROM SYS_DICTIONARY_TYPE");
            for (BasicMap<String, Object> bm : dictTypes) {
                ContentValues values = new ContentValues();
                values.put("F_TYPECODE", StringUtil.toUpperCase(StringUtil.toString(bm.get("F_TYPECODE"))));
                values.put("F_TYPENAME", StringUtil.toString(bm.get("F_TYPENAME")));
                values.put("F_TS", NumberUtil.to_long(bm.get("F_TS")));
                db.insert("SYS_DICTIONARY_TYPE", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /***
     * 获取数据库中所有的字典类型
     *
     * @return 字典类型的列表key为类型编号，value为更新的时间戳
     */
    public BasicMap<String, Long> getDictionaryType() {
        // Builds a map from each stored type code to its F_TS timestamp.
        BasicMap<String, Long> rtn = new BasicMap<String, Long>();
        String sqlstr = "SELECT F_TYPECODE,F_TS FROM SYS_DICTIONARY_TYPE";
        Cursor cursor = db.rawQuery(sqlstr, new String[]{});
        while (cursor.moveToNext()) {
            String typecode = cursor.getString(cursor.getColumnIndex("F_TYPECODE"));
            long ts = cursor.getLong(cursor.getColumnIndex("F_TS"));
            rtn.put(typecode, ts);
        }
        cursor.close();
        return rtn;
    }

    /***
     * 插入字典
     *
     * @param dictionarys 字典列表
     */
    public void insertDictionary(List<Dictionary> dictionarys) {
        try {
            db.beginTransaction();
            // Clears the entire dictionary table, not just the types present in the list, before
            // inserting.
            db.execSQL("DELETE FROM SYS_DICTIONARY");
            for (Dictionary d : dictionarys) {
                ContentValues values = new ContentValues();
                values.put("F_ID", d.getId());
                values.put("F_CODE", d.getCode());
                values.put("F_NAME", d.getName());
                values.put("F_PCODE", d.getPcode());
                values.put("F_DEF", d.getDef());
                values.put("F_TYPECODE", StringUtil.toUpperCase(d.getTypecode()));
                db.insert("SYS_DICTIONARY", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /***
     * 按类型插入字典
     *
     * @param typeCode    类型编号
     * @param dictionarys 字典列表
     */
    public void insertDictionary(String typeCode, List<Dictionary> dictionarys) {
        try {
            db.beginTransaction();
            // Only rows of the upper-cased typeCode are cleared. Each inserted row still takes its
            // typecode from its own Dictionary, so entries of another type in the list are added
            // beside that type's existing rows.
            db.execSQL("DELETE FROM SYS_DICTIONARY WHERE F_TYPECODE = ?", new Object[]{StringUtil.toUpperCase(typeCode)});
            for (Dictionary d : dictionarys) {
                ContentValues values = new ContentValues();
                values.put("F_ID", d.getId());
                values.put("F_CODE", d.getCode());
                values.put("F_NAME", d.getName());
                values.put("F_PCODE", d.getPcode());
                values.put("F_DEF", d.getDef());
                values.put("F_TYPECODE", StringUtil.toUpperCase(d.getTypecode()));
                db.insert("SYS_DICTIONARY", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /***
     * 插入字典类型，并清空这些类型下的字典
     *
     * @param dictTypes 类型列表
     */
    public void insertDictTypeLocal(List<BasicMap<String, Object>> dictTypes) {
        try {
            db.beginTransaction();
            // Replaces every type row. For each type written, the matching dictionary rows are
            // deleted too, while dictionary rows of types missing from the list stay.
            db.execSQL("DELETE FROM SYS_DICTIONARY_TYPE");
            for (BasicMap<String, Object> bm : dictTypes) {
                ContentValues values = new ContentValues();
                values.put("F_TYPECODE", StringUtil.toUpperCase(StringUtil.toString(bm.get("F_TYPECODE"))));
                values.put("F_TYPENAME", StringUtil.toString(bm.get("F_TYPENAME")));
                values.put("F_TS", NumberUtil.to_long(bm.get("F_TS")));
                db.insert("SYS_DICTIONARY_TYPE", null, values);
                db.execSQL("DELETE FROM SYS_DICTIONARY WHERE F_TYPECODE = ?", new Object[]{StringUtil.toUpperCase(StringUtil.toString(bm.get("F_TYPECODE")))});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /***
     * 插入字典（不清空已有数据）
     *
     * @param dictionarys 字典列表
     */
    public void insertDictionaryLocal(List<Dictionary> dictionarys) {
        try {
            db.beginTransaction();
            // Appends without deleting, so re-inserting an entry that is already present adds a
            // second row unless the schema rejects it, in which case db.insert returns -1.
            for (Dictionary d : dictionarys) {
                ContentValues values = new ContentValues();
                values.put("F_ID", d.getId());
                values.put("F_CODE", d.getCode());
                values.put("F_NAME", d.getName());
                values.put("F_PCODE", d.getPcode());
                values.put("F_DEF", d.getDef());
                values.put("F_TYPECODE", StringUtil.toUpperCase(d.getTypecode()));
                db.insert("SYS_DICTIONARY", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    /***
     * 更新字典对象
     *
     * @param dictionary 字典对象
     */
    public void updateDictionary(Dictionary dictionary) {
        // Does nothing when the dictionary has no id; otherwise it rewrites code, name, parent
        // code, default and type code of the row with that F_ID.
        if (Util.isNotEmpty(dictionary.getId())) {
            try {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("F_CODE", dictionary.getCode());
                values.put("F_NAME", dictionary.getName());
                values.put("F_PCODE", dictionary.getPcode());
                values.put("F_DEF", dictionary.getDef());
                values.put("F_TYPECODE", dictionary.getTypecode());
                db.update("SYS_DICTIONARY", values, "F_ID = ?", new String[]{dictionary.getId()});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /***
     * 加载行政区划信息到数据库
     *
     * @param data 区划数据
     */
    public void saveRegionData(List<BasicMap<String, Object>> data) {
        try {
            db.beginTransaction();
            // Rows are appended without clearing SYS_REGION; LVL is stored as an int through
            // NumberUtil.toInt.
            for (BasicMap<String, Object> d : data) {
                ContentValues values = new ContentValues();
                values.put("REGIONID", d.getEmptyString("regionid"));
                values.put("PARENTID", d.getEmptyString("parentid"));
                values.put("REGION_CODE", d.getEmptyString("region_code"));
                values.put("REGION_NAME", d.getEmptyString("region_name"));
                values.put("LVL", NumberUtil.toInt(d.get("lvl")));
                db.insert("SYS_REGION", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /***
     * 查询行政区划数据
     *
     * @param regionid 行政区划编号
     * @return 行政区划信息
     */
    public List<BasicMap<String, Object>> findRegionData(String regionid) {
        List<BasicMap<String, Object>> rtn = new ArrayList<BasicMap<String, Object>>();
        // Starts from WHERE 1 = 1 so that either condition below can be appended with a plain AND.
        StringBuffer sqlstr = new StringBuffer("SELECT * FROM SYS_REGION WHERE 1 = 1 ");
        String[] args = new String[]{};
        // An empty regionid returns the top level (LVL 1); otherwise it returns the direct
        // children whose PARENTID equals regionid, bound as a parameter.
        if (Util.isEmpty(regionid))
            sqlstr.append(" and LVL = 1");
        else {
            sqlstr.append(" and PARENTID = ?");
            args = new String[]{regionid};
        }
        Cursor cursor = db.rawQuery(sqlstr.toString(), args);
        while (cursor.moveToNext()) {
            BasicMap<String, Object> map = new BasicMap<String, Object>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
            rtn.add(map);
        }
        cursor.close();
        return rtn;
    }


    /***
     * 获取指定类型的字典
     *
     * @param typeCode 类型编号
     * @return 字典列表
     */
    public List<BasicMap<String, String>> getDictionarys(String typeCode) {
        List<BasicMap<String, String>> rtn = new ArrayList<BasicMap<String, String>>();
        // Filters by the upper-cased type code, matching how the inserts store it, and sorts
        // ascending by F_CODE.
        String sqlstr = "SELECT * FROM SYS_DICTIONARY  WHERE F_TYPECODE = ? order by F_CODE asc";
        Cursor cursor = db.rawQuery(sqlstr, new String[]{StringUtil.toUpperCase(typeCode)});
        while (cursor.moveToNext()) {
            BasicMap<String, String> map = new BasicMap<String, String>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
            rtn.add(map);
        }
        cursor.close();
        return rtn;
    }


    /***
     * 获取指定类型的字典
     *
     * @param typeCode 类型编号
     * @param f_name   字典名称
     * @return 字典列表
     */
    public List<BasicMap<String, String>> searchDictionarys(String typeCode, String f_name) {
        List<BasicMap<String, String>> rtn = new ArrayList<BasicMap<String, String>>();
        String sqlstr = "SELECT * FROM SYS_DICTIONARY  WHERE F_TYPECODE = ? and F_NAME like ?";
        // The name is wrapped in % for a substring match. Any % or _ inside it also acts as a LIKE
        // wildcard, and a null name becomes the pattern %null% through string concatenation.
        Cursor cursor = db.rawQuery(sqlstr, new String[]{StringUtil.toUpperCase(typeCode), "%" + f_name + "%"});
        while (cursor.moveToNext()) {
            BasicMap<String, String> map = new BasicMap<String, String>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
            rtn.add(map);
        }
        cursor.close();
        return rtn;
    }

    /***
     * 获取一级字典
     */
    public List<BasicMap<String, String>> getFirstDictionary(String typeCode) {
        List<BasicMap<String, String>> rtn = new ArrayList<BasicMap<String, String>>();
        // Top-level entries are those whose F_PCODE is null or empty; both forms count as having
        // no parent.
        String sqlstr = "SELECT * FROM SYS_DICTIONARY  WHERE F_TYPECODE = ? and (F_PCODE is null  or F_PCODE = '')";
        Cursor cursor = db.rawQuery(sqlstr, new String[]{StringUtil.toUpperCase(typeCode)});
        while (cursor.moveToNext()) {
            BasicMap<String, String> map = new BasicMap<String, String>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
            rtn.add(map);
        }
        cursor.close();
        return rtn;
    }


    /***
     * 获取子字典
     */
    public List<BasicMap<String, String>> getChildDictionary(String typeCode, String f_code) {
        List<BasicMap<String, String>> rtn = new ArrayList<BasicMap<String, String>>();
        // Returns only the direct children whose F_PCODE equals f_code, not deeper descendants.
        String sqlstr = "SELECT * FROM SYS_DICTIONARY  WHERE F_TYPECODE = ? and F_PCODE = ?";
        Cursor cursor = db.rawQuery(sqlstr, new String[]{StringUtil.toUpperCase(typeCode), f_code});
        while (cursor.moveToNext()) {
            BasicMap<String, String> map = new BasicMap<String, String>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
            rtn.add(map);
        }
        cursor.close();
        return rtn;
    }

    /***
     * 查询字典信息
     *
     * @param typeCode 字典类型编号
     * @param querystr 查询条件
     * @return 字典列表
     */
    public List<BasicMap<String, String>> queryDictionary(String typeCode, String querystr) {
        List<BasicMap<String, String>> rtn = new ArrayList<BasicMap<String, String>>();
        String sqlstr = "SELECT * FROM SYS_DICTIONARY  WHERE F_TYPECODE = ? and ( F_CODE like ?" +
                " or F_NAME like ?)";
        // The same pattern is bound twice, so a row matches when either its code or its name
        // contains querystr.
        Cursor cursor = db.rawQuery(sqlstr, new String[]{StringUtil.toUpperCase(typeCode), "%" + querystr + "%", "%" + querystr + "%"});
        while (cursor.moveToNext()) {
            BasicMap<String, String> map = new BasicMap<String, String>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
            rtn.add(map);
        }
        cursor.close();
        return rtn;
    }

    /***
     * 查询视频
     *
     * @param ywid 业务ID
     * @return 视频对象列表
     */
    public List<VideoInfo> queryVideo(String ywid) {
        List<VideoInfo> rtn = new ArrayList<VideoInfo>();
        String sqlstr = "SELECT * FROM SYS_VIDEO WHERE YWID = ?";
        // Maps each SYS_VIDEO row of this business ID into a VideoInfo by column name; no match
        // gives an empty list.
        Cursor cursor = db.rawQuery(sqlstr, new String[]{ywid});
        while (cursor.moveToNext()) {
            VideoInfo vi = new VideoInfo();
            vi.setId(cursor.getString(cursor.getColumnIndex("ID")));
            vi.setType(cursor.getString(cursor.getColumnIndex("TYPE")));
            vi.setYwid(cursor.getString(cursor.getColumnIndex("YWID")));
            vi.setImgPath(cursor.getString(cursor.getColumnIndex("IMG_PATH")));
            vi.setVideoPath(cursor.getString(cursor.getColumnIndex("VIDEO_PATH")));
            rtn.add(vi);
        }
        cursor.close();
        return rtn;
    }

    /***
     * 保存视频
     *
     * @param videoInfo 视频对象
     */
    public void saveVideo(VideoInfo videoInfo) {
        try {
            db.beginTransaction();
            if (Util.isNotEmpty(videoInfo.getImgPath())) {
                // The thumbnail is changed only when a path is set and the file exists; in every
                // other case the row is still saved unchanged.
                File file = new File(videoInfo.getImgPath());
                if (file.exists()) {
                    // 在缩略图中央绘制播放图标并覆盖原文件
                    Bitmap bitmap = ImageUtil.getBitmapFromImageFile(file).copy(Bitmap.Config.ARGB_8888, true);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    Canvas canvas = new Canvas(bitmap);
                    Bitmap play = BitmapFactory.decodeResource(context.getResources(), R.drawable.playvideo);
                    // Integer halves of the size differences centre the icon: a 640×480 thumbnail
                    // with a 64×64 icon draws it at (288, 208).
                    canvas.drawBitmap(play, (width - play.getWidth()) / 2, (height - play.getHeight()) / 2, null);
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        // Written back over the same file as JPEG at quality 100; a write error is
                        // ignored and the row is saved anyway.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                    } catch (Exception e) {
                    }
                }
            }


            ContentValues values = new ContentValues();
            values.put("ID", videoInfo.getId());
            values.put("TYPE", videoInfo.getType());
            values.put("YWID", videoInfo.getYwid());
            values.put("IMG_PATH", videoInfo.getImgPath());
            values.put("VIDEO_PATH", videoInfo.getVideoPath());
            // Upsert by ID, as in saveAffiche. An exception anywhere in the method, including the
            // bitmap work, is printed and rolls the row back.
            int r = db.update("SYS_VIDEO", values, "ID = ?", new String[]{videoInfo.getId()});
            if (r == 0) {
                db.insert("SYS_VIDEO", null, values);
            }

            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            return ;
        } finally {
            db.endTransaction();
        }
    }

    public void removeAllTwh() {
        try {
            db.beginTransaction();
            // Empties SYS_TJWYH in one transaction.
            db.execSQL("DELETE FROM SYS_TJWYH");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void saveTWH(TwhBean twhBean) {
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("ID", twhBean.getId());
            values.put("TWHBM", twhBean.getTwhbm());
            values.put("TWHMC", twhBean.getTwhmc());
            // Updates the row with this ID and inserts only when none matched; a failure is
            // printed and rolled back.
            int r = db.update("SYS_TJWYH", values, " ID = ?", new String[]{twhBean.getId()});
            if (r == 0) {
                db.insert("SYS_TJWYH", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            return ;
        } finally {
            db.endTransaction();
        }
    }

    public void removeAllTJY() {
        try {
            db.beginTransaction();
            // Empties SYS_TJY in one transaction.
            db.execSQL("DELETE FROM SYS_TJY");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void saveTJY(TjyBean tjyBean) {
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("ID", tjyBean.getId());
            values.put("TJYBM", tjyBean.getTjybm());
            values.put("TWHID", tjyBean.getTwhid());
            values.put("XM", tjyBean.getXm());
            // Same upsert by ID; TWHID is stored from getTwhid, the column that findTjy filters
            // on.
            int r = db.update("SYS_TJY", values, "ID = ?", new String[]{tjyBean.getId()});
            if (r == 0)
            {
                db.insert("SYS_TJY", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            return ;
        } finally {
            db.endTransaction();
        }
    }

    public List<BasicMap<String, Object>> findTwh() {
        List<BasicMap<String, Object>> rtn = new ArrayList<BasicMap<String, Object>>();
        // Returns every SYS_TJWYH row as a map of column name to string value.
        String sqlstr = "SELECT * FROM SYS_TJWYH";
        Cursor cursor = db.rawQuery(sqlstr, new String[]{});
        while (cursor.moveToNext()) {
            BasicMap<String, Object> map = new BasicMap<String, Object>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
            rtn.add(map);
        }
        cursor.close();
        return rtn;
    }

    public List<BasicMap<String, Object>> findTjy(String twhid) {
        List<BasicMap<String, Object>> rtn = new ArrayList<BasicMap<String, Object>>();
        // Returns the rows whose TWHID matches, each as a column map.
        String sqlstr = "SELECT * FROM SYS_TJY WHERE TWHID = ?";
        Cursor cursor = db.rawQuery(sqlstr, new String[]{twhid});
        while (cursor.moveToNext()) {
            BasicMap<String, Object> map = new BasicMap<String, Object>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
            rtn.add(map);
        }
        cursor.close();
        return rtn;
    }

    /***
     * 保存离线操作
     *
     * @param offline 离线操作对象
     * @return 离线操作的ID
     */
    public String saveOffLine(Offline offline) {
        String rtn = null;
        try {
            db.beginTransaction();
            // Every save resets the flag to "0", the value that updateOfflineStatus later changes
            // to "1"; the passed object is changed as well.
            offline.setScbj("0");
            ContentValues values = new ContentValues();
            values.put("ID", offline.getId());
            values.put("RQ", offline.getRq());
            values.put("GJNR", offline.getGjnr());
            values.put("SCBJ", offline.getScbj());
            values.put("LX", offline.getLx());
            values.put("service", offline.getService());
            values.put("method", offline.getMethod());
            values.put("content", offline.getContent());

            int r = 0;
            // With an id, the row matching both ID and LX is updated. With no id, a random UUID
            // becomes the id and is written into both the object and the values.
            if (Util.isNotEmpty(offline.getId()))
                r = db.update("BASE_LXCC", values, "ID = ? AND LX = ?", new String[]{offline.getId(), offline.getLx()});
            else {
                offline.setId(UUID.randomUUID().toString());
                values.put("ID", offline.getId());
            }
            // Inserts whenever no row was updated, which covers both a freshly generated UUID and
            // a given id that had no row of this type.
            if (r == 0)
                db.insert("BASE_LXCC", null, values);
            db.setTransactionSuccessful();
            // The id is returned only after the success mark. On an exception the method returns
            // null, although a new UUID may already have been set on the object.
            rtn = offline.getId();

        } catch (Exception ex) {
            ex.printStackTrace();
            return rtn;
        } finally {
            db.endTransaction();
        }

        return rtn;
    }

    /***
     * 更新离线操作
     *
     * @param lx 离线操作类型
     * @param id 离线操作编号
     */
    public void updateOfflineStatus(String lx, String id) {
        try {
            db.beginTransaction();
            // Sets SCBJ to '1' for the row of this type and id; a failure is printed and rolled
            // back.
            db.execSQL("update BASE_LXCC set SCBJ = '1' WHERE LX = ? AND ID = ?", new String[]{lx, id});
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            return ;
        } finally {
            db.endTransaction();
        }
    }

    /***
     * 存储离线操作对应的图片
     *
     * @param offlineImage 离线操作图片对象
     */
    public void saveOffLineImgae(OfflineImage offlineImage) {
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("ID", offlineImage.getId());
            values.put("LX", offlineImage.getLx());
            values.put("PATH", offlineImage.getPath());
            values.put("BM", offlineImage.getBm());
            values.put("LXCCID", offlineImage.getLxccid());
            values.put("PARAM", offlineImage.getParam());
            int r = 0;
            // Same id handling as saveOffLine: update by ID and LX, or assign a UUID on the passed
            // object. The method returns nothing, so a caller reads the new id from the object.
            if (Util.isNotEmpty(offlineImage.getId()))
                r = db.update("SYS_PHOTO", values, "ID = ? AND LX = ?", new String[]{offlineImage.getId(), offlineImage.getLx()});
            else {
                offlineImage.setId(UUID.randomUUID().toString());
                values.put("ID", offlineImage.getId());
            }
            if (r == 0)
                db.insert("SYS_PHOTO", null, values);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            return ;
        } finally {
            db.endTransaction();
        }
    }

    /***
     * 查询离线操作对应的图片
     *
     * @param lxccid 离线操作编号
     * @param lx     离线操作类型
     * @return 图片列表
     */
    public List<BasicMap<String, Object>> findOffineImage(String lxccid, String lx) {
        List<BasicMap<String, Object>> rtn = new ArrayList<BasicMap<String, Object>>();
        // Photos are linked to an offline operation through LXCCID and filtered by the same type.
        String sqlstr = "SELECT * FROM SYS_PHOTO WHERE LXCCID = ? AND LX = ?";
        Cursor cursor = db.rawQuery(sqlstr, new String[]{lxccid, lx});
        while (cursor.moveToNext()) {
            BasicMap<String, Object> map = new BasicMap<String, Object>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
            rtn.add(map);
        }
        cursor.close();
        return rtn;
    }

    /***
     * 查询所有的离线操作
     *
     * @param lx 离线操作类型
     * @return 操作列表
     */
    public List<BasicMap<String, Object>> findOffine(String lx) {
        List<BasicMap<String, Object>> rtn = new ArrayList<BasicMap<String, Object>>();
        // Returns every operation of this type whatever its SCBJ value; each row map is also
        // printed to standard output.
        String sqlstr = "SELECT * FROM BASE_LXCC WHERE LX = ?";
        Cursor cursor = db.rawQuery(sqlstr, new String[]{lx});
        while (cursor.moveToNext()) {
            BasicMap<String, Object> map = new BasicMap<String, Object>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
            System.out.println("==============" + map);
            rtn.add(map);
        }
        cursor.close();
        return rtn;
    }

    /***
     * 查询一个离线操作
     *
     * @param lx 离线操作类型
     * @param id 离线操作ID
     * @return 离线操作，不存在时为null
     */
    public BasicMap<String, Object> findOffineOne(String lx, String id) {
        // Returns null rather than an empty map when no row has this type and id.
        String sqlstr = "SELECT * FROM BASE_LXCC WHERE LX = ? and ID = ?";
        Cursor cursor = db.rawQuery(sqlstr, new String[]{lx, id});
        BasicMap<String, Object> map = null;
        if (cursor.moveToNext()) {
            map = new BasicMap<String, Object>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
        }
        cursor.close();
        return map;
    }

    /***
     * 插入参数
     *
     * @param parameters 参数列表
     */
    public void insertParameter(List<BasicMap<String, Object>> parameters) {
        try {
            db.beginTransaction();
            // Replaces all parameters in one transaction; values come from the lower-case keys id,
            // enable and value.
            db.execSQL("DELETE FROM SYS_PARAMETER");
            for (BasicMap<String, Object> d : parameters) {
                ContentValues values = new ContentValues();
                values.put("F_ID", d.getString("id"));
                values.put("F_ENABLE", d.getString("enable"));
                values.put("F_VALUE", d.getString("value"));
                db.insert("SYS_PARAMETER", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    /***
     * 获取参数
     *
     * @param key 参数的键
     * @return 参数对象
     */
    public Parameter getParameter(String key) {
        // A new Parameter is returned even when no row matches, so callers get unset fields rather
        // than null.
        Parameter parameter = new Parameter();
        String sql = "SELECT F_ID,F_ENABLE,F_VALUE FROM SYS_PARAMETER WHERE F_ID = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{key});
        if (cursor.moveToNext()) {
            parameter.setEnable(cursor.getString(cursor.getColumnIndex("F_ENABLE")));
            parameter.setId(cursor.getString(cursor.getColumnIndex("F_ID")));
            parameter.setValue(cursor.getString(cursor.getColumnIndex("F_VALUE")));
        }
        cursor.close();
        return parameter;
    }

    /**
     * True when no dictionary type is stored, judged from the first row only.
     */
    public boolean isEmptyOfDictType() {
        boolean rtn = true;
        Cursor cursor = db.rawQuery("SELECT F_TYPECODE FROM SYS_DICTIONARY_TYPE", new String[]{});
        if (cursor.moveToNext())
            rtn = false;
        cursor.close();
        return rtn;
    }

    /**
     * True when the dictionary table has no row.
     */
    public boolean isEmptyOfDictionary() {
        boolean rtn = true;
        Cursor cursor = db.rawQuery("SELECT F_ID FROM SYS_DICTIONARY", new String[]{});
        if (cursor.moveToNext())
            rtn = false;
        cursor.close();
        return rtn;
    }

    /***
     * 数据库是否连接
     */
    public boolean isConnect() {
        // False when no handle was ever obtained. After close() the field still holds its handle,
        // and isOpen then reports false.
        boolean rtn = false;
        if (db != null)
            rtn = db.isOpen();
        return rtn;
    }

    /**
     * Closes the shared handle and ignores any error; no method reopens it, so this instance
     * cannot run queries afterwards.
     */
    public void close() {
        try {
            if (db != null)
                db.close();
        } catch (Exception e) {
        }
    }

}
