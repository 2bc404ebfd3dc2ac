/*
 * Renders a follow-up notice (跟进信息) on the shared notice layout. The body is built from the sender
 * name, getFileName and getMessage, and its wording depends on the message type: "crm1" gives a
 * comment line and "crm2" gives an attachment line. Any other type leaves the body empty, and a
 * tap goes to onCrmClick.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;

/**
 * CRM
 */
public class CRMMessageItem extends MessageItem {
    private ChatMessage chatMessage;
    private CommonInterface.OnChatMessageFunctionListener listener;
    private CommonViewHolder viewHolder;

    public CRMMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void setView() {
        //布局修改
        LinearLayout ll_crm = (LinearLayout) viewHolder.getView(R.id.ll_notice);
        TextView tv_crm_title_chat = viewHolder.getView(R.id.tv_notice_title_chat);
        TextView tv_crm_content = viewHolder.getView(R.id.tv_notice_content);

        //设置标题/描述
        tv_crm_title_chat.setText("跟进信息");
        String content = "";
        if ("crm1".equals(chatMessage.getMessagetype())) {
            // Example: sender "A", file name "F1" and message "ok" give "A评论了跟进信息F1\nok".
            content += chatMessage.getSenderName() + "评论了跟进信息" + chatMessage.getFileName() + "\n" + chatMessage.getMessage();
        } else if ("crm2".equals(chatMessage.getMessagetype())) {
            // The attachment form puts 附件： before getMessage on the second line.
            content += chatMessage.getSenderName() + "上传附件到跟进信息" + chatMessage.getFileName() + "\n附件：" + chatMessage.getMessage();
        }
        tv_crm_content.setText(content);
        ll_crm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the caller must supply one.
                listener.onCrmClick(chatMessage);
            }
        });
    }
}
