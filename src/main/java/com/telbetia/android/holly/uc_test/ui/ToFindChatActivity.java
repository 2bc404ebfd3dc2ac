/*
 * Shows a paged list of chat messages fetched for the current user by getAtmeHistory, loading the
 * newest page first and adding older pages at the top when the list header is pulled down.
 * initData fills departmentIds on a background thread, then calls requestMessage with a null
 * anchor. Each later pull passes the id of the topmost message as the anchor. Each response is
 * filtered, inserted at the head of mChatMessages, which the adapter shares by reference, and the
 * view is kept on the rows the user was looking at. Picking a type in the title-bar picker sets
 * messageType, clears the list and restarts the load, and the adapter turns each message's type
 * string into one of seven row layouts.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.utils.XmVersionUpdateUtils;
import com.telbetia.android.holly.uc_test.view.EmoticonsTextView;
import com.telbetia.android.holly.uc_test.view.PullToRefreshView;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ToFindChatActivity extends UCBaseActivity {

    /**
     * Read once in init; its account and id go into every history request, and its id selects the
     * departments sent with them.
     */
    private UserInfo mUserInfo;
    /**
     * Shared with the adapter, so every insert or clear here must be followed by
     * notifyDataSetChanged; index 0 is the paging anchor for the next pull.
     */
    private List<ChatMessage> mChatMessages;
    private ListView mListView;
    private MyListViewAdapter myListViewAdapter;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Refilled on a background thread by initData before the first request and sent unchanged with
     * every later pull.
     */
    private List<String> departmentIds;
    /**
     * Server value taken from messageTypeMap; the empty string is the one paired with "全部" and is
     * the starting value.
     */
    private String messageType = "";//消息类型
    //消息类型map
    private Map<String, String> messageTypeMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_find_chat);
        init();
    }

    /**
     * The collections must exist before initView, because the adapter is built around
     * mChatMessages there.
     */
    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        mChatMessages = new ArrayList<>();
        // A LinkedHashMap keeps insertion order, so the picker lists the entries in the order put
        // below and an option index maps back to the same entry.
        messageTypeMap = new LinkedHashMap<>();
        departmentIds = new ArrayList<>();
        messageTypeMap.put("全部", "");
        messageTypeMap.put("公告", "notice");
        messageTypeMap.put("普通文本", "sms");
        messageTypeMap.put("外部应用消息", "external");
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.titleView);
        titleView.setTitle("@我的消息");
        titleView.setTv_modify("筛选");
        titleView.showTv_Modify(true);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView_toFindChatActivity);
        // Sets the header's last-refresh label to the current time before any data arrives.
        mPullToRefreshView.onHeaderRefreshComplete(CommonUtils.getDate(new Date(), "yyyy年MM月dd日 HH:mm"));
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // An empty list sends a null anchor, the same as the first load; otherwise the id
                // of the top message is sent so the returned page is added above it.
                requestMessage(mChatMessages.isEmpty() ? null : mChatMessages.get(0).get_id());
            }
        });

        mListView = (ListView) findViewById(R.id.mListView_toFindChatActivity);
        // The adapter gets the same list instance, not a copy, so later changes to mChatMessages
        // are what the ListView shows.
        myListViewAdapter = new MyListViewAdapter(mChatMessages);
        mListView.setAdapter(myListViewAdapter);

        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
    }

    /**
     * The progress dialog opened here is closed by both the success and the failure callbacks of
     * requestMessage.
     */
    private void initData() {
        showProgress("请稍后...");
        // The department lookup and the request are started off the UI thread; requestMessage
        // switches back to it through CommonUtils.runOnUiThread before touching views.
        Thread initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Clearing first stops the ids from piling up when a filter change calls initData
                // again.
                departmentIds.clear();
                departmentIds.addAll(CommonUtils.findUserPreDepartMentIds(mUserInfo.getId()));
                requestMessage(null);
            }
        });
        initThread.start();
    }

    /**
     * Asks for 20 messages at a time; messageId is null for the first page and the id of the
     * current top message for older ones.
     */
    private void requestMessage(final String messageId) {
        CommonHttpClient.getInstance().getAtmeHistory(mUserInfo.getAccount(), mUserInfo.getId(), 20, messageId, departmentIds, messageType, new HttpResponseCallback<List<ChatMessage>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<ChatMessage> result) {
                final List<ChatMessage> tempChatMessage = new ArrayList<>();
                // Only messages whose messageFromType is 1 are kept; all others in the page are
                // dropped before display.
                for (ChatMessage chatMessage : result) {
                    if (chatMessage.getMessageFromType() == 1) {
                        tempChatMessage.add(chatMessage);
                    }
                }
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Read before the insert so the same rows can be restored afterwards.
                        final int firstVisiblePosition = mListView.getFirstVisiblePosition();
                        // The new page goes in at index 0, above what is already shown, so the top
                        // of the list always holds the oldest loaded message.
                        mChatMessages.addAll(0, tempChatMessage);
                        myListViewAdapter.notifyDataSetChanged();
                        // Posted so the selection runs after the ListView has laid out the
                        // inserted rows. For example, with 20 new rows and the first visible
                        // position at 0, the selection becomes 20, which is the row that was on
                        // top before.
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                mListView.setSelection(tempChatMessage.size() + firstVisiblePosition);
                            }
                        });
                        // Uses the size of the unfiltered result, so a full page of 20 allows
                        // another pull even if some rows were filtered out; fewer than 20 means
                        // the header stops offering more.
                        if (result.size() < 20) {
                            mPullToRefreshView.onHeaderRefreshCompleteNoPull();
                        } else {
                            mPullToRefreshView.onHeaderRefreshComplete(CommonUtils.getDate(new Date(), "yyyy年MM月dd日 HH:mm"));
                        }
                        dismissProgress();
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                // On failure the list is left as it was; only the dialog and the header state are
                // reset.
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                });
            }
        });
    }

    /**
     * 按钮的点击事件
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the back area and the filter text are handled; other ids fall through with no
            // effect.
            switch (v.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.tv_modify://筛选
                    //消息类型选择器
                    final ArrayList<String> messageTypeNames = new ArrayList<>();
                    // Names are taken in the map's insertion order, so position options1 in this
                    // list matches the order the map was filled.
                    for (Map.Entry<String, String> entry : messageTypeMap.entrySet()) {
                        messageTypeNames.add(entry.getKey());
                    }
                    OptionsPickerView.Builder builder = new OptionsPickerView.Builder(ToFindChatActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // Turns the chosen display name back into the server value through the
                            // map.
                            messageType = messageTypeMap.get(messageTypeNames.get(options1));
                            // The list must be emptied before reloading, because requestMessage
                            // only adds at the head; otherwise messages from the old filter would
                            // stay below the new ones.
                            mChatMessages.clear();
                            myListViewAdapter.notifyDataSetChanged();
                            initData();
                        }
                    }).setCyclic(false, false, false);
                    OptionsPickerView<String> optionsPickerView = new OptionsPickerView<>(builder);
                    optionsPickerView.setPicker(messageTypeNames);
                    optionsPickerView.show();
                    break;
            }
        }
    }

    /**
     * Picks one of seven layouts per row from the message's type string and fills and wires that
     * layout's views.
     */
    private class MyListViewAdapter extends BaseAdapter {
        private List<ChatMessage> chatMessages;

        public MyListViewAdapter(List<ChatMessage> chatMessages) {
            this.chatMessages = chatMessages;
        }

        /**
         * These values run from 0 to 6. getItemViewType must stay inside 0 to totalnum-1, or the
         * ListView's recycler would fail.
         */
        private static final int SMS = 1;  //普通文本消息
        private static final int TASK = 2; //任务相关的消息
        private static final int UNKNOW = 0; //未知类型
        private static final int HTTP = 3; //来自http接口消息
        private static final int SMTP = 4; //来自smtp接口消息
        private static final int NOTICE = 5; //来自notice接口消息
        private static final int FILECOMMENT = 6; //来自fileComment接口消息
        /**
         * Count of distinct values above, returned by getViewTypeCount.
         */
        private static final int totalnum = 7; //总类别

        @Override
        public int getViewTypeCount() {
            return totalnum;
        }

        @Override
        public int getItemViewType(int position) {
            // Expects a non-null type string, since each comparison calls equals on it.
            ChatMessage chatMessage = chatMessages.get(position);
            if (chatMessage.getMessagetype().equals("sms")) {
                return SMS;
            } else if (chatMessage.getMessagetype().equals("task1") || chatMessage.getMessagetype().equals("task2") || chatMessage.getMessagetype().equals("task3") || chatMessage.getMessagetype().equals("task4")
                    || chatMessage.getMessagetype().equals("task5") || chatMessage.getMessagetype().equals("task6") || chatMessage.getMessagetype().equals("task7") || chatMessage.getMessagetype().equals("task8")
                    || chatMessage.getMessagetype().equals("task9") || chatMessage.getMessagetype().equals("task10") || chatMessage.getMessagetype().equals("task11")) {
                // Exactly task1 to task11 map to TASK; any other string, such as "task12", falls
                // through to UNKNOW.
                return TASK;
            } else if (chatMessage.getMessagetype().equals("http")) {
                return HTTP;
            } else if (chatMessage.getMessagetype().equals("smtp")) {
                return SMTP;
            } else if (chatMessage.getMessagetype().equals("notice")) {
                return NOTICE;
            } else if (chatMessage.getMessagetype().equals("fileComment")) {
                return FILECOMMENT;
            } else {
                return UNKNOW;
            }
        }

        /**
         * HTTP, SMTP and NOTICE share the notice layout, and FILECOMMENT reuses the task layout.
         * This is why their branches in getView look up task and notice view ids.
         */
        private int getItemResource(int itemType) {
            switch (itemType) {
                case SMS:
                    return R.layout.item_tofind_sms_other_chat;
                case TASK:
                    return R.layout.item_tofind_task_other_chat;
                case HTTP:
                case SMTP:
                case NOTICE:
                    return R.layout.item_tofind_notice_other_chat;
                case FILECOMMENT:
                    return R.layout.item_tofind_task_other_chat;
                default:
                    return R.layout.item_tofind_unknow_other_chat;
            }
        }

        @Override
        public int getCount() {
            // Guards against a null list, though the constructor is only given the activity's
            // non-null list here.
            if (chatMessages == null) {
                return 0;
            }
            return chatMessages.size();
        }

        @Override
        public ChatMessage getItem(int position) {
            return chatMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions shift each time a page is prepended, so these ids are not stable across
            // loads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ChatMessage chatMessage = chatMessages.get(position);
            // The layout follows the row's view type. Because getViewTypeCount and getItemViewType
            // are overridden, a recycled convertView handed in here comes from a row of the same
            // type.
            CommonViewHolder viewHolder = CommonViewHolder.getViewHolder(getApplicationContext(), convertView, parent, getItemResource(getItemViewType(position)));
            TextView tv_time = viewHolder.getView(R.id.tv_time_chat);
            TextView tv_name = viewHolder.getView(R.id.tv_name_chat);
            TextView tv_session = viewHolder.getView(R.id.tv_session_chat);
            // The time label is formatted from the message's long notify date.
            tv_time.setText(CommonUtils.formartData(chatMessage.getNotify_date_long()));
            tv_name.setText(chatMessage.getSenderName());
            // With no chat name on the message, the title comes from the local GroupDao record
            // looked up by chatTo; findGroup must return a record, or getTitle would throw.
            if (TextUtils.isEmpty(chatMessage.getChatName())) {
                final String groupName = new GroupDao(CommonUtils.getContext()).findGroup(chatMessage.getChatTo()).getTitle();
                // The session name is shown after "在" in the colour given in the HTML font tag.
                tv_session.setText(Html.fromHtml("在  <font color='#52BFDC'>" + groupName + "</font>"));
                tv_session.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the chat with the resolved group name, the message's chat type and
                        // its chatTo id.
                        CommonUtils.startChatActivity(ToFindChatActivity.this, groupName, chatMessage.getType(), chatMessage.getChatTo());
                    }
                });
            } else {
                tv_session.setText(Html.fromHtml("在  <font color='#52BFDC'>" + chatMessage.getChatName() + "</font>"));
                tv_session.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.startChatActivity(ToFindChatActivity.this, chatMessage.getChatName(), chatMessage.getType(), chatMessage.getChatTo());
                    }
                });
            }
            SimpleDraweeView picture = viewHolder.getView(R.id.img_picture_chat);
            OSSUtils ossUtils = OSSUtils.getInstance(getApplicationContext());
            // Builds the avatar URL from the compressed picture URL with level 1, converts it to
            // jpg, and hands the parsed Uri to Fresco.
            picture.setImageURI(Uri.parse(ossUtils.changePicFormat(ossUtils.getCompressPictureUrl(1, chatMessage.getPicture()), "jpg")));
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the avatar opens the sender's details, keyed by the message's from
                    // field.
                    startActivity(new Intent(ToFindChatActivity.this, MemberDetailActivity.class).putExtra("memberId", chatMessage.getFrom()));
                }
            });
            // Each branch reads only view ids found in the layout getItemResource picked for that
            // type.
            if (getItemViewType(position) == SMS) {
                TextView tv_message = viewHolder.getView(R.id.tv_message_chat);
                tv_message.setText(chatMessage.getMessage());
            } else if (getItemViewType(position) == TASK) {
                LinearLayout ll_task = viewHolder.getView(R.id.ll_task);
                TextView tv_task_title_chat = viewHolder.getView(R.id.tv_task_title_chat);
                TextView tv_task_name_chat = viewHolder.getView(R.id.tv_task_name_chat);
                EmoticonsTextView tv_task_comment = viewHolder.getView(R.id.tv_task_comment);
                // Trimmed because the file name may carry surrounding spaces; a null file name
                // would throw here.
                tv_task_name_chat.setText(chatMessage.getFileName().trim());//过滤空格
                // Hidden by default because rows are recycled; each case that shows the comment
                // sets visibility again, and task4 to task6 leave it hidden.
                tv_task_comment.setVisibility(View.GONE);
                switch (chatMessage.getMessagetype()) {
                    case "task1":
                        tv_task_title_chat.setText("创建了任务");
                        // For task1 the description text is stored in the ossId field, and the
                        // line is hidden when that field is empty.
                        tv_task_comment.setText("描述:" + chatMessage.getOssId());
                        tv_task_comment.setVisibility(TextUtils.isEmpty(chatMessage.getOssId()) ? View.GONE : View.VISIBLE);
                        break;
                    case "task2":
                        tv_task_title_chat.setText("分配了任务");
                        tv_task_comment.setVisibility(View.VISIBLE);
                        tv_task_comment.setText(chatMessage.getMessage());
                        break;
                    case "task3":
                        tv_task_title_chat.setText("评论了任务");
                        tv_task_comment.setVisibility(View.VISIBLE);
                        tv_task_comment.setText("评论:" + chatMessage.getMessage());
                        break;
                    case "task4":
                        tv_task_title_chat.setText("完成了任务");
                        break;
                    case "task5":
                        tv_task_title_chat.setText("验证任务通过");
                        break;
                    case "task6":
                        tv_task_title_chat.setText("重启了任务");
                        break;
                    case "task7":
                        tv_task_title_chat.setText("上传任务附件");
                        tv_task_comment.setVisibility(View.VISIBLE);
                        tv_task_comment.setText("附件:" + chatMessage.getMessage());
                        break;
                    case "task8":
                        tv_task_title_chat.setText("验证任务未通过");
                        tv_task_comment.setVisibility(View.VISIBLE);
                        // An empty message is shown as "无" so the failed-check row is never blank.
                        tv_task_comment.setText(TextUtils.isEmpty(chatMessage.getMessage()) ? "无" : chatMessage.getMessage());
                        break;
                    case "task9":
                        tv_task_title_chat.setText("创建任务检查项");
                        tv_task_comment.setVisibility(View.VISIBLE);
                        tv_task_comment.setText("检查项:" + chatMessage.getMessage());
                        break;
                    case "task10":
                        tv_task_title_chat.setText("完成任务检查项");
                        tv_task_comment.setVisibility(View.VISIBLE);
                        tv_task_comment.setText("检查项:" + chatMessage.getMessage());
                        break;
                    case "task11":
                        tv_task_title_chat.setText("重启任务检查项");
                        tv_task_comment.setVisibility(View.VISIBLE);
                        tv_task_comment.setText("检查项:" + chatMessage.getMessage());
                        break;
                }
                ll_task.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The task detail page is opened with the message's fileId as the tid
                        // query parameter.
                        startActivity(new Intent(ToFindChatActivity.this, MyWebActivity.class).putExtra("url", HollyUrl.WEBSERVICEH5URL + "/HCGroupTask_Desc.html?tid=" + chatMessage.getFileId()));
                    }
                });
            } else if (getItemViewType(position) == HTTP || getItemViewType(position) == SMTP) {
                // HTTP and SMTP rows fill the notice layout; its title comes from the file name.
                LinearLayout ll_external = viewHolder.getView(R.id.ll_notice);
                TextView tv_external_title_chat = viewHolder.getView(R.id.tv_notice_title_chat);
                TextView tv_external_content = viewHolder.getView(R.id.tv_notice_content);
                EmoticonsTextView tv_external_desc = viewHolder.getView(R.id.tv_notice_desc);
                tv_external_title_chat.setText(chatMessage.getFileName());
                //推送消息
                tv_external_content.setText(chatMessage.getMessage().replaceAll("：", ": "));
                //查看详情
                tv_external_desc.setVisibility(View.VISIBLE);
                // The link text is always shown for external rows.
                tv_external_desc.setText("查看详情 >>");
                ll_external.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For these types fileId holds the target URL itself and is passed on
                        // unchanged.
                        startActivity(new Intent(ToFindChatActivity.this, MyWebActivity.class).putExtra("url", chatMessage.getFileId()));
                    }
                });
            } else if (getItemViewType(position) == NOTICE) {
                LinearLayout ll_notice = viewHolder.getView(R.id.ll_notice);
                TextView tv_notice_title_chat = viewHolder.getView(R.id.tv_notice_title_chat);
                TextView tv_notice_content = viewHolder.getView(R.id.tv_notice_content);
                // Notice rows use a fixed title; the body is the message text.
                tv_notice_title_chat.setText("群公告");
                tv_notice_content.setText(chatMessage.getMessage());
                ll_notice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Details are opened by session id and chat type, not by a notice id.
                        startActivity(new Intent(ToFindChatActivity.this, NoticeDetailsActivity.class).putExtra("sessionId", chatMessage.getSessionid()).putExtra("chatType", chatMessage.getType()));
                    }
                });
            } else if (getItemViewType(position) == FILECOMMENT) {
                // File comments reuse the task layout and its ids, swapping the icon and title to
                // mark a file.
                LinearLayout ll_comment = viewHolder.getView(R.id.ll_task);
                TextView tv_comment_title_chat = viewHolder.getView(R.id.tv_task_title_chat);
                ImageView img_comment_select_chat = viewHolder.getView(R.id.img_task_select_chat);
                TextView tv_comment_name_chat = viewHolder.getView(R.id.tv_task_name_chat);
                EmoticonsTextView tv_comment_comment = viewHolder.getView(R.id.tv_task_comment);
                img_comment_select_chat.setBackgroundResource(R.drawable.chat_file);
                tv_comment_title_chat.setText("评论了文件");
                tv_comment_name_chat.setText(chatMessage.getFileName());
                String desc = "评论:" + chatMessage.getMessage();
                String toFindString = "";
                // Builds a mention suffix. For members A and B, toFindString becomes "@A,@B,", the
                // last comma is cut, and the row reads "评论:" plus the message, then "@A,@B" with
                // no separator; an empty member list adds nothing.
                if (chatMessage.getToFindMember().size() != 0) {
                    for (Member member : chatMessage.getToFindMember()) {
                        toFindString += "@" + member.getDisplayname() + ",";
                    }
                }
                desc = desc + (TextUtils.isEmpty(toFindString) ? "" : toFindString.substring(0, toFindString.length() - 1));
                tv_comment_comment.setText(desc);
                ll_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the file operation details with the ossId, fileId, file name,
                        // session id and chat type from the message.
                        CommonUtils.startFileOpearDetails(chatMessage.getOssId(), chatMessage.getFileId(), chatMessage.getFileName(), chatMessage.getSessionid(), chatMessage.getType());
                    }
                });
            } else {
                // Types with no dedicated layout show a notice that this version does not support
                // the message.
                TextView tv_unKnow_chat = viewHolder.getView(R.id.tv_unKnow_chat);
                tv_unKnow_chat.setText("当前版本不支持该消息");
                // Adds the underline flag with a bitwise OR so the paint's other flags stay set.
                tv_unKnow_chat.getPaint().setFlags(tv_unKnow_chat.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                tv_unKnow_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgress("请稍后...");
                        // Starts a version check when the notice is tapped; the dialog is closed
                        // on both outcomes, and on failure the error text is shown as a toast.
                        XmVersionUpdateUtils.getInstanece().checkVersion(ToFindChatActivity.this, new CommonInterface.CommonResultCallBack() {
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
                });
            }
            // The holder's root view is returned so the ListView can recycle it for a later row of
            // the same type.
            return viewHolder.getConvertView();
        }
    }
}
