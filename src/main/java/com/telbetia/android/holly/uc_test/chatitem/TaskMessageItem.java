/*
 * Renders task event messages. The messagetype, "task1" to "task11", picks the title and builds a
 * caption from the message's ossId or message text with a type-specific prefix. Mentioned members
 * not already named in the caption are appended as @names. An empty caption is hidden, and tapping
 * the card forwards the message to the listener.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.view.EmoticonsTextView;

public class TaskMessageItem extends MessageItem {
    private CommonInterface.OnChatMessageFunctionListener listener;
    private ChatMessage chatMessage;
    private CommonViewHolder viewHolder;

    public TaskMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void setView() {
        LinearLayout ll_task = viewHolder.getView(R.id.ll_task);
        TextView tv_task_title_chat = viewHolder.getView(R.id.tv_task_title_chat);
        TextView tv_task_name_chat = viewHolder.getView(R.id.tv_task_name_chat);
        EmoticonsTextView tv_task_comment = viewHolder.getView(R.id.tv_task_comment);
        // The task name comes from fileName, trimmed so surrounding whitespace does not show.
        tv_task_name_chat.setText(chatMessage.getFileName().trim());
        // Starts empty, so task4 to task6 and unmatched types show no caption unless mentions are
        // appended below.
        String content = "";
        // A type that matches no case leaves the title text unchanged from what the reused view
        // already shows.
        switch (chatMessage.getMessagetype()) {
            case "task1":
                tv_task_title_chat.setText("创建了任务");
                // For task1 the description is read from the ossId field. An empty ossId gives no
                // caption rather than a bare prefix.
                content = TextUtils.isEmpty(chatMessage.getOssId()) ? "" : "描述:" + chatMessage.getOssId();
                break;
            case "task2":
                tv_task_title_chat.setText("分配了任务");
                content = chatMessage.getMessage();
                break;
            case "task3":
                tv_task_title_chat.setText("评论了任务");
                content = "评论:" + chatMessage.getMessage();
                break;
            case "task4":
                tv_task_title_chat.setText("完成了任务");
                break;
            case "task5":
                tv_task_title_chat.setText("验证任务通过");
                break;
            case "task6":
                tv_task_title_chat.setText("重启了任务");
                break;
            case "task7":
                tv_task_title_chat.setText("上传任务附件");
                content = "附件:" + chatMessage.getMessage();
                break;
            case "task8":
                tv_task_title_chat.setText("验证任务未通过");
                // A task8 message with no text still shows a reason line, using the fallback
                // "none" wording.
                content = TextUtils.isEmpty(chatMessage.getMessage()) ? "原因：无" : "原因：" + chatMessage.getMessage();
                break;
            case "task9":
                tv_task_title_chat.setText("创建任务检查项");
                content = "检查项:" + chatMessage.getMessage();
                break;
            case "task10":
                tv_task_title_chat.setText("完成任务检查项");
                content = "检查项:" + chatMessage.getMessage();
                break;
            case "task11":
                tv_task_title_chat.setText("重启任务检查项");
                content = "检查项:" + chatMessage.getMessage();
                break;
        }
        if (chatMessage.getToFindMember().size() != 0) {
            for (Member member : chatMessage.getToFindMember()) {
                // Each member's @name is added only if it is not already a substring of the
                // caption. For example, with "评论:hi @Ann" and members Ann and Bob, only "@Bob" is
                // appended. Because this is a substring check, an existing "@Annie" would also
                // stop "@Ann" from being added.
                if (!content.contains("@" + member.getDisplayname())) {
                    content += ("@" + member.getDisplayname());
                }
            }
        }
        tv_task_comment.setText(content);
        // GONE rather than INVISIBLE, so an empty caption takes no space in the card.
        tv_task_comment.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        ll_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTaskClick(chatMessage);
            }
        });
    }
}
