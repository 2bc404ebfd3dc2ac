/*
 * Searches locally stored members, department groups and work groups as the user types, and shows
 * the matches in an expandable list under member and group headers. init reads the intent extras
 * and builds the views, then starts a background load whose results are copied into the
 * searchTotal lists on the UI thread. Each text change submits a SearchRunnable to a three-thread
 * pool, tagged with a rising sequence number. Only a run whose number is still the latest copies
 * its matches into the shared SearchItem and refreshes MyExpandableListViewAdapter. Child clicks
 * then open a page, return a member id or forward a chat message, depending on the clickType
 * extra.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.utils.SendMessageUtils;
import com.telbetia.android.holly.uc_test.utils.StringType;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchActivity extends UCBaseActivity {


    /**
     * Holds the results currently shown. The adapter reads this same instance, so the display
     * changes only when these lists are changed and notifyDataSetChanged is called.
     */
    private SearchItem searchItem;
    private MyExpandableListViewAdapter myExpandableListViewAdapter;
    private ExpandableListView expandableListView;

    /**
     * Full candidate lists, filled once by initData and scanned by every SearchRunnable. They stay
     * empty until the background load posts its results, so a search typed before then finds
     * nothing.
     */
    private List<Member> searchTotalMembers;
    private List<Department> searchTotalDepartments;
    private List<Department> searchTotalDepartmentGroups;
    private List<Group> searchTotalGroups;

    /**
     * Departments used to tag matched members with a department name. initData clears it together
     * with the other lists.
     */
    private List<Department> totalDepartments;

    /**
     * Runs SearchRunnable tasks. With three threads, several searches can run at once and finish
     * out of order, which is why results are checked against lastest before they are shown.
     */
    private ExecutorService threadPool;

    private int searchType;//查询的类型 0全部,1群组，2新建消息
    private int clickType;//点击条目 0点击跳转，1点击进行传值，2.点击转发消息
    private List<String> selectMemberIds;
    private boolean isShowSelect;

    /**
     * Sequence number of the newest search. Because it is static it outlives a single activity
     * instance, so onDestroy resets it to 0. Being volatile, it lets pool threads see the value
     * written on the UI thread.
     */
    private static volatile int lastest = 0;

    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        init();
    }

    /**
     * The lists, searchItem and the pool are created before initView and initData run, because the
     * adapter built in initView takes searchItem and the text listener's search call uses the
     * pool.
     */
    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        searchType = getIntent().getIntExtra("searchType", 0);
        clickType = getIntent().getIntExtra("clickType", 0);
        isShowSelect = getIntent().getBooleanExtra("isShowSelect", false);
        // This may be null when the caller passes no list. getChildView reads it only when
        // isShowSelect is true.
        selectMemberIds = getIntent().getStringArrayListExtra("selectMemberIds");
        searchTotalMembers = new ArrayList<>();
        searchTotalDepartments = new ArrayList<>();
        searchTotalDepartmentGroups = new ArrayList<>();
        searchTotalGroups = new ArrayList<>();
        totalDepartments = new ArrayList<>();
        searchItem = new SearchItem();
        threadPool = Executors.newFixedThreadPool(3);
        initView();
        initData();
    }

    private void initData() {
        showProgress("请稍后...");
        // Loading runs on its own thread, not on the search pool. Results are built in local
        // lists, so the shared lists are only touched inside the UI-thread post at the end.
        Thread initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                //查询所有成员，部门群组，工作群组
                final ArrayList<Member> tempSearchTotalMembers = new ArrayList<>();
                final ArrayList<Department> tempSearchTotalDepartmentGroups   = new ArrayList<>();
                final ArrayList<Group> tempSearchTotalGroups                = new ArrayList<>();
                // A searchType other than 0, 1 or 2 loads no candidates, which leaves every search
                // empty.
                if (searchType == 0) {//组织架构
                    final int dataType = getIntent().getIntExtra("dataType", 0);
                    final String memberRangId = getIntent().getStringExtra("memberRangIds");
                    ArrayList<String> memberRangIds = null;
                    // The range applies only when the memberRangIds extra holds exactly
                    // "memberRangId". The ids themselves come from
                    // MemberSelectActivity.getTotalMemberIds, not from the intent.
                    if (memberRangId != null&&memberRangId.equals("memberRangId")) {//Member范围组织架构
                        memberRangIds = MemberSelectActivity.getTotalMemberIds();
                        Log.e("search", memberRangIds.size()+" ");
                    }
                    // A null or empty range falls back to all members. With a non-empty range,
                    // dataType 0 keeps the members inside it, 1 keeps the rest, and any other
                    // value loads no members.
                    if (memberRangIds != null&&memberRangIds.size()!=0) {
                        if (dataType == 0) {//选择在这个范围中的所有成员
                            tempSearchTotalMembers.addAll(new MemberDao(getApplicationContext()).findMembers(memberRangIds));
                        } else if (dataType == 1) {//选择不在这个范围中的所有成员
                            tempSearchTotalMembers.addAll(new MemberDao(getApplicationContext()).findMembersWithout(memberRangIds));
                        }
                    } else {
                        tempSearchTotalMembers.addAll(new MemberDao(getApplicationContext()).findAllMembers());
                    }
                } else if (searchType == 1) {//群组界面
                    tempSearchTotalMembers.addAll(new MemberDao(getApplicationContext()).findTotalMembers());
                    tempSearchTotalDepartmentGroups.addAll(CommonUtils.getDepartmentGroups(mUserInfo.getAccount(),
                            mUserInfo.getId()));
                    tempSearchTotalGroups.addAll(new GroupDao(getApplicationContext()).findAllGroup());
                } else if (searchType == 2) {//新建消息界面
                    MemberDao memberDao = new MemberDao(getApplicationContext());
                    tempSearchTotalMembers.addAll(memberDao.findTotalMembers());
                    tempSearchTotalDepartmentGroups.addAll(CommonUtils.getDepartmentGroups(mUserInfo.getAccount(), mUserInfo.getId()));
                    tempSearchTotalGroups.addAll(new GroupDao(getApplicationContext()).findAllGroup());
                }
                // For a user at level 2, department groups are dropped and only level-2 members
                // remain as candidates. For example, if 10 members are loaded and 3 are at level
                // 2, those 3 remain. Work groups are not filtered.
                Member userMember = new MemberDao(getApplication()).findMember(mUserInfo.getId());
                if (userMember.getLevel() == 2) {
                    tempSearchTotalDepartmentGroups.clear();
                    List<Member> tempMembers = new ArrayList<>();
                    for (Member member : tempSearchTotalMembers) {
                        if (member.getLevel() == 2) {
                            tempMembers.add(member);
                        }
                    }
                    tempSearchTotalMembers.clear();
                    tempSearchTotalMembers.addAll(tempMembers);
                }
                // The loaded data is swapped into the shared lists on the UI thread, and later
                // searches scan it from then on. searchTotalDepartments and totalDepartments are
                // cleared here but not refilled.
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        searchTotalMembers.clear();
                        searchTotalDepartments.clear();
                        searchTotalDepartmentGroups.clear();
                        searchTotalGroups.clear();
                        totalDepartments.clear();
                        Log.e("aaaaa_member_count", tempSearchTotalMembers.size() + "");
                        searchTotalMembers.addAll(tempSearchTotalMembers);
                        searchTotalDepartmentGroups.addAll(tempSearchTotalDepartmentGroups);
                        searchTotalGroups.addAll(tempSearchTotalGroups);
                    }
                });
            }
        });
        initThread.start();
    }

    private void initView() {
        final TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(CommonUtils.getString(R.string.search));

        final EditText et_search = (EditText) findViewById(R.id.et_search);

        expandableListView = (ExpandableListView) findViewById(R.id.expandableList_searchActivity);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every edit, including clearing the field, starts a new search. Clearing produces an
        // empty result, which removes all headers.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }

        });

        myExpandableListViewAdapter = new MyExpandableListViewAdapter(searchItem);

        expandableListView.setAdapter(myExpandableListViewAdapter);
        // Returning true consumes header clicks, so tapping a header cannot collapse its section
        // and the expansion set after each search stays.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The header string decides which searchItem list childPosition indexes.
                String type = myExpandableListViewAdapter.getGroup(groupPosition);
                if (clickType == 0) {//点击跳转
                    if (SearchItem.DEPARTMENT.equals(type)) {
                        Department department = searchItem.getDepartments().get(childPosition);
                        startActivity(new Intent(SearchActivity.this, DepartmentListActivity.class).putExtra("departmentId", department.get_id()));
                    } else if (SearchItem.GROUP.equals(type)) { //识别部门群组还是群组
                        // The group section lists department groups first and work groups after
                        // them, the same order getChild and getChildView use. For example, with 2
                        // department groups, child 3 is getGroups().get(1).
                        if (childPosition < searchItem.getDepartmentGroups().size()) {
                            Department department = searchItem.getDepartmentGroups().get(childPosition);
                            // A department group whose id equals its account opens a Staff chat;
                            // any other department group opens a Department chat.
                            CommonUtils.startChatActivity(SearchActivity.this, department.getName(), department.get_id().equals(department.getAccount()) ? "Staff" : "Department", department.get_id());
                        } else {
                            Group group = searchItem.getGroups().get(childPosition - searchItem.getDepartmentGroups().size());
                            CommonUtils.startChatActivity(SearchActivity.this, group.getTitle(), "Group", group.get_id());
                        }
                    } else if (SearchItem.MEMBER.equals(type)) {
                        Member member = searchItem.getMembers().get(childPosition);
                        //判断是否消息助手
                        if (member.get_id().startsWith(UCApplication.getXmHelper())) {
                            CommonUtils.startChatActivity(SearchActivity.this, member.getDisplayname(), "User", member.get_id());
                        } else {
                            startActivity(new Intent(SearchActivity.this, MemberDetailActivity.class).putExtra("memberId", member.get_id()));
                        }
                    }
                    // In this mode the activity closes after any tap, including one whose type
                    // matched no branch.
                    finish();
                } else if (clickType == 1) {//点击传值
                    // Only member rows set a result. Tapping a group row still finishes the
                    // activity, leaving the default canceled result and no selectId.
                    if (type.equals(SearchItem.MEMBER)) {//选择传递的值
                        Member member = searchItem.getMembers().get(childPosition);
                        setResult(Activity.RESULT_OK, new Intent().putExtra("selectId", member.get_id()));
                    }
                    finish();
                } else if (clickType == 2) {//点击转发消息
                    // The message to forward and the location flag come from the launching intent.
                    // The message is updated in place with the target's type, recipient and
                    // session id before the confirmation dialog opens.
                    final boolean isTransmitLocation = getIntent().getBooleanExtra("isTransmitLocation", false);
                    final ChatMessage chatMessage = (ChatMessage) getIntent().getSerializableExtra("transmitMessage");
                    if (SearchItem.GROUP.equals(type)) {//如果是群组或者部门群组
                        if (childPosition < searchItem.getDepartmentGroups().size()) {
                            final Department department = searchItem.getDepartmentGroups().get(childPosition);
                            chatMessage.setType(department.get_id().equals(department.getAccount()) ? "Staff" : "Department");

                            chatMessage.setChatTo(department.get_id());
                            chatMessage.setSessionid(department.get_id());

                            // Sending and finishing happen only inside the listener passed to the
                            // dialog, so the activity stays open until that callback runs.
                            DialogUtils.showCustomTextViewDialog(SearchActivity.this,
                                    "转发给" + department.getName(), "", false, false, true, "取消", "发送", new CommonInterface.NegativeListener() {
                                        @Override
                                        public void onNegative() {
                                            SendMessageUtils.getInstance().transmitMessage(SearchActivity.this, chatMessage, isTransmitLocation, department.get_id(), department.getName());
                                            finish();
                                        }
                                    });
                        } else {
                            final Group group = searchItem.getGroups().get(childPosition - searchItem.getDepartmentGroups().size());
                            chatMessage.setType("Group");
                            chatMessage.setChatTo(group.get_id());
                            chatMessage.setSessionid(group.get_id());
                            DialogUtils.showCustomTextViewDialog(SearchActivity.this,
                                    "转发给" + group.getTitle(), "", false, false, true, "取消", "发送", new CommonInterface.NegativeListener() {
                                        @Override
                                        public void onNegative() {
                                            SendMessageUtils.getInstance().transmitMessage(SearchActivity.this, chatMessage, isTransmitLocation, group.get_id(), group.getTitle());
                                            finish();
                                        }
                                    });
                        }
                    } else if (SearchItem.MEMBER.equals(type)) {
                        final Member member = searchItem.getMembers().get(childPosition);
                        chatMessage.setType("User");
                        chatMessage.setChatTo(member.get_id());
                        // A direct chat uses a session id that CommonUtils builds from both user
                        // ids, whereas group targets use the group or department id itself.
                        chatMessage.setSessionid(CommonUtils.getUserSessionId(mUserInfo.getId(), member.get_id()));
                        DialogUtils.showCustomTextViewDialog(SearchActivity.this,
                                "转发给" + member.getDisplayname(), "", false, false, true, "取消", "发送", new CommonInterface.NegativeListener() {
                                    @Override
                                    public void onNegative() {
                                        SendMessageUtils.getInstance().transmitMessage(SearchActivity.this, chatMessage, isTransmitLocation, member.get_id(), member.getDisplayname());
                                        finish();
                                    }
                                });
                    }
                }
                // Returning false in every mode leaves the list's default child-click handling in
                // place.
                return false;
            }
        });
    }


    /**
     * This is called on the UI thread from afterTextChanged, so the increment and the number
     * passed to the task stay paired. For example, typing "a" and then "ab" submits tasks 1 and 2;
     * task 1's results are dropped because lastest is already 2 when it checks.
     */
    private void search(String searchContent) {
        lastest++;
        threadPool.execute(new SearchRunnable(lastest, searchContent));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts running searches and discards queued ones. lastest is reset
        // because its static value would otherwise carry over into the next SearchActivity.
        threadPool.shutdownNow();
        lastest = 0;
    }

    /**
     * Filters the shared candidate lists for one query on a pool thread. i is the sequence number
     * assigned by search, and it is compared with lastest before anything is published.
     */
    private class SearchRunnable implements Runnable {

        private int i;
        private String searchContent;

        public SearchRunnable(int i, String searchContent) {
            this.i = i;
            this.searchContent = searchContent;
        }

        @Override
        public void run() {
            final List<String> tempGroupNames = new ArrayList<>();
            final List<Member> tempTotalMembers = new ArrayList<>();
            final List<Group> tempTotalGroups = new ArrayList<>();
            final List<Department> tempDepartmentGroups = new ArrayList<>();
            // Empty text skips matching, so every temp list stays empty and publishing clears the
            // display.
            if (!TextUtils.isEmpty(searchContent)) {//内容为空时不显示结果
                // searchLower keeps the text exactly as typed, while searchContent becomes upper
                // case. Names are mostly matched against the typed text, and the sort and spell
                // fields against the upper-case form.
                final String searchLower = searchContent;
                searchContent = searchContent.toUpperCase();
                // Exactly one branch runs, chosen by StringType; text that none of the three
                // checks accepts adds no matches. A numeric query also matches member mobile
                // numbers, where upper-casing digits changes nothing.
                if (StringType.isNumeric(searchContent)) {//搜索带有数字的
                    for (Member member : searchTotalMembers) {
                        if (member.getDisplayname().contains(searchLower)||member.getMobile().contains(searchContent)) {
                            tempTotalMembers.add(member);
                        }
                    }
                    for (Group group : searchTotalGroups) {
                        if (group.getTitle().contains(searchContent)) {
                            tempTotalGroups.add(group);
                        }
                    }
                    for (Department department : searchTotalDepartmentGroups) {
                        if (department.getName().contains(searchContent)) {
                            tempDepartmentGroups.add(department);
                        }
                    }
                } else if (StringType.isChinese(searchContent)) {//搜索中文的
                    for (Member member : searchTotalMembers) {
                        if (member.getDisplayname().contains(searchLower)) {
                            tempTotalMembers.add(member);
                        }
                    }
                    for (Group group : searchTotalGroups) {
                        if (group.getTitle().contains(searchContent)) {
                            tempTotalGroups.add(group);
                        }
                    }
                    for (Department department : searchTotalDepartmentGroups) {
                        if (department.getName().contains(searchContent)) {
                            tempDepartmentGroups.add(department);
                        }
                    }
                } else if (StringType.isLetter(searchContent)) {//搜索带有字母的
                    for (Member member : searchTotalMembers) {
                        if (member.getSort_char().contains(searchContent) || member.getSpell_char().contains(searchContent) || member.getDisplayname().contains(searchLower)) {
                            tempTotalMembers.add(member);
                        }
                    }
                    for (Group group : searchTotalGroups) {
                        if (group.getSort_char().contains(searchContent) || group.getSpell_char().contains(searchContent) || group.getTitle().contains(searchLower)) {
                            tempTotalGroups.add(group);
                        }
                    }
                    for (Department department : searchTotalDepartmentGroups) {
                        if (department.getSort_char().contains(searchContent) || department.getSpell_char().contains(searchContent) || department.getName().contains(searchLower)) {
                            tempDepartmentGroups.add(department);
                        }
                    }
                }
            }

            // Headers are added only for non-empty sections, always with members before groups.
            // The group header counts work groups and department groups together, so 0 groups plus
            // 1 department group still shows it. No department header is added here.
            if (tempTotalMembers.size() != 0) {
                tempGroupNames.add(SearchItem.MEMBER);
            }
                if (tempTotalGroups.size() + tempDepartmentGroups.size() != 0) {
                    tempGroupNames.add(SearchItem.GROUP);
                }
            // With more than 100 departments, tagging runs only for 1 to 50 matches, which bounds
            // the nested scan. For example, 120 departments and 30 matches means at most 3600
            // membership checks, while 60 matches skips tagging entirely. With 100 or fewer
            // departments, tagging always runs.
            if (totalDepartments.size() > 100) {
                //如果查找到的成员数量大于50条就不查找所在部门
                if (tempTotalMembers.size() > 50 || tempTotalMembers.size() <= 0) {
                } else {
                    for (Member member : tempTotalMembers) {
                        for (Department department : totalDepartments) {
                            // The first department whose member ids include the member wins. The
                            // name is set on the shared Member object, so it stays on that member
                            // for later searches and for getChildView.
                            if (department.getMembers().contains(member.get_id())) {
                                member.setDepartmentName(department.getName());
                                break;
                            }
                        }
                    }
                }
            } else {
                for (Member member : tempTotalMembers) {
                    for (Department department : totalDepartments) {
                        if (department.getMembers().contains(member.get_id())) {
                            member.setDepartmentName(department.getName());
                            break;
                        }
                    }
                }
            }
            //只显示最新一次搜索的结果
            if (i == lastest) {
                // The outer check avoids posting stale work. The check inside the post catches a
                // newer search that started between posting and running.
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (i != lastest) {
                            return;
                        }
                        // The adapter holds these same lists, so clearing and refilling them and
                        // then calling notifyDataSetChanged keeps the adapter and its data in
                        // step. All of this runs on the UI thread.
                        searchItem.getGroupNames().clear();
                        searchItem.getMembers().clear();
                        searchItem.getGroups().clear();
                        searchItem.getDepartmentGroups().clear();
                        searchItem.getDepartments().clear();

                        searchItem.getGroupNames().addAll(tempGroupNames);
                        searchItem.getMembers().addAll(tempTotalMembers);
                        searchItem.getGroups().addAll(tempTotalGroups);
                        searchItem.getDepartmentGroups().addAll(tempDepartmentGroups);

                        myExpandableListViewAdapter.notifyDataSetChanged();

                        // This runs after the data change so that every header shown, including
                        // newly added ones, is expanded.
                        CommonUtils.expandExpandableListView(expandableListView, myExpandableListViewAdapter);
                    }
                });
            }

        }
    }

    /**
     * Holds the current results read by the adapter. The header constants serve both as the text
     * shown and as the keys, compared with equals, that pick a list. Each getter creates its list
     * on first use, so callers never get null.
     */
    private class SearchItem {
        public static final String MEMBER = "成员";
        public static final String GROUP = "群组";
        public static final String DEPARTMENT = "部门";
        private List<String> groupNames;
        private List<Member> members;
        private List<Group> groups;
        private List<Department> departmentGroups;
        private List<Department> departments;

        public List<String> getGroupNames() {
            if (groupNames == null) {
                groupNames = new ArrayList<>();
            }
            return groupNames;
        }

        public List<Member> getMembers() {
            if (members == null) {
                members = new ArrayList<>();
            }
            return members;
        }

        public List<Group> getGroups() {
            if (groups == null) {
                groups = new ArrayList<>();
            }
            return groups;
        }

        public List<Department> getDepartmentGroups() {
            if (departmentGroups == null) {
                departmentGroups = new ArrayList<>();
            }
            return departmentGroups;
        }

        public List<Department> getDepartments() {
            if (departments == null) {
                departments = new ArrayList<>();
            }
            return departments;
        }

    }

    /**
     * Reads only searchItem, so its counts and rows change when SearchRunnable refills those lists
     * on the UI thread and calls notifyDataSetChanged.
     */
    private class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

        private SearchItem searchItem;

        public MyExpandableListViewAdapter(SearchItem searchItem) {
            this.searchItem = searchItem;
        }

        @Override
        public int getGroupCount() {
            return searchItem.getGroupNames().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The header text picks the list, and a header matching no constant has no children.
            // The group count is work groups plus department groups, the same total that the
            // two-part indexing in getChild relies on.
            String type = searchItem.getGroupNames().get(groupPosition);
            if (SearchItem.MEMBER.equals(type)) {
                return searchItem.getMembers().size();
            } else if (SearchItem.GROUP.equals(type)) {
                return searchItem.getGroups().size() + searchItem.getDepartmentGroups().size();
            } else if (SearchItem.DEPARTMENT.equals(type)) {
                return searchItem.getDepartments().size();
            }
            return 0;
        }

        @Override
        public String getGroup(int groupPosition) {
            return searchItem.getGroupNames().get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            String type = searchItem.getGroupNames().get(groupPosition);
            if (SearchItem.MEMBER.equals(type)) {
                return searchItem.getMembers().get(childPosition);
            } else if (SearchItem.GROUP.equals(type)) {
                // This uses the same split as the click handler and getChildView: positions below
                // the department-group count index that list, and later positions are offset by
                // that count.
                if (childPosition < searchItem.getDepartmentGroups().size()) {
                    return searchItem.getDepartmentGroups().get(childPosition);
                } else {
                    int groupIndex = childPosition - searchItem.getDepartmentGroups().size();
                    return searchItem.getGroups().get(groupIndex);
                }
            } else if (SearchItem.DEPARTMENT.equals(type)) {
                return searchItem.getDepartments().get(childPosition);
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // CommonViewHolder receives convertView, so rows may be reused, and anything set per
            // row has to be set again on every call.
            CommonViewHolder commonViewHolder = CommonViewHolder.getViewHolder(getApplicationContext(), convertView, parent, R.layout.item_tv_center_40_xxlargexxxdeepgrey);
            TextView tv_name = (TextView) commonViewHolder.getView(R.id.tv_center);
            tv_name.setText(getGroup(groupPosition));
            return commonViewHolder.getConvertView();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            CommonViewHolder commonViewHolder = CommonViewHolder.getViewHolder(getApplicationContext(), convertView, parent, R.layout.item_contactcommon);
            // The arrow and selection marks start hidden on every row, so a reused row does not
            // keep a mark from an earlier member row.
            ImageView img_select = (ImageView) commonViewHolder.getView(R.id.img_item_contactcommon_select);
            commonViewHolder.getView(R.id.img_item_contactcommon_arrow).setVisibility(View.GONE);
            SimpleDraweeView item_picture = (SimpleDraweeView) commonViewHolder.getView(R.id.img_item_contactcommon_user);
            TextView tv_name = (TextView) commonViewHolder.getView(R.id.tv_item_contactcommon_desc0);
            TextView tv_departid = (TextView) commonViewHolder.getView(R.id.tv_item_contactcommon_desc01);
            TextView tv_desc = (TextView) commonViewHolder.getView(R.id.tv_item_contactcommon_desc1);

            img_select.setVisibility(View.GONE);
            String type = searchItem.getGroupNames().get(groupPosition);
            if (SearchItem.MEMBER.equals(type)) {
                tv_desc.setVisibility(View.VISIBLE);
                Member member = searchItem.getMembers().get(childPosition);
                // The department name is added in parentheses when SearchRunnable tagged one; for
                // example, a member in Sales shows as Name(Sales).
                String name = TextUtils.isEmpty(member.getDepartmentName()) ? member.getDisplayname() : member.getDisplayname() + "(" + member.getDepartmentName() + ")";
                tv_name.setText(name);
                tv_departid.setText(member.getDepartment());
                tv_desc.setText(member.getSignature());
                OSSUtils instance = OSSUtils.getInstance(getApplicationContext());
                if (member.get_id().startsWith(UCApplication.getXmHelper())) {
                    item_picture.setImageURI(Uri.parse("res:///"+R.drawable.icon_xiaomi_msg));
                } else {
                    String compress_picurl =  instance.getCompressPictureUrl(1,member.getPicture());
                    String picurl = instance.changePicFormat(compress_picurl,"jpg");
                    item_picture.setImageURI(Uri.parse(picurl));
                }

                // isShowSelect is tested first, so selectMemberIds is read only when selection
                // marks are requested.
                img_select.setVisibility(isShowSelect && selectMemberIds.contains(member.get_id()) ? View.VISIBLE : View.GONE);
            } else if (SearchItem.GROUP.equals(type)) {
                // tv_desc is hidden for group and department rows, since a reused member row would
                // otherwise still show its signature.
                tv_desc.setVisibility(View.GONE);
                if (childPosition < searchItem.getDepartmentGroups().size()) {
                    // Department groups and work groups in the same section are told apart only by
                    // their icons.
                    item_picture.setImageURI(Uri.parse("res:///"+R.drawable.icon_mygroup));
                    Department department = searchItem.getDepartmentGroups().get(childPosition);
                    tv_name.setText(department.getName());
                } else {
                    item_picture.setImageURI(Uri.parse("res:///"+R.drawable.icon_member_invite));
                    Group group = searchItem.getGroups().get(childPosition - searchItem.getDepartmentGroups().size());
                    tv_name.setText(group.getTitle());
                }
            } else if (SearchItem.DEPARTMENT.equals(type)) {
                tv_desc.setVisibility(View.GONE);
                Department department = searchItem.getDepartments().get(childPosition);
                tv_name.setText(department.getName());
                item_picture.setImageURI(Uri.parse("res:///"+R.drawable.icon_mygroup));
            }
            return commonViewHolder.getConvertView();
        }
    }

}
