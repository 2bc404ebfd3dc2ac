/*
 * Fills a meeting-room chat card: the message text becomes the title, the file-name field is
 * turned into labelled lines, and tapping the card hands the message to the listener's
 * onMeetRoomClick. It reuses the approval card's view ids and shows a fixed action caption.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;

//会议室
public class MeetRoomMessageItem extends MessageItem {
    /**
     * Kept from the constructor because setView takes no parameters, so these fields are its only
     * source of data.
     */
    private ChatMessage chatMessage;
    private CommonViewHolder viewHolder;
    private CommonInterface.OnChatMessageFunctionListener listener;

    public MeetRoomMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }
    @Override
    public void setView() {
        LinearLayout ll_meetRoom = viewHolder.getView(R.id.ll_approve);
        TextView tv_title = viewHolder.getView(R.id.tv_approve_title_chat);
        TextView tv_meetRoom_content = viewHolder.getView(R.id.tv_approve_content);
        TextView tv_meetRoom_opeart = viewHolder.getView(R.id.tv_approve_opeart);
        tv_title.setText(chatMessage.getMessage());
        tv_meetRoom_opeart.setText("查看详情");
        String tempContent = chatMessage.getFileName();
        StringBuilder sb = new StringBuilder();
        // Each '#'-separated segment becomes one line with only its first '=' turned into a
        // full-width colon, so "Room=A=1#Time=9" gives "Room：A=1" and "Time：9".
        String[] split = tempContent.split("#");
        for (String s : split) {
            sb.append(s.replaceFirst("=", "："));
            sb.append("\n");
        }
        // The trailing newline is cut off. split returns no elements only when the text is made up
        // of '#' characters alone, which leaves sb empty, so the delete is skipped in that case.
        tv_meetRoom_content.setText(split.length == 0 ? sb : sb.delete(sb.length() - 1, sb.length()));
        ll_meetRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMeetRoomClick(chatMessage);
            }
        });
    }


}
