/*
 * Renders a check-in card by reading the JSON in the message's file-name field as SignInfo. This
 * gives a static map image of the location, the place name, and a block of labelled lines whose
 * labels are grey. Optional fields and each tag add a line only when present, and tapping the card
 * passes the message to onSign. When the file-name field is empty, the map and location views are
 * left as they were and the text is cleared.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.SignInfo;
import com.telbetia.android.holly.uc_test.resource.Tag;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

//签到
public class SignMessageItem extends MessageItem {
    private ChatMessage chatMessage;
    private CommonViewHolder viewHolder;
    private CommonInterface.OnChatMessageFunctionListener listener;

    public SignMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }
    @Override
    public void setView() {
        LinearLayout ll_sign = viewHolder.getView(R.id.ll_item_sign);
        SimpleDraweeView simpleDraweeView_location = viewHolder.getView(R.id.simpleDraweeView_location_item_sign);
        TextView tv_location = viewHolder.getView(R.id.tv_location_item_sign);
        TextView tv_logContent = viewHolder.getView(R.id.tv_content_item_sign);
        String sign_message = chatMessage.getFileName();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ForegroundColorSpan colorSpan;
        if (!TextUtils.isEmpty(sign_message)) {
            SignInfo signInfo = JSON.parseObject(sign_message, SignInfo.class);
            // The map request puts longitude before latitude, both for the centre and for a marker
            // labelled A at the same point, at zoom 14 with a 375*280 image.
            String locationPath = "http://restapi.amap.com/v3/staticmap?location=" + signInfo.getLocation().getLongitude() +
                    "," + signInfo.getLocation().getLatitude() + "&zoom=14&size=375*280&markers=mid,,A:"
                    + signInfo.getLocation().getLongitude() + "," + signInfo.getLocation().getLatitude() + "&key=YOUR_AMAP_KEY";
            simpleDraweeView_location.setImageURI(Uri.parse(locationPath));
            tv_location.setText(signInfo.getLocation().getLocationName());

            if (!TextUtils.isEmpty(signInfo.getCreateTime())) {
                SpannableStringBuilder tempSsb = new SpannableStringBuilder("签到时间：" + signInfo.getCreateTime() + "\n");
                colorSpan = new ForegroundColorSpan(CommonUtils.getColor(R.color.XDeepGrey));
                // The grey span covers only the label: "签到时间：" is 5 characters, so it runs from
                // index 0 to 5. The next two labels use 4 and 3 in the same way.
                tempSsb.setSpan(colorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(tempSsb);
            }
            if (!TextUtils.isEmpty(signInfo.getVisitObject())) {
                SpannableStringBuilder tempSsb = new SpannableStringBuilder("拜访人：" + signInfo.getVisitObject() + "\n");
                colorSpan = new ForegroundColorSpan(CommonUtils.getColor(R.color.XDeepGrey));
                tempSsb.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(tempSsb);
            }
            if (!TextUtils.isEmpty(signInfo.getRemark())) {
                SpannableStringBuilder tempSsb = new SpannableStringBuilder("备注：" + signInfo.getRemark() + "\n");
                colorSpan = new ForegroundColorSpan(CommonUtils.getColor(R.color.XDeepGrey));
                tempSsb.setSpan(colorSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(tempSsb);
            }
            // Each tag line is labelled with its type name plus the colon, so a type name of
            // length 4 greys characters 0 to 5.
            if (signInfo.getTagsList().size() != 0) {
                for (Tag tag : signInfo.getTagsList()) {
                    SpannableStringBuilder tempSsb = new SpannableStringBuilder(tag.getTypeName() + "：" + tag.getTagName() + "\n");
                    colorSpan = new ForegroundColorSpan(CommonUtils.getColor(R.color.XDeepGrey));
                    tempSsb.setSpan(colorSpan, 0, tag.getTypeName().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(tempSsb);
                }
            }
        }
        // Every appended line ends in a newline, so the last one is trimmed. When nothing was
        // appended, the builder is empty and an empty string is shown instead, since deleting from
        // an empty builder would fail.
        tv_logContent.setText(TextUtils.isEmpty(ssb) ? "" : ssb.delete(ssb.length() - 1, ssb.length()));
        ll_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSign(chatMessage);
            }
        });
    }


}
