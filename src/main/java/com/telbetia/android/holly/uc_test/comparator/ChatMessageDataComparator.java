/*
 * Orders chat messages by notify_date_long ascending, returning 1, 0 or -1 from a plain comparison
 * of the two long values, so earlier timestamps sort first.
 */
package com.telbetia.android.holly.uc_test.comparator;

import com.telbetia.android.holly.uc_test.resource.ChatMessage;

import java.util.Comparator;

/**
 * 比较器类
 */

public class ChatMessageDataComparator implements Comparator<ChatMessage> {

    @Override
    public int compare(ChatMessage t1, ChatMessage t2) {
        // 以时间正序
        if (t1.getNotify_date_long() > t2.getNotify_date_long()) {
            return 1;
        } else if (t1.getNotify_date_long() == t2.getNotify_date_long()) {
            return 0;
        } else {
            return -1;
        }
    }
}
