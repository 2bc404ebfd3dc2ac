/*
 * Shows the messages of one helper chat session, optionally filtered by message type, and reacts
 * to taps and long presses on them. Messages are loaded from the server in pages of 20, newest
 * page first. Each pull on the list header prepends the next older page above what is loaded. The
 * shared messageType field is sent with every request; picking a new type in the title-bar picker
 * clears the loaded list and restarts paging from the newest page. The inner listener gets the
 * adapter's per-message callbacks and opens menus, detail screens or web pages, or updates the
 * local message store.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.ChatAdapter;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.ChatMessageDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.dao.RecentChatMessageDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.Externalurl;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.ui.attendance.AttendanceStatisticsActivity;
import com.telbetia.android.holly.uc_test.ui.crm.CrmClientDetailsActivity;
import com.telbetia.android.holly.uc_test.ui.log.LogCreateActivity;
import com.telbetia.android.holly.uc_test.ui.log.LogDetailActivity;
import com.telbetia.android.holly.uc_test.ui.meet.MeetingRoomShowActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.XmVersionUpdateUtils;
import com.telbetia.android.holly.uc_test.view.PullToRefreshView;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.popupwindow.BottomFunctionPopupwindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 醒目助手聊天筛选
 */
public class XmHelperChatFiltrateActivity extends UCBaseActivity {
    /**
     * Read once in init; its account and id go with every page request and with the join-approval
     * call.
     */
    private UserInfo mUserInfo;
    private String chatType;
    /**
     * Taken from the launching intent; it scopes page requests and deleting the recent-chat entry,
     * and is forwarded to several detail screens.
     */
    private String sessionId;
    private String messageType = "";//筛选的消息类型，为空时不筛选
    private ChatMessageDao chatMessageDao;
    /**
     * This same list instance is handed to the ChatAdapter, so every change made in place here is
     * shown after notifyDataSetChanged; replacing it with a new list would leave the adapter
     * showing the old one.
     */
    private List<ChatMessage> mChatMessages;

    private PullToRefreshView mPullToRefreshView;
    private ListView mListView;
    private ChatAdapter chatAdapter;

