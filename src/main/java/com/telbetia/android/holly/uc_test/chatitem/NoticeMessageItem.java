/*
 * Shows a group announcement card with a fixed title and the message text as its body, and passes
 * the message to the listener's onNoticeClick when the card is tapped.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;

//群公告
public class NoticeMessageItem extends MessageItem {
    /**
     * Stored because setView receives no arguments. MessageItem.initItem passes these same three
     * values to both the constructor and initView.
     */
    private ChatMessage chatMessage;
    private CommonViewHolder viewHolder;
    private CommonInterface.OnChatMessageFunctionListener listener;

    public NoticeMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void setView() {
        LinearLayout ll_notice = viewHolder.getView(R.id.ll_notice);
        TextView tv_notice_title_chat = viewHolder.getView(R.id.tv_notice_title_chat);
        TextView tv_notice_content = viewHolder.getView(R.id.tv_notice_content);
        tv_notice_title_chat.setText("群公告");
        tv_notice_content.setText(chatMessage.getMessage());
        // The listener sits on the whole card layout, so a tap anywhere on the card reaches
        // onNoticeClick unless a child view handles the touch itself.
        ll_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoticeClick(chatMessage);
            }
        });
    }
}
