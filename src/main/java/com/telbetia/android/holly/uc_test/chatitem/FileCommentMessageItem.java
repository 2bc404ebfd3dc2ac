/*
 * Fills a chat row that reports a comment on a file. It takes the row's views from the holder,
 * writes a fixed title, the file name and a comment line built from the message plus @-mentions,
 * and sends taps on the row to the listener's file-comment callback. The message, holder and
 * listener come in through the constructor and are only read when setView runs.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.view.EmoticonsTextView;

/**
 * 文件的评论
 */
public class FileCommentMessageItem extends MessageItem {
    private ChatMessage chatMessage;
    private CommonViewHolder viewHolder;
    private CommonInterface.OnChatMessageFunctionListener listener;

    public FileCommentMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void setView() {
        // The ids looked up here are the ll_task and tv_task ones, so the layout bound to this
        // holder must contain them or the casts and calls below fail.
        LinearLayout ll_comment = (LinearLayout) viewHolder.getView(R.id.ll_task);
        TextView tv_comment_title_chat = (TextView) viewHolder.getView(R.id.tv_task_title_chat);
        ImageView img_comment_select_chat = (ImageView) viewHolder.getView(R.id.img_task_select_chat);
        TextView tv_comment_name_chat = (TextView) viewHolder.getView(R.id.tv_task_name_chat);
        EmoticonsTextView tv_comment_comment = (EmoticonsTextView) viewHolder.getView(R.id.tv_task_comment);
        img_comment_select_chat.setBackgroundResource(R.drawable.chat_file);
        tv_comment_title_chat.setText("评论了文件");
        tv_comment_name_chat.setText(chatMessage.getFileName());
        String desc = "评论:";
        desc = desc + chatMessage.getMessage();
        // Each mentioned member adds "@name," so the built string always ends with a comma, which
        // the step below trims.
        String toFindString = "";
        if(chatMessage.getToFindMember().size()!=0){
            for(Member member:chatMessage.getToFindMember()){
                toFindString +="@"+member.getDisplayname()+",";
            }
        }
        // Example: message "ok" with members A and B gives toFindString "@A,@B,", trimmed to
        // "@A,@B", so desc becomes the label followed by "ok@A,@B" with no separator; with no
        // members nothing is appended.
        desc += TextUtils.isEmpty(toFindString)?"":toFindString.substring(0,toFindString.length()-1);
        tv_comment_comment.setText(desc);

        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFileCommentClick(chatMessage);
            }
        });
    }


}
