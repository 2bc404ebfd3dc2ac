/*
 * Manages a chat SQLite database whose file name is derived from a caller-given name. getInstance
 * keeps one shared helper and replaces it when a different name is requested. On first open,
 * onCreate builds the member, department, group, chat, recent-chat and emotion tables plus a
 * trigger. An existing file at version 16 or 17 is brought to the current layout by the matching
 * upgrade method. The trigger ties chattable to recentchattable so each inserted message refreshes
 * that session's summary row, which is why both tables and the trigger must be changed together.
 */
package com.telbetia.android.holly.uc_test.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telbetia.android.holly.uc_test.utils.MD5Util;

public class DBHelper extends SQLiteOpenHelper{
    /**
     * Hashed file name of the helper now held in mDBHelper. The constructor writes it, and
     * getInstance compares against it to decide whether the cached helper still matches. Being
     * static, one value is shared by all instances.
     */
    public static String DB_NAME="";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. A lower stored value
     * makes it call onUpgrade with that value as oldVersion, so raising this number needs a new
     * case there.
     */
    private static final int DB_VERSION = 18;
    /**
     * The single cached helper, swapped by getInstance whenever a different name is requested.
     */
    private static DBHelper mDBHelper;
    /**
     * Private, so getInstance is the only place instances are built.
     */
    private DBHelper(Context context, String DB_NAME) {
        super(context, DB_NAME, null, DB_VERSION);
        // Writes the static field, not an instance copy, so the check in getInstance sees the name
        // of the file this helper opens.
        this.DB_NAME=DB_NAME;
    }

    /**
     * Synchronized so two threads cannot both see a mismatch and each build a helper. Example:
     * calls with name A, then B, then B again. The first creates a helper for A, the second closes
     * it and builds one for B, and the third returns that same B helper.
     */
    public static synchronized  DBHelper getInstance(Context context, String DB_NAME){
        // the database file is named by the MD5 of the given name
        DB_NAME=MD5Util.encrypt_string(DB_NAME);
        // The parameter shadows the static field here. The qualified DBHelper.DB_NAME is the
        // cached helper's name, and the bare DB_NAME is the freshly hashed one.
        if (mDBHelper==null||!DBHelper.DB_NAME.equals(DB_NAME)){
            if (mDBHelper!=null){
                // Closing releases any database the old helper opened. Any caller that kept the
                // old instance now holds a closed helper.
                mDBHelper.close();
                mDBHelper=null;
            }
            // Construction does not open the file. SQLiteOpenHelper opens or creates it on the
            // first getReadableDatabase or getWritableDatabase call, and that is when onCreate or
            // onUpgrade runs.
            mDBHelper=new DBHelper(context,DB_NAME);
        }
        return mDBHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file has no schema yet. It builds the version-18 layout directly, so
        // no upgrade step follows.
        creatTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a stored version of 16 or 17 is handled. Each case does the whole step to version
        // 18 itself, so the cases do not fall through. Any other oldVersion leaves the schema as
        // it was, while SQLiteOpenHelper still stamps the file with the new version.
        switch (oldVersion){
            case 16:
                updateDbVersion16(db);
                break;
            case 17:
                updateDbVersion17(db);
                break;
        }
    }

