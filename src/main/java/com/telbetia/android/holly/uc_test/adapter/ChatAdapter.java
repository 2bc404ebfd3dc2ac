/*
 * Backs a chat ListView in which each ChatMessage in the supplied list becomes one row, with a
 * layout chosen from the message's direction and type. getItemViewType maps the pair of
 * messageFromType and messagetype to a ChatItemType constant. getView uses that constant twice:
 * once to pick the layout resource for a CommonViewHolder, and once to tell MessageItem.initItem
 * how to fill it, passing along the shared listener. The list is stored, not copied, so edits the
 * caller makes to it are what later calls read.
 */
package com.telbetia.android.holly.uc_test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telbetia.android.holly.uc_test.chatitem.MessageItem;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatItemType;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;

import java.util.List;

/**
 * 对话列表适配器
 *
 */

public class ChatAdapter extends BaseAdapter {
    /**
     * ListView数据集合
     */
    private List<ChatMessage> chatMessages;
    /**
     * Used only in getView, where it goes to CommonViewHolder.getViewHolder to build or reuse row
     * views.
     */
    private Context context;

    /**
     * The adapter never calls this itself; it hands it to every row through MessageItem.initItem.
     */
    private CommonInterface.OnChatMessageFunctionListener listener;

    /**
     * chatMessages may be null, and getCount treats that as an empty list.
     */
    public ChatAdapter(Context context, List<ChatMessage> chatMessages, CommonInterface.OnChatMessageFunctionListener listener) {
        this.context = context;
        this.chatMessages = chatMessages;
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // ListView expects view types in the range 0 to this count minus one, so totalItemNum has
        // to exceed every constant that getItemViewType can return.
        return ChatItemType.totalItemNum;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = chatMessages.get(position);
        // A value of 0 selects the *_ME mapping and 1 the *_OTHER mapping; any other value ends in
        // SYSTEM.
        int messageFromType = message.getMessageFromType();
        // The string literals sit on the left of equals, so a null messagetype matches nothing and
        // falls through to UNKNOW_ME or UNKNOW_OTHER.
        String messagetype = message.getMessagetype();
        if (messageFromType == 0) {//收到的消息
            if ("sms".equals(messagetype)) {//文字
                return ChatItemType.SMS_ME;
            } else if ("img".equals(messagetype)) {//图片
                return ChatItemType.IMAGE_ME;
            } else if ("file".equals(messagetype)) {//文件
                return ChatItemType.FILE_ME;
            } else if ("task7".equals(messagetype)) {//任务评论（带图片）
                // For task7 the OSS id suffix decides the row. "a.png" gives SPECIAL_IMAGE_ME,
                // while "a.PNG" or "a.pdf" gives TASK_ME, because endsWith is case-sensitive. A
                // null OSS id throws NullPointerException here.
                if(message.getOssId().endsWith(".jpg") || message.getOssId().endsWith(".jpeg")
                        || message.getOssId().endsWith(".png")|| message.getOssId().endsWith(".gif") || message.getOssId().endsWith(".webp")){
                    return ChatItemType.SPECIAL_IMAGE_ME;
                }else {
                    return ChatItemType.TASK_ME;
                }
            }else if ("fileComment".equals(messagetype)) {//文件留言（带图片）
                // Same five-suffix image test as task7, but a non-image falls back to
                // FILECOMMENT_ME rather than TASK_ME.
                if(message.getOssId().endsWith(".jpg") || message.getOssId().endsWith(".jpeg")
                        || message.getOssId().endsWith(".png")|| message.getOssId().endsWith(".gif") || message.getOssId().endsWith(".webp")){
                    return ChatItemType.SPECIAL_IMAGE_ME;
                }else {
                    return ChatItemType.FILECOMMENT_ME;
                }
            } else if ("task1".equals(messagetype) || "task2".equals(messagetype) || "task3".equals(messagetype)
                    || "task4".equals(messagetype) || "task5".equals(messagetype) || "task6".equals(messagetype)|| "task8".equals(messagetype)
                    || "task9".equals(messagetype) || "task10".equals(messagetype) || "task11".equals(messagetype)) {//任务
                // task7 is left out of this list because it is handled above; an unlisted value
                // such as "task12" ends in UNKNOW_ME.
                return ChatItemType.TASK_ME;
            }else if ("log".equals(messagetype)) {//日志
                return ChatItemType.LOG_ME;
            }else if ("smtp".equals(messagetype) || "http".equals(messagetype)) {//邮件
                // smtp and http share one row type.
                return ChatItemType.LINKED_ME;
            }else if ("notice".equals(messagetype)) {//通知
                return ChatItemType.NOTICE_ME;
            }else if ("logComment".equals(messagetype)) {//日志评论
                return ChatItemType.LOGCOMMON_ME;
            }else if ("sign".equals(messagetype)) {//签到
                return ChatItemType.SIGN_ME;
            }else if ("logShare".equals(messagetype)){//朋友圈评论
                return ChatItemType.LOGSHARE_ME;
            }
            else if ("project2".equals(messagetype)) {//项目添加委员 创建成员
                return ChatItemType.PROJECTCOMMENT_ME;
            }else if("contract3".equals(messagetype)){//编辑合同
                return ChatItemType.CONTRACTCOMMENT_ME;
            }else if ("crm1".equals(messagetype) || "crm2".equals(messagetype)) {//CRM相关
                return ChatItemType.CRM_ME;
            }else {
                // When messageFromType is 0, types that only the direction-1 branch knows, such as
                // approval, attendance1, bookRoom, project1 or contract1, also land here.
                return ChatItemType.UNKNOW_ME;
            }
        } else if(messageFromType == 1) { //发送的消息
            // Same order and suffix rules as the branch above, mapped to the *_OTHER constants,
            // with extra types the direction-0 branch lacks.
            if ("sms".equals(messagetype)) {//文字
                return ChatItemType.SMS_OTHER;
            } else if ("img".equals(messagetype)) {//图片
                return ChatItemType.IMAGE_OTHER;
            } else if ("file".equals(messagetype)) {//文件
                return ChatItemType.FILE_OTHER;
            } else if ("task7".equals(messagetype)) {//任务评论（带图片）
                if(message.getOssId().endsWith(".jpg") || message.getOssId().endsWith(".jpeg")
                        || message.getOssId().endsWith(".png")|| message.getOssId().endsWith(".gif") || message.getOssId().endsWith(".webp")){
                    return ChatItemType.SPECIAL_IMAGE_OTHER;
                }else {
                    return ChatItemType.TASK_OTHER;
                }
            }else if ("fileComment".equals(messagetype)) {//文件留言（带图片）
                if(message.getOssId().endsWith(".jpg") || message.getOssId().endsWith(".jpeg")
                        || message.getOssId().endsWith(".png")|| message.getOssId().endsWith(".gif") || message.getOssId().endsWith(".webp")){
                    return ChatItemType.SPECIAL_IMAGE_OTHER;
                }else {
                    return ChatItemType.FILECOMMENT_OTHER;
                }
            } else if ("task1".equals(messagetype) || "task2".equals(messagetype) || "task3".equals(messagetype)
                    || "task4".equals(messagetype) || "task5".equals(messagetype) || "task6".equals(messagetype) || "task8".equals(messagetype)
                    || "task9".equals(messagetype) || "task10".equals(messagetype) || "task11".equals(messagetype)) {//任务
                return ChatItemType.TASK_OTHER;
            }else if ("approval".equals(messagetype)) {//审批
                return ChatItemType.APPROVE_OTHER;
            }else if ("attendance1".equals(messagetype)) {//考勤
                return ChatItemType.ATTENDANCE_OTHER;
            }else if ("smtp".equals(messagetype) || "http".equals(messagetype)) {//邮件
                return ChatItemType.LINKED_OTHER;
            }else if("notice".equals(messagetype)){//通知
                return ChatItemType.NOTICE_OTHER;
            }else if("log".equals(messagetype)){
                return ChatItemType.LOG_OTHER;
            } else if ("sign".equals(messagetype)) {//签到
                return ChatItemType.SIGN_OTHER;
            }else if ("external".equals(messagetype)){//多人发起外出
                return ChatItemType.EXTERNAL_OTHER;
            }else if ("bookRoom".equals(messagetype)){//会议预定
                return ChatItemType.BOOKROOM_OTHER;
            }else if ("logShare".equals(messagetype)){//朋友圈评论
                return ChatItemType.LOGSHARE_OTHER;
            }else if ("logComment".equals(messagetype)){//日志评论
                return ChatItemType.LOGCOMMON_OTHER;
            }else if ("logDel".equals(messagetype)) {//日志删除
                return ChatItemType.LOGDELETE_OTHER;
            }else if ("multiExternal".equals(messagetype)){
                return ChatItemType.MULTIEXTERNAL_OTHER;
            }else if("project1".equals(messagetype)){//创建项目
                return ChatItemType.PROJECT1_OTHER;
            }else if("project2".equals(messagetype)){//创建成员
                return ChatItemType.PROJECTCOMMENT_OHTER;
            }else if("contract1".equals(messagetype)||"contract2".equals(messagetype)||"contract4".equals(messagetype)){//发起合同、添加审批人、打印合同
                return ChatItemType.CONTRACT_OTHER;
            }else if("contract3".equals(messagetype)){//编辑合同
                return ChatItemType.CONTRACTCOMMENT_OTHER;
            }else if("crm1".equals(messagetype) || "crm2".equals(messagetype)){//CRM相关
                return ChatItemType.CRM_OTHER;
            }else {
                // Any type this branch does not list, including null, becomes UNKNOW_OTHER.
                return ChatItemType.UNKNOW_OTHER;
            }
        } else {
            // For a direction such as -1 or 2, the row is SYSTEM without consulting messagetype.
            return ChatItemType.SYSTEM;
        }
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so ListView asks for none, and the methods that read
        // chatMessages without a null check are not reached.
        if (this.chatMessages == null) {
            return 0;
        }
        return chatMessages.size();
    }

    @Override
    public ChatMessage getItem(int i) {
        // No bounds or null check; valid only for positions below getCount.
        return chatMessages.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id shifts when messages are inserted or
        // removed above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage chatMessage = chatMessages.get(position);
        // The view type is computed twice per row. This first result selects the layout resource
        // and hands convertView to getViewHolder, which decides whether to reuse it; the second
        // tells initItem which binding to run. Both derive from the same message, so they agree.
        CommonViewHolder viewHolder = CommonViewHolder.getViewHolder(context, convertView, parent, ChatItemType.getItemResource(getItemViewType(position)));
        MessageItem.initItem(getItemViewType(position), chatMessage, viewHolder, listener);
        return viewHolder.getConvertView();
    }
}
