/*
 * Defines integer codes for the kinds of chat row and maps each code to the layout resource that
 * draws it. The codes run without gaps from 0 to 40, and totalItemNum is one past the last, so it
 * equals the number of kinds. getItemResource is a pure lookup from a code to an R.layout id, and
 * several codes share one layout. Codes 33 to 39 have no matching "me" variant, and SYSTEM has
 * neither side.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.telbetia.android.holly.uc_test.R;

/**
 * ChatActivity中RecyclerView每一个Item的类型
 */

public class ChatItemType
{
    /**
     * Each code must stay unique and within 0 to totalItemNum - 1. A new kind takes the next
     * number, raises totalItemNum and needs its own case in getItemResource.
     */
    public static final int SMS_ME=0;//自己发送的短信
    public static final int SMS_OTHER=1;//接受到的短信
    public static final int IMAGE_ME=2;//自己发送的图片
    public static final int IMAGE_OTHER=3;//接受到的图片
    public static final int FILE_ME=4;//自己发送的文件
    public static final int FILE_OTHER=5;//接受到的文件
    public static final int FILECOMMENT_ME=6;//自己发送的文件评论
    public static final int FILECOMMENT_OTHER=7;//接受到的文件评论
    public static final int TASK_ME=8;//自己发送的任务评论
    public static final int TASK_OTHER=9;//接受到的任务评论
    public static final int LINKED_ME=10;//自己发送的关联
    public static final int LINKED_OTHER=11;//接受到的关联
    public static final int NOTICE_ME=12;//自己发送的通知
    public static final int NOTICE_OTHER=13;//接受到的通知
    public static final int LOG_ME=14;//自己发送的日志
    public static final int LOG_OTHER=15;//接受到的日志
    public static final int LOGSHARE_ME=16;//自己发送的日志分享
    public static final int LOGSHARE_OTHER=17;//接受到的日志分享
    public static final int LOGCOMMON_ME=18;//自己发送的日志评论
    public static final int LOGCOMMON_OTHER=19;//接受到的日志评论
    public static final int LOGDELETE_OTHER=20;//删除日志和评论接受到的会话
    public static final int SIGN_ME=21;//自己发送的签到
    public static final int SIGN_OTHER=22;//接受到的签到
    public static final int SPECIAL_IMAGE_ME=23;//特殊的发送图片
    public static final int SPECIAL_IMAGE_OTHER=24;//接受到的特殊图片
    public static final int CONTRACTCOMMENT_ME=25;//自己发送的合同评论
    public static final int CONTRACTCOMMENT_OTHER=26;//接受到的合同评论
    public static final int PROJECTCOMMENT_ME=27;//自己发送的项目评论
    public static final int PROJECTCOMMENT_OHTER=28;//接受到的项目评论
    public static final int CRM_ME=29;//自己发送的CRM评论
    public static final int CRM_OTHER=30;//接受的的CRM评论
    public static final int UNKNOW_ME=31;//自己的未知会话类型
    public static final int UNKNOW_OTHER=32;//接受的的未知会话类型
    public static final int APPROVE_OTHER=33;//接受的的审批会话类型
    public static final int ATTENDANCE_OTHER = 34;//打卡会话类型
    public static final int EXTERNAL_OTHER = 35;//接受的的扩展消息类型
    public static final int BOOKROOM_OTHER = 36;//接受的的文本卡片消息类型
    public static final int MULTIEXTERNAL_OTHER = 37;//扩展消息类型(卡片样式)
    public static final int PROJECT1_OTHER = 38;//自己在项目中创建任务被移交给别人(卡片样式)
    public static final int CONTRACT_OTHER = 39;//接受到的合同消息
    public static final int SYSTEM = 40;//系统消息(卡片样式)

    /**
     * Equals SYSTEM + 1, which counts the 41 codes from 0. Any code that uses it as the number of
     * kinds goes wrong if a new code is added without raising it.
     */
    public static final int totalItemNum=41;

