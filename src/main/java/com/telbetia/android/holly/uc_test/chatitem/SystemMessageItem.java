/*
 * Displays a system notice by putting the message text into the holder's justified text view, with
 * no click or long-press handling attached.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.view.JustifyTextView;

public class SystemMessageItem extends MessageItem {
    private CommonInterface.OnChatMessageFunctionListener listener;
    private ChatMessage chatMessage;
    private CommonViewHolder viewHolder;

    public SystemMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void setView() {
        JustifyTextView tv_system = viewHolder.getView(R.id.tv_system_chat);
        // The text is shown as received, with no truncation or link processing, unlike the plain
        // text item.
        tv_system.setText(chatMessage.getMessage());
    }
}
