/*
 * Fills a chat row by putting the message text, unchanged, into the holder's emoticon text view;
 * no click or long-press handlers are set.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.view.EmoticonsTextView;

public class LogDeleteMessageItem extends MessageItem{
    private CommonViewHolder viewHolder;
    private ChatMessage chatMessage;
    private CommonInterface.OnChatMessageFunctionListener listener;

    public LogDeleteMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.viewHolder = viewHolder;
        this.chatMessage = chatMessage;
        this.listener = listener;
    }


    @Override
    public void setView() {
        // The text goes through EmoticonsTextView, the same view class the file-comment row uses
        // for its comment line.
        EmoticonsTextView tv_contet = (EmoticonsTextView) viewHolder.getView(R.id.tv_message_chat);
        tv_contet.setText(chatMessage.getMessage());

    }
}
