/*
 * Shows an attendance message on the approval card layout. The title comes from getMessage, the
 * body from the part of getFileName before '#', and the action label is always 查看详情. A tap goes to
 * listener.onAttendanceClick.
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
 * 考勤信息
 */
public class AttendanceMessageItem extends MessageItem {
    private ChatMessage chatMessage;
    private CommonInterface.OnChatMessageFunctionListener listener;
    private CommonViewHolder viewHolder;

    public AttendanceMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void setView() {
        //布局修改 这里复用审批消息的布局
        LinearLayout ll_approve = viewHolder.getView(R.id.ll_approve);
        TextView tv_title = viewHolder.getView(R.id.tv_approve_title_chat);
        TextView tv_attendance_content = viewHolder.getView(R.id.tv_approve_content);
        TextView tv_attendance_opeart = viewHolder.getView(R.id.tv_approve_opeart);

        //设置标题/描述
        tv_title.setText(chatMessage.getMessage());

        String fileName = chatMessage.getFileName();
        // Only the text before the first '#' is shown. For example, "Late 09:12#x" displays "Late
        // 09:12", and text with no '#' is shown whole.
        if (fileName.contains("#")) {
            tv_attendance_content.setText(fileName.split("#")[0]);
        } else {
            tv_attendance_content.setText(chatMessage.getFileName());
        }
        tv_attendance_opeart.setText("查看详情");//只查看详情
        ll_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the caller must supply one.
                listener.onAttendanceClick(chatMessage);
            }
        });
    }
}
