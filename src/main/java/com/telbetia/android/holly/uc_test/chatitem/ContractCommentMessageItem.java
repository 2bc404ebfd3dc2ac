/*
 * Shows a contract comment on the notice layout as three lines: the contract (getFileName), the
 * commenter (getSenderName) and the comment (getMessage). A tap goes to onContractCommonClick.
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
 * 合同评论
 */
public class ContractCommentMessageItem extends MessageItem {
    private ChatMessage chatMessage;
    private CommonInterface.OnChatMessageFunctionListener listener;
    private CommonViewHolder viewHolder;

    public ContractCommentMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void setView() {
        //布局修改
        LinearLayout ll_contract = (LinearLayout) viewHolder.getView(R.id.ll_notice);
        TextView tv_contract_title_chat = viewHolder.getView(R.id.tv_notice_title_chat);
        TextView tv_contract_content = viewHolder.getView(R.id.tv_notice_content);

        //设置标题/描述
        tv_contract_title_chat.setText("合同评论");
        // Example: file "C1", sender "A" and message "ok" give "合同：C1\n评论人：A\n评论内容：ok".
        tv_contract_content.setText("合同：" + chatMessage.getFileName() + "\n评论人：" + chatMessage.getSenderName() + "\n评论内容：" + chatMessage.getMessage());
        ll_contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onContractCommonClick(chatMessage);
            }
        });
    }
}