    /**
     * Holds the full current schema. updateDbVersion16 and updateDbVersion17 repeat these
     * statements, so a column change here has to be made there too for upgraded files to match new
     * ones.
     */
    private void creatTable(SQLiteDatabase db){
        String CREATE_MEMBER_TABLE_SQL=" CREATE TABLE membertable("
                +"_id VARCHAR(50) primary key,"+"displayname VARCHAR(20),"+"email VARCHAR(20),"
                +"title VARCHAR(20),"+"exten VARCHAR(10),"+"mobile VARCHAR(20),"+"picture VARCHAR(20),"
                +"signature VARCHAR(50),"+"sort_char VARCHAR(20),"+"header_char VARCHAR(20),"
                +"spell_char VARCHAR(20),"+"rolelist VARCHAR(20),"+"level INT DEFAULT 0,"+"enable VARCHAR(10),"
                +"department VARCHAR(100),"+"grade VARCHAR(10),"+"parentId VARCHAR(100),"
                +"childId TEXT  )";
        String CREATE_DEPARTMENT_TABLE_SQL=" CREATE TABLE departmenttable("
                +"_id VARCHAR(50) primary key,"+"account VARCHAR(20),"+"admins TEXT,"+"create_date VARCHAR(20),"
                +"create_user VARCHAR(20),"+"leader VARCHAR(20), "+"description VARCHAR(50),"
                +"lastupdate VARCHAR(20),"+"members TEXT,"+"name VARCHAR(20),"+"root VARCHAR(10),"
                +"subdepartments Text,"+"update_user VARCHAR(20),"+"auto_create VARCHAR(20),"
                +"sort_char VARCHAR(20),"+"header_char VARCHAR(20),"+"spell_char VARCHAR(20),"
                +"enable VARCHAR(10),"+"deptId VARCHAR(20),"+"provCode VARCHAR(20),"
                +"cityCode VARCHAR(20),"+"countyCode VARCHAR(20),"+"departType VARCHAR(2),"
                +"departProperty VARCHAR(2),"+"departBusiness VARCHAR(50) )";
        String CREATE_GROUP_TABLE_SQL=" CREATE TABLE grouptable("
                +"_id VARCHAR(50) primary key,"+"admins TEXT,"+"create_date VARCHAR(20),"
                +"creator VARCHAR(20),"+"member TEXT,"+"title VARCHAR(20),"+"type INT DEFAULT 0, "
                +"sort_char VARCHAR(20),"+"header_char VARCHAR(20),"+"spell_char VARCHAR(20),"
                +"enable VARCHAR(10) )";
        String CREATE_CHAT_TABLE_SQL=" CREATE TABLE chattable("//聊天消息表,单聊+群聊
                +"_id VARCHAR(50) primary key, "+"account VARCHAR(20), "+"chatType VARCHAR(10), "
                +"messagetype VARCHAR(20), "+"messageFromType TINYINT, "+"chatFrom VARCHAR(50), "//该消息由谁发送，发送者id
                +"chatTo VARCHAR(50), "+"sessionid VARCHAR(100), "+"message TEXT, "                 //session id:chatFrom和chatTo的组合或单个snedid
        +"locationPath TEXT, "+"serviceUrl TEXT, "+"isSend TINYINT DEFAULT 0, "//该消息是否被发送到服务器
        +"isRead TINYINT DEFAULT 0,"                                        //该消息是否被阅读
        +"chatTime VARCHAR(20), "+"notify_date_long BIGINT DEFAULT 0, "+"ossId VARCHAR(50), "
                +"fileId VARCHAR(50), "+"filename TEXT, "+"tofind TEXT, "   //对话类型单聊，群聊如平台窗口
        +"platform VARCHAR(20) )";                                           //平台窗口
        // One row per session, keyed by sessionid so the trigger's REPLACE overwrites the row
        // rather than adding another. draft, toFind, tofindmessage and stickTime are set outside
        // the trigger; the trigger only carries them over.
        String CREATE_RECENT_CHAT_TABLE_SQL=" CREATE TABLE recentchattable("
                +"sessionid VARCHAR(50) primary key, "+"account VARCHAR(20), "  //session id:chatFrom和chatTo的组合或单个sendid
        +"chatType VARCHAR(10), "+"messagetype VARCHAR(20), "               //对话类型
                +"chatFrom VARCHAR(50), "
                +"chatTo VARCHAR(50), "
                +"message TEXT, "                        //对话内容
        +"isSend TINYINT DEFAULT 0, "                             //发送状态，为发送到服务器
        +"unreadnum INT DEFAULT 0,"                               //未读类型，0为已读，>0为只读消息数量
        +"chatTime VARCHAR(20), "+"draft TEXT, "                  //草稿
        +"toFind TEXT, "                                        //对话类型单聊，群聊如平台窗口
        +"tofindmessage TEXT, "                                   //置顶对应（个人名片，企业名片，分享，地图）等消息
        +"stickTime BIGINT DEFAULT 0,"                            //置顶时间（为0代表未置顶）
        +"platform VARCHAR(20) )";                                           //平台窗口

        // Keyed by ossId. Both upgrade paths create this table with IF NOT EXISTS, so rows already
        // in it are kept.
        String CREATE_EMOTION_TALE_SQL=" CREATE TABLE emotiontable("
                +"ossId VARCHAR(50) primary key, "+"type INT DEFAULT 0,"+"name VARCHAR(50),"
                +"url VARCHAR(50),"+"location VARCHAR(50),"+"createTime BIGINT DEFAULT 0)"      ;
        //添加触发器，在chattable中插入数据时，将其加入到recentchattable中，如果有相同的，则将其replace
        String INSERT_RECENTCHAT_TRIGGER="CREATE TRIGGER insert_recentchat AFTER INSERT ON chattable "
                + "BEGIN "
                + "REPLACE INTO recentchattable "
                + "(sessionid,account,chatType,messagetype,chatFrom,chatTo,message,isSend,chatTime,unreadnum,draft,toFind,tofindmessage,stickTime,platform) "//select 可以多个from ,但是where条件在后面，结果为一行，
                + "select sessionid,account,chatType,messagetype,chatFrom,chatTo,message,isSend,chatTime,"
                + "(select count(*) from chattable where sessionid=new.sessionid and isRead='0') as unreadnum ,"
                + "(select draft from recentchattable where sessionid =new.sessionid),"
                + "(select toFind from recentchattable where sessionid =new.sessionid),"
                + "(select tofindmessage from recentchattable where sessionid =new.sessionid),"
                + "(select stickTime from recentchattable where sessionid =new.sessionid),"
                + "platform "
                + "from chattable where sessionid=new.sessionid order by notify_date_long desc Limit 1 ;"
                + "END;";

        // chattable must exist before the trigger attached to it is created, which is why the
        // trigger comes last.
        db.execSQL(CREATE_MEMBER_TABLE_SQL);
        db.execSQL(CREATE_DEPARTMENT_TABLE_SQL);
        db.execSQL(CREATE_GROUP_TABLE_SQL);
        db.execSQL(CREATE_CHAT_TABLE_SQL);
        db.execSQL(CREATE_RECENT_CHAT_TABLE_SQL);
        db.execSQL(CREATE_EMOTION_TALE_SQL);
        // After each chattable insert, REPLACE rewrites the session's recentchattable row from
        // that session's newest message by notify_date_long, which is not necessarily the inserted
        // one. unreadnum counts the session's rows with isRead 0, including the new one. The four
        // subqueries read draft, toFind, tofindmessage and stickTime from the old row before it is
        // replaced, so those values survive. Example: a session holds two unread messages and
        // receives an older message, also unread. unreadnum becomes 3, while message and chatTime
        // still show the newest message. For a new session the four come back NULL, so stickTime
        // is stored as NULL, not 0.
        db.execSQL(INSERT_RECENTCHAT_TRIGGER);//添加触发器
    }

