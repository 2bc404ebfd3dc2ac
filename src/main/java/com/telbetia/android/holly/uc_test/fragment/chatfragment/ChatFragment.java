/*
 * Runs the conversation screen for one chat session: it shows stored history, sends text,
 * pictures, files and saved emotions, and keeps a background poll of the server for new messages.
 * init reads the arguments, builds the views, starts a database page load and starts the poll
 * thread. Each poll stores incoming messages in the local database, then broadcasts their ids
 * grouped by session; the receiver here reads them back and merges them into chatMessages, the
 * list that backs chatAdapter. mHandler is the hub: it prepends older pages, ends pull-to-refresh
 * and, on KEEP_ALIVE, restarts the poll unless the fragment has stopped. On teardown the receiver
 * is unregistered before handleChat(1) saves the draft and read state.
 */
package com.telbetia.android.holly.uc_test.fragment.chatfragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.ChatAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.ChatMessageDao;
import com.telbetia.android.holly.uc_test.dao.EmotionDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.dao.RecentChatMessageDao;
import com.telbetia.android.holly.uc_test.fragment.LazyBaseFragment;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonAction;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyNetClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.Externalurl;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.MuneItem;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.resource.XmEmotion;
import com.telbetia.android.holly.uc_test.ui.ChatPictureSetShowActivity;
import com.telbetia.android.holly.uc_test.ui.FileHomeActivity;
import com.telbetia.android.holly.uc_test.ui.MyWebActivity;
import com.telbetia.android.holly.uc_test.ui.NoticeDetailsActivity;
import com.telbetia.android.holly.uc_test.ui.PictureSelectActivity;
import com.telbetia.android.holly.uc_test.ui.RenderActivity;
import com.telbetia.android.holly.uc_test.ui.SignDetailActivity;
import com.telbetia.android.holly.uc_test.ui.SignInActivity;
import com.telbetia.android.holly.uc_test.ui.ToFindActivity;
import com.telbetia.android.holly.uc_test.ui.TransmitActivity;
import com.telbetia.android.holly.uc_test.ui.attendance.AttendanceStatisticsActivity;
import com.telbetia.android.holly.uc_test.ui.crm.CrmClientDetailsActivity;
import com.telbetia.android.holly.uc_test.ui.log.LogCreateActivity;
import com.telbetia.android.holly.uc_test.ui.log.LogDetailActivity;
import com.telbetia.android.holly.uc_test.ui.log.LogModelListActivity;
import com.telbetia.android.holly.uc_test.ui.meet.MeetingRoomShowActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.utils.SendMessageUtils;
import com.telbetia.android.holly.uc_test.utils.XmVersionUpdateUtils;
import com.telbetia.android.holly.uc_test.view.EmoticonsEditText;
import com.telbetia.android.holly.uc_test.view.MarqueeTextView;
import com.telbetia.android.holly.uc_test.view.PullToRefreshView;
import com.telbetia.android.holly.uc_test.view.popupwindow.BottomFunctionPopupwindow;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uses the lazy hooks of LazyBaseFragment (onCreateViewLazy, onFragmentStartLazy,
 * onFragmentStopLazy, onDestroyViewLazy) in place of the plain fragment lifecycle, so every view
 * lookup and thread start happens inside them.
 */
public class ChatFragment extends LazyBaseFragment{

    /**
     * Panel that holds the picture/camera/file grid; changeFunction and closeFunction toggle it
     * against ll_emotion so that at most one of the two panels is open.
     */
    private LinearLayout ll_function_chatActivity;
    private LinearLayout ll_emotion;
    /**
     * Adapter for the saved-emotion page; it stays null until MyViewPagerAdapter builds a page,
     * and it is replaced every time a page is built, so a saved emotion refreshes only the latest
     * one.
     */
    private MyEmoteAdapter myEmoteAdapter;

    /**
     * Both come from the fragment arguments; chatType "User" turns off the @-mention picker in
     * MyTextWatcher, and both go into every outgoing message and every screen opened from here.
     */
    private String sessionId, chatType;
    private UserInfo mUserInfo;
    /**
     * Entries of the function grid; MyMuneOnItemClick switches on each entry's tag id rather than
     * on its grid position, so the order of entries does not matter.
     */
    private List<MuneItem> muneItems;
    /**
     * Icons for the two emotion tabs, read by tab position, so their count must match the two
     * pages of MyViewPagerAdapter.
     */
    private List<Integer> emotionIcons;
    private ChatAdapter chatAdapter;
    /**
     * Backing list of chatAdapter, oldest message first; older pages are inserted at index 0 and
     * new messages are appended at the end.
     */
    private List<ChatMessage> chatMessages;
    private ListView mListView;
    private SendMessageUtils sendMessageUtils;
    private ChatMessageDao chatMessageDao;
    /**
     * Member count from the "count" argument; the send button refuses text when it is 1000 or
     * more.
     */
    private int memberCount;
    private Map<String, String> toFind;
    /**
     * Copy of the editor text taken just before each edit, because onTextChanged only sees the
     * text after the change.
     */
    private String deleteText;
    /**
     * Running count of history rows loaded from the database; LoadMoreChatMessageFromDBRunnable
     * and the unread banner keep it in step with unReadCount and cap it at 200.
     */
    private int loadCount;
    private LinearLayout ll_notice;
    //消息变量
    private UserInfo mUesrInfo;
    /**
     * At most one of each thread runs at a time: every start site checks isAlive first and reuses
     * a live thread.
     */
    private Thread requestMessageThread, loadMessageThread;
    /**
     * Message ids to acknowledge in the next GetState request; it is cleared after each reply is
     * parsed and refilled from the messages in that reply.
     */
    private JSONArray mids;
    /**
     * Highest read timestamp the web side has reported for each session; entries are only ever
     * added or raised, so each poll re-applies every session seen so far.
     */
    private Map<String, Long> webReadIdMap;
    private MemberDao memberDao;
    private RecentChatMessageDao recentChatMessageDao;
    /**
     * While false, pull-down reads older pages from the database; once a short page or the 200-row
     * cap is reached it switches pull-down to the server history request.
     */
    private boolean isLoadFromNet;
    private List<XmEmotion> xmEmotions;
    private PullToRefreshView pullToRefreshView;
    private EmoticonsEditText editText;
    /**
     * Set by the remove_group broadcast; afterwards new messages are stored with send state 2 and
     * never handed to sendMessageUtils, and resend does nothing.
     */
    private boolean isOutOfGroup;
    private TextView tv_unRead, tv_new;
    /**
     * Unread count taken from the recent-chat record when the view is built; the unread banner
     * caps it at 200 when tapped.
     */
    private int unReadCount;
    private int type;
    /**
     * Becomes true when a server page holds fewer than 20 messages; the handler then ends the
     * header refresh with the no-more-pull variant.
     */
    private boolean isLoadCompleteFromNet;

    /**
     * Starts as an empty message so that handleChat can test its id without a null check; it is
     * replaced by a database lookup on open and by the newest received message in the receiver.
     */
    private ChatMessage lastUnReadChatMessage = new ChatMessage();

    /**
     * Same value as Activity.RESULT_OK, compared against the result codes in onActivityResult.
     */
    public static final int RESULT_OK = -1;

    /**
     * Set true when the fragment stops and back to false when it restarts; while true, the
     * KEEP_ALIVE case in mHandler does not start another poll, so polling winds down after the
     * request in flight.
     */
    private boolean isVisible;
    private String title;

