/*
 * Shows an external message card with the title from getFileName and the content from getMessage.
 * A 查看详情 desc line is made visible, and a tap goes to onExternalClick.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.view.EmoticonsTextView;

/**
 * 用于显示外部消息
 */
public class ExternalMessageItem extends MessageItem {

    private ChatMessage chatMessage;
    private CommonInterface.OnChatMessageFunctionListener listener;
    private CommonViewHolder viewHolder;

    public ExternalMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void setView() {
        //布局修改
        LinearLayout ll_external = (LinearLayout) viewHolder.getView(R.id.ll_external);
        TextView tv_external_title_chat = (TextView) viewHolder.getView(R.id.tv_external_title_chat);
        TextView tv_external_content = (TextView) viewHolder.getView(R.id.tv_external_content);
        EmoticonsTextView tv_external_desc = (EmoticonsTextView) viewHolder.getView(R.id.tv_external_desc);


        //设置标题/描述
        tv_external_title_chat.setText(chatMessage.getFileName());
        // Each full-width colon becomes an ASCII colon plus a space. For example, "name：A"
        // displays as "name: A".
        tv_external_content.setText(chatMessage.getMessage().replaceAll("：",": "));

        // The desc line is made visible before its text is set.
        tv_external_desc.setVisibility(View.VISIBLE);
        tv_external_desc.setText("查看详情");
        ll_external.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the caller must supply one.
                listener.onExternalClick(chatMessage);
            }
        });
    }
}
