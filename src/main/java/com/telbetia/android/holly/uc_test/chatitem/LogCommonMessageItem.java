/*
 * Fills a chat row for a comment on a form, using the notice-row view ids. It shows a fixed title,
 * then a three-line body naming the form, the commenter and the comment text, and sends taps to
 * the listener's log-comment callback.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;

/**
 * 日志评论
 */
public class LogCommonMessageItem extends MessageItem {
    private ChatMessage chatMessage;
    private CommonViewHolder viewHolder;
    private CommonInterface.OnChatMessageFunctionListener listener;


    public LogCommonMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void setView() {
        LinearLayout ll_log = (LinearLayout) viewHolder.getView(R.id.ll_notice);
        TextView tv_title = (TextView) viewHolder.getView(R.id.tv_notice_title_chat);
        TextView tv_logContent = (TextView) viewHolder.getView(R.id.tv_notice_content);
        TextView view = (TextView) viewHolder.getView(R.id.tv_notice_desc);
        tv_title.setText("表单评论");

        String commnetName;
        // chatName is used when it has text; a null or empty chatName falls back to senderName.
        if (TextUtils.isEmpty(chatMessage.getChatName())){
             commnetName = chatMessage.getSenderName();
        }else {
            commnetName = chatMessage.getChatName();
        }
        // Example: fileName "F", commenter "A" and message "ok" give three lines: the form label
        // with F, the commenter label with A, and the content label with ok.
        tv_logContent.setText("表单："+chatMessage.getFileName()+"\n评论人："+commnetName+"\n评论内容："+chatMessage.getMessage());
        ll_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLogCommonClick(chatMessage);
            }
        });

    }
}