    /**
     * Upgrade from version 16: drops and rebuilds the member, group, department, chat and
     * recent-chat tables, so their old rows are lost. These DROP TABLE statements have no IF
     * EXISTS, so each named table must be present. Otherwise execSQL throws, SQLiteOpenHelper
     * rolls back its upgrade transaction, and the file stays at version 16.
     */
    private void updateDbVersion16(SQLiteDatabase db) {
        String CREATE_MEMBER_TABLE_SQL=" CREATE TABLE membertable("
                +"_id VARCHAR(50) primary key,"+"displayname VARCHAR(20),"+"email VARCHAR(20),"
                +"title VARCHAR(20),"+"exten VARCHAR(10),"+"mobile VARCHAR(20),"+"picture VARCHAR(20),"
                +"signature VARCHAR(50),"+"sort_char VARCHAR(20),"+"header_char VARCHAR(20),"
                +"spell_char VARCHAR(20),"+"rolelist VARCHAR(20),"+"level INT DEFAULT 0,"+"enable VARCHAR(10),"
                +"department VARCHAR(100),"+"grade VARCHAR(10),"+"parentId VARCHAR(100),"
                +"childId TEXT  )";
        String CREATE_DEPARTMENT_TABLE_SQL=" CREATE TABLE departmenttable("
                +"_id VARCHAR(50) primary key,"+"account VARCHAR(20),"+"admins TEXT,"+"create_date VARCHAR(20),"
                +"create_user VARCHAR(20),"+"leader VARCHAR(20), "+"description VARCHAR(50),"
                +"lastupdate VARCHAR(20),"+"members TEXT,"+"name VARCHAR(20),"+"root VARCHAR(10),"
                +"subdepartments Text,"+"update_user VARCHAR(20),"+"auto_create VARCHAR(20),"
                +"sort_char VARCHAR(20),"+"header_char VARCHAR(20),"+"spell_char VARCHAR(20),"
                +"enable VARCHAR(10),"+"deptId VARCHAR(20),"+"provCode VARCHAR(20),"
                +"cityCode VARCHAR(20),"+"countyCode VARCHAR(20),"+"departType VARCHAR(2),"
                +"departProperty VARCHAR(2),"+"departBusiness VARCHAR(50) )";
        String CREATE_GROUP_TABLE_SQL=" CREATE TABLE grouptable("
                +"_id VARCHAR(50) primary key,"+"admins TEXT,"+"create_date VARCHAR(20),"
                +"creator VARCHAR(20),"+"member TEXT,"+"title VARCHAR(20),"+"type INT DEFAULT 0, "
                +"sort_char VARCHAR(20),"+"header_char VARCHAR(20),"+"spell_char VARCHAR(20),"
                +"enable VARCHAR(10) )";
        String CREATE_CHAT_TABLE_SQL=" CREATE TABLE chattable("//聊天消息表,单聊+群聊
                +"_id VARCHAR(50) primary key, "+"account VARCHAR(20), "+"chatType VARCHAR(10), "
                +"messagetype VARCHAR(20), "+"messageFromType TINYINT, "+"chatFrom VARCHAR(50), "//该消息由谁发送，发送者id
                +"chatTo VARCHAR(50), "+"sessionid VARCHAR(100), "+"message TEXT, "                 //session id:chatFrom和chatTo的组合或单个snedid
        +"locationPath TEXT, "+"serviceUrl TEXT, "+"isSend TINYINT DEFAULT 0, "//该消息是否被发送到服务器
        +"isRead TINYINT DEFAULT 0,"                                        //该消息是否被阅读
        +"chatTime VARCHAR(20), "+"notify_date_long BIGINT DEFAULT 0, "+"ossId VARCHAR(50), "
                +"fileId VARCHAR(50), "+"filename TEXT, "+"tofind TEXT, "   //对话类型单聊，群聊如平台窗口
        +"platform VARCHAR(20) )";                                           //平台窗口
        String CREATE_RECENT_CHAT_TABLE_SQL=" CREATE TABLE recentchattable("
                +"sessionid VARCHAR(50) primary key, "+"account VARCHAR(20), "  //session id:chatFrom和chatTo的组合或单个sendid
        +"chatType VARCHAR(10), "+"messagetype VARCHAR(20), "               //对话类型
                +"chatFrom VARCHAR(50), "
                +"chatTo VARCHAR(50), "
                +"message TEXT, "                        //对话内容
        +"isSend TINYINT DEFAULT 0, "                             //发送状态，为发送到服务器
        +"unreadnum INT DEFAULT 0,"                               //未读类型，0为已读，>0为只读消息数量
        +"chatTime VARCHAR(20), "+"draft TEXT, "                  //草稿
        +"toFind TEXT, "                                        //对话类型单聊，群聊如平台窗口
        +"tofindmessage TEXT, "                                   //置顶对应（个人名片，企业名片，分享，地图）等消息
        +"stickTime BIGINT DEFAULT 0,"                            //置顶时间（为0代表未置顶）
        +"platform VARCHAR(20) )";                                           //平台窗口

        String INSERT_RECENTCHAT_TRIGGER="CREATE TRIGGER insert_recentchat AFTER INSERT ON chattable "
                + "BEGIN "
                + "REPLACE INTO recentchattable "
                + "(sessionid,account,chatType,messagetype,chatFrom,chatTo,message,isSend,chatTime,unreadnum,draft,toFind,tofindmessage,stickTime,platform) "//select 可以多个from ,但是where条件在后面，结果为一行，
                + "select sessionid,account,chatType,messagetype,chatFrom,chatTo,message,isSend,chatTime,"
                + "(select count(*) from chattable where sessionid=new.sessionid and isRead='0') as unreadnum ,"
                + "(select draft from recentchattable where sessionid =new.sessionid),"
                + "(select toFind from recentchattable where sessionid =new.sessionid),"
                + "(select tofindmessage from recentchattable where sessionid =new.sessionid),"
                + "(select stickTime from recentchattable where sessionid =new.sessionid),"
                + "platform "
                + "from chattable where sessionid=new.sessionid order by notify_date_long desc Limit 1 ;"
                + "END;";
        // The trigger goes first so no old definition stays attached. IF EXISTS lets this pass
        // when it was never created.
        db.execSQL("DROP TRIGGER IF EXISTS insert_recentchat");
        db.execSQL("DROP TABLE membertable");
        db.execSQL("DROP TABLE grouptable");
        db.execSQL("DROP TABLE departmenttable");
        // chatmsg and recentchat are used nowhere else in this class. Their contents are
        // discarded, not copied into chattable or recentchattable.
        db.execSQL("DROP TABLE chatmsg");
        db.execSQL("DROP TABLE recentchat");
        db.execSQL(CREATE_MEMBER_TABLE_SQL);
        db.execSQL(CREATE_GROUP_TABLE_SQL);
        db.execSQL(CREATE_DEPARTMENT_TABLE_SQL);
        db.execSQL(CREATE_CHAT_TABLE_SQL);
        db.execSQL(CREATE_RECENT_CHAT_TABLE_SQL);
        // Created after recentchattable exists, so the first insert into chattable has a target
        // for its REPLACE.
        db.execSQL(INSERT_RECENTCHAT_TRIGGER);//添加触发器
        db.execSQL(" CREATE TABLE IF NOT EXISTS emotiontable("
                +"ossId VARCHAR(50) primary key, "+"type INT DEFAULT 0,"+"name VARCHAR(50),"
                +"url VARCHAR(50),"+"location VARCHAR(50),"+"createTime BIGINT DEFAULT 0)");
    }

