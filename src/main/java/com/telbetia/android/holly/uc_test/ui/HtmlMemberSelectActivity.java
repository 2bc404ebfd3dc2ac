/*
 * Lets the user pick members, either from the ids the caller passes or, when none are passed, from
 * every locally stored member (with or without the current user), and hands the choice back as an
 * activity result. Intent extras are read first, then three panels are wired: a main screen with
 * recent contacts, search results, and a grouped address book with a letter index. A background
 * load then refills shared lists in place on the UI thread. Every tap goes through operateMember,
 * which either returns one id at once or toggles a member in the horizontal selection bar, whose
 * ids the confirm button returns.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.ContactCommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.ContactCommonItem;
import com.telbetia.android.holly.uc_test.adapter.MyExpandableListViewAdapter;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.StringType;
import com.telbetia.android.holly.uc_test.view.LetterIndexView;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.recycleview.HorizontalContainer;
import com.telbetia.android.holly.uc_test.view.recycleview.interf.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class HtmlMemberSelectActivity extends UCBaseActivity {

    /**
     * Each edit reruns search, and a click switches to the search panel.
     */
    private EditText et_search;
    /**
     * Holds the members chosen in multi-select mode; its ids become the result on confirm, and
     * tapping one of its items deselects that member.
     */
    private HorizontalContainer container;

    // 最近联系人
    private LinearLayout ll_recentChat;
    /**
     * Draws recentContactCommonItem's member list, which is refilled in place, so
     * notifyDataSetChanged alone makes changes visible.
     */
    private ContactCommonAdapter recentAdapter;
    private ContactCommonItem recentContactCommonItem;

    // 搜索
    private LinearLayout ll_searchView;
    private ContactCommonAdapter searchAdapter;
    private ContactCommonItem searchContactCommonItem;

    //主界面
    private LinearLayout ll_maiView;
    private RelativeLayout rl_addressBook;
    private ExpandableListView epListView_memberSelect;
    private LetterIndexView letterIndexView;
    private MyExpandableListViewAdapter myExpandableListViewAdapter;

    //0关闭界面，1选择成员
    private int type = 0;
    // 0全局成员，1去掉自己
    private int conditionType;
    /**
     * The full loaded list that search scans; it stays empty until the background load finishes,
     * so typing before then finds nothing.
     */
    private List<Member> members;
    /**
     * groupNames and xmMembers share indexes: the child click handler reads
     * xmMembers.get(groupPosition), so entry i of one belongs with entry i of the other.
     */
    private List<String> groupNames;
    private List<ArrayList<Member>> xmMembers;
    /**
     * Which panel is visible: 0 main, 1 address book, 2 search. It starts at 0 without showView
     * being called, so the first layout comes from the XML.
     */
    private int showType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_member_select);
        init();
    }

    private void init() {
        // A missing extra means type 0, so a tap returns one member and closes the screen.
        type = getIntent().getIntExtra("type", 0);
        conditionType = getIntent().getIntExtra("conditionType", 0);

        // The two items are created before initView because their adapters are built around them
        // and keep reading their member lists.
        recentContactCommonItem = new ContactCommonItem(0);
        searchContactCommonItem = new ContactCommonItem(0);
        members = new ArrayList<>();
        groupNames = new ArrayList<>();
        xmMembers = new ArrayList<>();

        // initView must run first: the UI-thread runnable in initData notifies adapters and views
        // that initView creates.
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.titleView);
        titleView.setTitle("选择成员");
        titleView.setTv_modify("确定");
        // The confirm button appears only in multi-select mode.
        titleView.showTv_Modify(type == 1);

        et_search = findViewById(R.id.et_search_htmlMemberSelect);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box also lands here, and empty text leaves the search results
                // empty.
                search(s.toString());
            }
        });

        //****************************主界面****************************
        ll_maiView = findViewById(R.id.ll_maiView_htmlMemberSelect);
        LinearLayout ll_xmAddressBook = findViewById(R.id.ll_xmAddressBook_htmlMemberSelect);
        ll_recentChat = findViewById(R.id.ll_recentChat_htmlMemberSelect);
        ListView lv_recentChat = findViewById(R.id.lv_recentContact_htmlMemberSelect);
        // Each adapter is told whether multi-select mode is on.
        recentAdapter = new ContactCommonAdapter(getApplicationContext(), recentContactCommonItem, type == 1);
        lv_recentChat.setAdapter(recentAdapter);
        lv_recentChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into the item's member list, the same list the
                // adapter was given.
                operateMember(recentContactCommonItem.getMembers().get(position));
            }
        });

        //****************************查询界面****************************
        ll_searchView = findViewById(R.id.ll_searchView_htmlMemberSelect);
        ListView lv_search = findViewById(R.id.lv_search_htmlMemberSelect);
        searchAdapter = new ContactCommonAdapter(getApplicationContext(), searchContactCommonItem, type == 1);
        lv_search.setAdapter(searchAdapter);
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                operateMember(searchContactCommonItem.getMembers().get(position));
            }
        });

        //****************************通讯录****************************
        rl_addressBook = findViewById(R.id.rl_addressBook_htmlMemberSelect);
        epListView_memberSelect = findViewById(R.id.epListView_memberSelect);
        myExpandableListViewAdapter = new MyExpandableListViewAdapter(getApplicationContext(), groupNames, xmMembers, type == 1);
        epListView_memberSelect.setAdapter(myExpandableListViewAdapter);
        // Expanding now covers the empty list; initData expands again once the groups exist.
        CommonUtils.expandExpandableListView(epListView_memberSelect, myExpandableListViewAdapter);
        epListView_memberSelect.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //拦截分组点击，分组不随点击展开或收起
                return true;
            }
        });
        epListView_memberSelect.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves the click to the default handling after the member is
                // processed.
                operateMember(xmMembers.get(groupPosition).get(childPosition));
                return false;
            }
        });

        letterIndexView = rl_addressBook.findViewById(R.id.letterindex_memberSelect);
        // The index gets the same groupNames list object, so the in-place refill in initData keeps
        // it current.
        letterIndexView.setExpandableListView(epListView_memberSelect, groupNames);

        LinearLayout ll_container = findViewById(R.id.ll_container_htmlMemberSelect);
        // The selection bar is hidden when a single tap ends the screen.
        ll_container.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        container = findViewById(R.id.view_horizontalContainer);
        container.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped item is already selected, so operateMember unselects it and removes
                // it from the bar.
                operateMember(container.getMember(position));
            }
        });

        // One listener serves all four views and dispatches by view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        et_search.setOnClickListener(listener);
        ll_xmAddressBook.setOnClickListener(listener);
    }

    private void initData() {
        // The progress dialog stays up until the UI-thread runnable dismisses it after the lists
        // are filled.
        showProgress("请稍后...");
        // The member lists are built off the UI thread. They are swapped into the adapters' lists,
        // and the adapters notified, inside the UI-thread runnable below.
        Thread initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Member> tempMembers = new ArrayList<>();
                ArrayList<Member> tempRecentMembers = new ArrayList<>();
                ArrayList<String> tempGroupNames = new ArrayList<>();
                ArrayList<ArrayList<Member>> tempXmMembers = new ArrayList<>();
                ArrayList<Member> tempExitsMembers = new ArrayList<>();

                // The DAO queries run on this worker thread, not the UI thread.
                MemberDao memberDao = new MemberDao(getApplication());
                //传入的成员列表（为空时取组织机构成员）
                ArrayList<String> userList = getIntent().getStringArrayListExtra("userList");
                // With no ids passed, any nonzero conditionType (not only 1) leaves out the
                // current user's id.
                if (userList.size() == 0) {
                    if (conditionType == 0) {
                        tempMembers.addAll(memberDao.findAllMembers());
                    } else {
                        tempMembers.addAll(memberDao.findMembersWithout(UCApplication.getUserInfo().getId()));
                    }
                } else {
                    // Otherwise only the members with the passed ids are loaded.
                    tempMembers.addAll(memberDao.findMembers(userList));
                }

                //最近选中的成员id
                ArrayList<String> recentSelectApproval = getIntent().getStringArrayListExtra("recentSelectApproval");
                //已选中的成员id
                ArrayList<String> existList = getIntent().getStringArrayListExtra("existList");
                // The scan is skipped when both id lists are empty; otherwise each loaded member
                // is matched by get_id against both.
                if (!(recentSelectApproval.size() == 0 && existList.size() == 0)) {
                    for (Member member : tempMembers) {
                        if (recentSelectApproval.contains(member.get_id())) {
                            tempRecentMembers.add(member);
                        }
                        if (existList.contains(member.get_id())) {
                            // Marking preselected members lets the adapters show them as chosen
                            // and lets the first tap on one deselect it.
                            member.setIsSelect(true);
                            tempExitsMembers.add(member);
                        }
                    }
                }
                //成员角色列表
                ArrayList<String> roleList = getIntent().getStringArrayListExtra("roleList");
                // Roles are optional; a missing extra counts as no roles.
                if (roleList == null) {
                    roleList = new ArrayList<>();
                }
                //设置最近成员角色&排序
                List<Member> temp = new ArrayList<>();
                // Rebuilds the recent list in the order of recentSelectApproval and gives each
                // member the role at the same index. Example: ids [a, b, c] with roles [r1, r2]
                // gives a→r1, b→r2, and c keeps its role; an id with no loaded member is skipped.
                for (int i = 0; i < recentSelectApproval.size(); i++) {
                    String memberId = recentSelectApproval.get(i);
                    for (int j = 0; j < tempRecentMembers.size(); j++) {
                        Member member = tempRecentMembers.get(j);
                        if (memberId.equals(member.get_id())) {
                            if (i < roleList.size()) {
                                member.setRole(roleList.get(i));
                            }
                            temp.add(member);
                            // Only the first matching member is taken for each id.
                            break;
                        }
                    }
                }
                tempRecentMembers.clear();
                tempRecentMembers.addAll(temp);
                //获取组织机构列表数据及列表名称
                CommonUtils.classifyMember(tempMembers, tempGroupNames, tempXmMembers);

                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapters and the letter index were given these same list objects in
                        // initView, so their contents are replaced in place, on the UI thread.
                        // Assigning new lists to the fields would leave the views showing the old
                        // data.
                        members.clear();
                        groupNames.clear();
                        xmMembers.clear();
                        recentContactCommonItem.getMembers().clear();

                        members.addAll(tempMembers);
                        groupNames.addAll(tempGroupNames);
                        xmMembers.addAll(tempXmMembers);
                        recentContactCommonItem.getMembers().addAll(tempRecentMembers);

                        dismissProgress();
                        // The recent section is shown only when it has members; nothing here hides
                        // it again.
                        if (recentContactCommonItem.getMembers().size() != 0) {
                            ll_recentChat.setVisibility(View.VISIBLE);
                        }
                        recentAdapter.notifyDataSetChanged();
                        myExpandableListViewAdapter.notifyDataSetChanged();
                        CommonUtils.expandExpandableListView(epListView_memberSelect, myExpandableListViewAdapter);
                        // Seeding the bar with the preselected members means confirming without
                        // changes returns them.
                        container.initData(tempExitsMembers);
                    }
                });
            }
        });
        initThread.start();
    }

    /**
     * How the text is matched depends on how StringType classifies it: digits match mobile or
     * display name, Chinese matches display name, and letters match sort_char or spell_char. Text
     * that fits none of these, such as mixed letters and digits, yields an empty result.
     */
    private void search(String searchContent) {
        ArrayList<Member> tempSearchMembers = new ArrayList<>();
        if (!TextUtils.isEmpty(searchContent)) {
            if (StringType.isNumeric(searchContent)) {
                for (Member member : members) {
                    if (member.getMobile().contains(searchContent) || member.getDisplayname().contains(searchContent)) {
                        tempSearchMembers.add(member);
                    }
                }
            } else if (StringType.isChinese(searchContent)) {
                for (Member member : members) {
                    if (member.getDisplayname().contains(searchContent)) {
                        tempSearchMembers.add(member);
                    }
                }
            } else if (StringType.isLetter(searchContent)) {
                // Input is uppercased before matching, so "zs" is compared as "ZS".
                searchContent = searchContent.toUpperCase();
                for (Member member : members) {
                    if (member.getSort_char().contains(searchContent) || member.getSpell_char().contains(searchContent)) {
                        tempSearchMembers.add(member);
                    }
                }
            }
        }

        // Refilled in place because the search adapter holds this exact list.
        searchContactCommonItem.getMembers().clear();
        searchContactCommonItem.getMembers().addAll(tempSearchMembers);
        searchAdapter.notifyDataSetChanged();
    }

    //type == 0 选择成员，关闭页面； type == 1 添加/取消  选中/未选中 成员
    private void operateMember(Member member) {
        // Type 0 returns the tapped id under selectMemberId and finishes; type 1 toggles
        // selection; any other type does nothing.
        if (type == 0) {
            // The caller's tagId is echoed back unchanged with the result.
            String tagId = getIntent().getStringExtra("tagId");
            setResult(RESULT_OK, new Intent()
                    .putExtra("selectMemberId", member.get_id())
                    .putExtra("tagId", tagId));
            finish();
        } else if (type == 1) {
            if (member.isSelect()) {
                member.setIsSelect(false);
                container.removeData(member);
            } else {
                member.setIsSelect(true);
                container.addData(member);
            }
            // All three adapters are refreshed because the same Member object can appear in the
            // recent, search and grouped lists.
            recentAdapter.notifyDataSetChanged();
            searchAdapter.notifyDataSetChanged();
            myExpandableListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Values other than 0 to 2 are stored but change no visibility.
     */
    private void showView(int showType) {
        this.showType = showType;
        if (showType == 0) {
            ll_maiView.setVisibility(View.VISIBLE);
            ll_searchView.setVisibility(View.GONE);
            rl_addressBook.setVisibility(View.GONE);
        } else if (showType == 1) {
            ll_maiView.setVisibility(View.GONE);
            ll_searchView.setVisibility(View.GONE);
            rl_addressBook.setVisibility(View.VISIBLE);
        } else if (showType == 2) {
            ll_maiView.setVisibility(View.GONE);
            ll_searchView.setVisibility(View.VISIBLE);
            rl_addressBook.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // From the main panel back closes the screen; from either other panel it returns to the
        // main panel.
        if (showType == 0) {
            finish();
        } else if (showType == 1) {
            showView(0);
        } else if (showType == 2) {
            showView(0);
            // Clearing the text reruns search with an empty string, which empties the results
            // before the next search.
            et_search.setText("");
            closeHideSoftInput();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        letterIndexView.removeTextView();
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    onBackPressed();
                    break;
                case R.id.tv_modify:
                    // The result is whatever members the selection bar holds, returned under
                    // selectMemberIds along with tagId.
                    ArrayList<String> memberIds = container.getMemberIds();
                    String tagId = getIntent().getStringExtra("tagId");
                    setResult(RESULT_OK, new Intent()
                            .putExtra("selectMemberIds", memberIds)
                            .putExtra("tagId", tagId));
                    finish();
                    break;
                case R.id.et_search_htmlMemberSelect:
                    showView(2);
                    break;
                case R.id.ll_xmAddressBook_htmlMemberSelect:
                    showView(1);
                    break;
            }
        }
    }

    private void closeHideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token so the keyboard hides whichever view has focus;
        // HIDE_NOT_ALWAYS keeps a keyboard the user opened explicitly.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