    /**
     * Picks the layout through a switch. For example, CRM_OTHER (30) returns
     * item_notice_other_chat, the same layout as NOTICE_OTHER (13), so those two rows use one
     * layout.
     */
    public static int getItemResource(int itemType)
    {
        switch (itemType)
        {
            case ChatItemType.SMS_ME:
                return R.layout.item_sms_me_chat;
            case ChatItemType.SMS_OTHER:
                return R.layout.item_sms_other_chat;
            case ChatItemType.IMAGE_ME:
                return R.layout.item_img_me_chat;
            case ChatItemType.IMAGE_OTHER:
                return R.layout.item_img_other_chat;
            case ChatItemType.FILE_ME:
                return R.layout.item_file_me_chat;
            case ChatItemType.FILE_OTHER:
                return R.layout.item_file_other_chat;
            // File comments reuse the task row layouts, not the file layouts.
            case ChatItemType.FILECOMMENT_ME:
                return R.layout.item_task_me_chat;
            case ChatItemType.FILECOMMENT_OTHER:
                return R.layout.item_task_other_chat;
            case ChatItemType.TASK_ME:
                return R.layout.item_task_me_chat;
            case ChatItemType.TASK_OTHER:
                return R.layout.item_task_other_chat;
            case ChatItemType.LINKED_ME:
                return R.layout.item_linked_me_chat;
            case ChatItemType.LINKED_OTHER:
                return R.layout.item_linked_other_chat;
            case ChatItemType.NOTICE_ME:
                return R.layout.item_notice_me_chat;
            case ChatItemType.NOTICE_OTHER:
                return R.layout.item_notice_other_chat;
            case ChatItemType.LOG_ME:
                return R.layout.item_log_me_chat;
            case ChatItemType.LOG_OTHER:
                return R.layout.item_log_other_chat;
            case ChatItemType.LOGSHARE_ME:
                return R.layout.item_logshare_me_chat;
            case ChatItemType.LOGSHARE_OTHER:
                return R.layout.item_logshare_other_chat;
            // Log, contract, project and CRM comments all use the notice layouts.
            case ChatItemType.LOGCOMMON_ME:
                return R.layout.item_notice_me_chat;
            case ChatItemType.LOGCOMMON_OTHER:
                return R.layout.item_notice_other_chat;
            // A deletion notice is drawn with the plain received-message layout.
            case ChatItemType.LOGDELETE_OTHER:
                return R.layout.item_sms_other_chat;
            case ChatItemType.SIGN_ME:
                return R.layout.item_sign_me_chat;
            case ChatItemType.SIGN_OTHER:
                return R.layout.item_sign_other_chat;
            case ChatItemType.SPECIAL_IMAGE_ME:
                return R.layout.item_special_image_me_chat;
            case ChatItemType.SPECIAL_IMAGE_OTHER:
                return R.layout.item_special_image_other_chat;
            case ChatItemType.CONTRACTCOMMENT_ME:
                return R.layout.item_notice_me_chat;
            case ChatItemType.CONTRACTCOMMENT_OTHER:
                return R.layout.item_notice_other_chat;
            case ChatItemType.PROJECTCOMMENT_ME:
                return R.layout.item_notice_me_chat;
            case ChatItemType.PROJECTCOMMENT_OHTER:
                return R.layout.item_notice_other_chat;
            case ChatItemType.CRM_ME:
                return R.layout.item_notice_me_chat;
            case ChatItemType.CRM_OTHER:
                return R.layout.item_notice_other_chat;
            case ChatItemType.UNKNOW_ME:
                return R.layout.item_unknow_me_chat;
            case ChatItemType.UNKNOW_OTHER:
                return R.layout.item_unknow_other_chat;
            // Approval, attendance and book-room codes all share the approval card layout.
            case ChatItemType.APPROVE_OTHER:
                return R.layout.item_approve_other_chat;
            case ChatItemType.ATTENDANCE_OTHER:
                return R.layout.item_approve_other_chat;
            case ChatItemType.EXTERNAL_OTHER:
                return R.layout.item_external_other_chat;
            case ChatItemType.BOOKROOM_OTHER:
                return R.layout.item_approve_other_chat;
            // This code uses the function card layout, not the external layout that EXTERNAL_OTHER
            // uses.
            case ChatItemType.MULTIEXTERNAL_OTHER:
                return R.layout.item_function_other_chat;
            // Both of these received codes fall back to the notice layout as well.
            case ChatItemType.PROJECT1_OTHER:
                return R.layout.item_notice_other_chat;
            case ChatItemType.CONTRACT_OTHER:
                return R.layout.item_notice_other_chat;
            case ChatItemType.SYSTEM:
                return R.layout.item_system_chat;
            // Any code outside 0 to 40, such as -1 or 41, falls through to the final return.
            default:;
        }
        // 0 is never a valid Android resource id, so it marks an unmapped code, and a caller must
        // check for it before inflating.
        return 0;
    }

}