    private Map<String, String> messageTypeMap;//存放消息类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xm_helper_chat_filtrate);
        init();
    }

    /**
     * Order matters here: the intent extras, DAO and message list must exist before initView
     * builds the adapter on mChatMessages, and before initData sends the first request using
     * sessionId and the user info.
     */
    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        chatType = getIntent().getStringExtra("chatType");
        sessionId = getIntent().getStringExtra("sessionId");
        chatMessageDao = new ChatMessageDao(getApplicationContext());
        mChatMessages = new ArrayList<>();
        // A LinkedHashMap keeps insertion order, so the picker shows these labels in this order
        // and a picked index maps back to the matching filter value.
        messageTypeMap = new LinkedHashMap<>();
        // The "all" label maps to the empty string, which clears the filter on the next request.
        messageTypeMap.put("全部", "");
        messageTypeMap.put("审批通知", "approval");
        messageTypeMap.put("预定会议室提醒", "bookRoom");
        messageTypeMap.put("外部应用消息", "external");
        messageTypeMap.put("普通文本", "sms");
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("醒目助手");
        titleView.setTv_modify("筛选");
        titleView.showTv_Modify(false);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView_xmHelperChatFiltrateActivity);
        mListView = (ListView) findViewById(R.id.mListView_xmHelperChatFiltrateActivity);
        // The adapter reports clicks and long presses through MyChatMessageFunctionListener, so
        // all message actions are handled in that inner class.
        chatAdapter = new ChatAdapter(getApplicationContext(), mChatMessages, new MyChatMessageFunctionListener());
        mListView.setAdapter(chatAdapter);
        // Seeds the header's last-refresh label with the current time before any page has loaded.
        mPullToRefreshView.onHeaderRefreshComplete(CommonUtils.getDate(new Date(), "yyyy年MM月dd日 HH:mm"));
        mPullToRefreshView
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(PullToRefreshView view) {
                        // Pages backwards from the topmost loaded message, which is always the
                        // oldest one because each page is prepended. With nothing loaded, it
                        // requests the newest page.
                        requestMessage(mChatMessages.isEmpty() ? null : mChatMessages.get(0).get_id());
                    }
                });
        // One listener serves both the back button and the filter text in the title bar; onClick
        // tells them apart by view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
    }

    /**
     * Only this entry point shows the progress dialog; header pulls call requestMessage directly
     * and rely on the pull view's own indicator.
     */
    private void initData() {
        showProgress("请稍后...");
        requestMessage(null);
    }

    /**
     * 请求数据
     *
     * @param messageId 最顶部消息id
     */
    private void requestMessage(String messageId) {
        // The messageId is the anchor for paging: null asks for the newest page, otherwise the
        // page just older than that message. The page size of 20 here must match the 20 checked in
        // onSuccess to detect the last page.
        CommonHttpClient.getInstance().queryXmHelperMessage(mUserInfo.getAccount(), mUserInfo.getId(), sessionId, "", "", "", messageId, 20, 0, messageType, new HttpResponseCallback<List<ChatMessage>>() {
            @Override
            public void onSuccess(int HandlerSuccess, List<ChatMessage> result) {
                // Builds a separate list to prepend later; addAll copies references, so the name
                // changes made in the loop below also show in this copy.
                final List<ChatMessage> tempChatMessage = new ArrayList<ChatMessage>();
                tempChatMessage.addAll(result);
                // Comment messages carry the commenter's member id in ossId; the local member
                // table supplies the display name shown as the sender. Messages with an empty
                // ossId keep their name unchanged.
                final MemberDao memberDao = new MemberDao(XmHelperChatFiltrateActivity.this.getApplicationContext());
                for (ChatMessage chatMessage : result) {
                    //如果是logComment类型的，设置评论人姓名
                    if ("logComment".equals(chatMessage.getMessagetype())
                            && !TextUtils.isEmpty(chatMessage.getOssId())) {
                        chatMessage.setChatName(memberDao.findMember(chatMessage.getOssId()).getDisplayname());
                    }
                }
                // List and view changes are made only inside this runnable, through
                // CommonUtils.runOnUiThread.
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Captured before the insert so the user's place in the list can be
                        // restored once the new rows are above it.
                        final int firstVisiblePosition = mListView.getFirstVisiblePosition();
                        // Inserting at index 0 keeps the list ordered oldest to newest, with each
                        // older page above the one before.
                        mChatMessages.addAll(0, tempChatMessage);
                        chatAdapter.notifyDataSetChanged();
                        // Posted so the selection is applied after the list has handled the data
                        // change. It moves by the number of inserted rows: if row 3 was at the top
                        // and 20 rows were prepended, selection 23 is that same message, so the
                        // view does not jump.
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                mListView.setSelection(result.size() + firstVisiblePosition);
                            }
                        });
                        // A page shorter than 20 is taken as the end of the history, so the
                        // no-pull completion is used. A full page ends with a fresh timestamp so
                        // another pull can ask for older messages.
                        if (result.size() < 20) {
                            mPullToRefreshView.onHeaderRefreshCompleteNoPull();
                        } else {
                            mPullToRefreshView.onHeaderRefreshComplete(CommonUtils.getDate(new Date(), "yyyy年MM月dd日 HH:mm"));
                        }

                        // Closes the dialog from initData; this also runs after header pulls,
                        // where no dialog was opened.
                        dismissProgress();
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                // On failure the loaded list is left as it is, so the user can pull again to retry
                // the same anchor.
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        showToast("获取失败");
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                });
            }
        });
    }

    /**
     * Handles the title bar: back closes the screen, and the filter text opens a single-column
     * picker of message types.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.tv_modify:
                    //筛选
                    final ArrayList<String> messageTypeNames = new ArrayList<>();
                    // The labels are collected in map order, so options1 in the select callback
                    // indexes both this list and the map's entry order.
                    for (Map.Entry<String, String> entry : messageTypeMap.entrySet()) {
                        messageTypeNames.add(entry.getKey());
                    }
                    OptionsPickerView.Builder builder = new OptionsPickerView.Builder(XmHelperChatFiltrateActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // For example, picking the third label gives "bookRoom", which every
                            // later request sends until another type is picked.
                            messageType = messageTypeMap.get(messageTypeNames.get(options1));
                            // Clearing first means initData's request with a null anchor loads the
                            // newest page for the new filter, and no rows from the old filter stay
                            // above it.
                            mChatMessages.clear();
                            chatAdapter.notifyDataSetChanged();
                            initData();
                        }
                    }).setCyclic(false, false, false);
                    // The picker shows one column of labels; the builder above sets it to stop at
                    // the ends rather than wrap.
                    OptionsPickerView<String> optionsPickerView = new OptionsPickerView<String>(builder);
                    optionsPickerView.setPicker(messageTypeNames);
                    optionsPickerView.show();
                    break;
            }
        }
    }

    /**
     * Gets every per-message callback from ChatAdapter. Each handler reads ids or targets from the
     * message's own fields, mostly fileId, fileName or ossId, and either opens another screen or
     * updates the message in the local store and refreshes the adapter.
     */
    private class MyChatMessageFunctionListener implements CommonInterface.OnChatMessageFunctionListener {
        @Override
        public void onResend(ChatMessage chatMessage) {

        }

        @Override
        public void onLongClick(final ChatMessage chatMessage) {
            // The menu depends on both the message type and getIsSend; any pair not matched below
            // shows no menu.
            String messagetype = chatMessage.getMessagetype();
            List<String> itemNames = new ArrayList<>();
            // Plain text: isSend 1 offers forward and copy, isSend 2 offers only delete.
            if ("sms".equals(messagetype)) {//文本
                if (chatMessage.getIsSend() == 1) {
                    itemNames.add("转发");
                    itemNames.add("复制");
                    BottomFunctionPopupwindow popuwindow = new BottomFunctionPopupwindow(XmHelperChatFiltrateActivity.this, itemNames, new BottomFunctionPopupwindow.OnSelectFuctionItemListener() {
                        @Override
                        public void onSelectItem(int position) {
                            // The positions follow the order itemNames were added: 0 is forward, 1
                            // is copy.
                            switch (position) {
                                case 0:
                                    Intent mIntent = new Intent(XmHelperChatFiltrateActivity.this,
                                            TransmitActivity.class);
                                    mIntent.putExtra("transmitMessage", chatMessage);
                                    startActivity(mIntent);
                                    break;
                                case 1:
                                    CommonUtils.copyContent(chatMessage.getMessage());
                                    showToast("复制成功");
                                    break;
                            }
                        }
                    });
                    popuwindow.showAtLocation(XmHelperChatFiltrateActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else if (chatMessage.getIsSend() == 2) {
                    itemNames.add("删除");
                    BottomFunctionPopupwindow popuwindow = new BottomFunctionPopupwindow(XmHelperChatFiltrateActivity.this, itemNames, new BottomFunctionPopupwindow.OnSelectFuctionItemListener() {
                        @Override
                        public void onSelectItem(int position) {
                            if (position == 0) {
                                onDelete(chatMessage);
                            }
                        }
                    });
                    popuwindow.showAtLocation(XmHelperChatFiltrateActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            } else if ("file".equals(messagetype)) {//文件
                // File messages: isSend 1 offers forward and comment; isSend 2, 4 or 5 offers only
                // delete.
                if (chatMessage.getIsSend() == 1) {
                    itemNames.add("转发");
                    itemNames.add("评论");
                    BottomFunctionPopupwindow popuwindow = new BottomFunctionPopupwindow(XmHelperChatFiltrateActivity.this, itemNames, new BottomFunctionPopupwindow.OnSelectFuctionItemListener() {
                        @Override
                        public void onSelectItem(int position) {
                            switch (position) {
                                case 0:
                                    startActivity(new Intent(XmHelperChatFiltrateActivity.this,
                                            TransmitActivity.class)
                                            .putExtra("transmitMessage", chatMessage));
                                    break;
                                case 1:
                                    // The comment action opens the file detail screen with this
                                    // activity's sessionId and chatType, while onFileClick uses
                                    // the message's own session id and type.
                                    CommonUtils.startFileOpearDetails(chatMessage.getOssId(),
                                            chatMessage.getFileId(),
                                            chatMessage.getMessage(),
                                            sessionId,
                                            chatType);
                                    break;
                            }
                        }
                    });
                    popuwindow.showAtLocation(XmHelperChatFiltrateActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else if (chatMessage.getIsSend() == 2
                        || chatMessage.getIsSend() == 4
                        || chatMessage.getIsSend() == 5) {
                    itemNames.add("删除");
                    BottomFunctionPopupwindow popuwindow = new BottomFunctionPopupwindow(XmHelperChatFiltrateActivity.this, itemNames, new BottomFunctionPopupwindow.OnSelectFuctionItemListener() {
                        @Override
                        public void onSelectItem(int position) {
                            if (position == 0) {
                                onDelete(chatMessage);
                            }
                        }
                    });
                    popuwindow.showAtLocation(XmHelperChatFiltrateActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

            } else if ("smtp".equals(messagetype) || "http".equals(messagetype)) {
                if (chatMessage.getIsSend() == 1) {
                    itemNames.add("转发");
                    itemNames.add("复制");
                    BottomFunctionPopupwindow popuwindow = new BottomFunctionPopupwindow(XmHelperChatFiltrateActivity.this, itemNames, new BottomFunctionPopupwindow.OnSelectFuctionItemListener() {
                        @Override
                        public void onSelectItem(int position) {
                            switch (position) {
                                case 0:
                                    startActivity(new Intent(XmHelperChatFiltrateActivity.this,
                                            TransmitActivity.class).putExtra("transmitMessage", chatMessage));
                                    break;
                                case 1:
                                    // Copies fileId alone when the message text is empty;
                                    // otherwise copies fileId, a line break, the label 内容：, then
                                    // the text. For example fileId "a" and text "b" copy
                                    // "a\n内容：b".
                                    CommonUtils.copyContent(TextUtils.isEmpty(chatMessage.getMessage()) ? chatMessage.getFileId() : chatMessage.getFileId() + "\n内容：" + chatMessage.getMessage());
                                    showToast("复制成功");
                                    break;
                            }
                        }
                    });
                    popuwindow.showAtLocation(XmHelperChatFiltrateActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        }

        /**
         * Image menu: isSend 1 offers forward and comment; isSend 2, 3 or 5 offers only delete.
         * Other values show no menu.
         */
        @Override
        public void onImageLongClick(final ChatMessage chatMessage, SimpleDraweeView simpleDraweeView) {
            List<String> itemNames = new ArrayList<>();
            if (chatMessage.getIsSend() == 1) {
                itemNames.add("转发");
                itemNames.add("评论");
                BottomFunctionPopupwindow popuwindow = new BottomFunctionPopupwindow(XmHelperChatFiltrateActivity.this, itemNames, new BottomFunctionPopupwindow.OnSelectFuctionItemListener() {
                    @Override
                    public void onSelectItem(int position) {
                        switch (position) {
                            case 0:
                                startActivity(new Intent(XmHelperChatFiltrateActivity.this,
                                        TransmitActivity.class)
                                        .putExtra("transmitMessage", chatMessage));
                                break;
                            case 1:
                                CommonUtils.startFileOpearDetails(chatMessage.getOssId(),
                                        chatMessage.getFileId(),
                                        chatMessage.getOssId(),
                                        sessionId,
                                        chatType);
                                break;
                        }
                    }
                });
                popuwindow.showAtLocation(XmHelperChatFiltrateActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (chatMessage.getIsSend() == 2
                    || chatMessage.getIsSend() == 3
                    || chatMessage.getIsSend() == 5) {
                itemNames.add("删除");
                BottomFunctionPopupwindow popuwindow = new BottomFunctionPopupwindow(XmHelperChatFiltrateActivity.this, itemNames, new BottomFunctionPopupwindow.OnSelectFuctionItemListener() {
                    @Override
                    public void onSelectItem(int position) {
                        if (position == 0) {
                            onDelete(chatMessage);
                        }
                    }
                });
                popuwindow.showAtLocation(XmHelperChatFiltrateActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

        @Override
        public void onToFind(String displayName, String memberId) {//查看名片

        }

        @Override
        public void onImageClick(ChatMessage chatMessage) {
            // The picture viewer gets the session, chat type and the tapped message id.
            startActivity(new Intent(XmHelperChatFiltrateActivity.this, ChatPictureSetShowActivity.class)
                    .putExtra("sessionId", sessionId)
                    .putExtra("chatType", chatType)
                    .putExtra("chatMessageId", chatMessage.get_id()));
        }

        //文件
        @Override
        public void onFileClick(ChatMessage chatMessage) {
            // Uses the session id and type stored on the message rather than the activity's own
            // values.
            CommonUtils.startFileOpearDetails(chatMessage.getOssId(),
                    chatMessage.getFileId(), chatMessage.getMessage(),
                    chatMessage.getSessionid(), chatMessage.getType());
        }

        @Override
        public void onTaskClick(ChatMessage chatMessage) {
            // The message's fileId is the task id appended as the tid query parameter of the task
            // page.
            Intent mIntent = new Intent(XmHelperChatFiltrateActivity.this, MyWebActivity.class);
            String mTaskId = chatMessage.getFileId();
            mIntent.putExtra("url", HollyUrl.WEBSERVICEH5URL + "/HCGroupTask_Desc.html?tid=" + mTaskId);
            startActivity(mIntent);
        }

        @Override
        public void onApproveClick(final ChatMessage chatMessage) {
            // The approval text lives in fileName. A "state：" marker, with a full-width colon,
            // marks the join-request kind; otherwise fileId and the message text choose a page to
            // open.
            final String approveContent = chatMessage.getFileName();
            if (approveContent.contains("state：")) {
                // Only state 1 gets the confirm dialog; join requests in any other state do
                // nothing on tap.
                if (approveContent.contains("state：1")) {//审批中
                    DialogUtils.showCustomTextViewDialog(XmHelperChatFiltrateActivity.this, "同意加入", "", false, "确定"
                            , "取消", new CommonInterface.PositiveListener() {
                                @Override
                                public void onPositive() {
                                    CommonHttpClient.getInstance().passJoinApply(mUserInfo.getId(), mUserInfo.getAccount(), chatMessage.get_id(), new HttpResponseCallback<String>() {
                                        @Override
                                        public void onSuccess(int HandlerSuccess, String result) {
                                            CommonUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dismissProgress();
                                                    // Turns the stored state 1 into state 2 in fileName
                                                    // and saves it through addMessage, so the card is
                                                    // redrawn and stored as handled.
                                                    chatMessage.setFileName(approveContent.replace("state：1", "state：2"));
                                                    chatMessageDao.addMessage(chatMessage);
                                                    chatAdapter.notifyDataSetChanged();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(int HandlerFailure, final String error) {
                                            CommonUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dismissProgress();
                                                    // The server answers 403 when the request was
                                                    // already passed; that case gets the same local
                                                    // change to state 2 as success. A 404 gets its own
                                                    // message, and any other error text is shown as is.
                                                    if (error.equals("403")) {
                                                        showToast("当前请求已通过");
                                                        chatMessage.setFileName(approveContent.replace("state：1", "state：2"));
                                                        chatMessageDao.addMessage(chatMessage);
                                                        chatAdapter.notifyDataSetChanged();
                                                    } else if (error.equals("404")) {
                                                        showToast("终端不存在");
                                                    } else {
                                                        showToast(error);
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                }
            } else {
                String fileId = chatMessage.getFileId();
                // Log approvals carry this marker in fileId. The approval id is the part before
                // the first "#tab="; for example "abc#tab=x#tab_editlogfragment_select=y" gives
                // "abc". If "#tab=" is absent the whole fileId is used.
                if (fileId.contains("#tab_editlogfragment_select=")) {//日志审批
                    String approveId = fileId.split("#tab=")[0];
                    startActivity(new Intent(XmHelperChatFiltrateActivity.this, MyWebActivity.class)
                            .putExtra("url", HollyUrl.WEBSERVICEH5URL + "/HCApproval_Detail.html?donetype=1&sid=" + approveId));
                } else {
                    String approvalTitle = chatMessage.getMessage();
                    // Titles containing 审批 or 处理 open the list of approvals for this user; other
                    // titles open the list of this user's own requests. The isReload extra names a
                    // script for the web screen.
                    if (approvalTitle.contains("审批") || approvalTitle.contains("处理")) {//收到的
                        startActivity(new Intent(XmHelperChatFiltrateActivity.this, MyWebActivity.class)
                                .putExtra("url", HollyUrl.WEBSERVICEH5URL + "/HCApproval_ForMe.html?forme=0")
                                .putExtra("isReload", "reqApprovalForMe()"));
                    } else {//申请的
                        startActivity(new Intent(XmHelperChatFiltrateActivity.this, MyWebActivity.class)
                                .putExtra("url", HollyUrl.WEBSERVICEH5URL + "/HCApproval_MineReq.html")
                                .putExtra("isReload", "reqMyApproval()"));
                    }
                }
            }
        }

        @Override
        public void onUnknow() {
            // The progress dialog covers the version check; both outcomes close it, and only
            // failure shows a message.
            showProgress("请稍后...");
            XmVersionUpdateUtils.getInstanece().checkVersion(XmHelperChatFiltrateActivity.this, new CommonInterface.CommonResultCallBack() {

                @Override
                public void onSuccess(String success) {
                    dismissProgress();
                }

                @Override
                public void onFailure(String error) {
                    dismissProgress();
                    showToast(error);
                }
            });
        }

        @Override
        public void onDelete(ChatMessage chatMessage) {
            // The local row is deleted first; the list and store change further only if that
            // succeeds.
            boolean isSuccess = chatMessageDao.deleteMessage(chatMessage.get_id());
            if (isSuccess) {
                // Removes the same object from the loaded list so the adapter drops the row.
                mChatMessages.remove(chatMessage);
                chatAdapter.notifyDataSetChanged();
                // With no loaded messages left, the session's recent-chat entry is removed.
                // Otherwise the last loaded message, the newest because older pages are prepended,
                // is written back through addMessage.
                if (mChatMessages.size() == 0) {
                    new RecentChatMessageDao(getApplicationContext()).deleteRecentChat(sessionId);
                } else {
                    chatMessageDao.addMessage(mChatMessages.get(mChatMessages.size() - 1));
                }
                // The broadcast asks the message list screen to reload, so it reflects the
                // deletion.
                CommonUtils.getContext().sendBroadcast(new Intent("refresh_list_fragment"));//刷新消息界面以更新显示内容
            } else {
                showToast("删除失败");
            }
        }

        //考勤统计
        @Override
        public void onAttendanceClick(ChatMessage chatMessage) {
            String fileName = chatMessage.getFileName();
            // Defaults to 1 when fileName has no "=". Otherwise the text after the last "=" is
            // parsed, so "...from=2" gives 2; text that is not a number makes Integer.parseInt
            // throw NumberFormatException.
            int attendanceFrom = 1;
            if (fileName.contains("=")) {
                attendanceFrom = Integer.parseInt(fileName.substring(fileName.lastIndexOf("=") + 1));
            }
            startActivity(new Intent(XmHelperChatFiltrateActivity.this, AttendanceStatisticsActivity.class)
                    .putExtra("attendanceFrom", attendanceFrom));
        }

        //文件评论
        @Override
        public void onFileCommentClick(ChatMessage chatMessage) {
            // fileName is passed where the file click passes message text, with this activity's
            // sessionId and the message's own type.
            CommonUtils.startFileOpearDetails(chatMessage.getOssId(),
                    chatMessage.getFileId(),
                    chatMessage.getFileName(),
                    sessionId,
                    chatMessage.getType());
        }

        //通知
        @Override
        public void onNoticeClick(ChatMessage chatMessage) {
            // The notice screen is keyed by the message's own session id and type, not by the
            // message.
            startActivity(new Intent(XmHelperChatFiltrateActivity.this, NoticeDetailsActivity.class)
                    .putExtra("sessionId", chatMessage.getSessionid())
                    .putExtra("chatType", chatMessage.getType()));
        }

        //外部应用URL
        @Override
        public void onExternalClick(ChatMessage chatMessage) {
            // fileId holds the full external URL and is opened as given.
            startActivity(new Intent(XmHelperChatFiltrateActivity.this, MyWebActivity.class)
                    .putExtra("url", chatMessage.getFileId()));
        }

        //会议室
        @Override
        public void onMeetRoomClick(ChatMessage chatMessage) {
            // The area id is the text between "#areaId=" and "#roomId="; for
            // "x#areaId=12#roomId=5" it is "12". A fileId without "#areaId=" yields one split
            // part, and index 1 throws ArrayIndexOutOfBoundsException.
            String areaId = chatMessage.getFileId().split("#areaId=")[1].split("#roomId=")[0];
            startActivity(new Intent(XmHelperChatFiltrateActivity.this, MeetingRoomShowActivity.class)
                    .putExtra("areaId", areaId));
        }

        //日志
        @Override
        public void onLogClick(ChatMessage chatMessage) {
            // fileId is the log id for the detail screen; onLogCommonClick opens the same screen
            // the same way.
            startActivity(new Intent(XmHelperChatFiltrateActivity.this, LogDetailActivity.class)
                    .putExtra("logId", chatMessage.getFileId()));
        }

        @Override
        public void onLogShareClick(ChatMessage chatMessage) {
            // Opens the log editor seeded from the model id in fileId, with type 1.
            startActivity(new Intent(XmHelperChatFiltrateActivity.this, LogCreateActivity.class)
                    .putExtra("logModelId", chatMessage.getFileId())
                    .putExtra("type", 1));
        }

        @Override
        public void onLogCommonClick(ChatMessage chatMessage) {
            startActivity(new Intent(XmHelperChatFiltrateActivity.this, LogDetailActivity.class)
                    .putExtra("logId", chatMessage.getFileId()));
        }

        //签到
        @Override
        public void onSign(ChatMessage chatMessage) {
            // fileId is passed as the sign-in record id.
            startActivity(new Intent(XmHelperChatFiltrateActivity.this, SignDetailActivity.class)
                    .putExtra("signId", chatMessage.getFileId()));
        }

        //特殊类型的图片
        @Override
        public void onSpecialImageClick(ChatMessage chatMessage) {
            // Only file-comment and task7 images react; the first opens the file detail screen,
            // the second the task page for the id in fileId. Other types do nothing.
            if ("fileComment".equals(chatMessage.getMessagetype())) {
                CommonUtils.startFileOpearDetails(chatMessage.getOssId(),
                        chatMessage.getFileId(),
                        chatMessage.getFileName(),
                        sessionId,
                        chatMessage.getType());
            } else if ("task7".equals(chatMessage.getMessagetype())) {
                startActivity(new Intent(XmHelperChatFiltrateActivity.this, MyWebActivity.class)
                        .putExtra("url", HollyUrl.WEBSERVICEH5URL + "/HCGroupTask_Desc.html?tid=" + chatMessage.getFileId()));
            }
        }

        //多URL
        @Override
        public void onMultiexternalClick(final ChatMessage chatMessage, final List<Externalurl> externalurls, final Externalurl myUrl) {
            showProgress("请稍后...");
            // Sends a request to the tapped link's address. The card's state changes only after
            // the server answers with success.
            CommonHttpClient.getInstance().requestMultiexternal(myUrl.getLink(), new HttpResponseCallback<String>() {
                @Override
                public void onSuccess(int HandlerSuccess, final String result) {
                    CommonUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            // Marks the tapped link as clicked, then stores the whole link list as
                            // JSON in fileName and saves the message, so the changed state is
                            // redrawn and kept in the local store.
                            myUrl.setClickState(1);
                            chatMessage.setFileName(JSONObject.toJSONString(externalurls));
                            chatMessageDao.addMessage(chatMessage);
                            chatAdapter.notifyDataSetChanged();
                            // The server's reply text is shown only when it is not empty.
                            if (!TextUtils.isEmpty(result)) {
                                showToast(result);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int HandlerFailure, final String error) {
                    CommonUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            // On failure no click state is saved, so the link can be tried again;
                            // an empty error shows no message.
                            if (!TextUtils.isEmpty(error)) {
                                showToast(error);
                            }
                        }
                    });
                }
            });
        }

        //合同
        @Override
        public void onContractClick(ChatMessage chatMessage) {
            // The contract page is keyed by the contract id in fileId; contract comments below
            // open the same page.
            startActivity(new Intent(XmHelperChatFiltrateActivity.this, MyWebActivity.class)
                    .putExtra("url", HollyUrl.WEBSERVICEH5URL + "/contractDetail.html?contractId=" + chatMessage.getFileId()));
        }

        //合同评论
        @Override
        public void onContractCommonClick(ChatMessage chatMessage) {
            startActivity(new Intent(XmHelperChatFiltrateActivity.this, MyWebActivity.class)
                    .putExtra("url", HollyUrl.WEBSERVICEH5URL + "/contractDetail.html?contractId=" + chatMessage.getFileId()));
        }

        //项目评论
        @Override
        public void onProjectCommonClick(ChatMessage chatMessage) {
            // The project page is keyed by the project id in fileId.
            startActivity(new Intent(XmHelperChatFiltrateActivity.this, MyWebActivity.class)
                    .putExtra("url", HollyUrl.WEBSERVICEH5URL + "/projectDetail.html?projectId=" + chatMessage.getFileId()));
        }

        //CRM
        @Override
        public void onCrmClick(ChatMessage chatMessage) {
            // fileId is passed as the client extra to the client detail screen.
            startActivity(new Intent(XmHelperChatFiltrateActivity.this, CrmClientDetailsActivity.class)
                    .putExtra("client", chatMessage.getFileId()));
        }
    }
}
