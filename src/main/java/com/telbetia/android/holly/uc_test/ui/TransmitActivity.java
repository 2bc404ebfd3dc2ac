/*
 * Lets the user pick a recent conversation to forward one message to. init builds a new outgoing
 * ChatMessage in one of two ways: from a system share intent (plain text, an image or another
 * file), or from a ChatMessage another screen passed under "transmitMessage". initView then wires
 * the list, and initData loads recent chats on a worker thread and publishes them to the adapter
 * on the UI thread. Tapping a row addresses the prepared message to that chat and opens a
 * confirmation dialog, whose callback hands it to SendMessageUtils and closes the screen. The
 * search entry passes the same message on to SearchActivity.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Context;
import android.content.Intent;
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
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.dao.RecentChatMessageDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.utils.SendMessageUtils;
import com.telbetia.android.holly.uc_test.view.EmoticonsTextView;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TransmitActivity extends UCBaseActivity {
    private
    String userId;
    private
    String account;
    private
    List<ChatMessage> recentChatMessages;
    private
    ChatMessage chatMessage;
    private
    MyListViewAdapter myListViewAdapter;
    private
    SendMessageUtils sendMessageUtils;
    private
    boolean isTransmitLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transmit);
        CommonUtils.getBooleanSharedPreferences("userInfo","is_auto_login",false);
        init();
    }

    private
    void init() {
        // Both default to an empty string when no user is stored. userId is used to build
        // one-to-one session ids and to detect the user's own messages in the list.
        userId = CommonUtils.getStringSharedPreferences("userInfo", "id", "");
        account = CommonUtils.getStringSharedPreferences("userInfo", "account", "");
        recentChatMessages = new ArrayList<>();
        sendMessageUtils = SendMessageUtils.getInstance();

        // A share intent carries raw content, so a new message is built from it. Any other launch
        // must carry a serialized ChatMessage under "transmitMessage".
        if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
            String mimeType = getIntent().getType();
            isTransmitLocation = true;
            if (mimeType.equals("text/plain")) { //转发内容类型为文本时
                // A text/plain share may still carry a stream. Only when EXTRA_STREAM is absent is
                // the text itself sent as an sms message, and the text is null when EXTRA_TEXT is
                // missing.
                Uri imageUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    CharSequence sharedText = getIntent().getCharSequenceExtra(Intent.EXTRA_TEXT);
                    String message = sharedText == null ? null : sharedText.toString();
                    chatMessage = sendMessageUtils.newChatMessage(message, "", "sms", "", "", "", "", 0);
                } else {
                    // The stream is resolved to a local path and sent as a file. The file name
                    // becomes the message text, the key is "files/" plus a random UUID plus the
                    // path's suffix, and the size comes from File.length, which is 0 for a missing
                    // path.
                    String locationPath = CommonUtils.translateUri(getApplicationContext(), imageUri);
                    chatMessage = sendMessageUtils.newChatMessage(
                            new File(locationPath).getName(), "", "file", "", "files/" + UUID.randomUUID() + CommonUtils.getSuffixName(locationPath), "", locationPath, new File(locationPath).length());
                    // The oss id is rebuilt from the new message's id plus the suffix taken from
                    // its file name.
                    chatMessage.setOssId(chatMessage.get_id() + CommonUtils.getSuffixName(chatMessage.getMessage()));
                }
            } else if (mimeType.startsWith("image/")) { //转发内容类型为图片时
                Uri imageUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
                String locationPath = CommonUtils.translateUri(getApplicationContext(), imageUri);
                // Images get a fixed caption as their text and a "chatpic/" key instead of
                // "files/". Unlike the file branches, no oss id is set afterwards.
                chatMessage = sendMessageUtils.newChatMessage("图片", "", "img", "", "chatpic/" + UUID.randomUUID() + CommonUtils.getSuffixName(locationPath), "", locationPath, new File(locationPath).length());
            } else { //转发内容类型为其它文件时
                Uri imageUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
                String locationPath = CommonUtils.translateUri(getApplicationContext(), imageUri);
                chatMessage = sendMessageUtils.newChatMessage(
                        new File(locationPath).getName(), "", "file", "", "files/" + UUID.randomUUID() + CommonUtils.getSuffixName(locationPath), "", locationPath, new File(locationPath).length());
                chatMessage.setOssId(chatMessage.get_id() + CommonUtils.getSuffixName(chatMessage.getMessage()));
            }
        } else {
            // Text, type, oss id, local path and size go through the factory. The type-specific
            // extras are copied separately below.
            ChatMessage transmitMessage = (ChatMessage) getIntent().getSerializableExtra("transmitMessage");
            chatMessage = sendMessageUtils.newChatMessage(
                    transmitMessage.getMessage(), "", transmitMessage.getMessagetype(), "", transmitMessage.getOssId(), "", transmitMessage.getLocationPath(), transmitMessage.getFileSize());
            // img messages also need the server URL, while logShare, log, http and smtp need the
            // file id. Any other type carries only the fields copied above.
            if (transmitMessage.getMessagetype().equals("img")) {
                chatMessage.setServiceUrl(transmitMessage.getServiceUrl());
            } else if (transmitMessage.getMessagetype().equals("logShare")) {
                chatMessage.setFileId(transmitMessage.getFileId());
            } else if (transmitMessage.getMessagetype().equals("log")) {
                chatMessage.setFileId(transmitMessage.getFileId());
            } else if (transmitMessage.getMessagetype().equals("http") || transmitMessage.getMessagetype().equals("smtp")) {
                chatMessage.setFileId(transmitMessage.getFileId());
            }
        }
        // initView must run first so the adapter exists before the loader's UI callback calls
        // notifyDataSetChanged.
        initView();
        initData();
    }

    private
    void initData() {
        showProgress("请稍后...");
        // The database reads run off the UI thread. The progress dialog is dismissed by the
        // loader's UI callback.
        Thread thread = new Thread(new InitDataRunnable());
        thread.start();
    }

    private
    void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("转发");
        View view_search = findViewById(R.id.view_search_transmitActivity);
        ListView mListView = (ListView) findViewById(R.id.mListView_transmitActivity);
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), recentChatMessages,R.layout.item_recentchat);
        mListView.setAdapter(myListViewAdapter);
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This is the tapped row's chat, a local that shadows the outgoing chatMessage
                // field.
                ChatMessage chatMessage = recentChatMessages.get(position);
                transmit(chatMessage.getType(), chatMessage.getChatTo(), chatMessage.getTitle(), chatMessage.getTitle());
            }
        });
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        view_search.setOnClickListener(listener);
    }

    private
    void transmit(final String chatType, final String messageTo, String titleName, final String title) {
        // Non-User chats use the target id itself as the session id. One-to-one User chats derive
        // it from both user ids through CommonUtils.getUserSessionId.
        String sessionId = messageTo;
        if ("User".equals(chatType)) {
            sessionId = CommonUtils.getUserSessionId(userId, messageTo);
        }
        chatMessage.setChatTo(messageTo);
        chatMessage.setSessionid(sessionId);
        chatMessage.setType(chatType);
        // The message is addressed before the dialog opens. Only the callback passed as the
        // NegativeListener sends it and finishes the activity.
        DialogUtils.showCustomTextViewDialog(this, "转发给" + titleName, "", false, false, true, "取消", "发送", new CommonInterface.NegativeListener() {
                    @Override
                    public
                    void onNegative() {
                        sendMessageUtils.transmitMessage(TransmitActivity.this, chatMessage, isTransmitLocation, messageTo, title);
                        finish();
                    }
                }
        );
    }

    private
    class InitDataRunnable implements Runnable {
        public
        InitDataRunnable() {
        }

        @Override
        public
        void run() {
            // For each chat whose type is not User, the sender's display name is looked up by the
            // message's from id so the row can show who wrote last.
            final ArrayList<ChatMessage> tempMessages = new RecentChatMessageDao(getApplicationContext()).findRecentChatMessages();
            for (ChatMessage chatMessage: tempMessages) {
                if (!"User".equals(chatMessage.getType())) {
                    Member member = new MemberDao(getApplicationContext()).findMember(chatMessage.getFrom());
                    chatMessage.setSenderName(member.getDisplayname());
                }
            }
            // The list is swapped on the UI thread because the adapter reads it there. Clearing
            // and refilling keeps the object the adapter was built with.
            CommonUtils.runOnUiThread(new Runnable() {
                @Override
                public
                void run() {
                    recentChatMessages.clear();
                    recentChatMessages.addAll(tempMessages);
                    dismissProgress();
                    myListViewAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private
    class MyListViewAdapter extends CommonAdapter<ChatMessage>{

        public
        MyListViewAdapter( Context context, List<ChatMessage> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public
        void setView(CommonViewHolder commonViewHolder, int position, ChatMessage item) {
            LinearLayout ll_item = (LinearLayout) commonViewHolder.getView(R.id.ll_item_recentChat);
            SimpleDraweeView picture = (SimpleDraweeView) commonViewHolder.getView(R.id.img_item_recentChat_picture);
            TextView tv_title = (TextView) commonViewHolder.getView(R.id.tv_item_recent_title);
            TextView tv_time = (TextView) commonViewHolder.getView(R.id.tv_item_recent_time);
            EmoticonsTextView tv_chat = (EmoticonsTextView) commonViewHolder.getView(R.id.tv_item_recent_chat);
            TextView tv_unReadCount = (TextView) commonViewHolder.getView(R.id.tv_item_chat_unReadCount);
            TextView tv_noDisturbing = (TextView) commonViewHolder.getView(R.id.tv_item_chat_noDisturbing);

            // Visibility is set on every bind. The unread count and do-not-disturb markers are
            // always hidden in this picker.
            tv_chat.setVisibility(View.VISIBLE);
            tv_unReadCount.setVisibility(View.GONE);
            tv_noDisturbing.setVisibility(View.GONE);

            // A stickTime of 0 selects the grey pressed background, and any nonzero value selects
            // the blue one.
            ll_item.setBackgroundResource(item.getStickTime() == 0 ? R.drawable.item_press_backgroup_white_grey : R.drawable.item_press_backgroup_white_blue);
            tv_chat.setText(item.getMessage());
            tv_title.setText(item.getTitle());
            tv_time.setText(CommonUtils.formartData(item.getWhen()));

            if ("User".equals(item.getType())) {
                picture.setImageURI(Uri.parse(OSSUtils.getInstance(CommonUtils.getContext()).getCompressPictureUrl(1, item.getPicture())));
            } else {
                if ("Staff".equals(item.getType())) {
                    picture.setImageURI(Uri.parse("res:///" + R.drawable.ic_contacts_group));
                } else if ("Department".equals(item.getType())) {
                    picture.setImageURI(Uri.parse("res:///" + R.drawable.ic_contacts_group));
                } else if ("Group".equals(item.getType())) {
                    picture.setImageURI(Uri.parse("res:///" + R.drawable.ic_discussgroup));
                }
                String message = item.getMessage();
                // The text is prefixed with the sender when a name was resolved and the sender is
                // not the current user. For example, sender name Sam and text hi show as "Sam:hi".
                if (!TextUtils.isEmpty(item.getSenderName()) && !item.getFrom().equals(userId)) {
                    tv_chat.setText(item.getSenderName() + ":" + message);
                }
            }
        }
    }

    private
    class MyOnClickListener implements View.OnClickListener {

        @Override
        public
        void onClick(View view) {
            // The title's back view and the search entry share this listener, which is dispatched
            // by view id.
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    onBackPressed();
                    break;
                case R.id.view_search_transmitActivity:
                    // Search opens with empty id lists plus the prepared message and share flag,
                    // so the search screen receives the same outgoing message.
                    Intent mIntent = new Intent(TransmitActivity.this, SearchActivity.class);
                    mIntent.putExtra("searchType", 1);
                    mIntent.putExtra("clickType", 2);
                    mIntent.putExtra("dataType", 0);
                    mIntent.putExtra("memberRangIds", new ArrayList<String>());
                    mIntent.putExtra("selectMemberIds", new ArrayList<String>());
                    mIntent.putExtra("isShowSelect", false);
                    mIntent.putExtra("isTransmitLocation", isTransmitLocation);
                    mIntent.putExtra("transmitMessage", chatMessage);
                    startActivity(mIntent);
                    break;
            }
        }
    }
}
