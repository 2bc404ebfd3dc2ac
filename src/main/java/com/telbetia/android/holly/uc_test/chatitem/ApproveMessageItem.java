/*
 * Fills the approval card for an approval chat message. The title comes from getMessage, and the
 * body and action label come from getFileName. Approval state is read from a marker inside the
 * file-name text, "\nstate：1" or "\nstate：2" with a full-width colon. A tap passes the message to
 * listener.onApproveClick.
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
 * 用于显示审批消息
 */
public class ApproveMessageItem extends MessageItem {

    private ChatMessage chatMessage;
    private CommonInterface.OnChatMessageFunctionListener listener;
    private CommonViewHolder viewHolder;

    public ApproveMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void setView() {
        //布局修改
        LinearLayout ll_approve = viewHolder.getView(R.id.ll_approve);
        TextView tv_title = viewHolder.getView(R.id.tv_approve_title_chat);
        TextView tv_approve_content = viewHolder.getView(R.id.tv_approve_content);
        TextView tv_approve_opeart = viewHolder.getView(R.id.tv_approve_opeart);

        //设置标题/描述
        tv_title.setText(chatMessage.getMessage());

        String tempContent = chatMessage.getFileName();
        // Example: "Leave\nstate：1" gives the label 点击同意 and the body "Leave". Text with the state
        // 2 marker gives 已同意, and text with neither marker gives 查看详情 and is shown unchanged.
        if (tempContent.contains("\nstate：1")) {
            tv_approve_opeart.setText("点击同意");//没有审批的
        } else if (tempContent.contains("\nstate：2")) {
            tv_approve_opeart.setText("已同意");//已经审批的
        } else {
            tv_approve_opeart.setText("查看详情");//其他状态
        }
        // Both markers are removed from the displayed body; neither pattern holds regex special
        // characters, so replaceAll matches them literally.
        tv_approve_content.setText(chatMessage.getFileName().
                replaceAll("\nstate：1", "").
                replaceAll("\nstate：2", ""));

        // The listener is called without a null check, so the caller must supply one.
        ll_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onApproveClick(chatMessage);
            }
        });
    }
}
