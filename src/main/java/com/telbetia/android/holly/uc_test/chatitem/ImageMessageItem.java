/*
 * Fills a chat row for an image message. It loads the picture into a Fresco SimpleDraweeView from
 * the local copy when one is usable, otherwise from a compressed URL that OSSUtils builds from the
 * message's service URL. Taps and long presses are handed to the listener.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;

import java.io.File;

public class ImageMessageItem extends MessageItem {
    private ChatMessage chatMessage;
    private CommonViewHolder viewHolder;
    private CommonInterface.OnChatMessageFunctionListener listener;

    public ImageMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void setView() {
        // Declared final so the long-press listener below can pass the view on.
        final SimpleDraweeView content = (SimpleDraweeView) viewHolder.getView(R.id.img_content_chat);
        File file = new File(chatMessage.getLocationPath());

        // A local copy counts only if it exists and is non-empty; a zero-length file falls through
        // to the remote URL.
        if (file.exists() && file.length() > 0) {
            content.setController(CommonUtils.getChatImageController(content, Uri.parse("file://" + file.getAbsolutePath()),150,50));
        } else {
            // The remote URL is built twice with the same arguments, once for the error-level log
            // line and once for the controller.
            Log.e("aaaa_image", OSSUtils.getInstance(CommonUtils.getContext()).getCompressPictureUrl(0, chatMessage.getServiceUrl()));
            content.setController(CommonUtils.getChatImageController(content, Uri.parse(OSSUtils.getInstance(CommonUtils.getContext()).getCompressPictureUrl(0, chatMessage.getServiceUrl())),150,50));
        }
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClick(chatMessage);
            }
        });

        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long-press callback also receives the image view, and returning true keeps a
                // tap from firing for the same press.
                listener.onImageLongClick(chatMessage, content);
                return true;
            }
        });
    }


}
