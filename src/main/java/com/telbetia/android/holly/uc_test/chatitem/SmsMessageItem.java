/*
 * Shows a plain text chat message in the holder's emoticon text view. Text over 2000 characters is
 * cut, links are made clickable, and a long press hands the message to the listener.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import android.view.View;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.EmoticonsTextView;

public class SmsMessageItem extends MessageItem {
    private CommonInterface.OnChatMessageFunctionListener listener;
    private ChatMessage chatMessage;
    private CommonViewHolder viewHolder;

    public SmsMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void setView() {
        EmoticonsTextView content = viewHolder.getView(R.id.tv_message_chat);
        StringBuilder sb = new StringBuilder(chatMessage.getMessage());
        // Text longer than 2000 characters keeps its first 2000 and gets "..." in place of the
        // rest. For example, 2500 characters become 2003, while exactly 2000 stay unchanged.
        if (sb.length() > 2000) {
            sb.replace(2000, sb.length(), "...");
        }
        content.setLinksClickable(true);
        content.setText(sb.toString());
        CommonUtils.interceptTextViewWeb(content);
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onLongClick(chatMessage);
                return true;
            }
        });
    }
}
