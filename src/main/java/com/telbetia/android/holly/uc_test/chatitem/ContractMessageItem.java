/*
 * Shows a contract notice on the notice layout. Each '=' in the message becomes ':', and the
 * result is split on '#' into a title and one body line per remaining part. The notice desc line
 * is made visible and set to a centred 查看详情, and a tap goes to onContractClick.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.view.EmoticonsTextView;

/**
 * 合同
 */
public class ContractMessageItem extends MessageItem {
    private ChatMessage chatMessage;
    private CommonInterface.OnChatMessageFunctionListener listener;
    private CommonViewHolder viewHolder;

    public ContractMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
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
        EmoticonsTextView tv_contract_desc = viewHolder.getView(R.id.tv_notice_desc);

        // Of the notice-layout items here, only this one shows the desc line, so it is made
        // visible explicitly.
        tv_contract_desc.setVisibility(View.VISIBLE);

        //设置标题/描述
        String message = chatMessage.getMessage().replaceAll("=", ":");
        // Without '#', the whole message is the title and the content is empty.
        if (message.contains("#")) {
            // Example: "C1#amount=100#due=soon" becomes title "C1" and content
            // "amount:100\ndue:soon". Each part gets a trailing newline, and the substring drops
            // the last one.
            String[] stringArr = message.split("#");
            tv_contract_title_chat.setText(stringArr[0]);
            String desc = "";
            for (int i = 1; i < stringArr.length; i++) {
                desc = desc + stringArr[i] + "\n";
            }
            // When only a title remains, as with "C1#" splitting to ["C1"], desc is empty and the
            // content is cleared.
            tv_contract_content.setText(TextUtils.isEmpty(desc) ? "" : desc.substring(0, desc.length() - 1));
        } else {
            tv_contract_title_chat.setText(message);
            tv_contract_content.setText("");
        }
        tv_contract_desc.setText("查看详情");
        tv_contract_desc.setGravity(Gravity.CENTER);

        ll_contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the caller must supply one.
                listener.onContractClick(chatMessage);
            }
        });
    }
}
