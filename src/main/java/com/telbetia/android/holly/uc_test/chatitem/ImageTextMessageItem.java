/*
 * Fills a chat row for an image-text message whose fileName holds a JSON array of entries, each
 * with img, title and url. The first entry fills the large header, and the next entries, up to a
 * total of TITLE_COUNT_MAX, are inflated as sub-rows into a container. Each header or sub-row
 * opens its url in MyWebActivity through MyOnClickListener. Images come from object keys that
 * OSSUtils builds under "chatpic" from each entry's img value.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.ui.MyWebActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;

public class ImageTextMessageItem extends MessageItem {
    private ChatMessage chatMessage;
    private CommonInterface.OnChatMessageFunctionListener listener;
    private CommonViewHolder viewHolder;
    /**
     * Caps the total number of entries shown, header included, so at most five sub-rows are added.
     */
    private static final int TITLE_COUNT_MAX = 6;

    public ImageTextMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void setView() {
        RelativeLayout rl_main = (RelativeLayout) viewHolder.getView(R.id.rl_main_title_item_imgtext_chat);
        SimpleDraweeView img_main = (SimpleDraweeView) viewHolder.getView(R.id.img_main_title_item_imgtext_chat);
        TextView tv_main = (TextView) viewHolder.getView(R.id.tv_main_title_item_imgtext_chat);
        LinearLayout ll_addContent = (LinearLayout) viewHolder.getView(R.id.ll_addContent_item_imgtext_chat);

        String fileName = chatMessage.getFileName();
        JSONArray jsonArray = JSON.parseArray(fileName);
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        img_main.setController(CommonUtils.getController(img_main, Uri.parse(OSSUtils.getInstance(CommonUtils.getContext()).getObjectKey("chatpic", jsonObject.getString("img")))));
        tv_main.setText(jsonObject.getString("title"));
        rl_main.setOnClickListener(new MyOnClickListener(jsonObject.getString("url")));

        // Clearing first stops sub-rows from an earlier setView on the same container from piling
        // up with the new ones.
        ll_addContent.removeAllViews();
        // The index starts at 1 because entry 0 is the header. Example: an array of 8 entries adds
        // sub-rows for indices 1 to 5 and drops 6 and 7; an array of 1 entry adds none.
        for(int i = 1;i<jsonArray.size() && i<TITLE_COUNT_MAX;i++){
            // Inflating with the container as parent but attachToRoot false applies its layout
            // params; the row is attached by addView at the end of each pass.
            View inflate = LayoutInflater.from(CommonUtils.getContext()).inflate(R.layout.item_imagetext_sub_chat, ll_addContent, false);
            TextView tv_title_sub = (TextView) inflate.findViewById(R.id.tv_title_item_imagetext_sub_chat);
            SimpleDraweeView img_title_sub = (SimpleDraweeView) inflate.findViewById(R.id.img_title_item_imagetext_sub_chat);
            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            img_title_sub.setController(CommonUtils.getController(img_title_sub, Uri.parse(OSSUtils.getInstance(CommonUtils.getContext()).getObjectKey("chatpic", jsonObject1.getString("img")))));
            tv_title_sub.setText(jsonObject1.getString("title"));
            inflate.setOnClickListener(new MyOnClickListener(jsonObject1.getString("url")));
            ll_addContent.addView(inflate);
        }
    }


    /**
     * Holds one entry's url; each header or sub-row gets its own instance.
     */
    private class MyOnClickListener implements View.OnClickListener{
        private String url;

        public MyOnClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            Context context = CommonUtils.getContext();
            // FLAG_ACTIVITY_NEW_TASK is required when the context passed to startActivity is not
            // an Activity; the url is passed as the "url" extra.
            context.startActivity(new Intent(context,MyWebActivity.class).putExtra("url",url).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
