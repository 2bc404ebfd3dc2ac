/*
 * Base for every chat row type: initItem maps the view type to a subclass, then runs the shared
 * header setup in initView, which ends by calling that subclass's setView to fill in the message
 * body. Each subclass stores the same message, holder and listener in its constructor, because
 * setView receives nothing. The header covers the timestamp, the sender avatar with its tap and
 * long-press actions, the sender name, and the sending state with a resend tap on the failure
 * icon. Every visible state is set explicitly on each bind, so nothing depends on what the
 * holder's views showed before.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatItemType;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.ui.MemberDetailActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;

public abstract class MessageItem {
    /**
     * The _ME and _OTHER constants of a pair map to the same subclass, while some kinds are
     * matched only on an _OTHER constant. Any value not matched falls through to
     * SystemMessageItem, so messageItem is never null when initView runs.
     */
    public static void initItem(int type, ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        MessageItem messageItem = null;
        if (type == ChatItemType.SMS_ME || type == ChatItemType.SMS_OTHER) {//文本
            messageItem = new SmsMessageItem(chatMessage, viewHolder, listener);
        } else if (type == ChatItemType.IMAGE_ME || type == ChatItemType.IMAGE_OTHER) {//图片
            messageItem = new ImageMessageItem(chatMessage, viewHolder, listener);
        } else if (type == ChatItemType.FILE_ME || type == ChatItemType.FILE_OTHER) {//文件
            messageItem = new FileMessageItem(chatMessage, viewHolder, listener);
        } else if (type == ChatItemType.TASK_ME || type == ChatItemType.TASK_OTHER) {//任务
            messageItem = new TaskMessageItem(chatMessage, viewHolder, listener);
        } else if (type == ChatItemType.FILECOMMENT_ME || type == ChatItemType.FILECOMMENT_OTHER) {//文件评论
                messageItem = new FileCommentMessageItem(chatMessage, viewHolder, listener);
        } else if (type == ChatItemType.LINKED_ME || type == ChatItemType.LINKED_OTHER) {//关联
            messageItem = new LinkedMessageItem(chatMessage, viewHolder, listener);
        } else if (type == ChatItemType.NOTICE_ME || type == ChatItemType.NOTICE_OTHER) {//群公告
            messageItem = new NoticeMessageItem(chatMessage, viewHolder, listener);
        } else if (type == ChatItemType.LOG_ME || type == ChatItemType.LOG_OTHER) {//日报
            messageItem = new LogMessageItem(chatMessage, viewHolder, listener);
        } else if (type == ChatItemType.LOGSHARE_ME || type == ChatItemType.LOGSHARE_OTHER) {//日报分享
            messageItem = new LogShareMessageItem(chatMessage, viewHolder, listener);
        } else if (type == ChatItemType.LOGCOMMON_ME || type == ChatItemType.LOGCOMMON_OTHER) {//日报通用
            messageItem = new LogCommonMessageItem(chatMessage, viewHolder, listener);
        } else if (type == ChatItemType.SIGN_ME || type == ChatItemType.SIGN_OTHER) {//签到
            messageItem = new SignMessageItem(chatMessage, viewHolder, listener);
        } else if (type == ChatItemType.PROJECTCOMMENT_ME || type == ChatItemType.PROJECTCOMMENT_OHTER) {//项目评论
            messageItem = new ProjectCommentMessageItem(chatMessage, viewHolder, listener);
        } else if (type == ChatItemType.CONTRACTCOMMENT_ME || type == ChatItemType.CONTRACTCOMMENT_OTHER) {//合同评论
            messageItem = new ContractCommentMessageItem(chatMessage, viewHolder, listener);
        } else if (type == ChatItemType.PROJECT1_OTHER) {//项目
            messageItem = new Project1MessageItem(chatMessage, viewHolder, listener);
        } else if (type == ChatItemType.CRM_ME || type == ChatItemType.CRM_OTHER) {//crm
            messageItem = new CRMMessageItem(chatMessage, viewHolder, listener);
        } else if (type == ChatItemType.APPROVE_OTHER) {//审批
            messageItem = new ApproveMessageItem(chatMessage, viewHolder, listener);
        } else if (type == ChatItemType.LOGDELETE_OTHER) {//日报删除
            messageItem = new LogDeleteMessageItem(chatMessage, viewHolder, listener);
        } else if (type == ChatItemType.SPECIAL_IMAGE_ME || type == ChatItemType.SPECIAL_IMAGE_OTHER) {//文件页签传的图片
            messageItem = new SpecialImageMessage(chatMessage, viewHolder, listener);
        } else if (type == ChatItemType.CONTRACT_OTHER) {//合同
            messageItem = new ContractMessageItem(chatMessage, viewHolder, listener);
        } else if (type == ChatItemType.ATTENDANCE_OTHER) {//考勤
            messageItem = new AttendanceMessageItem(chatMessage, viewHolder, listener);
        } else if (type == ChatItemType.UNKNOW_ME || type == ChatItemType.UNKNOW_OTHER) {//未识别
            messageItem = new UnknowMessageItem(chatMessage, viewHolder, listener);
        } else if (type==ChatItemType.EXTERNAL_OTHER){//外链
            messageItem=new ExternalMessageItem(chatMessage,viewHolder,listener);
        } else if (type==ChatItemType.BOOKROOM_OTHER){//会议室
            messageItem=new MeetRoomMessageItem(chatMessage,viewHolder,listener);
        } else if (type==ChatItemType.MULTIEXTERNAL_OTHER){//多条外链
            messageItem=new MultiexternalMessageItem(chatMessage,viewHolder,listener);
        } else {//系统类
            messageItem = new SystemMessageItem(chatMessage, viewHolder, listener);
        }
        // Shared header setup runs before the body: initView finishes by calling setView on the
        // chosen subclass.
        messageItem.initView(chatMessage, viewHolder, listener);
    }

    /**
     * Parameters are final because the anonymous click listeners below capture them.
     */
    private void initView(final ChatMessage chatMessage, final CommonViewHolder viewHolder, final CommonInterface.OnChatMessageFunctionListener listener) {
        TextView tv_time_chat = viewHolder.getView(R.id.tv_time_chat);
        // Both branches set visibility, so a holder bound earlier for another message does not
        // keep its time label's old state.
        if (chatMessage.isShowTime()) {
            tv_time_chat.setVisibility(View.VISIBLE);
            tv_time_chat.setText(CommonUtils.formartData(chatMessage.getNotify_date_long()));
        } else {
            tv_time_chat.setVisibility(View.GONE);
        }
        // Any value other than 2 gets the avatar and its tap action. A value of 0 also gets the
        // send-status views, and 1 gets the sender name and long-press. A value of 2 goes straight
        // to setView.
        if (chatMessage.getMessageFromType() != 2) {
            SimpleDraweeView picture = viewHolder.getView(R.id.img_picture_chat);
            OSSUtils ossUtils = OSSUtils.getInstance(CommonUtils.getContext());
            //加载图片时进行动态调整质量
            if (chatMessage.getFrom().startsWith(UCApplication.getXmHelper())) {
                picture.setImageURI(Uri.parse("res:///2131231351"));
            } else {
                picture.setImageURI(Uri.parse(ossUtils.changePicFormat(ossUtils.getCompressPictureUrl(1, chatMessage.getPicture()), "jpg")));
            }
            if (chatMessage.getMessageFromType() == 0) {
                FrameLayout fl_chat = viewHolder.getView(R.id.fl_chat);
                ProgressBar pb = viewHolder.getView(R.id.pb_chat);
                ImageView img_failure_chat = viewHolder.getView(R.id.img_failure_chat);
                int isSend = chatMessage.getIsSend();
                // isSend 0 shows the frame with the spinner, and 1 hides the whole frame. Any
                // other value shows the frame with the failure icon.
                if (isSend == 0) {
                    fl_chat.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.VISIBLE);
                    img_failure_chat.setVisibility(View.GONE);
                } else if (isSend == 1) {
                    fl_chat.setVisibility(View.GONE);
                    pb.setVisibility(View.GONE);
                    img_failure_chat.setVisibility(View.GONE);
                } else {
                    fl_chat.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.GONE);
                    img_failure_chat.setVisibility(View.VISIBLE);
                }
                // The listener is attached whatever isSend is, but a GONE icon cannot be tapped,
                // so a resend can only be triggered when isSend is neither 0 nor 1.
                img_failure_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onResend(chatMessage);
                    }
                });
            } else if (chatMessage.getMessageFromType() == 1) {
                final TextView name = viewHolder.getView(R.id.tv_name_chat);
                name.setText(chatMessage.getSenderName());
                // The name row appears for every message type except "User", and the same check
                // gates the long-press action below.
                if (!"User".equals(chatMessage.getType())) {
                    name.setVisibility(View.VISIBLE);
                } else {
                    name.setVisibility(View.GONE);
                }
                picture.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!"User".equals(chatMessage.getType())) {
                            listener.onToFind(chatMessage.getSenderName(), chatMessage.getFrom());
                        }
                        // Returning true consumes the long press even when no callback ran, so the
                        // avatar's tap action does not also fire.
                        return true;
                    }
                });
            }
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same prefix that selects the fixed avatar also stops a member profile
                    // from opening. Otherwise the sender id is passed as memberId.
                    if (!chatMessage.getFrom().startsWith(UCApplication.getXmHelper())) {
                        Intent i = new Intent(CommonUtils.getContext(), MemberDetailActivity.class);
                        i.putExtra("memberId", chatMessage.getFrom());//memberId传的user的id
                        // Starting an activity from a context that is not an Activity requires
                        // FLAG_ACTIVITY_NEW_TASK, and this call uses CommonUtils.getContext()
                        // rather than the view's own context.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        CommonUtils.getContext().startActivity(i);
                    }
                }
            });
        }
        setView();
    }

    /**
     * Each subclass implements this to fill its own body views from the fields it stored in its
     * constructor. It is called only from initView, after the shared header is set.
     */
    public abstract void setView();
}
