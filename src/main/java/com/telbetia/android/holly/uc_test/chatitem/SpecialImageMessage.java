/*
 * Renders a message that carries an image stored through OSSUtils. A "fileComment" or "task7"
 * message type picks the title and caption text. The image then loads as a 0.4-scaled thumbnail.
 * Tapping the image opens PictureSingleShowActivity with the unscaled URL, and tapping the caption
 * forwards the message to the listener. For any other type the title and caption are not set here,
 * so they keep whatever text the reused views already hold.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.ui.PictureSingleShowActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.view.EmoticonsTextView;

public class SpecialImageMessage extends MessageItem {
    private CommonInterface.OnChatMessageFunctionListener listener;
    private ChatMessage chatMessage;
    private CommonViewHolder viewHolder;

    public SpecialImageMessage(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void setView() {
        LinearLayout layout = viewHolder.getView(R.id.ll_specialImage);
        TextView tv_title_chat = viewHolder.getView(R.id.tv_specialImage_title_chat);
        SimpleDraweeView img_specialImage = viewHolder.getView(R.id.img_specialImage);
        EmoticonsTextView tv_specialImage_comment = viewHolder.getView(R.id.tv_specialImage_comment);
        // Declared final so both the anonymous click listener and the thumbnail load can use the
        // same instance.
        final OSSUtils instance = OSSUtils.getInstance(CommonUtils.getContext());
        // For "fileComment" the caption shows the message text. For "task7" it shows the file
        // name.
        if ("fileComment".equals(chatMessage.getMessagetype())) {
            tv_title_chat.setText("评论了文件");
            tv_specialImage_comment.setText("评论:" + chatMessage.getMessage());
        } else if ("task7".equals(chatMessage.getMessagetype())) {
            tv_title_chat.setText("上传任务附件");
            tv_specialImage_comment.setText("任务:" + chatMessage.getFileName());
        }
        // The thumbnail URL is built from the "files" location and the message's ossId, then
        // scaled by 0.4 before being wrapped in a controller for the drawee view.
        img_specialImage.setController(CommonUtils.getController(img_specialImage, Uri.parse(instance.setScalePicPath(instance.getFileOSSUrl("files", chatMessage.getOssId()), 0.4))));
        img_specialImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The viewer gets type 1 and the full-size URL rather than the thumbnail. The app
                // context from CommonUtils is used here, not an Activity, and Android requires
                // FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity context.
                CommonUtils.getContext().startActivity(
                        new Intent(CommonUtils.getContext(), PictureSingleShowActivity.class)
                                .putExtra("type", 1)
                                .putExtra("url", instance.getFileOSSUrl("files", chatMessage.getOssId()))
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                );
            }
        });
        tv_specialImage_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSpecialImageClick(chatMessage);
            }
        });
    }
}
