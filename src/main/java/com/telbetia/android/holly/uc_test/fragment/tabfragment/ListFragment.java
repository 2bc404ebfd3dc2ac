package com.telbetia.android.holly.uc_test.fragment.tabfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.dao.RecentChatMessageDao;
import com.telbetia.android.holly.uc_test.fragment.BaseFragment;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.GlobalData;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.view.EmoticonsTextView;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat tab (MainTabActivity's first page): the recent conversations from RecentChatMessageDao,
 * pinned first, each with its last message and unread count; tapping one opens its chat. It
 * reloads on "refresh_list_fragment", which the message poll, sending and forwarding broadcast.
 */
public class ListFragment extends BaseFragment {
    private final List<ChatMessage> recentChats = new ArrayList<>();
    private RecentChatAdapter adapter;
    private MyBroadcastReceiver receiver;
    private Thread initDataThread;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_list);
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.showBack(false);
        titleView.setTitle("消息");
        ListView listView = (ListView) findViewById(R.id.lv_fragment_list);
        adapter = new RecentChatAdapter(CommonUtils.getContext(), recentChats, R.layout.item_recentchat);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.tv_empty_fragment_list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatMessage chat = recentChats.get(position);
                CommonUtils.startChatActivity(getActivity(), chat.getTitle(), chat.getType(), chat.getChatTo());
            }
        });
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, new IntentFilter("refresh_list_fragment"));
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void initData() {
        if (initDataThread == null || !initDataThread.isAlive()) {
            initDataThread = new Thread(new InitDataRunnable());
            initDataThread.start();
        }
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    }

    /** Reads the recent chats off the main thread; other than one-to-one chats, names the sender. */
    private class InitDataRunnable implements Runnable {
        @Override
        public void run() {
            final List<ChatMessage> temp = new RecentChatMessageDao(CommonUtils.getContext()).findRecentChatMessages();
            MemberDao memberDao = new MemberDao(CommonUtils.getContext());
            int unRead = 0;
            for (ChatMessage chat : temp) {
                unRead += chat.getUnReadCount();
                if (!"User".equals(chat.getType())) {
                    Member member = memberDao.findMember(chat.getFrom());
                    chat.setSenderName(member == null ? "" : member.getDisplayname());
                }
            }
            UCApplication.unReadCount = unRead;
            final int unReadCount = unRead;
            CommonUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recentChats.clear();
                    recentChats.addAll(temp);
                    adapter.notifyDataSetChanged();
                    // The main tabs' badge shows the count.
                    CommonUtils.getContext().sendBroadcast(new Intent("set_unreadcount").putExtra("unReadCount", unReadCount));
                }
            });
        }
    }

    private class RecentChatAdapter extends CommonAdapter<ChatMessage> {

        RecentChatAdapter(Context context, List<ChatMessage> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, ChatMessage item) {
            LinearLayout ll_item = commonViewHolder.getView(R.id.ll_item_recentChat);
            SimpleDraweeView picture = commonViewHolder.getView(R.id.img_item_recentChat_picture);
            TextView tv_title = commonViewHolder.getView(R.id.tv_item_recent_title);
            TextView tv_time = commonViewHolder.getView(R.id.tv_item_recent_time);
            EmoticonsTextView tv_chat = commonViewHolder.getView(R.id.tv_item_recent_chat);
            TextView tv_unReadCount = commonViewHolder.getView(R.id.tv_item_chat_unReadCount);
            TextView tv_noDisturbing = commonViewHolder.getView(R.id.tv_item_chat_noDisturbing);
            ll_item.setBackgroundResource(item.getStickTime() == 0 ? R.drawable.item_press_backgroup_white_grey : R.drawable.item_press_backgroup_white_blue);
            tv_title.setText(item.getTitle());
            tv_time.setText(CommonUtils.formartData(item.getWhen()));
            List<String> muted = GlobalData.getInstant().getDistrubMap().get(item.getType());
            tv_noDisturbing.setVisibility(muted != null && muted.contains(item.getSessionid()) ? View.VISIBLE : View.GONE);
            tv_unReadCount.setVisibility(item.getUnReadCount() > 0 ? View.VISIBLE : View.GONE);
            tv_unReadCount.setText(item.getUnReadCount() > 99 ? "99+" : String.valueOf(item.getUnReadCount()));
            String message = TextUtils.isEmpty(item.getDraft()) ? item.getMessage() : "[草稿]" + item.getDraft();
            if ("User".equals(item.getType())) {
                picture.setImageURI(Uri.parse(OSSUtils.getInstance(CommonUtils.getContext()).getCompressPictureUrl(1, item.getPicture())));
            } else {
                picture.setImageURI(Uri.parse("res:///" + ("Group".equals(item.getType()) ? R.drawable.ic_discussgroup : R.drawable.ic_contacts_group)));
                if (!TextUtils.isEmpty(item.getSenderName()) && !item.getFrom().equals(UCApplication.getUserInfo().getId())) {
                    message = item.getSenderName() + ":" + message;
                }
            }
            tv_chat.setText(message);
        }
    }
}
