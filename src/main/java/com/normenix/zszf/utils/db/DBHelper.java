/*
 * Creates and opens the app's local SQLite database through SQLiteOpenHelper, which calls onCreate
 * when supervise.db does not exist yet and onUpgrade when the version stored in the file is lower
 * than DATABASE_VERSION. onCreate builds all the tables in one pass: chat messages, sessions,
 * contacts, groups with their members and notices, dictionary types and entries, parameters, and
 * record tables for videos, scenes, photos, committees, their members and regions. onUpgrade runs
 * the same SYS_REGION statement as onCreate, so an upgraded device ends up with that table while
 * every other table keeps the layout it already had.
 */
package com.normenix.zszf.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored and the new number
     * on the next open; setting it below the number already stored on a device makes opening fail,
     * because the default onDowngrade throws.
     */
    private static final int DATABASE_VERSION = 4;
    /**
     * Name of the file in the app's database directory; a different name opens a new empty
     * database and runs onCreate again.
     */
    private static final String DATABASE_NAME = "supervise.db";

    /**
     * The null factory selects the default cursors. Nothing is opened here: the file is opened,
     * and onCreate or onUpgrade run, on the first getReadableDatabase or getWritableDatabase call.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Runs once for a new file, inside a transaction that SQLiteOpenHelper opens, so a failing
     * statement leaves no half-built schema. SQLite does not enforce the VARCHAR and CHAR lengths;
     * they only give text affinity. SYS_DICTIONARY_TYPE is created without IF NOT EXISTS, which
     * works because this method only runs on a fresh file. CHAT_GROUP_USER is keyed by (F_GID,
     * F_AID), so a user appears once per group. BASE_LXCC and SYS_PHOTO are keyed by (ID, LX), so
     * one ID may repeat under different LX values. SYS_DICTIONARY and SYS_DICTIONARY_TYPE have no
     * key and accept duplicate rows.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //聊天信息表
        db.execSQL("CREATE TABLE IF NOT EXISTS CHAT_MESSAGE("
                + "F_MSGID      VARCHAR(36) PRIMARY KEY,"
                + "F_SID        VARCHAR(36),"
                + "F_FROM       VARCHAR(36),"
                + "F_TO         VARCHAR(36),"
                + "F_TYPE       INTEGER,"
                + "F_DURATION   INTEGER,"
                + "F_RECEIPT    INTEGER,"// 是否回执消息
                + "F_SEND       INTEGER,"// 是自己的消息或接收的消息
                + "F_CONTENT    BLOB,"
                + "F_TIMEMILLIS INTEGER,"
                + "F_CTS        VARCHAR(19),"
                + "F_AT         INTEGER "// 是否@过我
                + ")");
        //会话，TYPE为会话的类型，若为组会话，F_FROM值为组ID
        db.execSQL("CREATE TABLE IF NOT EXISTS CHAT_SESSIONS("
                + "F_SID          VARCHAR(36) PRIMARY KEY,"
                + "F_FROM         VARCHAR(36),"
                + "F_TYPE         INTEGER," // 1:单聊,2:群聊
                + "F_CONTENT      BLOB,"
                + "F_CONTENT_TYPE INTEGER,"
                + "F_CONTENT_TIME INTEGER,"
                + "F_READ         INTEGER default 0, " // 为0:已接收到消息未查看,1:已读
                + "F_COUNT        INTEGER default 1, " // 消息数量
                + "F_ORDER        INTEGER default 0, "
                + "F_CODE         VARCHAR(30)"
                + ")");

        //联系人列表
        db.execSQL("CREATE TABLE IF NOT EXISTS CHAT_CONTACTS("
                + "F_AID CHAR(36) not null," + "F_NICKNAME VARCHAR(50),"
                + "F_NAME VARCHAR(50)," + "F_TEL VARCHAR(20),"
                + "F_EMAIL VARCHAR(40)," + "remark VARCHAR(500),"
                + "F_CODE         VARCHAR(30),"
                + "CONSTRAINT PK_FRIEND_REMARK PRIMARY KEY (F_AID)" + ")");

        // 组信息列表
        db.execSQL("CREATE TABLE IF NOT EXISTS CHAT_GROUP("
                + "F_GID CHAR(36) not null," + "F_NAME VARCHAR(100),"
                + "F_AID CHAR(36)," + "F_TYPE NUMERIC(1),"
                + "remark VARCHAR(500),"
                + "CONSTRAINT PK_GROUP PRIMARY KEY (F_GID) " + ")");

        // 组成员列表
        db.execSQL("CREATE TABLE IF NOT EXISTS CHAT_GROUP_USER("
                + "F_GID CHAR(36) not null," + "F_AID CHAR(36),"
                + "F_TYPE NUMERIC(1)," + "F_NAME VARCHAR(50),"
                + "remark VARCHAR(500),"
                + "CONSTRAINT PK_GROUP_USER PRIMARY KEY (F_GID,F_AID)" + ")");

        // 组公告列表
        db.execSQL("CREATE TABLE IF NOT EXISTS CHAT_GROUP_AFFICHE("
                + "F_ID CHAR(36) not null," + "F_GID CHAR(36),"
                + "F_CONTENT VARCHAR(500)," + "cts INTEGER,"
                + "cdate NUMERIC(8)," + "cuid CHAR(36)," + "caid CHAR(36),"
                + "remark VARCHAR(500),"
                + "CONSTRAINT PK_GROUP_AFFICHE PRIMARY KEY (F_ID) " + ")");

        // 字典类型表
        db.execSQL("CREATE TABLE " + "SYS_DICTIONARY_TYPE("
                + "F_TYPECODE VARCHAR(10) not null,"
                + "F_TYPENAME VARCHAR(60) not null,"
                + "F_TS NUMERIC(14)" + ")");

        // 字典表
        db.execSQL("CREATE TABLE IF NOT EXISTS SYS_DICTIONARY("
                + "F_ID CHAR(36) not null," + "F_CODE VARCHAR(10) not null,"
                + "F_NAME VARCHAR(80) not null," + "F_PCODE VARCHAR(10),"
                + "F_DEF VARCHAR(1)," + "F_TYPECODE VARCHAR(10) not null"
                + ")");

        //配置表
        db.execSQL("CREATE TABLE IF NOT EXISTS SYS_PARAMETER("
                + "F_ID VARCHAR(30) not null," + "F_ENABLE VARCHAR(2),"
                + "F_VALUE VARCHAR(800),"
                + "CONSTRAINT PK_SYS_PARAMETER PRIMARY KEY (F_ID)" + ")");

        // 历次视频表
        db.execSQL("CREATE TABLE IF NOT EXISTS SYS_VIDEO("
                + "ID CHAR(36) not null,"
                + "TYPE VARCHAR(2),"
                + "YWID CHAR(36),"
                + "IMG_PATH VARCHAR(300),"
                + "VIDEO_PATH VARCHAR(300),"
                + "CONSTRAINT PK_SYS_VIDEO PRIMARY KEY (ID)" + ")");

        //历次场景表
        db.execSQL("CREATE TABLE IF NOT EXISTS BASE_LXCC("
                + "ID CHAR(36) not null," + "RQ VARCHAR(20),"
                + "GJNR CHAR(36)," + "SCBJ VARCHAR(1)," + "LX VARCHAR(10),"
                + "service VARCHAR(60)," + "method VARCHAR(60),"
                + "content TEXT," + "CONSTRAINT PK_BASE_LXCC PRIMARY KEY (ID,LX)" + ")");
        // 历次图片表
        db.execSQL("CREATE TABLE IF NOT EXISTS SYS_PHOTO("
                + "ID CHAR(36) not null,"
                + "LX VARCHAR(10),"
                + "LXCCID VARCHAR(36),"
                + "PATH VARCHAR(200),"
                + "BM VARCHAR(200),"
                + "PARAM TEXT,"
                + "CONSTRAINT PK_SYS_PHOTO PRIMARY KEY (ID,LX)"
                + ")");
        // 推进委员会表
        db.execSQL("CREATE TABLE IF NOT EXISTS SYS_TJWYH("
                + "ID CHAR(36) not null,"
                + "TWHBM VARCHAR(36),"
                + "TWHMC VARCHAR(200),"
                + "CONSTRAINT PK_SYS_TJWYH PRIMARY KEY (ID)"
                + ")");
        // 推进员表
        db.execSQL("CREATE TABLE IF NOT EXISTS SYS_TJY("
                + "ID CHAR(36) not null,"
                + "TJYBM VARCHAR(36),"
                + "TWHID CHAR(36),"
                + "XM VARCHAR(20),"
                + "CONSTRAINT PK_SYS_TJY PRIMARY KEY (ID)"
                + ")");
        // 区域建档表
        db.execSQL("CREATE TABLE IF NOT EXISTS SYS_REGION ("
                + "REGIONID VARCHAR(20) NOT NULL,"
                + "PARENTID VARCHAR(20),"
                + "REGION_CODE VARCHAR(20) NOT NULL,"
                + "REGION_NAME VARCHAR(100) NOT NULL,"
                + "LVL INTEGER,"
                + "CONSTRAINT PK_SYS_REGION PRIMARY KEY (REGIONID))");
    }

    /**
     * Gets the stored and the new version, for example 3 and 4. Neither value is read, so the same
     * statement runs for every jump, and IF NOT EXISTS makes it do nothing when SYS_REGION is
     * already there. Afterwards the helper stores DATABASE_VERSION, so this runs once per version
     * increase.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 区域建档表
        db.execSQL("CREATE TABLE IF NOT EXISTS SYS_REGION ("
                + "REGIONID VARCHAR(20) NOT NULL,"
                + "PARENTID VARCHAR(20),"
                + "REGION_CODE VARCHAR(20) NOT NULL,"
                + "REGION_NAME VARCHAR(100) NOT NULL,"
                + "LVL INTEGER,"
                + "CONSTRAINT PK_SYS_REGION PRIMARY KEY (REGIONID))");

    }

}
