/*
 * Member search screen whose behaviour is set by intent extras. The type and function extras
 * choose which query runs when the keyboard action key is pressed, and clickType chooses what
 * tapping a result does: open the member's details, return the member's id, or forward a chat
 * message. Each query goes through the shared HTTP client. Its callback parses the server's total
 * count, removes unwanted members while lowering that count, and updates the adapter and count
 * label on the UI thread. pageNumber is shared by the first-page search and the load-more path;
 * load-more uses it to decide whether to replace the list or append to it. The inner adapter draws
 * each row with the search term highlighted as HTML.
 */
package com.telbetia.android.holly.uc_test.test.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.test.util.StringToHtmlUtile;
import com.telbetia.android.holly.uc_test.test.util.ToastUtil;
import com.telbetia.android.holly.uc_test.ui.MemberDetailActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.utils.SendMessageUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class MainSearchActivity extends UCBaseActivity {
    EditText et_search;
    private TextView tv_count;
    private RecyclerView RecyclerView;
    private MainSearchAdapter mMemberAdapter;
    /**
     * Zero-based page index sent with main searches. search resets it to 0, each load-more raises
     * it by one before its request, and a failed load-more lowers it again. The group queries also
     * send it but do not change it.
     */
    private int pageNumber = 0;
    /**
     * Used only by the main search; the group queries ask for up to 1000 members in a single
     * request.
     */
    private int pageSize = 10;
    private ArrayList<Member> rMember_list;
    private ExpandableListView expandableListView;
    /**
     * Read from the "type" extra. The action handler treats 0 and 2 as group modes, and any other
     * value runs the main search.
     */
    private int type;
    /**
     * With type 0, a value of 1 runs the group query that keeps lower identity types. With type 2,
     * 0 selects addAdmin and 1 selects removeAdmin.
     */
    private int function;
    private String groupid;
    private int searchType;
    /**
     * Chooses the tap action: 0 opens details, 1 returns the tapped id as the result, 2 forwards a
     * message. Any other value makes a tap do nothing.
     */
    private int clickType;
    private boolean isShowSelect;
    /**
     * Ids the caller has already chosen. It is read only when clickType is 1, and in that mode the
     * caller must supply it, because the filters call contains on it.
     */
    private List<String> selectMemberIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search);
        initView();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(CommonUtils.getString(R.string.search));
        et_search =  (EditText)findViewById(R.id.et_search);
        et_search.setLines(1);
        RecyclerView  = (RecyclerView) findViewById(R.id.RecyclerView_searchActivity);
        tv_count = (TextView) findViewById(R.id.tv_main_search);
        // Dispatch on the action key. With type 0 and function 1, removePerson reads the untrimmed
        // text itself. With type 2, a query runs only when function is 0 or 1, so any other
        // function does nothing. Every other combination runs the main search. Returning false
        // lets the editor's default action handling continue as well.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (type == 0){
                    if (function == 1){
                        removePerson();
                    }else{
                        search(et_search.getText().toString().trim());
                    }
                }else if (type == 2) {
                    if (function == 0)
                        addAdmin(et_search.getText().toString().trim());
                    else if (function == 1)
                        removeAdmin(et_search.getText().toString().trim());
                }else search(et_search.getText().toString().trim());
                return false;
            }
        });
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Absent extras default to 0 or false, which gives the main search with taps opening
        // member details. These values are read after the listener is set up, but the listener
        // only reads them when the user acts.
        type = getIntent().getIntExtra("type",0);
        groupid = getIntent().getStringExtra("groupid");
        function = getIntent().getIntExtra("function",0);
        searchType = getIntent().getIntExtra("searchType",0);
        clickType = getIntent().getIntExtra("clickType",0);
        isShowSelect = getIntent().getBooleanExtra("isShowSelect", false);
        selectMemberIds = getIntent().getStringArrayListExtra("selectMemberIds");

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The adapter starts with an empty search term. Each query calls setSearch just before
        // setNewData, so the highlighting always matches the query that produced the rows.
        rMember_list = new ArrayList<Member>();
        mMemberAdapter = new MainSearchAdapter(this, R.layout.item_activity_mainsearch, rMember_list,"");
        RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.setAdapter(mMemberAdapter);
        mMemberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (clickType == 0){
                    Intent intent = new Intent(MainSearchActivity.this, MemberDetailActivity.class);
                    intent.putExtra("memberId", mMemberAdapter.getData().get(position).get_id());
                    startActivity(intent);
                }else if (clickType == 1){
                    Member member = mMemberAdapter.getData().get(position);
                    // The logged-in user cannot be chosen; the screen stays open and shows a toast
                    // instead of returning.
                    if (UCApplication.getUserInfo().getId().equals(member.get_id())){
                        showToast("不能选择已登录用户");
                        return;
                    }
                    setResult(RESULT_OK,new Intent().putExtra("selectId", member.get_id()));
                    finish();
                }else if (clickType == 2){
                    // In forward mode the caller must pass the message to send. It is addressed to
                    // the tapped member as a User chat, with a session id built from both user
                    // ids, before the confirmation dialog appears.
                    final boolean isTransmitLocation = getIntent().getBooleanExtra("isTransmitLocation", false);
                    final ChatMessage chatMessage = (ChatMessage) getIntent().getSerializableExtra("transmitMessage");
                    final Member member = mMemberAdapter.getData().get(position);
                    chatMessage.setType("User");
                    chatMessage.setChatTo(member.get_id());
                    chatMessage.setSessionid(CommonUtils.getUserSessionId(UCApplication.getUserInfo().getId(), member.get_id()));
                    // Showing the dialog sends nothing. The forward and the finish() both happen
                    // only in the listener callback passed to the dialog.
                    DialogUtils.showCustomTextViewDialog(MainSearchActivity.this, "转发给" + member.getDisplayname(), "", false, false, true, "取消", "发送", new CommonInterface.NegativeListener() {
                        @Override
                        public void onNegative() {
                            SendMessageUtils.getInstance().transmitMessage(MainSearchActivity.this, chatMessage, isTransmitLocation, member.get_id(), member.getDisplayname());
                            finish();
                        }
                    });
                }
            }
        });
        // Each row animates as it loads by shrinking to half its height and growing back.
        mMemberAdapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                return new Animator[]{ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.5f,1f)};
            }
        });
        mMemberAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posted to the RecyclerView so the page bump and request run on a later
                // main-thread turn, not inside the adapter's load-more callback.
                RecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Raised before the request so loadMoreMember asks for the next
                                // page. For example, after search resets to 0, the first load-more
                                // asks for page 1.
                                pageNumber += 1;
                                loadMoreMember(et_search.getText().toString().trim());
                            }
                        });
            }
        }, RecyclerView);
    }

    /**
     * Fetches up to 1000 group members matching the raw search text in one request and drops every
     * member whose identity type is above 1. No progress dialog is shown.
     */
    private void removePerson() {
        CommonHttpClient.getInstance().SearchPersonByGroup(et_search.getText().toString(), groupid, ""+pageNumber, "1000", new HttpResponseCallback.MainSearchCallback<List<Member>>(){

            @Override
            public void onSuccess(int HandlerSuccess, final List<Member> members, String count) {
                final ArrayList<Member> result = (ArrayList<Member>) members;
                // The count sits in a one-element array so the UI-thread runnable can lower it
                // while filtering. A count string that is not numeric throws NumberFormatException
                // here, before any UI update.
                final int con[] = {Integer.parseInt(count)};
                CommonUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        if (result != null) {
                            // Stepping i back after each removal makes the loop check the element
                            // that moved into slot i. For example, with types [2, 3, 0], both 2
                            // and 3 are removed, one row is left, and the count drops by 2.
                            for (int i=0;i<result.size();i++){
                                if (result.get(i).getIdentityType()>1){
                                    result.remove(i);
                                    i--;
                                    con[0]--;
                                }
                            }
                            mMemberAdapter.setSearch(et_search.getText().toString());
                            mMemberAdapter.setNewData(result);
                            if (result.size() == 0) {
                                ToastUtil.getInstance().showToast("未搜索到员工相关结果");
                                mMemberAdapter.loadMoreEnd();
                            }
                            // Shown rows are compared with the server total minus the filtered
                            // rows. For example, a total of 5 with 2 filtered gives 3, so 3 rows
                            // end load-more.
                            if (mMemberAdapter.getData().size() >= con[0])
                                mMemberAdapter.loadMoreEnd();
                            else
                                mMemberAdapter.loadMoreComplete();
                        }
                        // Also runs when result is null, and then it shows the server count
                        // unchanged.
                        tv_count.setText("共搜索到" + con[0] + "人");
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                // On failure only load-more is closed; the current rows and count label stay as
                // they were.
                mMemberAdapter.loadMoreEnd();
            }
        });
    }

    /**
     * Same flow as removePerson, but it uses the keyword passed in and shows a progress dialog. It
     * drops identity types below 1 and exactly 2, so type 1 and types above 2 are kept.
     */
    private void removeAdmin(final String keyword){
        showProgress("请稍等...");
        CommonHttpClient.getInstance().SearchPersonByGroup(keyword, groupid, ""+pageNumber, "1000", new HttpResponseCallback.MainSearchCallback<List<Member>>(){

            @Override
            public void onSuccess(int HandlerSuccess, final List<Member> members, String count) {
                dismissProgress();
                final ArrayList<Member> result = (ArrayList<Member>) members;
                final int con[] = {Integer.parseInt(count)};
                CommonUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        dismissProgress();
                        if (result != null) {
                            for (int i=0;i<result.size();i++){
                                if (result.get(i).getIdentityType()<1||result.get(i).getIdentityType()==2){
                                    result.remove(i);
                                    i--;
                                    con[0]--;
                                }
                            }
                            mMemberAdapter.setSearch(keyword);
                            mMemberAdapter.setNewData(result);
                            if (result.size() == 0) {
                                ToastUtil.getInstance().showToast("未搜索到员工相关结果");
                                mMemberAdapter.loadMoreEnd();
                            }
                            if (mMemberAdapter.getData().size() >= con[0])
                                mMemberAdapter.loadMoreEnd();
                            else
                                mMemberAdapter.loadMoreComplete();
                        }
                        tv_count.setText("共搜索到" + con[0] + "人");
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                dismissProgress();
                mMemberAdapter.loadMoreEnd();
            }
        });
    }

    /**
     * Same flow with a progress dialog, but it keeps only members whose identity type is 0 or
     * below; every type above 0 is removed and the count is lowered for each.
     */
    private void addAdmin(final String keyword){
        showProgress("请稍等...");
        CommonHttpClient.getInstance().SearchPersonByGroup(keyword, groupid, ""+pageNumber, "1000", new HttpResponseCallback.MainSearchCallback<List<Member>>(){

            @Override
            public void onSuccess(int HandlerSuccess, final List<Member> members, String count) {
                dismissProgress();
                final ArrayList<Member> result = (ArrayList<Member>) members;
                final int con[] = {Integer.parseInt(count)};
                CommonUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        dismissProgress();
                        if (result != null) {
                            for (int i=0;i<result.size();i++){
                                if (result.get(i).getIdentityType()>0){
                                    result.remove(i);
                                    i--;
                                    con[0]--;
                                }
                            }
                            mMemberAdapter.setSearch(keyword);
                            mMemberAdapter.setNewData(result);
                            if (result.size() == 0) {
                                ToastUtil.getInstance().showToast("未搜索到员工相关结果");
                                mMemberAdapter.loadMoreEnd();
                            }
                            if (mMemberAdapter.getData().size() >= con[0])
                                mMemberAdapter.loadMoreEnd();
                            else
                                mMemberAdapter.loadMoreComplete();
                        }
                        tv_count.setText("共搜索到" + con[0] + "人");
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                dismissProgress();
                mMemberAdapter.loadMoreEnd();
            }
        });
    }

    /**
     * Appends the next page of the main search; page 0 replaces the list. An empty or null page
     * closes load-more and leaves the count label alone.
     */
    private void loadMoreMember(final String searchContent) {
        // Taken before the asynchronous call so the reply is handled by the page it was requested
        // for. A retry after a failed search requests page 0 again and so replaces the list.
        final boolean firstPage = pageNumber == 0;
        CommonHttpClient.getInstance().GetPersonByMain(searchContent, pageNumber, pageSize, new HttpResponseCallback.MainSearchCallback<List<Member>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<Member> result, String count) {
                // Same count handling as the other queries: the array lets the runnable lower the
                // total as it filters.
                final int con[] = {Integer.parseInt(count)};
                CommonUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        if (result != null && !result.isEmpty()) {
                            if (clickType == 1) {
                                for (int i = 0; i < result.size(); i++) {
                                    // Members the caller has already chosen are left out and taken
                                    // off the total, so they cannot be picked twice.
                                    if (selectMemberIds.contains(result.get(i).get_id())) {
                                        result.remove(i);
                                        i--;
                                        con[0]--;
                                    }
                                }
                            }
                            if (firstPage) {
                                mMemberAdapter.setSearch(searchContent);
                                mMemberAdapter.setNewData(result);
                            } else {
                                mMemberAdapter.addData(result);
                            }
                            // For example, a total of 12 with 10 rows shown keeps load-more open;
                            // the next page adds 2 rows, and 12 >= 12 ends it.
                            if (mMemberAdapter.getData().size() >= con[0])
                                mMemberAdapter.loadMoreEnd();
                            else
                                mMemberAdapter.loadMoreComplete();
                        } else {
                            mMemberAdapter.loadMoreEnd();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                // Undoes the increment so the adapter's retry asks for the same page again.
                pageNumber--;
                mMemberAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Starts a new first-page main search. It shows progress, resets pageNumber to 0, replaces the
     * list and sets the count label. Later pages come from loadMoreMember.
     */
    private void search(final String searchContent) {
        showProgress("搜索中...");
        pageNumber = 0;
        CommonHttpClient.getInstance().GetPersonByMain(searchContent, pageNumber, pageSize, new HttpResponseCallback.MainSearchCallback<List<Member>>(){
            @Override
            public void onSuccess(int HandlerSuccess, final List<Member> result, String count) {
                final int con[] = {Integer.parseInt(count)};
                CommonUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        dismissProgress();
                        // A null result skips the list update, but the progress dialog is still
                        // dismissed and the count label still shows the server total.
                        if (result != null) {
                            if (clickType == 1) {
                                for (int i = 0; i < result.size(); i++) {
                                    if (selectMemberIds.contains(result.get(i).get_id())) {
                                        result.remove(i);
                                        i--;
                                        con[0]--;
                                    }
                                }
                            }
                            mMemberAdapter.setSearch(searchContent);
                            mMemberAdapter.setNewData(result);
                            // An empty page shows the no-results toast and closes load-more before
                            // the usual size check runs.
                            if (result.size() == 0) {
                                ToastUtil.getInstance().showToast("未搜索到员工相关结果");
                                mMemberAdapter.loadMoreEnd();
                            }
                            if (mMemberAdapter.getData().size() >= con[0])
                                mMemberAdapter.loadMoreEnd();
                            else
                                mMemberAdapter.loadMoreComplete();
                        }
                        tv_count.setText("共搜索到" + con[0] + "人");
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                dismissProgress();
                // Unlike the group queries, failure here marks load-more as failed so the user can
                // retry. The retry's bump then lands on page 0.
                pageNumber = -1;
                mMemberAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Binds Member rows. The name and the department are each shown with every literal occurrence
     * of the current search term wrapped in the HTML highlight, and the avatar is loaded
     * circle-cropped.
     */
    public class MainSearchAdapter extends BaseQuickAdapter<Member, BaseViewHolder> {
        /**
         * Context kept only for the OSSUtils lookup in convert.
         */
        private final Context cotext;
        RequestOptions requestOptions;
        private String search;

        public MainSearchAdapter(Context context, int layoutResId, List<Member> data, String search) {
            super(layoutResId, data);
            this.search = search;
            cotext = context;
            // Avatars are cropped to a circle, and the user drawable is shown when an image fails
            // to load.
            requestOptions = RequestOptions.circleCropTransform().error(R.drawable.user);
        }

        /**
         * convert reads this as each row binds, so it has to be set before new data arrives for
         * the old rows to be redrawn with the right term.
         */
        public void setSearch(String searchContent) {
            this.search = searchContent;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Member member) {
            // highlight the search term literally (not as a regex)
            String name;
            // String.replace treats the term literally, so characters that have meaning in regular
            // expressions need no escaping.
            if (member.getDisplayname().contains(search)) {
                name = member.getDisplayname().replace(search, StringToHtmlUtile.getinstenc().getHtmlString(search));
            } else {
                name = member.getDisplayname();
            }
            String departId;
            if (member.getDepartment().contains(search)) {
                departId = member.getDepartment().replace(search, StringToHtmlUtile.getinstenc().getHtmlString(search));
            } else {
                departId = member.getDepartment();
            }
            OSSUtils instance = OSSUtils.getInstance(cotext);
            // Builds the avatar URL from the compressed picture variant, switches its format to
            // jpg, then parses it into a Uri for Glide.
            Glide.with(baseViewHolder.itemView)
                    .load(Uri.parse(instance.changePicFormat(instance.getCompressPictureUrl(1, member.getPicture()),"jpg"))).apply(requestOptions)
                    .into((SimpleDraweeView) baseViewHolder.getView(R.id.iv_icon_member));
            // The name and department are joined with three spaces and parsed as HTML so the
            // highlight markup renders; all other text in those fields is parsed as HTML as well.
            baseViewHolder.setText(R.id.tv_name_member, Html.fromHtml(name + "   " + departId));
            baseViewHolder.setText(R.id.tv_signature, member.getSignature());
        }
    }
}
