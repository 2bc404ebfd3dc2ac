/*
 * Shows one day of meeting-room bookings for an area as a grid, with room names on the left and,
 * for each room, a row of booking cells that scrolls sideways together with a time axis of 24
 * labels. On each resume a background thread fetches the areas and their rooms. The main-thread
 * handler then picks one area: the only one, a saved choice, or one the user picks in a dialog. It
 * starts a second thread that fetches that area's bookings for currentDate and rebuilds each
 * room's slot list through setMeetRoomBook. The handler copies room names and slot lists into the
 * two lists the adapters share and refreshes both. Day and area changes go back through
 * chooseArea, which lets one booking request run at a time and queues a single reload behind it.
 */
package com.telbetia.android.holly.uc_test.ui.meet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.net.CommonAction;
import com.telbetia.android.holly.uc_test.net.HollyNetClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.MeetRoom;
import com.telbetia.android.holly.uc_test.resource.MeetRoomArea;
import com.telbetia.android.holly.uc_test.resource.MeetRoomBook;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.ui.ManagerShowActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.MyAutoListView;
import com.telbetia.android.holly.uc_test.view.ReserveMeetRoomBookItem;
import com.telbetia.android.holly.uc_test.view.SyncScrollView;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.popupwindow.CalendarPopupwindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MeetingRoomShowActivity extends UCBaseActivity
{
	private TitleView				titleView;
	private LinearLayout			ll_day;
	private TextView				tv_day;

	
	/**
	 * Pixels in one dip. Each hour label is 100 of these wide, and the first scroll to the current
	 * hour uses the same width, so the two stay aligned.
	 */
	private int						px		= CommonUtils.dip2px(1);

	/**
	 * True until the first booking result has been shown; the grid jumps to the current hour only
	 * while this is set.
	 */
	private boolean					isNeedLocation = true;
	/**
	 * Day being shown. The booking thread reads it for its request, and setMeetRoomBook reads it
	 * to build slot times.
	 */
	private Date					currentDate = new Date();
	/**
	 * Slot time strings. The first 48 start the empty slots, and a booking's begin and end times
	 * are located by their index in this list.
	 */
	private List<String>			times = CommonUtils.getStringArray(R.array.times);
	/**
	 * Labels for the time axis; initView uses the first 24.
	 */
	private List<String>			time_hour_min = CommonUtils.getStringArray(R.array.times_hour_min);
	private UserInfo				mUserInfo;
	private SyncScrollView			syncScrollView_meettingInfo;
	private MyListViewMeetReserveInfoAdapter	myListViewMeetReserveInfoAdapter;

	
	/**
	 * Area whose rooms are shown; the booking thread, the handler and the reserve-info adapter all
	 * read it.
	 */
	private MeetRoomArea						selectMeetRoomArea;
	private List<MeetRoomArea>			meetRoomAreas = new ArrayList<MeetRoomArea>();
	/**
	 * Room names and per-room slot lists, kept parallel by position. Both adapters hold these same
	 * list objects, so the handler refills them in place instead of replacing them.
	 */
	private List<String>				meetRoomNames = new ArrayList<String>();
	private List<List<MeetRoomBook>>	meetRoomBooks = new ArrayList<List<MeetRoomBook>>();
	/**
	 * Lets initData skip starting a new area request while one is still running.
	 */
	private Thread						reuqestMeetRoomAreaThread;
	
	private MyListViewMeetRoomNameAdapter	meetRoomNameAdapter;
	private Thread				requesstMeetRoomBookThread;
	/**
	 * Set when chooseArea is called while a booking request is running; the handler then drops
	 * that result and requests again.
	 */
	private boolean				isNeedRequestBook;

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_room_show);
		mUserInfo = UCApplication.getUserInfo();
		init();
	}

	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, so areas and bookings reload after coming back from another screen
		// such as room management.
		initData();
	}

	
	private void init()
	{
		// A passed area id is stored as the saved choice, so it is picked when more than one area
		// loads.
		String areaId = getIntent().getStringExtra("areaId");
		if(!TextUtils.isEmpty(areaId))
			CommonUtils.saveStringSharedPreferences(CommonUtils.getUserIdAndAccount(), "reservemeetroomarea", areaId);
		initView();
	}
	
	
	private void initData()
	{
		if(reuqestMeetRoomAreaThread == null || !reuqestMeetRoomAreaThread.isAlive())
		{
			// The handler dismisses this progress on failure, on an empty area list, or after
			// bookings are shown.
			showProgress("请稍后...");
			reuqestMeetRoomAreaThread = new Thread(new RequestMeetRoomAreaRunnable());
			reuqestMeetRoomAreaThread.start();
		}
	}
	

	private void initView()
	{
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle("预定会议室");
		titleView.setTv_ModifyDrawable(2, R.drawable.white_bottom_arror);
		
		TextView tv_preDay = (TextView)findViewById(R.id.tv_reserveMeetingRoom_preDay);
		ll_day = (LinearLayout)findViewById(R.id.ll_reserveMeetingRoom_day);
		tv_day = (TextView)findViewById(R.id.tv_reserveMeetingRoom_day);
		TextView tv_nextDay = (TextView)findViewById(R.id.tv_reserveMeetingRoom_nextDay);
		
		//时间
		SyncScrollView syncScrollView_time = (SyncScrollView) findViewById(R.id.syncScrollView_time);
		LinearLayout ll_time = (LinearLayout)findViewById(R.id.ll_meetRoom_time);
		// Builds 24 axis labels, each 100dp wide; the handler's scroll to the current hour relies
		// on this width.
		for(int i = 0; i < 24; i++)
		{
			TextView textView = new TextView(getApplicationContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100*px, LinearLayout.LayoutParams.MATCH_PARENT);
			textView.setLayoutParams(layoutParams);
			textView.setText(time_hour_min.get(i));
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(16);
			textView.setTextColor(CommonUtils.getColor(R.color.XXXDeepGrey));
			ll_time.addView(textView);
		}
		
		syncScrollView_meettingInfo = (SyncScrollView) findViewById(R.id.syncScrollView_meettingInfo);
		//设置左右时间轴联动
		syncScrollView_time.setScrollView(syncScrollView_meettingInfo);
		syncScrollView_meettingInfo.setScrollView(syncScrollView_time);
		
		
		MyAutoListView mListView_reserveInfo = (MyAutoListView)findViewById(R.id.mListView_reserveInfo);
		MyAutoListView mListView_meetRoomName = (MyAutoListView)findViewById(R.id.mListView_meetRoomName);
		
		// Both adapters wrap the field lists, which the handler refills after each booking result.
		meetRoomNameAdapter = new MyListViewMeetRoomNameAdapter(getApplicationContext(), meetRoomNames, R.layout.item_meetroomname);
		mListView_meetRoomName.setAdapter(meetRoomNameAdapter);
		
		myListViewMeetReserveInfoAdapter = new MyListViewMeetReserveInfoAdapter(meetRoomBooks);
		mListView_reserveInfo.setAdapter(myListViewMeetReserveInfoAdapter);
		
		tv_day.setText(CommonUtils.getDate(currentDate, "yyyy-M-d") + "(" + CommonUtils.getStringWeek(currentDate) + ")");
		
		TextView tv_manager = (TextView)findViewById(R.id.tv_manager);
		// The management entry shows only for users who pass checkManager with 4; chooseArea uses
		// the same check to pick its empty-area dialog.
		if(CommonUtils.checkManager(4, mUserInfo.getRolelist()))
			tv_manager.setVisibility(View.VISIBLE);
		
		MyOnClickListener listener = new MyOnClickListener();
		titleView.setBackListener(listener);
		titleView.setTv_ModifyOnClicklistener(listener);
		tv_preDay.setOnClickListener(listener);
		ll_day.setOnClickListener(listener);
		tv_nextDay.setOnClickListener(listener);
		tv_manager.setOnClickListener(listener);

	}

	
	
	/**
	 * Updates the header in the same format initView uses, then reloads bookings for the current
	 * area.
	 */
	private void chooseDate(Date date)
	{
		currentDate = date;
		tv_day.setText(CommonUtils.getDate(currentDate, "yyyy-M-d") + "(" + CommonUtils.getStringWeek(currentDate) + ")");
		chooseArea(selectMeetRoomArea);
	}
	
	
	private void chooseArea(MeetRoomArea meetRoomArea)
	{
		// A null area means there is nothing to book. Users who pass the manager check get a plain
		// notice. Others get a dialog whose positive button opens ManagerShowActivity with
		// managerType 4. No request starts in either case.
		if(meetRoomArea == null)
		{
			if(CommonUtils.checkManager(4, mUserInfo.getRolelist()))
			{
				DialogUtils.showCustomTextViewDialog(this, "提示", "暂无会议室可以预定,您可以进入会议室管理配置", false, "知道了");
			}
			else
			{
				DialogUtils.showCustomTextViewDialog(this, "提示", "暂无会议室可以预定,请联系行政管理员", false, "前往", "取消", new CommonInterface.PositiveListener()
				{
					@Override
					public void onPositive()
					{
						startActivity(new Intent(MeetingRoomShowActivity.this, ManagerShowActivity.class).putExtra("managerType", 4));
					}
				});
			}
			return;
		}
		selectMeetRoomArea = meetRoomArea;
		// Only one booking request runs at a time. A call made meanwhile marks a reload, which
		// starts when the running request finishes. The
		// running request reads selectMeetRoomArea and currentDate when it builds its parameters.
		if(requesstMeetRoomBookThread == null || !requesstMeetRoomBookThread.isAlive())
		{
			showProgress("请稍后...");
			requesstMeetRoomBookThread = new Thread(new RequestMeetRoomBookRuunable());
			requesstMeetRoomBookThread.start();
		}
		else
			isNeedRequestBook = true;
	}
	
	
	/**
	 * Linear search by id. Returns the first match, or null when none matches, which the handler
	 * treats as no saved choice.
	 */
	private MeetRoomArea getChooseArea(List<MeetRoomArea> meetRoomAreas, String areaId)
	{
		MeetRoomArea meetRoomArea = null;
		for(MeetRoomArea meetRoomArea2 : meetRoomAreas)
		{
			if(meetRoomArea2.get_id().equals(areaId))
			{
				meetRoomArea = meetRoomArea2;
				break;
			}
		}
		return meetRoomArea;
	}
	
	
	private void chooseAreaDialog(String positive)
	{
		// Copies the areas so dialog positions keep pointing at the same entries even if a reload
		// refills meetRoomAreas while the dialog is open.
		final List<MeetRoomArea> areas = new ArrayList<>(meetRoomAreas);
		List<String> areaName = new ArrayList<>();
		for(MeetRoomArea meetRoomArea : areas)
		{
			areaName.add(meetRoomArea.getAreaName());
		}
		DialogUtils.showCustomListViewDialog(this, "", areaName, positive, new CommonInterface.SelectItemListener()
		{
			@Override
			public void onSelect(int position)
			{
				MeetRoomArea meetRoomArea = areas.get(position);
				titleView.setTv_modify(meetRoomArea.getAreaName());
				// The pick is saved as the preferred area for the next load that returns several
				// areas.
				CommonUtils.saveStringSharedPreferences(CommonUtils.getUserIdAndAccount(), "reservemeetroomarea", meetRoomArea.get_id());
				chooseArea(meetRoomArea);
			}
		});
	}
	
	
	
	private class MyOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
			case R.id.ll_pb_title_back:
				finish();
				break;
			case R.id.tv_reserveMeetingRoom_preDay:
				// Stepping back is refused when the previous day is earlier than the value
				// getDateZoneTime gives for now. Stepping forward and picking from the calendar
				// have no such limit.
				Date lastDate = CommonUtils.getPreAndNextDate(currentDate, -1);
				if(lastDate.getTime() < CommonUtils.getDateZoneTime(new Date()))
				{
					showToast(CommonUtils.getString(R.string.datePrompt));
					break;
				}
				chooseDate(lastDate);
				break;
			case R.id.ll_reserveMeetingRoom_day:
				CalendarPopupwindow popupwindow = new CalendarPopupwindow(MeetingRoomShowActivity.this, currentDate, new CalendarPopupwindow.OnCalendarSelectDateListener()
				{
					@Override
					public void onSelectDate(Date date)
					{
						chooseDate(date);
					}
				});
				popupwindow.showAsDropDown(ll_day, 0, 0);
				break;
			case R.id.tv_reserveMeetingRoom_nextDay:
				chooseDate(CommonUtils.getPreAndNextDate(currentDate, 1));
				break;
			case R.id.tv_modify:
				// Same area dialog as on first load, here passed a cancel text for its positive
				// button.
				chooseAreaDialog("取消");
				break;
			case R.id.tv_manager:
				startActivity(new Intent(MeetingRoomShowActivity.this, MeetRoomManageActivity.class).putExtra("type", 0).putExtra("title", "区域列表"));
				break;
			}
		}
	}
	
	
	
	private class RequestMeetRoomAreaRunnable implements Runnable
	{
		@Override
		public void run()
		{
			// Runs off the main thread and reports every outcome to mHandler, which does all UI
			// work.
			CommonAction cAction = new CommonAction("BookMeeting");
			cAction.addParameter("Method", "QueryAreaAndRoom");
			cAction.addParameter("Account", mUserInfo.getAccount());
			
			String rlt;
			try
			{
				rlt = HollyNetClient.requestInterfaceSyncByGet(HollyUrl.WEBSERVICEURL, cAction, 1);
				// The reply wraps JSON in a call-like wrapper. The text from after the first '('
				// up to, but not including, the last character is parsed, so 'cb({...})' yields
				// '{...}'.
				JSONObject jsonObject = JSONObject.parseObject(rlt.substring(rlt.indexOf("(") + 1, rlt.length() - 1));
				if("true".equals(jsonObject.getString("Succeed")))
				{
					
					List<MeetRoomArea> list = JSONArray.parseArray(CommonUtils.checkStringForKey(jsonObject, "list"), MeetRoomArea.class);
						
					// A missing list counts as failure; an empty list is a success with zero
					// areas.
					mHandler.sendMessage(list == null ? mHandler.obtainMessage(HandlerConstant.REQUEST_RESERVEMEETROOMAREA_FAILURE, "获取区域信息失败") : mHandler.obtainMessage(HandlerConstant.REQUEST_RESERVEMEETROOMAREA_SUCCESS, list));
				}
				else
				{
					Message msg = mHandler.obtainMessage(HandlerConstant.REQUEST_RESERVEMEETROOMAREA_FAILURE, "获取区域信息失败");
					mHandler.sendMessage(msg);
				}
			}
			catch(XMException e)
			{
				Message msg = mHandler.obtainMessage(HandlerConstant.UN_NET, e.getMessage());
				mHandler.sendMessage(msg);
			}
			catch(IOException e)
			{
				Message msg = mHandler.obtainMessage(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
				mHandler.sendMessage(msg);
			}
			catch(RuntimeException e)
			{
				// Parse errors and other runtime failures end as the same area failure message, so
				// the progress is still dismissed.
				mHandler.sendMessage(mHandler.obtainMessage(HandlerConstant.REQUEST_RESERVEMEETROOMAREA_FAILURE, "获取区域信息失败"));
			}
		}

	}
	
	private class RequestMeetRoomBookRuunable implements Runnable
	{
		@Override
		public void run()
		{
			CommonAction mAction = new CommonAction("BookMeeting");
			mAction.addParameter("Method", "queryBooking");
			mAction.addParameter("Account", mUserInfo.getAccount());
			mAction.addParameter("User", mUserInfo.getId());
			// Area and date are read when this thread runs, so a queued reload picks up any newer
			// choice made meanwhile.
			mAction.addParameter("Area", selectMeetRoomArea.get_id());
			mAction.addParameter("Datetime", CommonUtils.getDate(currentDate, "yyyy-MM-dd"));
			String rlt;
			try
			{
				rlt = HollyNetClient.requestInterfaceSyncByGet(HollyUrl.WEBSERVICEURL, mAction, 1);
				JSONObject jsonObject = JSONObject.parseObject(rlt.substring(rlt.indexOf("(") + 1, rlt.length() - 1));
					
				if("true".equals(jsonObject.getString("Succeed")))
				{
					// Map keys are room ids; each value is that room's bookings for the day.
					Map<String, List<MeetRoomBook>> map = JSONObject.parseObject(CommonUtils.checkStringForKey(jsonObject, "list"), new TypeReference< Map <String, List <MeetRoomBook>> >(){});
					// Every room is rebuilt. Rooms with no key in the map get an empty day.
					for(MeetRoom meetRoom : selectMeetRoomArea.getRoomList())
					{
						if(map.containsKey(meetRoom.get_id()))
						{
							// Stores the slot list on the room object from this worker thread; the
							// handler reads it after the success message.
							setMeetRoomBook(meetRoom, map.get(meetRoom.get_id()));
						}
						else
						{
							setMeetRoomBook(meetRoom, new ArrayList<MeetRoomBook>());
						}
					}
					mHandler.sendEmptyMessage(HandlerConstant.REQUEST_AREAMEETROOMBOOK_SUCCESS);
				}
				else
				{
					Message msg = mHandler.obtainMessage(HandlerConstant.REQUEST_AREAMEETROOMBOOK_FAILURE, "获取预定信息失败");
					mHandler.sendMessage(msg);
				}
			}
			catch(XMException e)
			{
				Message msg = mHandler.obtainMessage(HandlerConstant.UN_NET, e.getMessage());
				mHandler.sendMessage(msg);
			}
			catch(IOException e)
			{
				Message msg = mHandler.obtainMessage(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
				mHandler.sendMessage(msg);
			}
		}
	}
	
	
	/**
	 * Created on the main thread with the activity, so each message from the worker threads is
	 * handled on the UI thread.
	 */
	private Handler	mHandler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			// A queued reload wins over the finished booking result. The result is dropped, and
			// the thread field is cleared so chooseArea's guard lets a new request start. Bookings
			// are then fetched again with the latest area and date. Only the booking success and
			// failure messages trigger this.
			if(isNeedRequestBook && (msg.what == HandlerConstant.REQUEST_AREAMEETROOMBOOK_SUCCESS || msg.what == HandlerConstant.REQUEST_AREAMEETROOMBOOK_FAILURE))
			{
				isNeedRequestBook = false;
				requesstMeetRoomBookThread = null;
				chooseArea(selectMeetRoomArea);
				return;
			}
			switch (msg.what)
			{
				case HandlerConstant.UN_NET:
				case HandlerConstant.REQUEST_EXCEPTION:
					dismissProgress();
					showToast((String) msg.obj);
					break;
				case HandlerConstant.REQUEST_RESERVEMEETROOMAREA_SUCCESS:
					meetRoomAreas.clear();
					meetRoomAreas.addAll((List<MeetRoomArea>) msg.obj);
					// No areas leads to the empty-area dialog, one area is used directly, and
					// several areas need a saved or picked choice.
					if(meetRoomAreas.size() == 0)
					{
						titleView.showTv_Modify(false);
						dismissProgress();
						chooseArea(null);
					}
					else if(meetRoomAreas.size() == 1)
					{
						titleView.showTv_Modify(false);
						chooseArea(meetRoomAreas.get(0));
					}
					else
					{
						titleView.showTv_Modify(true);
						String areaId = CommonUtils.getStringSharedPreferences(CommonUtils.getUserIdAndAccount(), "reservemeetroomarea", "");
						// With several areas, a saved id that still matches an area is reused;
						// otherwise the user picks from the dialog.
						if(TextUtils.isEmpty(areaId) || getChooseArea(meetRoomAreas, areaId) == null)
							chooseAreaDialog(null);
						else
						{
							MeetRoomArea chooseArea = getChooseArea(meetRoomAreas, areaId);
							titleView.setTv_modify(chooseArea.getAreaName());
							chooseArea(chooseArea);
						}
					}
					break;
				case HandlerConstant.REQUEST_RESERVEMEETROOMAREA_FAILURE:
				case HandlerConstant.REQUEST_AREAMEETROOMBOOK_FAILURE:
					dismissProgress();
					showToast((String) msg.obj);
					break;
				case HandlerConstant.REQUEST_AREAMEETROOMBOOK_SUCCESS:
					// Cleared and refilled in room order so row positions in both lists line up
					// with each other.
					meetRoomNames.clear();
					meetRoomBooks.clear();
					for(MeetRoom meetRoom : selectMeetRoomArea.getRoomList())
					{
						meetRoomNames.add(meetRoom.getRoomName());
						meetRoomBooks.add(meetRoom.getMeetRoomBooks());
					}
					meetRoomNameAdapter.notifyDataSetChanged();
					myListViewMeetReserveInfoAdapter.notifyDataSetChanged();
					// Posted so it runs after the refreshed lists are laid out. Example: at 14:20
					// it scrolls to 14 * 100 * px, the left edge of label 14 counting from 0.
					mHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if(isNeedLocation)
								syncScrollView_meettingInfo.scrollTo(new Date().getHours() * 100 * px, 0);
							// Cleared after the first result, so later day or area changes leave
							// the scroll position where the user put it.
							isNeedLocation = false;
							dismissProgress();
						}
					});
					break;
			}
		}
	};
	
	
	
	
	/**
	 * Left column: one text row per room name, in the same order as the booking rows.
	 */
	private class MyListViewMeetRoomNameAdapter extends CommonAdapter<String>
	{
		
		public MyListViewMeetRoomNameAdapter(Context context, List<String> mDates, int itemLayoutId)
		{
			super(context, mDates, itemLayoutId);
		}

		@Override
		public void setView(CommonViewHolder commonViewHolder, int position, String item)
		{
			TextView tv_meetRoomName = commonViewHolder.getView(R.id.tv_meetRoomName);
			tv_meetRoomName.setText(item);
		}
	}
	
	
	/**
	 * Right column: one row per room, built from that room's slot list.
	 */
	private class MyListViewMeetReserveInfoAdapter extends BaseAdapter
	{

		private List<List<MeetRoomBook>> meetRoomBooks;
		
		public MyListViewMeetReserveInfoAdapter(List<List<MeetRoomBook>> meetRoomBooks)
		{
			this.meetRoomBooks = meetRoomBooks;
		}
		
		
		
		@Override
		public int getCount()
		{
			if(meetRoomBooks == null)
				return 0;
			return meetRoomBooks.size();
		}

		@Override
		public List<MeetRoomBook> getItem(int position)
		{
			return meetRoomBooks.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Builds a new row view on every call, passing the current area's id and name with
			// that room's slot list.
			ReserveMeetRoomBookItem item = new ReserveMeetRoomBookItem(getApplicationContext(), selectMeetRoomArea.get_id(), selectMeetRoomArea.getAreaName(), meetRoomBooks.get(position));
			return item;
		
		}
		
	}
	
	
	/**
	 * Turns a room's bookings for currentDate into the ordered cell list that one grid row shows,
	 * and stores it on the room.
	 */
	private void setMeetRoomBook(MeetRoom meetRoom, List<MeetRoomBook> tempMeetRoomBookList)
	{
		List<MeetRoomBook> 		meetRoomBooks = new ArrayList<MeetRoomBook>();
		String dateTime = CommonUtils.getDate(currentDate, "yyyy-MM-dd");
		// Starts with 48 empty slots of type 0 and count 1; function alternates 0 and 1 from one
		// slot to the next.
		for(int i = 0; i < 48; i++)
		{
			MeetRoomBook meetRoomBook = new MeetRoomBook();
			meetRoomBook.setType(0);
			meetRoomBook.setFunction(i%2);
			meetRoomBook.setCount(1);
			meetRoomBook.setMeetRoomName(meetRoom.getRoomName());
			meetRoomBook.setAccountId(mUserInfo.getAccount());
			meetRoomBook.setBeginTime(dateTime + " " +times.get(i));
			meetRoomBook.setDate(dateTime);
			meetRoomBook.setRoomId(meetRoom.get_id());
			meetRoomBooks.add(meetRoomBook);
		}
		
		List<MeetRoomBook> deleteMeetRoomBooks = new ArrayList<MeetRoomBook>();
		for(MeetRoomBook tempMeetRoomBook : tempMeetRoomBookList)
		{
			// Begin and end times become slot indexes by stripping the 'date ' prefix and finding
			// the rest in times.
			int startIndex = times.indexOf(tempMeetRoomBook.getBeginTime().replace(tempMeetRoomBook.getDate() + " ", ""));
			int endIndex = times.indexOf(tempMeetRoomBook.getEndTime().replace(tempMeetRoomBook.getDate() + " ", ""));
			// Type 2 marks the current user's own booking, type 1 anyone else's.
			tempMeetRoomBook.setType(tempMeetRoomBook.getCreate_user().equals(mUserInfo.getId()) ? 2 : 1);
			tempMeetRoomBook.setCount(endIndex - startIndex);
			tempMeetRoomBook.setMeetRoomName(meetRoom.getRoomName());
			
			// Marks the covered empty slots for removal and puts the booking in the start slot.
			// Remove plus insert keeps the list at 48 entries, so later bookings' indexes still
			// match times.
			for(int i = startIndex; i < endIndex; i++)
				deleteMeetRoomBooks.add(meetRoomBooks.get(i));
			meetRoomBooks.remove(startIndex);
			meetRoomBooks.add(startIndex, tempMeetRoomBook);
		}
		// Example: a booking from index 18 to 21 gets count 3 and takes slot 18. Slots 19 and 20
		// are removed here, leaving 46 entries, so each booking shortens the list by its count
		// minus one.
		meetRoomBooks.removeAll(deleteMeetRoomBooks);
		// The handler reads this list later on the main thread to fill meetRoomBooks.
		meetRoom.setMeetRoomBooks(meetRoomBooks);
	}
	
	
	
	


}
