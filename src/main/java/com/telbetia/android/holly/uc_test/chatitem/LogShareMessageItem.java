/*
 * Fills a chat row by putting the message text into the row's single text view. A tap anywhere on
 * the row container is passed, with the message, to the listener's log-share callback.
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
 * 分享到聊天的日志参数
 */

public class LogShareMessageItem extends MessageItem {
    private ChatMessage chatMessage;
    private CommonViewHolder viewHolder;
    private CommonInterface.OnChatMessageFunctionListener listener;

    public LogShareMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void setView() {
        LinearLayout ll_content = (LinearLayout) viewHolder.getView(R.id.ll_logShare_item_log);
        TextView tv_logshare_item_log = (TextView) viewHolder.getView(R.id.tv_logshare_item_log);
        tv_logshare_item_log.setText(chatMessage.getMessage());

        // Only a tap is wired; long presses on this row get no handler from this item.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLogShareClick(chatMessage);
            }
        });
    }
}
