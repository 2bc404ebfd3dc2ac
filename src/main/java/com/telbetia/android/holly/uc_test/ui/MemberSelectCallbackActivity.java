/*
 * A member picker screen that loads members on a background thread, shows them in a grouped list
 * with a letter index, and hands the caller's choice back through setResult. In single-select mode
 * (selectType 0) tapping any member returns its id at once. In multi-select mode (selectType 1)
 * each tap toggles a select flag on the shared Member object and adds it to or removes it from a
 * horizontal container, and the title bar's confirm button returns the container's ids. A search
 * box swaps the main panel for a filtered list built from the same loaded members.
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

/**
 * 选择成员返回
 * 0：单选，点击就返回
 * 1：多选，选择的成员id集合在点击确定时返回
 */
public class MemberSelectCallbackActivity extends UCBaseActivity{

	/**
	 * Values for showType. onBackPressed reads them to decide whether back leaves the screen or
	 * only closes the search panel.
	 */
	private final int SEARCH_SHOW=1;//显示搜索界面
	private final int SEARCH_NO_SHOW=0;//显示主界面
	/**
	 * Result extra keys. SINGLE_SELECT carries one id string, and MULTIPLE_SELECT carries an
	 * ArrayList of ids.
	 */
	public static final String SINGLE_SELECT="single_select";//单选
	public static final String MULTIPLE_SELECT="multiple_select";//多选

	//0的时候表示单选，单选的时候点击就会返回一个人
	//1多选的时候是会出现选择的控件，多个的id会存放在集合
	private int selectType;
	//展示搜索界面的类型
	private int showType;

	//要显示的人员的id集合
	private List<String> totalMemberIds;
	//要排除的人员的id集合
	private List<String> excludeMemberIds;
	//多选的时候已经选择的人员id集合
	private List<String> exitsMemberIds;


	/**
	 * Every member loaded by initData. search() filters only this list and never queries the
	 * database again.
	 */
	private List<Member> totalMembers;
	/**
	 * groupNames and xmMembers are the same list objects handed to the expandable adapter and to
	 * the letter index. initData therefore refills them with clear and addAll instead of replacing
	 * them, because a new list would leave the views bound to the old one.
	 */
	private List<String> groupNames;
	private List<ArrayList<Member>> xmMembers;
	/**
	 * Holds the current search hits. searchMemberAdapter was built around it, so search() edits
	 * its member list in place.
	 */
	private ContactCommonItem searchContactCommonItem;


	private RelativeLayout rl_main; 
	private LinearLayout ll_searchView;
	private EditText et_search;
	private ExpandableListView mExpandableListView;
	private LetterIndexView letterIndexView;
	private HorizontalContainer container;

