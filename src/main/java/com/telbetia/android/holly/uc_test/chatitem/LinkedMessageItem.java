/*
 * Fills a chat row for a link message. The title text comes from the message's fileId field and
 * the description from its message text, and a long press on the row goes to the listener's
 * long-click callback.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;

public class LinkedMessageItem extends MessageItem {
    private ChatMessage chatMessage;
    private CommonViewHolder viewHolder;
    private CommonInterface.OnChatMessageFunctionListener listener;

    public LinkedMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void setView() {
        LinearLayout ll_link = (LinearLayout) viewHolder.getView(R.id.ll_item_link);
        TextView tv_title = (TextView) viewHolder.getView(R.id.tv_linked_name_chat);
        TextView tv_desc = (TextView) viewHolder.getView(R.id.tv_linked_desc);
        tv_title.setText(chatMessage.getFileId());
        tv_desc.setText(chatMessage.getMessage());
        // Only a long press is wired here; a plain tap on the row gets no handler from this item.
        // Returning true marks the press as consumed.
        ll_link.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onLongClick(chatMessage);
                return true;
            }
        });
    }

}
