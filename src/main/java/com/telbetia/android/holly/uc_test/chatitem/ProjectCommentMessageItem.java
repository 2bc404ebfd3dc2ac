/*
 * Shows a project comment in the notice card layout and forwards taps on the card to the
 * listener's onProjectCommonClick.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;

//项目评论
public class ProjectCommentMessageItem extends MessageItem{
    private ChatMessage chatMessage;
    private CommonViewHolder viewHolder;
    private CommonInterface.OnChatMessageFunctionListener listener;

    public ProjectCommentMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }
    @Override
    public void setView() {
        LinearLayout ll_project = viewHolder.getView(R.id.ll_notice);
        TextView tv_project_title_chat = viewHolder.getView(R.id.tv_notice_title_chat);
        TextView tv_project_content = viewHolder.getView(R.id.tv_notice_content);
        tv_project_title_chat.setText("项目评论");
        // Three lines are built: the project from the file-name field, the commenter from the
        // sender name, and the comment from the message. For example, "P1", "U1" and "ok" give
        // 项目：P1, 评论人：U1 and 评论内容：ok on separate lines.
        tv_project_content.setText("项目："+chatMessage.getFileName()+"\n"+"评论人："+ chatMessage.getSenderName()+"\n"
                +"评论内容："+chatMessage.getMessage());
        ll_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProjectCommonClick(chatMessage);
            }
        });
    }


}