    /**
     * Upgrade from version 17: only membertable is dropped and rebuilt, losing its rows. The other
     * tables are created with IF NOT EXISTS, so existing chat, group and department data stays and
     * only missing tables are added. The trigger is rebuilt from the current text.
     */
    private void updateDbVersion17(SQLiteDatabase db) {
        String CREATE_MEMBER_TABLE_SQL=" CREATE TABLE membertable("
                +"_id VARCHAR(50) primary key,"+"displayname VARCHAR(20),"+"email VARCHAR(20),"
                +"title VARCHAR(20),"+"exten VARCHAR(10),"+"mobile VARCHAR(20),"+"picture VARCHAR(20),"
                +"signature VARCHAR(50),"+"sort_char VARCHAR(20),"+"header_char VARCHAR(20),"
                +"spell_char VARCHAR(20),"+"rolelist VARCHAR(20),"+"level INT DEFAULT 0,"+"enable VARCHAR(10),"
                +"department VARCHAR(100),"+"grade VARCHAR(10),"+"parentId VARCHAR(100),"
                +"childId TEXT  )";
        String CREATE_DEPARTMENT_TABLE_SQL=" CREATE TABLE departmenttable("
                +"_id VARCHAR(50) primary key,"+"account VARCHAR(20),"+"admins TEXT,"+"create_date VARCHAR(20),"
                +"create_user VARCHAR(20),"+"leader VARCHAR(20), "+"description VARCHAR(50),"
                +"lastupdate VARCHAR(20),"+"members TEXT,"+"name VARCHAR(20),"+"root VARCHAR(10),"
                +"subdepartments Text,"+"update_user VARCHAR(20),"+"auto_create VARCHAR(20),"
                +"sort_char VARCHAR(20),"+"header_char VARCHAR(20),"+"spell_char VARCHAR(20),"
                +"enable VARCHAR(10),"+"deptId VARCHAR(20),"+"provCode VARCHAR(20),"
                +"cityCode VARCHAR(20),"+"countyCode VARCHAR(20),"+"departType VARCHAR(2),"
                +"departProperty VARCHAR(2),"+"departBusiness VARCHAR(50) )";
        String CREATE_GROUP_TABLE_SQL=" CREATE TABLE grouptable("
                +"_id VARCHAR(50) primary key,"+"admins TEXT,"+"create_date VARCHAR(20),"
                +"creator VARCHAR(20),"+"member TEXT,"+"title VARCHAR(20),"+"type INT DEFAULT 0, "
                +"sort_char VARCHAR(20),"+"header_char VARCHAR(20),"+"spell_char VARCHAR(20),"
                +"enable VARCHAR(10) )";
        String CREATE_CHAT_TABLE_SQL=" CREATE TABLE chattable("//聊天消息表,单聊+群聊
                +"_id VARCHAR(50) primary key, "+"account VARCHAR(20), "+"chatType VARCHAR(10), "
                +"messagetype VARCHAR(20), "+"messageFromType TINYINT, "+"chatFrom VARCHAR(50), "//该消息由谁发送，发送者id
                +"chatTo VARCHAR(50), "+"sessionid VARCHAR(100), "+"message TEXT, "                 //session id:chatFrom和chatTo的组合或单个snedid
        +"locationPath TEXT, "+"serviceUrl TEXT, "+"isSend TINYINT DEFAULT 0, "//该消息是否被发送到服务器
        +"isRead TINYINT DEFAULT 0,"                                        //该消息是否被阅读
        +"chatTime VARCHAR(20), "+"notify_date_long BIGINT DEFAULT 0, "+"ossId VARCHAR(50), "
                +"fileId VARCHAR(50), "+"filename TEXT, "+"tofind TEXT, "   //对话类型单聊，群聊如平台窗口
        +"platform VARCHAR(20) )";                                           //平台窗口
        String CREATE_RECENT_CHAT_TABLE_SQL=" CREATE TABLE recentchattable("
                +"sessionid VARCHAR(50) primary key, "+"account VARCHAR(20), "  //session id:chatFrom和chatTo的组合或单个sendid
        +"chatType VARCHAR(10), "+"messagetype VARCHAR(20), "               //对话类型
                +"chatFrom VARCHAR(50), "
                +"chatTo VARCHAR(50), "
                +"message TEXT, "                        //对话内容
        +"isSend TINYINT DEFAULT 0, "                             //发送状态，为发送到服务器
        +"unreadnum INT DEFAULT 0,"                               //未读类型，0为已读，>0为只读消息数量
        +"chatTime VARCHAR(20), "+"draft TEXT, "                  //草稿
        +"toFind TEXT, "                                        //对话类型单聊，群聊如平台窗口
        +"tofindmessage TEXT, "                                   //置顶对应（个人名片，企业名片，分享，地图）等消息
        +"stickTime BIGINT DEFAULT 0,"                            //置顶时间（为0代表未置顶）
        +"platform VARCHAR(20) )";                                           //平台窗口
        String INSERT_RECENTCHAT_TRIGGER="CREATE TRIGGER insert_recentchat AFTER INSERT ON chattable "
                + "BEGIN "
                + "REPLACE INTO recentchattable "
                + "(sessionid,account,chatType,messagetype,chatFrom,chatTo,message,isSend,chatTime,unreadnum,draft,toFind,tofindmessage,stickTime,platform) "//select 可以多个from ,但是where条件在后面，结果为一行，
                + "select sessionid,account,chatType,messagetype,chatFrom,chatTo,message,isSend,chatTime,"
                + "(select count(*) from chattable where sessionid=new.sessionid and isRead='0') as unreadnum ,"
                + "(select draft from recentchattable where sessionid =new.sessionid),"
                + "(select toFind from recentchattable where sessionid =new.sessionid),"
                + "(select tofindmessage from recentchattable where sessionid =new.sessionid),"
                + "(select stickTime from recentchattable where sessionid =new.sessionid),"
                + "platform "
                + "from chattable where sessionid=new.sessionid order by notify_date_long desc Limit 1 ;"
                + "END;";
        // Plain DROP TABLE, so membertable must already exist in a version-17 file, or the upgrade
        // throws and rolls back.
        db.execSQL("DROP TABLE membertable");
        db.execSQL(CREATE_MEMBER_TABLE_SQL);
        // replaceFirst changes only the leading CREATE TABLE, leaving the column list untouched.
        // An existing table keeps its old columns even where they differ from this definition.
        db.execSQL(CREATE_GROUP_TABLE_SQL.replaceFirst("CREATE TABLE", "CREATE TABLE IF NOT EXISTS"));
        db.execSQL(CREATE_DEPARTMENT_TABLE_SQL.replaceFirst("CREATE TABLE", "CREATE TABLE IF NOT EXISTS"));
        db.execSQL(CREATE_CHAT_TABLE_SQL.replaceFirst("CREATE TABLE", "CREATE TABLE IF NOT EXISTS"));
        db.execSQL(CREATE_RECENT_CHAT_TABLE_SQL.replaceFirst("CREATE TABLE", "CREATE TABLE IF NOT EXISTS"));
        // Dropped first because CREATE TRIGGER without IF NOT EXISTS fails when the name is taken.
        // This also swaps any older trigger body for the current one.
        db.execSQL("DROP TRIGGER IF EXISTS insert_recentchat");
        db.execSQL(INSERT_RECENTCHAT_TRIGGER);//添加触发器
        db.execSQL(" CREATE TABLE IF NOT EXISTS emotiontable("
                +"ossId VARCHAR(50) primary key, "+"type INT DEFAULT 0,"+"name VARCHAR(50),"
                +"url VARCHAR(50),"+"location VARCHAR(50),"+"createTime BIGINT DEFAULT 0)");
    }

}
