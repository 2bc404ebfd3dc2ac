/*
 * Lets the user pick conference participants from recent contacts, two address books or a typed
 * search, and collects the picks in a horizontal strip that starts from the shared conference
 * member list. Every tap in any list or in the strip goes through operateMember, which flips the
 * member's select flag, updates the strip and the session-only addMembers list, and refreshes all
 * three lists so their check marks agree. showView switches among three panels and records the
 * choice in showType, which the back key reads to decide whether to leave the screen or return to
 * the main panel. On confirm, the strip's contents replace the shared conference member list, and
 * while a conference is running only the members added here are called.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.adapter.MyExpandableListViewAdapter;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.ConferenceUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.utils.StringType;
import com.telbetia.android.holly.uc_test.view.LetterIndexView;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.recycleview.HorizontalContainer;
import com.telbetia.android.holly.uc_test.view.recycleview.interf.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConferenceMemberSelectActivity extends UCBaseActivity {
    /**    显示类型
     *      0表示常用联系人;
     *      1表示通讯录;
     *      2表示搜索
    */
    private int             showType;

    private EditText        et_search;
    private LinearLayout    ll_main, ll_search;
    private RelativeLayout  rl_addressBook;

    private ExpandableListView  elv_address;
    private LetterIndexView     letterIndexView;

    /**
     * Type 0 serves the recent-contact list and type 1 the search results; only type 1 shows the
     * add/added prompt for typed numbers.
     */
    private MyListViewAdapter   lv_recent_adapter, lv_search_adapter;
    private MyExpandableListViewAdapter     myExpandableListViewAdapter;
    private HorizontalContainer container;

    /**
     * addMembers holds only members added during this visit, not those already in the strip at
     * start; it is the list that gets called on confirm. searchMembers and recentMembers are held
     * by their adapters, so they are refilled in place rather than reassigned.
     */
    private List<Member>    searchMembers, recentMembers, addMembers;
    private List<String>    groupNames;
    /**
     * groupNames and addressBookMembers are parallel lists in which the children of group i sit at
     * index i. The expandable adapter and LetterIndexView hold these same list objects, which is
     * why goToAddressBook clears and refills them instead of replacing them.
     */
    private List<ArrayList<Member>> addressBookMembers;

    private ConferenceUtils mConferenceUtils;
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_member_select);
        init();
    }

    private void init(){
        // These must be set before initData reads recent members and before initView builds
        // adapters over the lists that initData creates.
        mConferenceUtils = ConferenceUtils.getInstant();
        mUserInfo = UCApplication.getUserInfo();
        initData();
        initView();
    }

    // 初始化数据
    private void initData(){
        recentMembers = new ArrayList<Member>();
        // The recent members are copied into a list this activity owns, because the adapter keeps
        // a reference to it and operateMember refreshes that adapter.
        recentMembers.addAll(mConferenceUtils.findRecentMember());
        searchMembers = new ArrayList<Member>();

        groupNames          = new ArrayList<String>();
        addressBookMembers  = new ArrayList<ArrayList<Member>>();
        addMembers  = new ArrayList<Member>();
    }

    // 初始化视图
    private void initView(){
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("选择参会人员");
        titleView.setTv_modify("确定");
        titleView.showTv_Modify(true);

        et_search = (EditText) findViewById(R.id.et_conferenceSelectMember_search);
        et_search.addTextChangedListener(new MyTextChangedListener());

        ll_main = (LinearLayout) findViewById(R.id.ll_maiView_conferenceMemberSelect);

        LinearLayout ll_xmAddressBook = (LinearLayout) ll_main.findViewById(R.id.ll_xmAddressBook_conferenceMemberSelect);
        LinearLayout ll_phoneAddressBook = (LinearLayout) ll_main.findViewById(R.id.ll_phoneAddressBook_conferenceMemberSelect);

        ListView lv_recent = (ListView) findViewById(R.id.lv_conferenceMemberSelect_recentConstact);
        lv_recent_adapter = new MyListViewAdapter(0, getApplicationContext(), recentMembers, R.layout.item_conferencemember);
        lv_recent.setAdapter(lv_recent_adapter);
        lv_recent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                operateMember(recentMembers.get(position));
            }
        });

        ll_search = (LinearLayout) findViewById(R.id.ll_searchView_conferenceMemberSelect);
        ListView lv_search = (ListView) ll_search.findViewById(R.id.lv_conferenceMemberSelect_recentConstact_search);
        lv_search_adapter = new MyListViewAdapter(1, getApplicationContext(), searchMembers, R.layout.item_conferencemember);
        lv_search.setAdapter(lv_search_adapter);
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A successful add or removal clears the box, and through afterTextChanged this
                // reruns search with an empty string, which empties the result list.
                boolean flag  = operateMember(searchMembers.get(position));
                if(flag){
                    et_search.setText("");
                }
            }
        });

        rl_addressBook = (RelativeLayout) findViewById(R.id.rl_addressBook_conferenceMemberSelect);

        elv_address = (ExpandableListView) rl_addressBook.findViewById(R.id.epListView_memberSelect);
        myExpandableListViewAdapter = new MyExpandableListViewAdapter(getApplicationContext(), groupNames, addressBookMembers, true);
        elv_address.setAdapter(myExpandableListViewAdapter);
        CommonUtils.expandExpandableListView(elv_address, myExpandableListViewAdapter);
        elv_address.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true marks the group click as handled, so tapping a letter header
                // never collapses its group.
                return true;
            }
        });
        elv_address.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                operateMember(addressBookMembers.get(groupPosition).get(childPosition));
                return false;
            }
        });

        letterIndexView = (LetterIndexView) rl_addressBook.findViewById(R.id.letterindex_memberSelect);
        // The index receives the same groupNames list object, so it sees each later refill made by
        // goToAddressBook.
        letterIndexView.setExpandableListView(elv_address, groupNames);

        container = (HorizontalContainer) findViewById(R.id.view_horizontalContainer);
        // The strip starts with the shared conference members; these never enter addMembers, so
        // confirming does not call them again.
        container.initData(mConferenceUtils.getConferenceMembers());
        container.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Strip entries go through the same add/remove rules, so tapping a selected one
                // tries to remove it under the host and in-meeting checks.
                operateMember(container.getMember(position));
            }
        });

        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);

        et_search.setOnClickListener(listener);

        ll_xmAddressBook.setOnClickListener(listener);
        ll_phoneAddressBook.setOnClickListener(listener);
    }

    // 操作成员，添加或者删除
    private boolean operateMember(Member operateMember){
        // Returns true only when the member's state actually changed; callers use this to decide
        // whether to clear the search box.
        boolean isSucess = false;
        if(operateMember.isSelect()){ // 删除成员

            // The member whose id equals the logged-in user's id is treated as the host and is
            // never removed, and neither is a member who is in the meeting.
            if(operateMember.get_id().equals(mUserInfo.getId())){
                showToast("主持人不能删除");
            }else if(operateMember.isMeetting()){
                showToast("会议中成员不能删除");
            }else{
                operateMember.setIsSelect(false);
                container.removeData(operateMember);
                addMembers.remove(operateMember);
                isSucess = true;
            }

        }else{// 添加成员

            // An add needs a non-empty mobile and is refused when any strip member has the same
            // mobile. For example, if the strip holds a contact with mobile "123", tapping a
            // different contact with "123" shows a toast naming the existing holder and changes
            // nothing.
            if(TextUtils.isEmpty(operateMember.getMobile())){
                showToast("该成员号码为空");
            }else{
                boolean flag  = false;
                for(Member item: container.getMembers()){
                    if(item.getMobile().equals(operateMember.getMobile())){
                        showToast("该号码所属者("+item.getDisplayname()+")已被添加");
                        flag = true;
                        break;
                    }
                }
                if(!flag){
                    operateMember.setIsSelect(true);
                    container.addData(operateMember);
                    addMembers.add(operateMember);
                    isSucess = true;
                }
            }
        }

        // The select flag is drawn in every list, so all three adapters are refreshed after any
        // change, even though only one list was tapped.
        if(isSucess){
            myExpandableListViewAdapter.notifyDataSetChanged();
            lv_recent_adapter.notifyDataSetChanged();
            lv_search_adapter.notifyDataSetChanged();
        }
        return isSucess;
    }

    // 前进通讯录
    private void goToAddressBook(List<Member> members){
        // The address-book panel is shown first, then its data is rebuilt from the chosen book.
        showView(1);

        List<String> tempGroupNames = new ArrayList<String>();
        List<ArrayList<Member>> tempAddressBookMembers = new ArrayList<ArrayList<Member>>();
        // Members are grouped into temporary lists first and then copied into the shared lists, so
        // the adapter never sees a half-built grouping.
        CommonUtils.classifyMember(members, tempGroupNames, tempAddressBookMembers);
        groupNames.clear();
        addressBookMembers.clear();
        groupNames.addAll(tempGroupNames);
        addressBookMembers.addAll(tempAddressBookMembers);
        myExpandableListViewAdapter.notifyDataSetChanged();
        CommonUtils.expandExpandableListView(elv_address, myExpandableListViewAdapter);
    }

    /**
     * 显示不同视图
     * @param type  0表示常用联系人，1表示通讯录，2表示搜索
     */
    private void showView(int type){
        showType = type;
        if(showType == 0) {
            ll_main.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.GONE);
            rl_addressBook.setVisibility(View.GONE);
        }else if(showType == 1){
            ll_main.setVisibility(View.GONE);
            ll_search.setVisibility(View.GONE);
            rl_addressBook.setVisibility(View.VISIBLE);
        }else if(showType == 2){
            ll_main.setVisibility(View.GONE);
            ll_search.setVisibility(View.VISIBLE);
            rl_addressBook.setVisibility(View.GONE);
        }
    }

    // 搜索成员
    private void search(String searchContent){
        List<Member> xmMembers = mConferenceUtils.getXmMembers();
        List<Member> phMembers = mConferenceUtils.getPhMembers();
        List<Member> conferenceMembers = container.getMembers();
        List<Member> tempSearchMembers = new ArrayList<Member>();

        // An empty query leaves the temporary list empty, so the result list is cleared. Input
        // that is not numeric, Chinese or letters also yields no results.
        if(!TextUtils.isEmpty(searchContent)){
            // For digits, any member in either book whose mobile contains the query is a hit, and
            // flag records whether some mobile equals it exactly.
            if(StringType.isNumeric(searchContent)){
                boolean flag  = false;
                for(Member item: xmMembers){
                    if(item.getMobile().contains(searchContent)){
                        tempSearchMembers.add(item);
                    }
                    if(item.getMobile().equals(searchContent)){
                        flag = true;
                    }
                }

                for(Member item: phMembers){
                    if(item.getMobile().contains(searchContent)){
                        tempSearchMembers.add(item);
                    }
                    if(item.getMobile().equals(searchContent)){
                        flag = true;
                    }
                }

                // A strip member with memberFrom 2 and exactly this mobile is put at the front, so
                // a number typed earlier shows as already added rather than creating a second
                // entry.
                for(Member item: conferenceMembers){
                    if(item.getMemberFrom() == 2){
                        if(item.getMobile().equals(searchContent)){
                            flag = true;
                            tempSearchMembers.add(0, item);
                        }
                    }
                }

                // 号码不在任何通讯录中时，作为外部号码加入结果
                if(!flag){
                    // If no mobile matched exactly, the typed number becomes a new member placed
                    // first. Typing "555" with no exact match yields a member whose name, mobile
                    // and signature are all "555", with memberFrom 2; tapping it adds it to the
                    // strip.
                    Member item = new Member();
                    item.setDisplayname(searchContent);
                    item.setMobile(searchContent);
                    item.setSignature(searchContent);
                    item.setMemberFrom(2);
                    tempSearchMembers.add(0, item);
                }

            }else if(StringType.isChinese(searchContent)){
                for(Member item: xmMembers){
                    if(item.getDisplayname().contains(searchContent)){
                        tempSearchMembers.add(item);
                    }
                }
                for(Member item: phMembers){
                    if(item.getDisplayname().contains(searchContent)){
                        tempSearchMembers.add(item);
                    }
                }
            }else if(StringType.isLetter(searchContent)){
                // Letters are uppercased before matching against each member's sort_char and
                // spell_char, so lowercase input finds the same members as uppercase input.
                searchContent = searchContent.toUpperCase();
                for(Member item: xmMembers){
                    if(item.getSort_char().contains(searchContent) || item.getSpell_char().contains(searchContent)){
                        tempSearchMembers.add(item);
                    }
                }
                for(Member item: phMembers){
                    if(item.getSort_char().contains(searchContent) || item.getSpell_char().contains(searchContent)){
                        tempSearchMembers.add(item);
                    }
                }
            }
        }

        searchMembers.clear();
        searchMembers.addAll(tempSearchMembers);
        lv_search_adapter.notifyDataSetChanged();
    }

    // 返回键
    @Override
    public void onBackPressed() {
        // From the main panel back leaves the screen. From the address book or search panel it
        // returns to the main panel, and from search it also clears the query and hides the
        // keyboard.
        if(showType == 0){
            finish();
        }else if(showType == 1){
            showView(0);
        }else if(showType == 2){
            showView(0);
            // Clearing the text reruns search with an empty string, so the next visit to the
            // search panel starts with no results.
            et_search.setText("");
            closeHideSoftInput();
        }
    }

    // 关闭软键盘
    private void closeHideSoftInput(){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly, rather than
        // forcing it closed.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        letterIndexView.removeTextView();
    }

    private class MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_pb_title_back: // 返回键
                    onBackPressed();
                    break;

                case R.id.tv_modify: // 确定键
                    // The shared list is cleared and refilled in place, so code holding that list
                    // object sees the new selection after this screen closes.
                    mConferenceUtils.getConferenceMembers().clear();
                    mConferenceUtils.getConferenceMembers().addAll(container.getMembers());
                    // Only members added in this session are called, and only while a conference
                    // is running. A failed call is reported to the user.
                    if(ConferenceUtils.isConferenceing && addMembers.size() != 0){
                        mConferenceUtils.callMembers(addMembers, new HttpResponseCallback<String>() {
                            @Override
                            public void onSuccess(int HandlerSuccess, String result) {}
                            @Override
                            public void onFailure(int HandlerFailure, String error) {
                                showToast("呼叫成员失败");
                            }
                        });
                    }
                    // The guide broadcast is sent only while the stored flag is false, and a
                    // missing flag counts as false.
                    if(!CommonUtils.getBooleanSharedPreferences("config","spkey_conference_prompted",false)){
                        sendBroadcast(new Intent("conference_guide"));
                    }
                    finish();
                    break;

                case R.id.et_conferenceSelectMember_search: // 搜索框
                    // Tapping the box only switches to the search panel; the search itself runs
                    // from the text watcher on every edit.
                    showView(2);
                    break;

                case R.id.ll_xmAddressBook_conferenceMemberSelect: // 选择xm通讯录
                    goToAddressBook(mConferenceUtils.getXmMembers());
                    break;

                case R.id.ll_phoneAddressBook_conferenceMemberSelect: // 选择手机通讯录
                    goToAddressBook(mConferenceUtils.getPhMembers());
                    break;
            }
        }
    }

    // 搜索框监听器
    private class MyTextChangedListener implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 搜索
            ConferenceMemberSelectActivity.this.search(s.toString().trim());
        }
    }

    // 自定义ListView适配器
    private class MyListViewAdapter extends CommonAdapter<Member> {
        /**
         * 0 for the recent-contact list, 1 for search results; it decides whether the prompt label
         * may appear.
         */
        private int type;
        /**
         * @param context       上下文
         * @param mDates        数据源
         * @param itemLayoutId  每一个item的布局ID
         */
        public MyListViewAdapter(int type, Context context, List<Member> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
            this.type = type;
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, Member item) {
            ImageView img_select = (ImageView) commonViewHolder.getView(R.id.img_select_item_conferenceMember);
            SimpleDraweeView img_picture = (SimpleDraweeView) commonViewHolder.getView(R.id.img_memberPicture_item_conferenceMember);
            TextView tv_name = (TextView) commonViewHolder.getView(R.id.tv_name_item_conferenceMember);
            TextView tv_mobile = (TextView) commonViewHolder.getView(R.id.tv_desc_item_conferenceMember);
            TextView tv_prompt = (TextView) commonViewHolder.getView(R.id.tv_item_conferenceMember_prompt);
            // The prompt is hidden on every bind so that it shows only when the check at the end
            // of this method turns it on.
            tv_prompt.setVisibility(View.GONE);

            img_select.setBackgroundResource(item.isSelect() ? R.drawable.isselect : R.drawable.noselect);

            tv_name.setText(item.getDisplayname());
            tv_mobile.setText(item.getMobile());

            // Members with memberFrom 1 get a fixed resource picture. All others get their stored
            // picture through OSSUtils as a compressed URL, converted to jpg format.
            if(item.getMemberFrom() == 1){
                img_picture.setImageURI(Uri.parse("res:///2131231129"));
            }else{
                OSSUtils ossUtils = OSSUtils.getInstance(getApplicationContext());
                String url = ossUtils.getCompressPictureUrl(1, item.getPicture());
                url = ossUtils.changePicFormat(url, "jpg");
                img_picture.setImageURI(Uri.parse(url));
            }

            // Only in search results, and only for typed-number members, the prompt shows whether
            // that number is already added.
            if(type == 1 && item.getMemberFrom() == 2){
                tv_prompt.setVisibility(View.VISIBLE);
                tv_prompt.setText(item.isSelect() ? "已添加" : "添加");
            }
        }
    }
}