    /**
     * Marks the fragment as stopped; the running poll finishes, but its KEEP_ALIVE no longer
     * starts a new one.
     */
    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        isVisible = true;
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Restarts polling only after a stop, since the first start is already done by init;
        // without the flag reset the chain would stay stopped.
        if (isVisible) {
            isVisible = false;
            requestMessageThread();
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_chat);
        init();
        //注册广播
        IntentFilter mIntentFilter = new IntentFilter();
        // These seven actions match the branches of MyBroadcaseReceiver; receive_message is sent
        // by the poll in this class, and the others come from elsewhere in the app.
        mIntentFilter.addAction("receive_message");
        mIntentFilter.addAction("send_message_failure");
        mIntentFilter.addAction("continue_upload_file");
        mIntentFilter.addAction("opeart_file_success");
        mIntentFilter.addAction("opeart_file_failure");
        mIntentFilter.addAction("file_progress");
        mIntentFilter.addAction("remove_group");
        receiver = new MyBroadcaseReceiver();
        registerReceiver(receiver, mIntentFilter);
    }

    private MyBroadcaseReceiver receiver;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //发送图片
        if (requestCode == Constant.RequestCode.SELECT_PICTURES && resultCode == RESULT_OK && data != null) {
            // Each picked path is compressed and sent as its own message; the catch sits inside
            // the loop, so one failed compression shows a toast and the other pictures are still
            // sent.
            ArrayList<String> selectImages = data.getStringArrayListExtra("selectImages");
            for (String path : selectImages) {
                try {
                    String compressPicture = CommonUtils.compressPicture(path);
                    // Type 0 means upload from a local path; the object key is "chatpic/" plus a
                    // random UUID plus the compressed file's suffix, so two sends of the same
                    // picture never share a key.
                    sendMessage(0, "图片", "img", "chatpic/" + UUID.randomUUID() + CommonUtils.getSuffixName(compressPicture),
                            "", compressPicture, new File(compressPicture).length());
                } catch (XMException e) {
                    showToast(e.getMessage());
                }
            }
        } else if (requestCode == Constant.RequestCode.SELECT_FILES && resultCode == RESULT_OK && data != null) {  //发送文件
            ArrayList<FileBean> fileBeen = (ArrayList<FileBean>) data.getSerializableExtra("files");
            for (FileBean fileBean : fileBeen) {
                // A file without an OSS id is uploaded from its local path under a "files/" key; a
                // file that already has one is sent with type 1, which asks for a file id instead
                // of uploading, with no local path and the bean's own size.
                if (TextUtils.isEmpty(fileBean.getOssId())) {
                    sendMessage(0, fileBean.getFileName(), "file", "files/" + UUID.randomUUID() + CommonUtils.getSuffixName(fileBean.getLocationPath()), "",
                            fileBean.getLocationPath(), new File(fileBean.getLocationPath()).length());
                } else {
                    sendMessage(1, fileBean.getFileName(), "file", fileBean.getOssId(), "",
                            "", fileBean.getFileSize());
                }
            }
        } else if (requestCode == Constant.RequestCode.PHOTO_PICTURE && resultCode == RESULT_OK) {   //拍照
            // The camera was told to write to this same fixed path in MyMuneOnItemClick, so data
            // is not checked here; the result comes from the file on disk, not from the intent.
            try {
                String photoPicturePath = CommonUtils.getPhotoPicturePath();
                String compressPicture = CommonUtils.compressPicture(photoPicturePath);
                sendMessage(0, "图片", "img", "chatpic/" + UUID.randomUUID() + CommonUtils.getSuffixName(compressPicture),
                        "", compressPicture, new File(compressPicture).length());
            } catch (XMException e) {
                showToast(e.getMessage());
            }
        } else if (requestCode == Constant.RequestCode.TOFIND && resultCode == RESULT_OK && data != null) { //选择@对象
            // The picker was opened by typing "@", so only the name plus a space is inserted; the
            // key still starts with "@". Example: the text "hi @" and the name Ann give "hi @Ann "
            // and the key "@Ann ".
            String displayName = data.getStringExtra("displayName") + " ";
            String id = data.getStringExtra("id");
            toFind.put("@" + displayName, id);
            // Inserts at the cursor, then insertToFind rebuilds the whole text so that every known
            // mention is drawn as a name chip.
            int curIndex = editText.getSelectionStart();
            editText.getText().insert(curIndex, displayName);
            insertToFind(editText, toFind);
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        handleChat(1);
    }

    /**
     * Fields and view setup must come before initData and requestMessageThread, because both
     * background tasks read sessionId, chatMessageDao and chatMessages.
     */
    private void init() {
        title = getArguments().getString("title");
        sessionId = getArguments().getString("sessionId");
        chatType = getArguments().getString("chatType");
        // type chooses the bottom bar layout in initView; count feeds the 1000-member send limit.
        type = getArguments().getInt("type");
        memberCount = getArguments().getInt("count");
        mUserInfo = UCApplication.getUserInfo();
        toFind = new HashMap<>();
        sendMessageUtils = SendMessageUtils.getInstance();
        chatMessageDao = new ChatMessageDao(getApplicationContext());
        chatMessages = new ArrayList<>();
        xmEmotions = new ArrayList<>();
        muneItems = new ArrayList<>();
        emotionIcons = new ArrayList<>();
        // Each item holds an icon, a label and a tag id; the tag ids 0, 1 and 2 select picture,
        // camera and file in MyMuneOnItemClick.
        muneItems.add(new MuneItem(R.drawable.chat_photo, "图片", 0));
        muneItems.add(new MuneItem(R.drawable.chat_camera, "拍摄", 1));
        muneItems.add(new MuneItem(R.drawable.chat_sendfile, "文件", 2));

        // Two tab icons, one for built-in emoticons and one for saved emotions, matching the fixed
        // page count of MyViewPagerAdapter.
        emotionIcons.add(R.drawable.emotion_icon);
        emotionIcons.add(R.drawable.restore_icon);
        //设置本地自定义表情
        xmEmotions.addAll(new EmotionDao(getApplicationContext()).findXmEmotions());
        initView();
        initData();
        requestMessageThread();
    }

    private void initView() {
        ll_notice = (LinearLayout) findViewById(R.id.ll_notice_chatFragment);
        MarqueeTextView tv_notice = (MarqueeTextView) findViewById(R.id.tv_notice_chatFragment);
        ImageView img_notice = (ImageView) findViewById(R.id.img_notice_delete_chatFragment);
        // Group notice text is kept in the "spname_notice" preferences, keyed by session; an empty
        // value hides the banner, and the close button writes an empty value back.
        String notice = CommonUtils.getStringSharedPreferences("spname_notice", sessionId, "");
        ll_notice.setVisibility(TextUtils.isEmpty(notice) ? View.GONE : View.VISIBLE);
        tv_notice.setText(notice);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefresh_chatFragment);
        pullToRefreshView.setLastUpdated("最后更新时间:" + CommonUtils.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {  //下拉刷新
                // Until isLoadFromNet is set, pull-down reads the next older page from the
                // database, reusing a loader that is still alive rather than starting a second
                // one.
                if (!isLoadFromNet) {
                    if (loadMessageThread == null || !loadMessageThread.isAlive()) {
                        loadMessageThread = new Thread(new LoadMoreChatMessageFromDBRunnable());
                        loadMessageThread.start();
                    }
                } else {
                    // The id of the oldest message shown anchors the server page; an empty string
                    // is sent when nothing is shown yet.
                    String firstMessageId = "";
                    if (chatMessages.size() != 0) {
                        firstMessageId = chatMessages.get(0).get_id();
                    }
                    CommonHttpClient.getInstance().loadMessageFromNet(sessionId, firstMessageId, mUserInfo.getAccount(),
                            new HttpResponseCallback<List<ChatMessage>>() {
                                @Override
                                public void onSuccess(int HandlerSuccess, List<ChatMessage> result) {
                                    // The server page size is 20, so a shorter page means the
                                    // history is exhausted and later refreshes end without a pull.
                                    if (result.size() < 20) {    //好友或群本地消息与云端消息去重 并加入到本地
                                        isLoadCompleteFromNet = true;
                                    }
                                    final List<ChatMessage> temp = new ArrayList<>();
                                    temp.addAll(result);
                                    // An empty list means the conversation had no local rows, so
                                    // the recent list is told to refresh now that this chat has
                                    // messages.
                                    if (chatMessages.size() == 0) {//从云端拉取，展示最近联系人
                                        CommonUtils.getContext().sendBroadcast(new Intent("refresh_list_fragment"));
                                    }
                                    // Server messages are saved to the database first, then handed
                                    // to mHandler under REQUEST_MESSAGE, which prepends them on
                                    // the handler's thread.
                                    chatMessageDao.addMessages(temp);
                                    Message msg = mHandler.obtainMessage(HandlerConstant.REQUEST_MESSAGE, result);
                                    mHandler.sendMessage(msg);
                                }

                                @Override
                                public void onFailure(int HandlerFailure, String error) {
                                    // The failure code becomes the message code; mHandler ends the
                                    // header refresh for the three failure codes it lists.
                                    mHandler.sendEmptyMessage(HandlerFailure);
                                }
                            });
                }
            }

        });

        mListView = (ListView) findViewById(R.id.listView_chatFragment);
        // The adapter reads chatMessages directly, so every change to the list must be followed by
        // notifyDataSetChanged, usually via refreshListView.
        chatAdapter = new ChatAdapter(getApplicationContext(), chatMessages, new MyChatMessageFunctionListener());
        mListView.setAdapter(chatAdapter);

        tv_unRead = (TextView) findViewById(R.id.tv_unRead_chatFragment);
        tv_new = (TextView) findViewById(R.id.tv_new_chatFragment);

        LinearLayout ll_chatFunction_chatFragment = (LinearLayout) findViewById(R.id.ll_chatFunction_chatFragment);
        Button bt_sendFile = (Button) findViewById(R.id.bt_send_file_chatFragment);
        ImageView img_more = (ImageView) findViewById(R.id.img_more_chatFragment);
        ImageView img_emoji = (ImageView) findViewById(R.id.img_emoji_chatFragment);
        editText = (EmoticonsEditText) findViewById(R.id.emotion_chatFragment);
        TextView tv_send = (TextView) findViewById(R.id.tv_send_chatFragment);

        CommonUtils.setEditTextHintSize(editText, "点击左侧\"+\"发送文件", 12);
        editText.addTextChangedListener(new MyTextWatcher());
        // Type 0 shows the extra-function row and hides the single send-file button; type 1 does
        // the reverse, and any other value leaves the layout defaults.
        if (type == 0) { //展示功能选项
            ll_chatFunction_chatFragment.setVisibility(View.VISIBLE);
            bt_sendFile.setVisibility(View.GONE);
        } else if (type == 1) {    //文件选择
            ll_chatFunction_chatFragment.setVisibility(View.GONE);
            bt_sendFile.setVisibility(View.VISIBLE);
        }

        ll_function_chatActivity = (LinearLayout) findViewById(R.id.ll_function_chatFragment);
        GridView mGridView = (GridView) ll_function_chatActivity.findViewById(R.id.gv_function_chatFragment);
        MyFuncationAdapter myFuncationAdapter = new MyFuncationAdapter(getApplicationContext(), muneItems, R.layout.item_chat_funcation);
        mGridView.setAdapter(myFuncationAdapter);
        mGridView.setOnItemClickListener(new MyMuneOnItemClick());

        ll_emotion = (LinearLayout) findViewById(R.id.ll_emotion_chatFragment);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_chatFragment);
        FixedIndicatorView indicatorView = (FixedIndicatorView) findViewById(R.id.indicator_chatFragment);
        indicatorView.setSplitMethod(2);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        indicatorViewPager.setAdapter(new MyViewPagerAdapter());

        // One shared listener serves every clickable control and tells them apart by view id in
        // its switch.
        MyOnClickListener listener = new MyOnClickListener();
        ll_notice.setOnClickListener(listener);
        img_notice.setOnClickListener(listener);
        tv_unRead.setOnClickListener(listener);
        tv_new.setOnClickListener(listener);
        editText.setOnClickListener(listener);
        img_more.setOnClickListener(listener);
        img_emoji.setOnClickListener(listener);
        bt_sendFile.setOnClickListener(listener);
        tv_send.setOnClickListener(listener);

        mListView.setOnScrollListener(new MyOnScrollListener());
        // Tapping any message row closes the keyboard and both bottom panels.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                closeFunction();
            }
        });

        // This local dao shadows the field of the same name, which initMessage fills later for the
        // poll code.
        RecentChatMessageDao recentChatMessageDao = new RecentChatMessageDao(getApplicationContext());
        ChatMessage recentChat = recentChatMessageDao.findRecentChat(sessionId);
        unReadCount = recentChat.getUnReadCount();
        // The first database page holds 20 rows, so up to 20 unread messages are already on
        // screen; the banner appears only when more are unread than that.
        if (unReadCount > 20) {
            showOrHideTVUnRead(true);
        }
        //设置草稿
        String draft = recentChat.getDraft();
        // Restores the saved draft and puts the cursor at its end; handleChat(1) writes the draft
        // back when the view is destroyed.
        editText.setText(draft);
        editText.setSelection(draft.length());
    }

    private void initData() {
        // Loads the newest page from the database in the background, then handleChat(0) marks this
        // session read.
        if (loadMessageThread == null || !loadMessageThread.isAlive()) {
            loadMessageThread = new Thread(new LoadMoreChatMessageFromDBRunnable());
            loadMessageThread.start();
        }
        handleChat(0);
    }

    /**
     * Runs in a new thread. Type 0 (on open) looks up the last unread message before marking the
     * session read, since afterwards it could not be found. Type 1 (on close) also saves the
     * trimmed draft, clears the stored mention, and removes this session's temporary rows. Either
     * way a read notice goes out if there was an unread message, and the recent list refreshes.
     */
    private void handleChat(final int type){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                RecentChatMessageDao recentChatMessageDao = new RecentChatMessageDao(getApplicationContext());
                if (type == 0){
                    // Must come before upDateMessageReadState, because that call marks every
                    // message of the session read.
                    lastUnReadChatMessage = chatMessageDao.findLastUnReadChatMessage(sessionId);
                    chatMessageDao.upDateMessageReadState(sessionId);//设置消息为已读
                    recentChatMessageDao.updateRecentChatUnReadCount(sessionId);//设置未读数为0
                }else if (type == 1){
                    // The draft is trimmed, so text of only spaces is saved as an empty draft.
                    String draft = editText.getText().toString().trim();
                    chatMessageDao.upDateMessageReadState(sessionId);//设置消息为已读
                    recentChatMessageDao.updateRecentChatUnReadCount(sessionId);//设置未读数为0
                    recentChatMessageDao.upDateDraft(sessionId, draft);//设置草稿
                    recentChatMessageDao.updateToFind(sessionId, "", "");//设置@为空
                    // Clears the recent-chat mention so the list stops flagging this session once
                    // it has been viewed.
                    chatMessageDao.removeUnnecessaryMessage(sessionId);//删除单挑临时数据
                }
                //调用notify消息
                if (!TextUtils.isEmpty(lastUnReadChatMessage.get_id())) {
                    List<String> list = new ArrayList<>();
                    // The read notice entry has the form "sessionid#notifyTime", taken from the
                    // newest unread or newest received message.
                    list.add(lastUnReadChatMessage.getSessionid() + "#" + lastUnReadChatMessage.getNotify_date_long());
                    CommonHttpClient.getInstance().readNotify(mUserInfo.getId(), mUserInfo.getAccount(), list);
                }
                // Sent in every case, so the recent list redraws its unread counts and draft.
                CommonUtils.getContext().sendBroadcast(new Intent("refresh_list_fragment"));
            }
        });
        thread.start();
    }

    /**
     * Type 0 sends new content (text, or an upload from locationPath); type 1 forwards a file that
     * already has an OSS id by requesting a file id. The message is saved to the database, added
     * to the list and shown before it is handed to sendMessageUtils, so a later failure broadcast
     * finds it by id.
     */
    private void sendMessage(int type, String message, String messageType, String ossId, String fileId, String locationPath, long fileSize) {
        ChatMessage chatMessage = getChatMessage(message, chatType, messageType, sessionId, ossId, fileId, locationPath, fileSize);
        // A null from getChatMessage shows a toast and returns before the list is touched or
        // scrolled.
        if (chatMessage == null) {
            showToast("您发送消息类型有问题");
            return;
        } else {
            // After removal from the group the message is stored with send state 2 and is not
            // transmitted; long-press then offers delete, and resend returns early.
            if (isOutOfGroup){      //已经被移除群
                chatMessage.setIsSend(2);
                chatMessageDao.addMessage(chatMessage);
                chatMessages.add(chatMessage);
                refreshListView();
                CommonUtils.getContext().sendBroadcast(new Intent("refresh_list_fragment"));
            }else {
                chatMessageDao.addMessage(chatMessage);
                chatMessages.add(chatMessage);
                refreshListView();

                CommonUtils.getContext().sendBroadcast(new Intent("refresh_list_fragment"));
                // Type 0 picks the sender by message type; a message type other than "sms", "img"
                // or "file" is saved and shown but never sent.
                if (type == 0) {
                    if ("sms".equals(messageType)) {
                        sendMessageUtils.sendMessage(chatMessage);//发送文本
                    } else if ("img".equals(messageType)) {
                        sendMessageUtils.sendImageMessage(chatMessage);//发送图片
                    } else if ("file".equals(messageType)) {
                        sendMessageUtils.sendFileMessage(chatMessage);//发送文件
                    }
                } else if (type == 1) {//文件转发请求
                    sendMessageUtils.requestFileId(chatMessage);
                }
            }
        }

        // Posted so the jump to the bottom runs after the adapter change has been laid out;
        // selecting position count lands on the last row.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(chatAdapter.getCount());
            }
        });
    }

    private ChatMessage getChatMessage(String message, String chatType, String messageType, String sessionId, String ossId, String fileId, String locationPath, long fileSize) {
        ChatMessage chatMessage = sendMessageUtils.newChatMessage(message, chatType, messageType, sessionId, ossId, fileId, locationPath, fileSize);
        if ("sms".equals(messageType)) {
            if (toFind.size() != 0) {
                ArrayList<String> callTo = new ArrayList<>();
                if (message.contains("@全体成员 ")) {
                    callTo.add(toFind.get("@全体成员 "));
                } else {
                    for (Map.Entry<String, String> entry : toFind.entrySet()) {
                        if (message.contains(entry.getKey())) {
                            callTo.add(entry.getValue());
                        }
                    }
                }
                // The map is cleared even for mentions not found in the text, so a mention deleted
                // from the editor does not carry over to the next message.
                toFind.clear();
                chatMessage.setToFind(callTo);
            }
        }
        return chatMessage;
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Opening the notice details hides the banner for now but leaves the stored
                // notice, so the banner returns next time the view is built.
                case R.id.ll_notice_chatFragment:
                    startActivity(new Intent(getActivity(), NoticeDetailsActivity.class)
                            .putExtra("type", 0)
                            .putExtra("sessionId", sessionId)
                            .putExtra("chatType", chatType));
                    ll_notice.setVisibility(View.GONE);
                    break;
                case R.id.img_notice_delete_chatFragment:
                    ll_notice.setVisibility(View.GONE);
                    // Writing an empty notice hides the banner for good, until the preference is
                    // set again.
                    CommonUtils.saveStringSharedPreferences("spname_notice", sessionId, "");
                    break;
                case R.id.tv_unRead_chatFragment:
                    // Loads the unread messages not yet shown, older than the first row. Example:
                    // unReadCount 50 and loadCount 20 read 30 more rows, and loadCount becomes 50.
                    // Above 200 the count is capped at 200 and pull-down switches to the server.
                    if (chatMessages.isEmpty()) {   //列表中没有消息
                        return;
                    }
                    if (unReadCount > 200) {    //如果未读大于200，只展示200
                        unReadCount = 200;
                        isLoadFromNet = true;
                    }
                    // Runs on the UI thread and reads only unReadCount minus loadCount rows,
                    // anchored at the current first message.
                    List<ChatMessage> temp = chatMessageDao.findMessage(sessionId, chatMessages.get(0).get_id(), unReadCount - loadCount);
                    loadCount = unReadCount;
                    chatMessages.addAll(0, temp);
                    refreshListView();
                    // Scrolls to the top, where the oldest unread message now sits.
                    mListView.smoothScrollToPosition(0);
                    showOrHideTVUnRead(false);
                    break;
                case R.id.tv_new_chatFragment:
                    // Jumps to the newest row and hides the new-message banner.
                    mListView.setSelection(chatAdapter.getCount());
                    showOrHideTVNew(false);
                    break;
                // A tap on the editor closes both bottom panels so they do not sit under the soft
                // keyboard.
                case R.id.emotion_chatFragment:
                    ll_function_chatActivity.setVisibility(View.GONE);
                    ll_emotion.setVisibility(View.GONE);
                    break;
                case R.id.img_more_chatFragment:        //展示功能
                    changeFunction(0);
                    break;
                case R.id.img_emoji_chatFragment:    //展示表情
                    changeFunction(1);
                    break;
                case R.id.bt_send_file_chatFragment:
                    if (!CommonUtils.isExistSD()) {
                        showToast(CommonUtils.getString(R.string.noSD));
                    } else {
                        startActivityForResult(new Intent(getActivity(), FileHomeActivity.class)
                                .putExtra("maxSelectCount", 5), Constant.RequestCode.SELECT_FILES);
                    }
                    break;
                case R.id.tv_send_chatFragment:
                    String text = editText.getText().toString();
                    // Sending is refused for groups of 1000 or more members; empty text is
                    // refused, and a sent message clears the editor.
                    if (memberCount<1000) {
                        if (TextUtils.isEmpty(text)) {
                            showToast("消息不能为空");
                        } else {
                            sendMessage(0, text, "sms", "", "", "", 0);
                            editText.setText("");
                        }
                    } else {
                        showToast("群组人数过多，请不要超过1000人");
                    }
                    break;
            }
        }
    }

    /**
     * Hides the keyboard first. Type 0 toggles the function panel and any other value toggles the
     * emotion panel, and the other panel is always hidden, so at most one shows. isShown also
     * needs every ancestor visible, not only the panel itself.
     */
    private void changeFunction(int type) {
        closeHideSoftInput();
        if (type == 0) {
            ll_emotion.setVisibility(View.GONE);
            if (ll_function_chatActivity.isShown()) {
                ll_function_chatActivity.setVisibility(View.GONE);
            } else {
                ll_function_chatActivity.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));
                ll_function_chatActivity.setVisibility(View.VISIBLE);
            }
        } else {
            ll_function_chatActivity.setVisibility(View.GONE);
            if (ll_emotion.isShown()) {
                ll_emotion.setVisibility(View.GONE);
            } else {
                ll_emotion.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));
                ll_emotion.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * peekDecorView returns null until the window's decor exists, and then nothing is hidden.
     */
    private void closeHideSoftInput() { //关闭键盘
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) CommonUtils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hides the keyboard and both bottom panels; used on list taps, scrolls, long presses and
     * after any function item.
     */
    private void closeFunction() {
        closeHideSoftInput();
        ll_function_chatActivity.setVisibility(View.GONE);
        ll_emotion.setVisibility(View.GONE);
    }

    /**
     * The banner always shows the same fixed label; only its visibility changes.
     */
    private void showOrHideTVNew(boolean isShow) {
        tv_new.setText("消息");
        tv_new.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The label is rebuilt from the current unReadCount, so a tap that capped the count at 200
     * shows 200.
     */
    private void showOrHideTVUnRead(boolean isShow) {
        tv_unRead.setText(unReadCount + "条新消息");
        tv_unRead.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Timestamp flags must be recomputed before notifying, because inserting or removing rows
     * shifts which rows show a time.
     */
    private void refreshListView() {
        setShowTime(chatMessages);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Walks the list in order and shows a time only when more than 60000 ms have passed since the
     * last row that showed one. Example: 10:00:00, 10:00:30 and 10:01:05 show, hide, show, since
     * the third is 65 s after the first.
     */
    private void setShowTime(List<ChatMessage> chatMessages) {
        long time = 0;
        for (ChatMessage chatMessage : chatMessages) {
            if (chatMessage.getNotify_date_long() - time > 60000) {
                time = chatMessage.getNotify_date_long();
                chatMessage.setIsShowTime(true);
            } else {
                chatMessage.setIsShowTime(false);
            }
        }
    }

    //编辑框监听
    private class MyTextWatcher implements TextWatcher {
        /**
         * Keeps the text before the change so that a deleted character can be read in
         * onTextChanged.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            deleteText = s.toString();
        }

        /**
         * Two group-only behaviours: one "@" typed as a single character opens the member picker,
         * and deleting one character with code 31 removes everything from the nearest "@" before
         * it up to the deletion point.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!"User".equals(chatType)) {
                // count == 1 limits this to single-character input, so pasting text that contains
                // "@" does not open the picker.
                if (count == 1 && "@".equals(String.valueOf(s.charAt(start)))) {
                    startActivityForResult(new Intent(getActivity(), ToFindActivity.class)
                            .putExtra("groupType", chatType).putExtra("sessionId", sessionId), Constant.RequestCode.TOFIND);
                }
                if (before == 1 && count == 0 && !TextUtils.isEmpty(deleteText) && deleteText.charAt(start) == 31) {
                    // Searches deleteText backwards from the deleted position; the delete call
                    // edits the text again, which re-enters this watcher.
                    int lastIndexOf = deleteText.lastIndexOf("@", start);
                    if (lastIndexOf != -1) {
                        editText.getText().delete(lastIndexOf, start);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Rebuilds the editor text as a fresh SpannableString and draws every occurrence of every
     * mention key as a name bitmap. Pattern.quote makes names with regex characters match
     * literally. The cursor is moved to the end afterwards.
     */
    private void insertToFind(EmoticonsEditText editText, Map<String, String> toFind) {
        String message = editText.getText().toString();
        SpannableString ss = new SpannableString(message);
        for (Map.Entry<String, String> entry : toFind.entrySet()) {
            String key = entry.getKey();
            Pattern pattern = Pattern.compile(Pattern.quote(key));
            Matcher matcher = pattern.matcher(message);
            while (matcher.find()) {
                // A separate bitmap is rendered for each match; the span's drawable wraps it at
                // its own pixel size.
                final Bitmap bmp = getNameBitmap(key);
                ss.setSpan(new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BOTTOM) {
                    @Override
                    public Drawable getDrawable() {
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
                        drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
                        return drawable;
                    }
                }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        editText.setText(ss);
        editText.setSelection(message.length());
    }


    /**
     * Width comes from measureText and height from the text bounds; drawing at height minus
     * bounds.bottom puts the baseline so that descenders end at the bottom edge, and rect.left
     * offsets any leading bearing.
     */
    private Bitmap getNameBitmap(String name) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(CommonUtils.getColor(R.color.blue));
        paint.setTextSize(CommonUtils.getDimension(R.dimen.NormalSize));
        Rect rect = new Rect();
        paint.getTextBounds(name, 0, name.length(), rect);
        int width = (int) paint.measureText(name);
        Bitmap bmp = Bitmap.createBitmap(width, rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawText(name, rect.left, rect.height() - rect.bottom, paint);
        return bmp;
    }

    /**
     * When scrolling stops, it hides the new-message banner near the bottom and, once every unread
     * row is loaded, hides the unread banner when the first unread row is reached, then slides the
     * notice back. A touch scroll or fling slides the notice up and closes the panels.
     */
    private class MyOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: //当前滚动状态为停止滚动时
                    // Near the bottom means the last visible position is within two rows of the
                    // end, given by count minus 2.
                    if (mListView.getLastVisiblePosition() >= chatAdapter.getCount() - 2) {//接近底部时隐藏新消息提示
                        showOrHideTVNew(false);
                    }
                    if (loadCount >= unReadCount) {
                        // The first unread row sits at count minus unReadCount. Example: 60 rows
                        // with 30 unread hide the banner once the first visible position is 30 or
                        // less.
                        if (mListView.getFirstVisiblePosition() <= chatAdapter.getCount() - unReadCount) {
                            showOrHideTVUnRead(false);
                        }
                    }
                    noticeVisible();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:    //当前视图的滑动状态为进行滑动时
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    noticeGone();
                    closeFunction();
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * Slides the notice banner back to its resting position over 500 ms.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void noticeVisible() {
        ObjectAnimator topPullAnimation = ObjectAnimator.ofFloat(ll_notice, "translationY", 0);
        topPullAnimation.setDuration(500L);
        topPullAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        if (!topPullAnimation.isRunning()) {
            topPullAnimation.start();
        }
    }

    /**
     * Slides the notice banner up by 40 dp, converted to pixels, hiding it above the list while
     * the user scrolls.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void noticeGone() {
        ObjectAnimator topUpAnimation = ObjectAnimator.ofFloat(ll_notice, "translationY", -CommonUtils.dip2px(40));
        topUpAnimation.setDuration(500L);
        topUpAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        if (!topUpAnimation.isRunning()) {
            topUpAnimation.start();
        }
    }

    /**
     * Chooses the action by the tag id of the tapped item, then always closes the panels.
     */
    private class MyMuneOnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            switch (muneItems.get(position).getTagId()) {
                case 0: //图片
                    if (!CommonUtils.isExistSD()) {
                        showToast(CommonUtils.getString(R.string.noSD));
                    } else {
                        // Asks for storage read permission before opening the picture picker,
                        // which allows up to 9 pictures; the result comes back as SELECT_PICTURES.
                        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, new CommonInterface.OnPermissionCallBack() {
                            @Override
                            public void onPrompt() {
                            }

                            @Override
                            public void onPermissionGranted() {
                                startActivityForResult(new Intent(getActivity(), PictureSelectActivity.class).putExtra("type", 1).putExtra("maxSelectCount", 9), Constant.RequestCode.SELECT_PICTURES);
                            }

                            @Override
                            public void onPermissionDenied() {
                                showToast("请设置权限");
                            }
                        });
                    }
                    break;
                case 1: //拍照
                    try {
                        File file = new File(CommonUtils.getPhotoPicturePath());
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri uriPath;
                        if (Build.VERSION.SDK_INT >= 24) {
                            uriPath = FileProvider.getUriForFile(getContext(), "com.telbetia.android.holly.uc_test.provider",
                                    file);
                            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        } else {
                            uriPath = Uri.fromFile(file);
                        }
                        // The camera writes the full picture to this path, and onActivityResult
                        // reads it back from the same getPhotoPicturePath.
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriPath);
                        startActivityForResult(openCameraIntent, Constant.RequestCode.PHOTO_PICTURE);
                    } catch (XMException e) {
                        showToast(e.getMessage());
                    }
                    break;
                case 2: //文件发送
                    // Opens the file chooser for up to 5 files; the result returns under
                    // SELECT_FILES.
                    startActivityForResult(new Intent(getActivity(), FileHomeActivity.class)
                            .putExtra("maxSelectCount", 5).putExtra("isChatMessage", true), Constant.RequestCode.SELECT_FILES);
                    break;
                case 3: //布置任务
                    // Opens the task-creation web page with the session id and chat type as query
                    // parameters.
                    startActivity(new Intent(getActivity(), MyWebActivity.class).putExtra("url",
                            HollyUrl.WEBSERVICEH5URL + "/HCGroupTask_Create.html?sid=" + sessionId
                                    + "&stype=" + chatType));
                    break;
                case 4: //签到
                    startActivity(new Intent(getActivity(), SignInActivity.class)
                            .putExtra("sessionId", sessionId)
                            .putExtra("groupType", chatType));
                    break;
                case 5: //讨论发布公告
                    startActivity(new Intent(getActivity(), NoticeDetailsActivity.class)
                            .putExtra("sessionId", sessionId)
                            .putExtra("chatType", chatType));
                    break;
                case 6:
                    // Passes the screen title along with the session, for the screen that is
                    // opened.
                    startActivity(new Intent(getActivity(), RenderActivity.class)
                            .putExtra("groupName", title)
                            .putExtra("sessionId", sessionId)
                            .putExtra("sessionType", chatType));
                    break;
                case 7:
                    startActivity(new Intent(getActivity(), LogModelListActivity.class)
                            .putExtra("sessionType", chatType)
                            .putExtra("sessionId", sessionId)
                            .putExtra("title", title));
                    break;

            }
            closeFunction();
        }
    }

    /**
     * Receives row actions from ChatAdapter. Most handlers open a screen or web page keyed by the
     * message's fileId; the rest edit, delete or resend messages, and these keep the database,
     * chatMessages and the adapter in step.
     */
    private class MyChatMessageFunctionListener implements CommonInterface.OnChatMessageFunctionListener {

        @Override
        public void onTaskClick(ChatMessage chatMessage) {
            Intent mIntent = new Intent(getActivity(), MyWebActivity.class);
            mIntent.putExtra("url", HollyUrl.WEBSERVICEH5URL + "/HCGroupTask_Desc.html?tid=" + chatMessage.getFileId());
            startActivity(mIntent);
        }

        @Override
        public void onApproveClick(ChatMessage chatMessage) {
            // Join requests carry a state marker with a full-width colon in fileName; only state 1
            // opens the confirm dialog. Other messages route by fileId or by keywords in the
            // title.
            String approveContent = chatMessage.getFileName();
            if (approveContent.contains("state：")) {   //加群申请，否则为msg
                if (approveContent.contains("state：1")) {
                    DialogUtils.showCustomTextViewDialog(getActivity(), "同意加入", "", false, "确定", "取消",
                            new CommonInterface.PositiveListener() {
                                @Override
                                public void onPositive() {
                                    // On approval, or on a 403 reply, the marker is rewritten from
                                    // state 1 to state 2 and the message saved again, so the
                                    // request no longer offers approval.
                                    CommonHttpClient.getInstance().passJoinApply(mUserInfo.getId(), mUserInfo.getAccount(), chatMessage.get_id(),
                                            new HttpResponseCallback<String>() {
                                                @Override
                                                public void onSuccess(int HandlerSuccess, String result) {
                                                    CommonUtils.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dismissProgress();
                                                            //更新状态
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
                                                            // A 403 reply is treated like success, with the same
                                                            // state update; 404 and other errors only show a
                                                            // toast.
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
            } else {        //任务/审批
                String fileId = chatMessage.getFileId();
                // For an approval reference the id is the part before "#tab=". Example:
                // "a12#tab=..." gives "a12".
                if (fileId.contains("#tab_editlogfragment_select=")){
                    String approveId = fileId.split("#tab=")[0];
                    startActivity(new Intent(getActivity(), MyWebActivity.class).putExtra("url",
                            HollyUrl.WEBSERVICEH5URL + "/HCApproval_Detail.html?donetype=1&sid=" + approveId));
                }else {
                    String approvalTitle = chatMessage.getMessage();
                    // A title with either keyword opens the list of approvals addressed to the
                    // user; any other title opens the user's own requests. The isReload extra
                    // names a page function for the web screen.
                    if (approvalTitle.contains("审批") || approvalTitle.contains("处理")) {
                        startActivity(new Intent(getActivity(), MyWebActivity.class)
                                .putExtra("url", HollyUrl.WEBSERVICEH5URL + "/HCApproval_ForMe.html?forme=0")
                                .putExtra("isReload", "reqApprovalForMe()"));
                    } else {
                        startActivity(new Intent(getActivity(), MyWebActivity.class)
                                .putExtra("url", HollyUrl.WEBSERVICEH5URL + "/HCApproval_MineReq.html")
                                .putExtra("isReload", "reqMyApproval()"));
                    }
                }
            }
        }

        /**
         * Rows of an unknown message type trigger a version check, showing progress until it
         * answers.
         */
        @Override
        public void onUnknow() {
            showProgress("请稍后...");
            XmVersionUpdateUtils.getInstanece().checkVersion(getActivity(), new CommonInterface.CommonResultCallBack() {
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

        /**
         * Deletes from the database first and touches the list only on success. An emptied
         * conversation also loses its recent-chat entry; otherwise the new last message is saved
         * again with addMessage before the recent list refreshes.
         */
        @Override
        public void onDelete(ChatMessage chatMessage) {
            boolean isSuccess = chatMessageDao.deleteMessage(chatMessage.get_id());
            if (isSuccess) {
                chatMessages.remove(chatMessage);
                chatAdapter.notifyDataSetChanged();
                if (chatMessages.size() == 0) {
                    RecentChatMessageDao recentChatMessageDao = new RecentChatMessageDao(getApplicationContext());
                    recentChatMessageDao.deleteRecentChat(sessionId);
                } else {
                    chatMessageDao.addMessage(chatMessages.get(chatMessages.size() - 1));
                }

                CommonUtils.getContext().sendBroadcast(new Intent("refresh_list_fragment"));
            } else {
                showToast("删除失败");
            }
        }

        /**
         * The attendance source is the integer after the last "=" in fileName, and 1 when there is
         * none. Example: "...=3" gives 3; text after the "=" that is not a number throws
         * NumberFormatException.
         */
        @Override
        public void onAttendanceClick(ChatMessage chatMessage) {
            String fileName = chatMessage.getFileName();
            int attendanceFrom = 1;
            if (fileName.contains("=")) {
                attendanceFrom = Integer.parseInt(fileName.substring(fileName.lastIndexOf("=") + 1));
            }
            startActivity(new Intent(getActivity(), AttendanceStatisticsActivity.class)
                    .putExtra("attendanceFrom", attendanceFrom));
        }

        /**
         * Opens file details using the message's own type as the session type.
         */
        @Override
        public void onFileCommentClick(ChatMessage chatMessage) {
            CommonUtils.startFileOpearDetails(chatMessage.getOssId(), chatMessage.getFileId(), chatMessage.getFileName(), sessionId, chatMessage.getType());
        }

        @Override
        public void onNoticeClick(ChatMessage chatMessage) {
            startActivity(new Intent(getActivity(), NoticeDetailsActivity.class)
                    .putExtra("sessionId", chatMessage.getSessionid())
                    .putExtra("chatType", chatMessage.getType()));
        }

        /**
         * The fixed sender id decides the URL: one adds the user id, five others add the user id
         * and helper=1, and any other sender opens fileId unchanged.
         */
        @Override
        public void onExternalClick(ChatMessage chatMessage) {
            Log.e("wyl_external", "item click:" + chatMessage.toString());
            if (chatMessage.getFrom().equals("N000000008653helperN0000000086530006")) {
                String url = chatMessage.getFileId() + "&userId=" + UCApplication.getUserInfo().getId();
                startActivity(new Intent(getActivity(), MyWebActivity.class)
                        .putExtra("url", url));
            } else if (chatMessage.getFrom().equals("N000000008653helperN0000000086530009") ||
                    chatMessage.getFrom().equals("N000000008653helperN0000000086530008") ||
                    chatMessage.getFrom().equals("N000000008653helperN00000000865300010") ||
                    chatMessage.getFrom().equals("N000000008653helperN00000000865300011") ||
                    chatMessage.getFrom().equals("N000000008653helperN00000000865300012")) {
                String url = chatMessage.getFileId() + "&userId=" + UCApplication.getUserInfo().getId() + "&helper=1";
                startActivity(new Intent(getActivity(), MyWebActivity.class)
                        .putExtra("url", url));
            } else {
                startActivity(new Intent(getActivity(), MyWebActivity.class)
                        .putExtra("url", chatMessage.getFileId()));
            }
        }

        /**
         * The area id lies between "#areaId=" and "#roomId=". Example: "x#areaId=12#roomId=7"
         * gives "12"; without "#areaId=" the index 1 access throws.
         */
        @Override
        public void onMeetRoomClick(ChatMessage chatMessage) {
            String areaId = chatMessage.getFileId().split("#areaId=")[1].split("#roomId=")[0];
            startActivity(new Intent(getActivity(), MeetingRoomShowActivity.class).putExtra("areaId", areaId));
        }

        @Override
        public void onLogClick(ChatMessage chatMessage) {
            startActivity(new Intent(getActivity(), LogDetailActivity.class).putExtra("logId", chatMessage.getFileId()));
        }

        /**
         * Type 1 tells the log creation screen to start from the shared log model in fileId.
         */
        @Override
        public void onLogShareClick(ChatMessage chatMessage) {
            startActivity(new Intent(getActivity(), LogCreateActivity.class)
                    .putExtra("logModelId", chatMessage.getFileId())
                    .putExtra("type", 1));
        }

        @Override
        public void onLogCommonClick(ChatMessage chatMessage) {
            startActivity(new Intent(getActivity(), LogDetailActivity.class).putExtra("logId", chatMessage.getFileId()));
        }

        @Override
        public void onSign(ChatMessage chatMessage) {
            startActivity(new Intent(getActivity(), SignDetailActivity.class).putExtra("signId", chatMessage.getFileId()));
        }

        /**
         * Only the "fileComment" and "task7" message types respond; others ignore the tap.
         */
        @Override
        public void onSpecialImageClick(ChatMessage chatMessage) {
            if ("fileComment".equals(chatMessage.getMessagetype())) {
                CommonUtils.startFileOpearDetails(chatMessage.getOssId(), chatMessage.getFileId(), chatMessage.getFileName(), sessionId, chatMessage.getType());
            } else if ("task7".equals(chatMessage.getMessagetype())) {
                startActivity(new Intent(getActivity(), MyWebActivity.class).putExtra("url", HollyUrl.WEBSERVICEH5URL + "/HCGroupTask_Desc.html?tid=" + chatMessage.getFileId()));
            }
        }

        /**
         * Calls the chosen link. On success the chosen URL is marked clicked, and the whole
         * externalurls list is serialized back into fileName and saved; the mark persists only if
         * myUrl is one of those entries.
         */
        @Override
        public void onMultiexternalClick(final ChatMessage chatMessage, final List<Externalurl> externalurls, final Externalurl myUrl) {
            showProgress("请稍后...");
            CommonHttpClient.getInstance().requestMultiexternal(myUrl.getLink(), new HttpResponseCallback<String>() {
                @Override
                public void onSuccess(int HandlerSuccess, final String result) {
                    CommonUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            myUrl.setClickState(1);
                            chatMessage.setFileName(JSONObject.toJSONString(externalurls));
                            chatMessageDao.addMessage(chatMessage);
                            chatAdapter.notifyDataSetChanged();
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
                            if (!TextUtils.isEmpty(error)) {
                                showToast(error);
                            }
                        }
                    });
                }
            });
        }

        /**
         * Both contract handlers open the same detail page with the id from fileId.
         */
        @Override
        public void onContractClick(ChatMessage chatMessage) {
            startActivity(new Intent(getActivity(), MyWebActivity.class)
                    .putExtra("url", HollyUrl.WEBSERVICEH5URL + "/contractDetail.html?contractId=" + chatMessage.getFileId()));
        }

        @Override
        public void onContractCommonClick(ChatMessage chatMessage) {
            startActivity(new Intent(getActivity(), MyWebActivity.class)
                    .putExtra("url", HollyUrl.WEBSERVICEH5URL + "/contractDetail.html?contractId=" + chatMessage.getFileId()));
        }

        @Override
        public void onProjectCommonClick(ChatMessage chatMessage) {
            startActivity(new Intent(getActivity(), MyWebActivity.class)
                    .putExtra("url", HollyUrl.WEBSERVICEH5URL + "/projectDetail.html?projectId=" + chatMessage.getFileId()));
        }

        @Override
        public void onCrmClick(ChatMessage chatMessage) {
            startActivity(new Intent(getActivity(), CrmClientDetailsActivity.class)
                    .putExtra("clientId", chatMessage.getFileId()));
        }


        /**
         * Send state is set to 0 and saved before sending, so the row shows as sending. The
         * previous state picks the path: 2 text, 3 image, 4 file, 5 file-id request. Any other
         * state is reset but nothing is sent.
         */
        @Override
        public void onResend(ChatMessage chatMessage) {
            if (isOutOfGroup){
                return;
            }
            int isSend = chatMessage.getIsSend();
            chatMessage.setIsSend(0);
            chatMessageDao.addMessage(chatMessage);
            refreshListView();
            if (isSend == 2) {
                sendMessageUtils.sendMessage(chatMessage);//发送文本
            } else if (isSend == 3) {
                sendMessageUtils.sendImageMessage(chatMessage);//发送图片
            } else if (isSend == 4) {
                sendMessageUtils.sendFileMessage(chatMessage);//发送文件
            } else if (isSend == 5) {
                sendMessageUtils.requestFileId(chatMessage);
            }
        }

        /**
         * The menu depends on message type and send state: received text gets forward and copy,
         * text in state 2 gets delete, received files get forward and comment, files in states 2,
         * 4 or 5 get delete, and received smtp or http messages get forward and copy. Other
         * combinations show no menu.
         */
        @Override
        public void onLongClick(final ChatMessage chatMessage) {
            closeFunction();
            String messagetype = chatMessage.getMessagetype();
            List<String> itemNames = new ArrayList<>();
            if ("sms".equals(messagetype)) {
                if (chatMessage.getIsSend() == 1) {//接收的
                    itemNames.add("转发");
                    itemNames.add("复制");
                    BottomFunctionPopupwindow popuwindow = new BottomFunctionPopupwindow(getActivity(), itemNames, new BottomFunctionPopupwindow.OnSelectFuctionItemListener() {
                        @Override
                        public void onSelectItem(int position) {
                            switch (position) {
                                case 0://转发
                                    Intent mIntent = new Intent(getActivity(), TransmitActivity.class);
                                    mIntent.putExtra("transmitMessage", chatMessage);
                                    startActivity(mIntent);
                                    break;
                                case 1://复制
                                    CommonUtils.copyContent(chatMessage.getMessage());
                                    showToast("复制成功");
                                default:
                                    break;
                            }
                        }
                    });
                    // Every menu is anchored to the bottom centre of the activity's decor view.
                    popuwindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else if (chatMessage.getIsSend() == 2) {
                    itemNames.add("删除");
                    BottomFunctionPopupwindow popuwindow = new BottomFunctionPopupwindow(getActivity(), itemNames, new BottomFunctionPopupwindow.OnSelectFuctionItemListener() {
                        @Override
                        public void onSelectItem(int position) {
                            switch (position) {
                                case 0:
                                    onDelete(chatMessage);
                                    break;
                            }
                        }
                    });
                    popuwindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            } else if ("file".equals(messagetype)) {
                if (chatMessage.getIsSend() == 1) {
                    itemNames.add("转发");
                    itemNames.add("评论");
                    BottomFunctionPopupwindow popuwindow = new BottomFunctionPopupwindow(getActivity(), itemNames, new BottomFunctionPopupwindow.OnSelectFuctionItemListener() {
                        @Override
                        public void onSelectItem(int position) {
                            switch (position) {
                                case 0://转发
                                    startActivity(new Intent(getActivity(), TransmitActivity.class).putExtra("transmitMessage", chatMessage));
                                    break;
                                case 1://评论
                                    CommonUtils.startFileOpearDetails(chatMessage.getOssId(), chatMessage.getFileId(),
                                            chatMessage.getMessage(), sessionId, chatType);
                                    break;

                            }
                        }
                    });
                    popuwindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else if (chatMessage.getIsSend() == 2 || chatMessage.getIsSend() == 4 || chatMessage.getIsSend() == 5) {
                    itemNames.add("删除");
                    BottomFunctionPopupwindow popuwindow = new BottomFunctionPopupwindow(getActivity(), itemNames, new BottomFunctionPopupwindow.OnSelectFuctionItemListener() {
                        @Override
                        public void onSelectItem(int position) {
                            switch (position) {
                                case 0:
                                    onDelete(chatMessage);
                                    break;
                            }
                        }
                    });
                    popuwindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            } else if (("smtp".equals(messagetype) || "http".equals(messagetype)) && chatMessage.getIsSend() == 1) {
                itemNames.add("转发");
                itemNames.add("复制");
                BottomFunctionPopupwindow popuwindow = new BottomFunctionPopupwindow(getActivity(), itemNames, new BottomFunctionPopupwindow.OnSelectFuctionItemListener() {
                    @Override
                    public void onSelectItem(int position) {
                        switch (position) {
                            case 0://转发
                                startActivity(new Intent(getActivity(), TransmitActivity.class).putExtra("transmitMessage", chatMessage));
                                break;
                            case 1://复制
                                // An empty message body copies fileId alone; otherwise fileId, a
                                // newline, a content label and the body.
                                CommonUtils.copyContent(TextUtils.isEmpty(chatMessage.getMessage()) ? chatMessage.getFileId()
                                        : chatMessage.getFileId()+"\n内容："+chatMessage.getMessage());
                                showToast("复制成功");
                                break;

                        }
                    }
                });
                popuwindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

        /**
         * Received images get forward, comment and save-as-emotion; images in states 2, 3 or 5 get
         * delete only.
         */
        @Override
        public void onImageLongClick(final ChatMessage chatMessage, final SimpleDraweeView simpleDraweeView) {
            closeFunction();
            List<String> itemNames = new ArrayList<>();
            if (chatMessage.getIsSend() == 1) {
                itemNames.add("转发");
                itemNames.add("评论");
                itemNames.add("存表情");
                BottomFunctionPopupwindow popuwindow = new BottomFunctionPopupwindow(getActivity(), itemNames, new BottomFunctionPopupwindow.OnSelectFuctionItemListener() {
                    @Override
                    public void onSelectItem(int position) {
                        switch (position) {
                            case 0://转发
                                startActivity(new Intent(getActivity(), TransmitActivity.class).putExtra("transmitMessage", chatMessage));
                                break;
                            case 1://评论
                                CommonUtils.startFileOpearDetails(chatMessage.getOssId(), chatMessage.getFileId(), chatMessage.getOssId(), sessionId, chatType);
                                break;
                            case 2://添加本地表情包
                                // An emotion with the same OSS id is already saved, so the handler
                                // stops before any progress dialog.
                                for (XmEmotion xmEmotion : xmEmotions) {
                                    if (xmEmotion.getOssId().equals(chatMessage.getOssId())) {
                                        showToast("您已经添加该表情");
                                        return;
                                    }
                                }
                                showProgress("请稍后...");
                                try {
                                    XmEmotion xmEmotion = new XmEmotion();
                                    // Falls back to serviceUrl when there is no OSS id; the
                                    // picture placeholder text used when sending pictures is
                                    // replaced by a generic emotion name.
                                    xmEmotion.setOssId(TextUtils.isEmpty(chatMessage.getOssId()) ? chatMessage.getServiceUrl() : chatMessage.getOssId());
                                    xmEmotion.setName(chatMessage.getMessage().equals("图片") ? "表情" : chatMessage.getMessage());
                                    xmEmotion.setType(0);
                                    xmEmotion.setUrl(OSSUtils.getInstance(getApplicationContext()).getFileOSSUrl("chatpic",
                                            chatMessage.getOssId()));
                                    // The local file name is the last path segment of the
                                    // emotion's id, inside the emotion folder.
                                    xmEmotion.setLocation(CommonUtils.getEmotionPath() + "/" + new File(xmEmotion.getOssId()).getName());
                                    // The drawing cache captures the image as shown; it is turned
                                    // off again once the bitmap has been written.
                                    simpleDraweeView.setDrawingCacheEnabled(true);
                                    CommonUtils.saveBitmapToSD(simpleDraweeView.getDrawingCache(), xmEmotion.getLocation());//保存到SD卡
                                    simpleDraweeView.setDrawingCacheEnabled(false);
                                    EmotionDao emotionDao = new EmotionDao(getApplicationContext());
                                    emotionDao.addEmoion(xmEmotion);
                                    showToast("保存成功");
                                    // Inserted at index 0 so the newest emotion appears first in
                                    // the saved-emotion grid.
                                    xmEmotions.add(0, xmEmotion);
                                    if (myEmoteAdapter != null) {
                                        myEmoteAdapter.notifyDataSetChanged();
                                    }
                                    dismissProgress();
                                } catch (XMException e) {
                                    dismissProgress();
                                    showToast(e.getMessage());
                                }
                                break;
                        }
                    }
                });
                popuwindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (chatMessage.getIsSend() == 2 || chatMessage.getIsSend() == 3 || chatMessage.getIsSend() == 5) {
                itemNames.add("删除");
                BottomFunctionPopupwindow popuwindow = new BottomFunctionPopupwindow(getActivity(), itemNames, new BottomFunctionPopupwindow.OnSelectFuctionItemListener() {
                    @Override
                    public void onSelectItem(int position) {
                        switch (position) {
                            case 0:
                                onDelete(chatMessage);
                                break;
                        }
                    }
                });
                popuwindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }


        @Override
        public void onToFind(String displayName, String memberId) {
            toFind.put("@" + displayName + " ", memberId);
            int curIndex = editText.getSelectionStart();
            editText.getText().insert(curIndex, "@" + displayName + " ");
            insertToFind(editText, toFind);
        }

        /**
         * The picture viewer receives the session and the tapped message id, to open at that
         * picture.
         */
        @Override
        public void onImageClick(ChatMessage chatMessage) {
            startActivity(new Intent(getActivity(), ChatPictureSetShowActivity.class)
                    .putExtra("sessionId", sessionId).putExtra("chatType", chatType)
                    .putExtra("chatMessageId", chatMessage.get_id()));
        }


        /**
         * Uses the message's own session id and type, not the fragment's.
         */
        @Override
        public void onFileClick(ChatMessage chatMessage) {
            CommonUtils.startFileOpearDetails(chatMessage.getOssId(), chatMessage.getFileId(), chatMessage.getMessage(), chatMessage.getSessionid(),
                    chatMessage.getType());
        }
    }


    /**
     * Binds each MuneItem's icon and label into the function grid cell.
     */
    private class MyFuncationAdapter extends CommonAdapter<MuneItem> {

        public MyFuncationAdapter(Context context, List<MuneItem> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, MuneItem item) {
            ImageView img_function = commonViewHolder.getView(R.id.img_item_chat_function);
            TextView tv_function = commonViewHolder.getView(R.id.tv_item_chat_function);
            img_function.setBackgroundResource(item.getMenuIconId());
            tv_function.setText(item.getMenuContent());
        }
    }

    /**
     * Two fixed pages: built-in emoticons in 7 columns, which insert text, and saved emotions in 4
     * columns, which send at once.
     */
    private class MyViewPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Tab icons come from emotionIcons by position.
         */
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            CommonViewHolder commonViewHolder = CommonViewHolder.getViewHolder(getApplicationContext(), convertView, container, R.layout.item_image_tab);
            ImageView img_item = commonViewHolder.getView(R.id.img_item);
            img_item.setBackgroundResource(emotionIcons.get(position));
            return commonViewHolder.getConvertView();
        }

        /**
         * myEmoteAdapter is reassigned on every call, even for page 0, so the field always holds
         * the adapter built last.
         */
        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            CommonViewHolder commonViewHolder = CommonViewHolder.getViewHolder(getApplicationContext(), convertView, container, R.layout.item_emotion_gridview);
            GridView gridView = commonViewHolder.getView(R.id.mGridView_item_emotion);
            //上面GridView的界面设置
            myEmoteAdapter = new MyEmoteAdapter(getApplicationContext(), xmEmotions, R.layout.item_image_50);
            if (position == 0) { //
                gridView.setNumColumns(7);
                EmoteAdapter itemImageAdapter = new EmoteAdapter(getApplicationContext(), UCApplication.mEmoticons, R.layout.item_emote);
                gridView.setAdapter(itemImageAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Inserts the emoticon text at the cursor, then moves the cursor past it.
                        // Example: cursor 3 and a 6-character emoticon leave the cursor at 9.
                        String text = UCApplication.mEmoticons.get(position);
                        if (editText != null && !TextUtils.isEmpty(text)) {
                            int start = editText.getSelectionStart();
                            CharSequence content = editText.getText().insert(start, text);
                            editText.setText(content);
                            // 定位光标位置
                            CharSequence info = editText.getText();
                            if (info instanceof Spannable) {
                                Spannable spanText = (Spannable) info;
                                Selection.setSelection(spanText, start + text.length());
                            }
                        }
                    }
                });
            } else {
                gridView.setNumColumns(4);
                gridView.setAdapter(myEmoteAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // A saved emotion is sent as an image message that points at its stored
                        // id, with serviceUrl set to that id, and no upload. After removal from
                        // the group it is stored with state 2 and not sent.
                        if (!xmEmotions.isEmpty()) {
                            XmEmotion xmEmotion = xmEmotions.get(position);
                            ChatMessage chatMessage = sendMessageUtils.newChatMessage(xmEmotion.getName(),
                                    chatType, "img", sessionId, xmEmotion.getOssId(), "", xmEmotion.getLocation(), 0);
                            chatMessage.setServiceUrl(xmEmotion.getOssId());
                            if (isOutOfGroup) {
                                chatMessage.setIsSend(2);
                            }
                            chatMessageDao.addMessage(chatMessage);
                            chatMessages.add(chatMessage);
                            refreshListView();
                            if (!isOutOfGroup) {
                                sendMessageUtils.sendMessage(chatMessage);
                            }
                        }
                    }
                });
            }
            return commonViewHolder.getConvertView();
        }
    }

    /**
     * Maps each emoticon string to its drawable through UCApplication.mEmoticonsId.
     */
    private class EmoteAdapter extends CommonAdapter<String> {

        public EmoteAdapter(Context context, List<String> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, String item) {
            ImageView emote = commonViewHolder.getView(R.id.emote_item_iv_image);
            emote.setBackgroundResource(UCApplication.mEmoticonsId.get(item));
        }
    }

    /**
     * Shows the local copy when the file exists, otherwise the compressed remote picture for the
     * OSS id.
     */
    private class MyEmoteAdapter extends CommonAdapter<XmEmotion> {

        public MyEmoteAdapter(Context context, List<XmEmotion> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, XmEmotion item) {
            SimpleDraweeView simpleDraweeView = commonViewHolder.getView(R.id.img_item);
            if (new File(item.getLocation()).exists()) {
                simpleDraweeView.setImageURI(Uri.parse("file://" + item.getLocation()));
            } else {
                simpleDraweeView.setImageURI(Uri.parse(OSSUtils.getInstance(getApplicationContext()).getCompressPictureUrl(0, item.getOssId())));
            }
        }
    }

    /****************************以下为消息请求**************************************/

    public void setNetState(int flag) {
        // Flag 0 marks the app offline (link state 3) and flag 1 online (link state 1); the
        // broadcast goes out only when the online flag actually changes.
        if (flag == 0 && UCApplication.hasNet) {
            UCApplication.hasNet = false;
            UCApplication.netLinekState = 3;
            CommonUtils.getContext().sendBroadcast(new Intent("net_state"));
        } else if (flag == 1 && !UCApplication.hasNet) {
            UCApplication.hasNet = true;
            UCApplication.netLinekState = 1;
            CommonUtils.getContext().sendBroadcast(new Intent("net_state"));
        }
    }

    /**
     * For each message with mentions, stores the mention list and message text on that session's
     * recent-chat record, using the field dao set by initMessage.
     */
    private void setRecentChatToFind(List<ChatMessage> chatMessages) {
        for (ChatMessage chatMessage : chatMessages) {
            if (chatMessage.getToFind().size() != 0) {
                recentChatMessageDao.updateToFind(chatMessage.getSessionid(), chatMessage.getToFind().toString(), chatMessage.getMessage());
            }
        }
    }

    /**
     * Handles the actions registered in onCreateViewLazy; each branch acts only when the broadcast
     * concerns this fragment's session.
     */
    private class MyBroadcaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("receive_message".equals(intent.getAction())) {
                // mChat is a JSON map from session id to message ids, built by the poll; sessions
                // other than this one are ignored.
                String mChat = intent.getStringExtra("mChat");
                Map<String, List<String>> map = JSONObject.parseObject(mChat, new TypeReference<Map<String, List<String>>>() {
                });
                if (!map.containsKey(sessionId)) {
                    return;
                }
                List<String> messageIds = map.get(sessionId);
                // The poll has already saved these messages, so they are read back from the
                // database by id.
                final List<ChatMessage> tempChats = chatMessageDao.findMessages(messageIds);
                if (tempChats.size() != 0) {
                    // The newest received message becomes the one handleChat reports as read.
                    lastUnReadChatMessage = tempChats.get(tempChats.size() - 1);
                }
                MemberDao memberDao = new MemberDao(getApplicationContext());
                for (ChatMessage chatMessage : tempChats) {
                    if (chatMessage.getToFind().size() != 0) {
                        chatMessage.setToFindMember(memberDao.findMembers(chatMessage.getToFind()));
                    }
                    if ("logComment".equals(chatMessage.getMessagetype())) { //日志or审批评论
                        if (!TextUtils.isEmpty(chatMessage.getOssId())) {
                            // Two sources fill the chat name: the database lookup by OSS id right
                            // away, and the network reply whenever it arrives.
                            CommonHttpClient.getInstance().GetDetailUser(sessionId, new HttpResponseCallback<Member>() {
                                @Override
                                public void onSuccess(int HandlerSuccess, Member result) {
                                    chatMessage.setChatName(result.getDisplayname());
                                }

                                @Override
                                public void onFailure(int HandlerFailure, String error) {

                                }
                            });
                            Member mMember = memberDao.findMember(chatMessage.getOssId());
                            chatMessage.setChatName(mMember.getDisplayname());
                        }
                    }
                }
                // Marked read at once because they are about to be shown.
                chatMessageDao.upDateMessageReadState(messageIds);//在加入列表时，更新为已读
                // Only the last 100 rows are checked for duplicates. Example: 150 rows give m =
                // 50, so indexes 50 to 149 are compared with the new messages.
                int m, oldSize = chatMessages.size();
                if (oldSize > 100) {
                    m = oldSize - 100;//去掉已经存在的记录
                } else {
                    m = 0;
                }
                final List<ChatMessage> deletes = new ArrayList<>();
                for (int i = m; i < chatMessages.size(); i++) {
                    ChatMessage message1 = chatMessages.get(i);
                    for (int j = 0; j < tempChats.size(); j++) {
                        ChatMessage message2 = tempChats.get(j);
                        if (message1.get_id().equals(message2.get_id())) {
                            deletes.add(message1);
                        }
                    }
                }
                // Positions are captured before the list changes so they can be restored
                // afterwards.
                final int firstVisiblePosition = mListView.getFirstVisiblePosition();
                final int lastVisiblePosition = mListView.getLastVisiblePosition();
                // Duplicates are removed and replaced by the fresh copies at the end, so the count
                // grows only by truly new messages.
                chatMessages.removeAll(deletes);
                chatMessages.addAll(tempChats);
                refreshListView();
                // If the last visible row was one of the final three before the update, the list
                // follows to the bottom. Example: 30 rows and last visible 27, since 27 > 26.
                // Otherwise the position is kept.
                if (lastVisiblePosition > oldSize - 4) { //如果是最底部，跳到最新
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListView.setSelection(chatAdapter.getCount());
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // New messages minus replaced duplicates; the banner appears only when
                            // something is truly new.
                            if (tempChats.size() - deletes.size() > 0) {
                                showOrHideTVNew(true);
                            }
                            mListView.setSelection(firstVisiblePosition);
                        }
                    });
                }
            } else if ("send_message_failure".equals(intent.getAction()) ||
                    "continue_upload_file".equals(intent.getAction())) {
                // Copies send state, OSS id and file id from the broadcast copy onto the matching
                // row by id, then redraws.
                if (sessionId.equals(intent.getStringExtra("sessionId"))) {
                    ChatMessage tempChatMessage = (ChatMessage) intent.getSerializableExtra("chatMessage");
                    for (ChatMessage chatMessage : chatMessages) {
                        if (tempChatMessage.get_id().equals(chatMessage.get_id())) {
                            chatMessage.setIsSend(tempChatMessage.getIsSend());
                            chatMessage.setOssId(tempChatMessage.getOssId());
                            chatMessage.setFileId(tempChatMessage.getFileId());
                            break;
                        }
                    }
                    refreshListView();
                }
            } else if ("opeart_file_success".equals(intent.getAction()) ||
                    "opeart_file_failure".equals(intent.getAction()) ||
                    "file_progress".equals(intent.getAction())) {
                // Only the visible rows are scanned; toggling the refresh flag on the matching
                // file row makes the adapter rebind it and draw the new progress.
                synchronized (ChatFragment.class) {
                    if (sessionId.equals(intent.getStringExtra("sessionId"))) {
                        String ossId = intent.getStringExtra("ossId");
                        int firstVisiblePosition = mListView.getFirstVisiblePosition();
                        int lastVisiblePosition = mListView.getLastVisiblePosition();
                        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                            ChatMessage chatMessage = chatMessages.get(i);
                            if ("file".equals(chatMessage.getMessagetype())) {
                                if (chatMessage.getOssId().equals(ossId)) {
                                    chatMessage.setRefresh(!chatMessage.isRefresh());
                                    chatAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
            }else if ("remove_group".equals(intent.getAction())){
                String groupIds = intent.getStringExtra("groupIds");
                // A substring test, so any groupIds text that contains this session id counts.
                if (!TextUtils.isEmpty(groupIds) && groupIds.contains(sessionId)){
                    isOutOfGroup = true;
                    ChatMessage chatMessage = sendMessageUtils.newChatMessage("您已经被群主移除该群",
                            chatType, "system", sessionId, "", "", "", 0);
                    // The system notice is added to the list only; it is not saved to the
                    // database.
                    chatMessage.setMessageFromType(2);
                    chatMessages.add( chatMessage);
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Creates the polling collections and daos only once, but refreshes the user info on every
     * call.
     */
    private void initMessage() {
        mUesrInfo = UCApplication.getUserInfo();
        if (mids == null)
            mids = new JSONArray();
        if (webReadIdMap == null)
            webReadIdMap = new HashMap<>();
        if (memberDao == null)
            memberDao = new MemberDao(CommonUtils.getContext());
        if (recentChatMessageDao == null)
            recentChatMessageDao = new RecentChatMessageDao(CommonUtils.getContext());
    }

    /**
     * Public entry point for polling; a poll thread that is still alive is left running rather
     * than duplicated.
     */
    public void requestMessageThread() {
        initMessage();
        if (requestMessageThread == null || !requestMessageThread.isAlive()) {
            requestMessageThread = new Thread(new RequestMessageRunnable());
            requestMessageThread.start();
        }
    }

    private class RequestMessageRunnable implements Runnable {
        @Override
        public void run() {
            try {
                // Blocks on the network; it throws on failure, which the catch blocks turn into
                // offline state and a retry after 60 s.
                String rlt = requestMessage();
                setNetState(1);
                // A null reply, the 503 branch and the bad-version branch all return without
                // posting KEEP_ALIVE, so polling stops. Every other outcome, including exceptions,
                // schedules the next poll.
                if (rlt == null) {
                    return;
                }
                JSONObject jsonObject = JSONObject.parseObject(rlt);
                JSONObject jsonResponse = JSONObject.parseObject(jsonObject.getString("Response"));
                // Acknowledgements were sent with this request, so they are dropped here and
                // rebuilt from this reply's messages.
                mids.clear();
                // Failures other than 503 and bad-version fall through to KEEP_ALIVE and poll
                // again at once.
                if ("false".equals(CommonUtils.checkStringForKey(jsonResponse, "Succeed"))) {//没有成功的回调
                    if ("503".equals(CommonUtils.checkStringForKey(jsonObject, "Reason"))) {
                        //账号过期
                        Intent intent = new Intent("userexception");
                        intent.putExtra("error", "您的登录信息已失效,请重新登录");
                        CommonUtils.getContext().sendBroadcast(intent);
                        return;
                    } else if ("bad-version".equals(CommonUtils.checkStringForKey(jsonObject, "Result"))) {
                        //异常版本
                        CommonUtils.getContext().sendBroadcast(new Intent("forceupdata"));
                        return;
                    }
                } else {//成功的回调
                    if ("PcOnline".equals(CommonUtils.checkStringForKey(jsonObject, "WebState"))) {//PC在线：移动离线
                        UCApplication.webState = true;
                    } else {
                        UCApplication.webState = false;
                    }
                    // Only "0" and "1" change the push mode; any other value keeps the previous
                    // one.
                    String webOnlinePush = CommonUtils.checkStringForKey(jsonObject, "WebOnlinePush");
                    if ("0".equals(webOnlinePush)) {  //自己挂机
                        UCApplication.webOnlinePush = 0;
                    } else if ("1".equals(webOnlinePush)) {   //自动挂机
                        UCApplication.webOnlinePush = 1;
                    }
                    CommonUtils.getContext().sendBroadcast(new Intent("web_state_webonline_push"));//ＰＣ在线状态
                    List<ChatMessage> chatMessages = CommonUtils.parserMessage(CommonUtils.checkStringForKey(jsonObject, "Event"));
                    List<String> fromIds = new ArrayList<>();
                    if (chatMessages.size() != 0) {
                        for (ChatMessage message : chatMessages) {//回收消息的标志加入到mids数组中去
                            if (!fromIds.contains(message.getFrom())) {
                                fromIds.add(message.getFrom());
                            }
                            // Acknowledgement format: original messages send "id#M"; other
                            // messages send the bare id for "User" chats and "id#userId"
                            // otherwise.
                            if (message.getMessageFromType() == 0) {//原始消息-0，回复消息-1，透传消息-2
                                mids.add(message.get_id() + "#M");
                            } else {
                                if ("User".equals(message.getType())) {
                                    mids.add(message.get_id());
                                } else {
                                    mids.add(message.get_id() + "#" + mUesrInfo.getId());
                                }
                            }
                        }
                        //消息发送者加入到成员表中
                        if (fromIds != null && fromIds.size() > 0) {
                            // Looks up the senders so they can be saved to the member table; the
                            // result is written on the UI thread.
                            CommonHttpClient.getInstance().GetPersonByIds(fromIds, new HttpResponseCallback<List<Member>>() {
                                @Override
                                public void onSuccess(int HandlerSuccess, final List<Member> result) {
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            memberDao.addMembers(result);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(int HandlerFailure, String error) {

                                }
                            });
                        }
                        // Only a successful save broadcasts the new ids; on failure the
                        // acknowledgements are dropped, so this reply's messages are not
                        // acknowledged on the next request.
                        boolean isSuceess = chatMessageDao.addMessages(chatMessages);
                        if (isSuceess) {
                            setRecentChatToFind(chatMessages);
                            List<String> fromList = new ArrayList<>();
                            Map<String, List<String>> map = new HashMap<>();
                            for (ChatMessage chatMessage : chatMessages) {
                                fromList.add(chatMessage.getFrom());//记录下消息来源
                                // Groups ids per session. Example: s1:m1, s2:m2 and s1:m3 give
                                // {s1:[m1,m3], s2:[m2]}, which each open chat filters by its own
                                // session.
                                if (map.containsKey(chatMessage.getSessionid())) {//同一会话中的消息ID放到一起
                                    map.get(chatMessage.getSessionid()).add(chatMessage.get_id());
                                } else {
                                    List<String> messageIds = new ArrayList<>();
                                    messageIds.add(chatMessage.get_id());
                                    map.put(chatMessage.getSessionid(), messageIds);
                                }
                            }
                            Intent mIntent = new Intent("receive_message");
                            mIntent.putExtra("mChat", JSONObject.toJSONString(map));
                            CommonUtils.getContext().sendBroadcast(mIntent);
                            CommonUtils.getContext().sendBroadcast(new Intent("refresh_list_fragment"));//更新recentchat
                        } else {
                            mids.clear();//如果没成功，不告诉服务器
                        }
                        // The first message batch after going online moves the link state from 1
                        // to 2 and broadcasts the change.
                        if (UCApplication.netLinekState == 1) {
                            UCApplication.netLinekState = 2;
                            CommonUtils.getContext().sendBroadcast(new Intent("link_state"));
                        }
                    }
                        List<String> webReadIds = JSONArray.parseArray(CommonUtils.checkStringForKey(jsonObject, "WebReadIds"), String.class);
                        for (String s : webReadIds) {
                            // Each entry is "sessionId#time"; only the largest time per session is
                            // kept. Example: s1#100 then s1#90 leave 100. A malformed entry throws
                            // and is handled as a failed poll.
                            String[] split = s.split("#");
                            final String sessionId = split[0];
                            Long time = Long.parseLong(split[1]);
                            if (webReadIdMap.containsKey(sessionId)) {
                                Long aLong = webReadIdMap.get(sessionId);
                                if (aLong < time) {
                                    webReadIdMap.put(sessionId, time);
                                }
                            } else {
                                webReadIdMap.put(sessionId, time);
                            }
                        }
                        // Every session ever reported is re-marked read on each poll, because the
                        // map is never emptied.
                        for (Map.Entry<String, Long> entry : webReadIdMap.entrySet()) {
                            chatMessageDao.upDateMessageReadState(entry.getKey(), entry.getValue());//更新消息为已读
                            recentChatMessageDao.updateRecentChatUnReadCount(entry.getKey());
                        }
                        CommonUtils.getContext().sendBroadcast(new Intent("refresh_list_fragment"));//更新recentchat;
                }
                // Posting KEEP_ALIVE makes the handler start the next poll. It is ignored once
                // isVisible has been set.
                mHandler.sendEmptyMessage(HandlerConstant.KEEP_ALIVE);
            } catch (XMException e) {
                // Any failure marks the app offline and schedules the next poll after 60000 ms
                // instead of at once.
                setNetState(0);
                mHandler.sendEmptyMessageDelayed(HandlerConstant.KEEP_ALIVE, 60000);
            } catch (Exception e) {
                setNetState(0);
                mHandler.sendEmptyMessageDelayed(HandlerConstant.KEEP_ALIVE, 60000);
            }
        }
    }


    /**
     * Builds a GetState call with the user id, the session id, the pending acknowledgements and
     * the platform, and returns the raw reply.
     */
    private String requestMessage() throws Exception {
        CommonAction cAction = new CommonAction("GetState");
        cAction.addParameter("User", mUesrInfo.getId());
        cAction.addParameter("MepSessionID", mUesrInfo.getMepSessionID());
        cAction.addParameter("_id", mids);
        cAction.addParameter("Platform", "Android");
        return HollyNetClient.msgRequest(HollyUrl.BASE_URL, cAction);
    }

    private class LoadMoreChatMessageFromDBRunnable implements Runnable {
        @Override
        public void run() {
            // Pages of 20 rows are read backwards from the oldest message now shown, or from the
            // newest when the list is empty. Runs off the UI thread; the result goes to the
            // handler under code REQUEST_MESSAGE.
            final List<ChatMessage> temp = new ArrayList<>();
            // A null anchor reads the newest page; otherwise the page before the oldest row shown.
            if (chatMessages.size() == 0) {
                temp.addAll(chatMessageDao.findMessage(sessionId, null, 20));
            } else {
                temp.addAll(chatMessageDao.findMessage(sessionId, chatMessages.get(0).get_id(), 20));
            }
            final MemberDao memberDao = new MemberDao(getApplicationContext());
            for (final ChatMessage chatMessage : temp) {
                if ("logComment".equals(chatMessage.getMessagetype())) { //日志or审批评论
                    if (!TextUtils.isEmpty(chatMessage.getOssId())) {
                        CommonHttpClient.getInstance().GetDetailUser(sessionId, new HttpResponseCallback<Member>() {
                            @Override
                            public void onSuccess(int HandlerSuccess, Member result) {
                                if (result != null) {
                                    memberDao.addMember(result);
                                    chatMessage.setChatName(result.getDisplayname());
                                }
                            }

                            @Override
                            public void onFailure(int HandlerFailure, String error) {

                            }
                        });
                        // Fills the chat name from the member table right away; the network reply
                        // may set it again later.
                        Member mMember = memberDao.findMember(chatMessage.getOssId());
                        chatMessage.setChatName(mMember.getDisplayname());
                    }
                }
                if (chatMessage.getToFind().size() != 0) {
                    chatMessage.setToFindMember(memberDao.findMembers(chatMessage.getToFind()));
                }
            }
            if (temp.size() < 20) { //已经拉取最后消息了或拉取的云端消息数大于200
                isLoadFromNet = true;
            }
            // Caps total database rows at 200. Example: loadCount 190 plus 20 gives 210, so the
            // first 10 entries of this page are dropped and pull-down moves to the server.
            loadCount = loadCount + temp.size();
            if (loadCount >= 200) {
                isLoadFromNet = true;
                for (int n = loadCount - 200; n > 0; n--) {
                    temp.remove(0);
                }
            }

            Message msg = mHandler.obtainMessage(HandlerConstant.REQUEST_MESSAGE, temp);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Created when the fragment is constructed, so it runs on the Looper of the constructing
     * thread; both background threads post results here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerConstant.KEEP_ALIVE:    //继续轮询消息
                    // Starts the next poll only while the fragment is not stopped and no poll
                    // thread is running.
                    if (!isVisible) {
                        if (requestMessageThread == null || !requestMessageThread.isAlive()) {
                            requestMessageThread = new Thread(new RequestMessageRunnable());
                            requestMessageThread.start();
                        }
                    }
                    break;
                case HandlerConstant.REQUEST_MESSAGE:
                    // Code REQUEST_MESSAGE carries older rows to prepend. The selection is shifted by the
                    // number of new rows so the rows the user was looking at stay in place.
                    int firstVisiblePosition = mListView.getFirstVisiblePosition();
                    final List<ChatMessage> temp = (List<ChatMessage>) msg.obj;
                    chatMessages.addAll(0, temp);
                    refreshListView();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mListView.setSelection(temp.size() + firstVisiblePosition);
                        }
                    });
                    // Ends the header refresh with a new timestamp, or with the no-more-pull
                    // variant once the server history is exhausted.
                    if (!isLoadCompleteFromNet) {
                        pullToRefreshView.onHeaderRefreshComplete("最后更新时间:" + CommonUtils.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    } else {
                        pullToRefreshView.onHeaderRefreshCompleteNoPull();
                    }
                    break;
                // Failure codes from the server history request only end the header refresh; the
                // list is left as it was.
                case HandlerConstant.REQUEST_HISTORY_MESSAGE_FROM_NET_FAILURE:
                case HandlerConstant.UN_NET:
                case HandlerConstant.REQUEST_EXCEPTION:
                    pullToRefreshView.onHeaderRefreshComplete();
                    break;
            }
        }
    };
}
