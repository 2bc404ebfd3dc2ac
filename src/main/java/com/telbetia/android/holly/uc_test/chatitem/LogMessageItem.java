/*
 * Fills a chat row for a form message. The message text becomes the title. When fileName holds a
 * non-empty JSON array, it is parsed into LogEditableFields and shown as one "name：content" line
 * per field, with each name and its colon tinted. Taps go to the listener's log callback.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.LogEditableFields;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.List;

/**
 * 表单
 */
public class LogMessageItem extends MessageItem{
    private ChatMessage chatMessage;
    private CommonViewHolder viewHolder;
    private CommonInterface.OnChatMessageFunctionListener listener;

    public LogMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void setView() {
        LinearLayout ll_log = (LinearLayout) viewHolder.getView(R.id.ll_log_item_log);
        TextView tv_title = (TextView) viewHolder.getView(R.id.tv_logName_item_log);
        TextView tv_logContent = (TextView) viewHolder.getView(R.id.tv_logContent_item_log);

        tv_title.setText(chatMessage.getMessage());
        String log_message = chatMessage.getFileName();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // A null or empty fileName, or the literal "[]", skips parsing and leaves the body empty.
        if(!TextUtils.isEmpty(log_message) && !"[]".equals(log_message)){
            List<LogEditableFields> logEditableFieldses = JSONArray.parseArray(log_message,LogEditableFields.class);
            for(LogEditableFields logEditableFields:logEditableFieldses){
                SpannableStringBuilder tempSsb = new SpannableStringBuilder(logEditableFields.getInfoName() + "：" + logEditableFields.getInfoContent() +"\n");
                // The span runs from 0 to the name's length plus 1, so it covers the name and the
                // single full-width colon after it, not the content.
                tempSsb.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.XDeepGrey)),0,logEditableFields.getInfoName().length()+1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(tempSsb);
            }
            // Drops the newline the last field added. Example: fields A/x and B/y build
            // "A：x\nB：y\n", which is trimmed to "A：x\nB：y", with "A：" and "B：" in XDeepGrey.
            ssb.delete(ssb.length()-1,ssb.length());
        }
        tv_logContent.setText(ssb);
        ll_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLogClick(chatMessage);
            }
        });

    }
}
