/*
 * Renders a chat card that lists several external links: the card's title and body come from the
 * message, and one tappable row per link is built in code from a JSON array stored in the
 * file-name field. Tapping the body reports the message through onExternalClick. Tapping a row
 * reports the message, the full parsed list and the chosen link through onMultiexternalClick.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.Externalurl;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.List;

//多条外链
public class MultiexternalMessageItem extends MessageItem {
    private ChatMessage chatMessage;
    private CommonViewHolder viewHolder;
    private CommonInterface.OnChatMessageFunctionListener listener;

    public MultiexternalMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void setView() {
        TextView tv_function = viewHolder.getView(R.id.tv_function_title_chat);
        TextView tv_content = viewHolder.getView(R.id.tv_content_function_item);
        final LinearLayout ll_contain = viewHolder.getView(R.id.ll_contain_function_item);
        tv_function.setText(chatMessage.getOssId());
        tv_content.setText(chatMessage.getMessage());
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onExternalClick(chatMessage);
            }
        });
        // The container is cleared first, so binding the same holder again replaces the rows
        // instead of adding a second set.
        ll_contain.removeAllViews();
        // The list is held in a final local so every row's click listener shares it. A two-entry
        // array gives two rows, each topped by its own divider.
        final List<Externalurl> extraUrlInfos = JSONArray.parseArray(chatMessage.getFileName(), Externalurl.class);
        CommonUtils.interceptTextViewWeb(tv_content);
        for (final Externalurl myUrl : extraUrlInfos) {
            LinearLayout ll_item = new LinearLayout(CommonUtils.getContext());
            ll_item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll_item.setOrientation(LinearLayout.VERTICAL);
            View view = new View(CommonUtils.getContext());
            // The divider is 1 raw pixel high (not dp) and spans the full width above each link.
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            view.setBackgroundResource(R.color.XXDeepGrey);
            ll_item.addView(view);
            TextView tv = new TextView(CommonUtils.getContext());
            // Each link label is 40dp high, converted to pixels by dip2px, with its text centred
            // and underlined.
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(40)));
            tv.setText(myUrl.getName());
            tv.setTextSize(12);
            // A clickState of 0 draws the link blue, and any other value draws it deep grey.
            if (myUrl.getClickState() == 0) {
                tv.setTextColor(CommonUtils.getColor(R.color.blue));
            } else {
                tv.setTextColor(CommonUtils.getColor(R.color.XXXDeepGrey));
            }
            tv.setGravity(Gravity.CENTER);
            tv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
            ll_item.addView(tv);
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onMultiexternalClick(chatMessage,extraUrlInfos,myUrl);
                }
            });
            ll_contain.addView(ll_item);
        }


    }
}
