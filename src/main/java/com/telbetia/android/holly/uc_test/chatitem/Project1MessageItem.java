/*
 * Fills the notice card's title and body views with a fixed title and the message text. Unlike the
 * other notice-style cards, it attaches no click listener, so tapping the card does nothing here.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;

//项目
public class Project1MessageItem extends MessageItem {
    private ChatMessage chatMessage;
    private CommonViewHolder viewHolder;
    private CommonInterface.OnChatMessageFunctionListener listener;

    public Project1MessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }
    @Override
    public void setView() {
        // It reuses the notice layout's view ids, so the row inflated for this type is expected to
        // contain them.
        TextView tv_project_title_chat = viewHolder.getView(R.id.tv_notice_title_chat);
        TextView tv_project_content = viewHolder.getView(R.id.tv_notice_content);
        tv_project_title_chat.setText("您的报工被驳回");
        tv_project_content.setText(chatMessage.getMessage());
    }


}
