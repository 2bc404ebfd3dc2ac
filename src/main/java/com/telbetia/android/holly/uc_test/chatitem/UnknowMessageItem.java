/*
 * Placeholder for message types this build cannot render. It shows a fixed underlined notice and
 * calls the listener's onUnknow when the notice is tapped.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;

public class UnknowMessageItem extends MessageItem {
    private CommonInterface.OnChatMessageFunctionListener listener;
    private ChatMessage chatMessage;
    private CommonViewHolder viewHolder;

    public UnknowMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void setView() {
        TextView tv_unKnow_chat = viewHolder.getView(R.id.tv_unKnow_chat);
        tv_unKnow_chat.setText("当前版本不支持该消息");
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint's existing flags and only adds the
        // underline.
        tv_unKnow_chat.getPaint().setFlags(tv_unKnow_chat.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_unKnow_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a signal is sent; the message itself is not passed to the listener.
                listener.onUnknow();
            }
        });
    }
}