	private MyExpandableListViewAdapter myExpandableListViewAdapter;
	private ContactCommonAdapter searchMemberAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_select_callback);
		init();
	}

	@Override
	public void onBackPressed() {
		// When the search panel is open, back returns to the main panel instead of finishing.
		// Clearing the text fires the watcher, which runs search("") and empties the old results.
		if(showType==SEARCH_NO_SHOW){
			finish();
		}else{
			// 显示正常界面
			showView(SEARCH_NO_SHOW);
			et_search.setText("");
			closeHideSoftInput();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called after super.onDestroy so the index view can release the text view it added.
		letterIndexView.removeTextView();
	}

	private void init(){
		// A missing selectType extra falls back to single select (0).
		selectType=getIntent().getIntExtra("selectType",0);
		totalMemberIds=getIntent().getStringArrayListExtra("totalMemberIds");
		excludeMemberIds=getIntent().getStringArrayListExtra("excludeMemberIds");
		exitsMemberIds=getIntent().getStringArrayListExtra("exitsMemberIds");
		totalMembers=new ArrayList<>();
		searchContactCommonItem=new ContactCommonItem(0);
		groupNames=new ArrayList<>();
		xmMembers=new ArrayList<>();
		// initView must run before initData, because the UI-thread callback in initData uses the
		// adapters and the container created here.
		initView();
		initData();
	}

	private void initView(){
		TitleView titleView=(TitleView)findViewById(R.id.titleView);
		titleView.setTitle("选择成员");
		titleView.setTv_modify("确定");
		// The confirm button is shown only in multi-select mode. Single select returns on the
		// first tap, so it needs no confirm.
		titleView.showTv_Modify(selectType==1);

		et_search=(EditText)findViewById(R.id.et_search_memberSelectCallbackActivity);

		ll_searchView=(LinearLayout)findViewById(R.id.ll_searchView_memberSelectCallbackActivity);
		rl_main=(RelativeLayout) findViewById(R.id.rl_main_memberSelectCallbackActivity);
		ListView mListView_search=(ListView)findViewById(R.id.lv_search_memberSelectCallbackActivity);
		mExpandableListView=(ExpandableListView)findViewById(R.id.epListView_memberSelectCallbackActivity);
		letterIndexView=(LetterIndexView) findViewById(R.id.letterindex_memberSelectCallbackActivity);
		LinearLayout ll_container=(LinearLayout) findViewById(R.id.ll_container_memberSelectCallbackActivity);
		container=(HorizontalContainer) findViewById(R.id.view_horizontalContainer);

		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The search re-runs on every edit, including the programmatic setText("") calls,
				// which leave the result list empty.
				search(s.toString());
			}
		});

		// Focus and click both open the search panel. A click on a field that already has focus
		// raises no focus change, so the click listener covers that case.
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					showView(SEARCH_SHOW);
				}
			}
		});
		et_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showView(SEARCH_SHOW);
			}
		});

		searchMemberAdapter=new ContactCommonAdapter(getApplicationContext(),searchContactCommonItem, selectType==1);
		mListView_search.setAdapter(searchMemberAdapter);
		mListView_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
									long id) {
				operateMember(searchContactCommonItem.getMembers().get(position));
			}
		});

		myExpandableListViewAdapter=new MyExpandableListViewAdapter(getApplicationContext(), groupNames, xmMembers, selectType==1);
		mExpandableListView.setAdapter(myExpandableListViewAdapter);
		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
				// Returning true consumes group clicks, so the list skips its default expand and
				// collapse and groups stay as expandCollapse left them.
				return true;
			}
		});
		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
				operateMember(xmMembers.get(groupPosition).get(childPosition));
				return false;
			}
		});
		letterIndexView.setExpandableListView(mExpandableListView, groupNames);

		// The chosen-members strip appears only in multi-select mode.
		ll_container.setVisibility(selectType==0?View.GONE:View.VISIBLE);
		container=(HorizontalContainer) findViewById(R.id.view_horizontalContainer);
		container.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// A tap on a chip in the strip goes through operateMember, so in multi-select mode
				// it deselects that member.
				operateMember(container.getMember(position));
			}
		});

		showView(SEARCH_NO_SHOW);

		MyOnClickListener listener=new MyOnClickListener();
		titleView.setBackListener(listener);
		titleView.setTv_ModifyOnClicklistener(listener);

	}

	private void initData(){
		showProgress("请稍后...");
		// The database lookups and grouping run off the UI thread into temp lists, and the results
		// are posted back so the shared lists change only on the UI thread.
		Thread initDataThread=new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Member> tempTotalMembers=new ArrayList<>();
				final List<String> tempGroupNames=new ArrayList<>();
				final List<ArrayList<Member>> tempXmMembers=new ArrayList<>();
				final List<Member> tempSelectMembers=new ArrayList<>();
				MemberDao memberDao=new MemberDao(getApplicationContext());
				//要显示的人员的id集合
				if(totalMemberIds.size()==0){
					//要把所有人员给显示出来的时候，那么就要排出一下
					if(excludeMemberIds.size()==0){
						tempTotalMembers.addAll(memberDao.findAllMembers());
					}else{
						tempTotalMembers.addAll(memberDao.findMembersWithout(excludeMemberIds));
					}
				}else{
					//只显示指定人员的时候，同样要排出一下
					if(excludeMemberIds.size()==0){
						tempTotalMembers.addAll(memberDao.findMembers(totalMemberIds));
					}else{
						// When both an include list and an exclude list are given, the ids are
						// subtracted before the query. For example, total [a,b,c] minus exclude
						// [b] queries only [a,c].
						List<String> tempMemberIds=new ArrayList<>();
						tempMemberIds.addAll(totalMemberIds);
						tempMemberIds.removeAll(excludeMemberIds);
						tempTotalMembers.addAll(memberDao.findMembers(tempMemberIds));
					}
				}

				//设置选择的状态,比较的话要比较整个id，减少错误
				if(selectType==1){
					// Members whose id appears in exitsMemberIds start out selected and seed the
					// container. The flag lives on the Member object, so both list adapters show
					// it.
					for(Member member:tempTotalMembers){
						if(exitsMemberIds.contains(member.get_id())){
							member.setIsSelect(true);
							tempSelectMembers.add(member);
						}
					}
				}

				//将成员分类
				CommonUtils.classifyMember(tempTotalMembers, tempGroupNames, tempXmMembers);

				CommonUtils.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						totalMembers.clear();
						groupNames.clear();
						xmMembers.clear();
						totalMembers.addAll(tempTotalMembers);
						groupNames.addAll(tempGroupNames);
						xmMembers.addAll(tempXmMembers);
						myExpandableListViewAdapter.notifyDataSetChanged();
						CommonUtils.expandExpandableListView(mExpandableListView, myExpandableListViewAdapter);
						// The container receives the preselected members only after the lists are
						// filled, so it and the list flags agree from the first frame.
						container.initData(tempSelectMembers);
						dismissProgress();
					}
				});
			}
		});
		initDataThread.start();
	}
	
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int id=v.getId();
			if(id==R.id.ll_pb_title_back){//返回
				onBackPressed();
			}else if(id==R.id.tv_modify){//确定
				// Only reachable in multi-select mode, where the confirm button is visible. It
				// returns whatever ids the container holds at that moment.
				ArrayList<String> memberIds=container.getMemberIds();
				setResult(RESULT_OK, new Intent().putExtra(MULTIPLE_SELECT, memberIds));
				finish();
			}
		}
	}

	private void showView(int showType){
		// The mode is stored so onBackPressed knows which panel is showing.
		this.showType=showType;
		if(showType==SEARCH_NO_SHOW){
			rl_main.setVisibility(View.VISIBLE);
			ll_searchView.setVisibility(View.GONE);
		}else{
			rl_main.setVisibility(View.GONE);
			ll_searchView.setVisibility(View.VISIBLE);
		}
	}

	private void search(String searchContent){
		ArrayList<Member> tempSearchMembers=new ArrayList<Member>();
		if(!TextUtils.isEmpty(searchContent)){
			// The checks run in order: numeric, then Chinese, then letters. Digits match either
			// the mobile number or the display name. Input that fits none of the three, such as
			// mixed letters and digits, gives no results.
			if(StringType.isNumeric(searchContent)){
				for(Member member:totalMembers){
					if((member.getMobile().contains(searchContent))||(member.getDisplayname().contains(searchContent))){
						tempSearchMembers.add(member);
					}
				}
			}else if(StringType.isChinese(searchContent)){
				for(Member member:totalMembers){
					if(member.getDisplayname().contains(searchContent)){
						tempSearchMembers.add(member);
					}
				}
			}else if(StringType.isLetter(searchContent)){
				// Letter input is upper-cased before matching the sort and spell fields, so "zh"
				// is compared as "ZH".
				searchContent=searchContent.toUpperCase();
				for(Member member:totalMembers){
					if((member.getSort_char().contains(searchContent))||(member.getSpell_char().contains(searchContent))){
						tempSearchMembers.add(member);
					}
				}
			}
		}
		// The list held by the adapter is refilled in place and then notified, and empty input
		// leaves it cleared.
		searchContactCommonItem.getMembers().clear();
		searchContactCommonItem.getMembers().addAll(tempSearchMembers);
		searchMemberAdapter.notifyDataSetChanged();
	}

	/**
	 * 操作人员
	 * @param member
	 */
	private void operateMember(Member member){
		if(selectType==0){//单选
			//终止搜素，返回选择的人员的id
			setResult(RESULT_OK,new Intent().putExtra(SINGLE_SELECT,member.get_id()));
			finish();
		}else if(selectType==1){//多选
			//改变当前点击人员的状态
			if(member.isSelect()){
				member.setIsSelect(false);
				container.removeData(member);
			}else{
				member.setIsSelect(true);
				container.addData(member);
			}
			searchMemberAdapter.notifyDataSetChanged();
			myExpandableListViewAdapter.notifyDataSetChanged();
		}
		// Clearing the box after every pick empties the search results through the watcher. The
		// search panel itself stays open until back is pressed.
		et_search.setText("");
	}

	/**
	 * 隐藏软键盘
	 */
	private void closeHideSoftInput(){
		InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS asks the input method to hide the keyboard only if the user did not
		// force it open.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS );  
	}

}
