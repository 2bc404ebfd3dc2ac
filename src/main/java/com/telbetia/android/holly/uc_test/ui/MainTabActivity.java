/*
 * Runs the main screen: a five-page tab pager plus the background work around it. onCreate builds
 * tab names and icons from a stored extra-URL JSON string and resets message and file states that
 * a forced stop left behind. It then asks for notification permission, registers a receiver for
 * app broadcasts and schedules one message poll after sixty seconds. Each resume checks for an
 * update at most every twelve hours and logs in again when the shared login flag is neither 1 nor
 * 2. Camera, gallery and file-picker results are uploaded with OkHttp, and the returned path goes
 * to the callbacks set through setCallBack or setUploadFileOrImageCallbackToJs.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.ChatMessageDao;
import com.telbetia.android.holly.uc_test.dao.FileDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.dao.RecentChatMessageDao;
import com.telbetia.android.holly.uc_test.fragment.tabfragment.GroupFragment;
import com.telbetia.android.holly.uc_test.fragment.tabfragment.ListFragment;
import com.telbetia.android.holly.uc_test.fragment.tabfragment.MineFragment;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonAction;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyNetClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.ExtraUrlInfo;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.SysConfig;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.test.fg.TestWorkFragment;
import com.telbetia.android.holly.uc_test.test.fg.WorkmateFragment;
import com.telbetia.android.holly.uc_test.test.inter.ImageCallBackToJs;
import com.telbetia.android.holly.uc_test.test.inter.JsToAndroidMethod;
import com.telbetia.android.holly.uc_test.test.inter.UploadFileOrImageCallbackToJs;
import com.telbetia.android.holly.uc_test.test.okhttp.CallBackUtil;
import com.telbetia.android.holly.uc_test.test.okhttp.OkhttpUtil;
import com.telbetia.android.holly.uc_test.test.util.FileUtils;
import com.telbetia.android.holly.uc_test.test.util.SoftIntupUtile;
import com.telbetia.android.holly.uc_test.test.util.ToastUtil;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.ConferenceUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.XmVersionUpdateUtils;
import com.telbetia.android.holly.uc_test.view.BadgeView;
import com.telbetia.android.holly.uc_test.view.dialog.ProgressDialog;
import com.telbetia.android.holly.uc_test.view.gooview.OnGooViewTouchListener;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 主界面Activity
 */
public class MainTabActivity extends FragmentActivity {

	/**
	 * Built in initView. Tab changes and the rebuild after extra_url_change both go through this
	 * object.
	 */
	public IndicatorViewPager indicatorViewPager;
	private TextView tv_meet_mainTab;
	/**
	 * tabNames and tabImages are parallel lists indexed by tab position. getCount takes its size
	 * from tabNames, and getViewForTab reads both lists at the same index, so the two lists must
	 * stay the same length.
	 */
	private List<String> tabNames;
	private List<Integer> tabImages;
	/**
	 * Created during construction on the main thread, so posted runnables run there. It is used
	 * only for the delayed first message poll.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Registered in onCreate and unregistered in onDestroy. The field is set to null afterwards so
	 * the receiver is unregistered only once.
	 */
	private MyBroadcaseReceiver receiver;
	
	/**
	 * Shared by uploads and the update mask, so dismissing it for one of them hides it for the
	 * other as well.
	 */
	private ProgressDialog dialog;
	
	private UserInfo mUserInfo;
	
	private CommonHttpClient mCommonHttpClient;
	
	/**
	 * Attached to the icon of tab 0 in getViewForTab. Set by set_unreadcount broadcasts and
	 * cleared by dragging it away.
	 */
	private BadgeView list_badgeView;// 消息页面徽章
	/**
	 * Attached to the icon of tab 2. A count of -1 in tab_task_count shows it as a blank marker.
	 */
	private BadgeView task_badgeView;// 任务页面徽章

	/**
	 * Reassigned each time the adapter creates page 2, so scan results passed on in
	 * onActivityResult reach the latest instance. init also sets it, so it is not null before the
	 * pager builds its pages.
	 */
	private TestWorkFragment testWorkFragment;
	private ImageCallBackToJs callBackToJs;
	private UploadFileOrImageCallbackToJs uploadFileOrImageCallbackToJs;
	/**
	 * Receives the server path of camera or gallery uploads. If it is not set, the call in the
	 * upload's onResponse throws inside its try block and the user sees the upload-failed toast.
	 */
	public void setCallBack(ImageCallBackToJs callBack){

		this.callBackToJs = callBack;
	}
	/**
	 * Receives the server result of file-picker uploads. A missing callback ends up in the same
	 * catch block that shows the upload-failed toast.
	 */
	public void setUploadFileOrImageCallbackToJs(UploadFileOrImageCallbackToJs uploadFileOrImageCallbackToJs) {
		this.uploadFileOrImageCallbackToJs = uploadFileOrImageCallbackToJs;
	}

	/**
	 * 存储图片路径
	 */
	private String sdcard_image_path1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/upload_image1.jpg";// sd路径
	private String sdcard_image_path2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/upload_image2.jpg";// sd路径
	/**
	 * 压缩后的图片存储文件夹
	 */
	private String path = Environment.getExternalStorageDirectory() + "/compress";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		// Must run before registPush and restoreFileState, because it fills mUserInfo, which both
		// of them read.
		init();
		CommonUtils.registPush(mUserInfo);
		// Setting the last check time to 0 makes the first checkVersion in onResume ask for an
		// update no matter when the previous check happened.
		CommonUtils.saveLongSharedPreferences("config",
				"spkey_check_version_lasttime", 0L);
		
		// 自动调整异常的消息到发送失败,如果app强制停止，消息可能为sending
		new ChatMessageDao(getApplicationContext()).adjustSendState();
		// test还原文件状态，如果app强制停止，正在下载和已暂停的会是不正确状态，去还原
		FileDao dao = new FileDao(getApplicationContext());
		// Restores download states only for the current user's files, so this needs the user id
		// set by init.
		dao.restoreFileState(mUserInfo.getId());
		//----------------如果不启用App消息弹窗权限
		if (!CommonUtils.isNotificationEnabled()) {
			DialogUtils.showCustomTextViewDialog(this, "提示",
					"当前未启动通知栏权限,请开启此权限", false, "设置", "取消",
					new CommonInterface.PositiveListener() {
						@Override
						public void onPositive() {
							Intent localIntent = new Intent();
							localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// From API 9 the app-details settings screen is opened by action name
							// with a package: URI. Older versions open the settings component by
							// explicit class name, with the package passed as an extra.
							if (Build.VERSION.SDK_INT >= 9) {
								localIntent
										.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
								localIntent
										.setData(Uri.fromParts("package",
												getPackageName(), null));
							} else if (Build.VERSION.SDK_INT <= 8) {
								localIntent.setAction(Intent.ACTION_VIEW);
								localIntent
										.setClassName("com.android.settings",
												"com.android.settings.InstalledAppDetails");
								localIntent
										.putExtra("com.android.settings.ApplicationPkgName",
												getPackageName());
							}
							startActivity(localIntent);
						}
					});
		}
		// 注册广播接收器
		IntentFilter mIntentFilter = new IntentFilter();
		// The actions are plain strings, so senders must use exactly these names. Each one is
		// handled by a branch in MyBroadcaseReceiver.
		mIntentFilter.addAction("net_state");
		mIntentFilter.addAction("userexception");
		mIntentFilter.addAction("forceupdata");
		mIntentFilter.addAction("set_unreadcount");
		mIntentFilter.addAction("CONFERENCE_START");
		mIntentFilter.addAction("conference_finish");
		mIntentFilter.addAction("forceupdate_mask_material");
		mIntentFilter.addAction("change_company");
		mIntentFilter.addAction("extra_url_change");
		mIntentFilter.addAction("tab_task_count");
		mIntentFilter.addAction("maintab_flag");
		// A system broadcast sent when system dialogs close. The receiver uses it to push the
		// unread count onto the launcher badge.
		mIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		receiver = new MyBroadcaseReceiver();
		// RECEIVER_NOT_EXPORTED exists from API 33, so the flag is passed only there; older
		// versions take only senders holding this app's own permission.
		if (Build.VERSION.SDK_INT >= 33) {
			this.registerReceiver(receiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(receiver, mIntentFilter, Constant.BroadcaseReceiverConstant.APP_BROADCAST_PERMISSION, null);
		}
		// Sent only after the receiver is registered. The receiver does not listen for this
		// action, so only the mine page reacts to it.
		sendBroadcast(new Intent("refresh_mine_fragment"));
		
		//-------------- 收到的消息验证
		initMessage();
		// The runnable posts nothing further, so this schedules a single poll. initMessage must
		// already have run, because the poll reads mUesrInfo and mids.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 一分钟后查询是否有新消息
				requestMessageThread();
			}
		}, 60000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 加上友盟统计
		MobclickAgent.onResume(this);
		// Runs before autoLogin. autoLogin can also start an update check on its own when it logs
		// in from the logged-out state.
		checkVersion();
		autoLogin();
		// Clears the app badge while the screen is in front. onKeyDown and the
		// close-system-dialogs broadcast set it again when the app leaves the foreground.
		CommonUtils.removeBadge();
		SoftIntupUtile.closeHideSoftInput(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 加上友盟统计
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check and the reset mean a second onDestroy path cannot unregister the receiver
		// twice.
		if (receiver != null) {

			this.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * 返回事件
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是返回事件
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Sends the task to the background instead of finishing, so the pager, the receiver
			// and the pending poll survive. Returning true consumes the key, so the default back
			// handling that would finish the activity never runs.
			moveTaskToBack(false);
			// The launcher badge shows the global unread count once the app leaves the screen.
			CommonUtils.setBadgeCountMy(UCApplication.unReadCount);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		testWorkFragment = new TestWorkFragment();
		list_badgeView = new BadgeView(this.getApplicationContext());
		task_badgeView = new BadgeView(this.getApplicationContext());
		// Read once. Later logins do not refresh this copy.
		mUserInfo = UCApplication.getUserInfo();
		mCommonHttpClient = CommonHttpClient.getInstance();
		// initTabData clears and refills this list right away. It must run before initView,
		// because the adapter reads both lists.
		tabNames = CommonUtils.getStringArray(R.array.string_mainTab);
		tabImages = new ArrayList<Integer>();
		initTabData();
		initView();
	}

	/**
	 * 调相机或者图片界面回调获取数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera writes to the path JsToAndroidMethod holds. The bitmap is decoded only to
		// confirm that an image exists there before anything is written or uploaded.
		if (Constant.RequestCode.CHECK_PHONE == requestCode && resultCode == RESULT_OK) {
			// 在这里调转图片上传接口上传图片
			Bitmap bitmap = BitmapFactory
					.decodeFile(JsToAndroidMethod.take_phone_path);
			if (bitmap != null) {
				List<File> list = new ArrayList<File>();
				File image_file1 = new File(sdcard_image_path1);
				File image_file2 = new File(sdcard_image_path2);
				// 如果文件存在就删除
				if (image_file1.exists()) {
					// Deleting and recreating the file gives each camera upload an empty target at
					// the same fixed path.
					image_file1.delete();
				}
				try {
					if (!image_file1.exists()) {
						image_file1.createNewFile();
					}
					if (!image_file2.exists()) {
						image_file2.createNewFile();
					}
					// Writes a compressed copy of the photo to the first path, using the same 20
					// argument as the gallery branch. Only that copy goes into the upload list.
					list.add(FileUtils.saveBitmap(
							JsToAndroidMethod.take_phone_path, sdcard_image_path1, 20));
					uploadImageToService(list);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The picker returns absolute paths under SELECTED_PHOTOS. All compressed copies are sent
		// in one multipart request.
		if (Constant.RequestCode.CHECK_PICTURES == requestCode && resultCode == RESULT_OK && data != null) {
			ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
			List<File> list = new LinkedList<File>();

			// Creates the compress folder if it is missing. onParseResponse deletes the whole
			// folder once a response arrives.
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			// 压缩图片
			for (int i = 0; i < photos.size(); i++) {
				// Each photo keeps its file name, inside a folder of its index in the compress folder.
				// For example, the first "/DCIM/a.jpg" becomes path + "/0/a.jpg", so two photos with
				// the same name map to different target files.
				new File(path + "/" + i).mkdirs();
				String path_temp = path + "/" + i + "/" + photos.get(i).substring(photos.get(i).lastIndexOf("/") + 1);
				list.add(FileUtils.saveBitmap(photos.get(i), path_temp, 20));
			}

			uploadImageToService(list);
		}
		// Only the first picked FileBean is uploaded. Any others in the list are ignored.
		if (Constant.RequestCode.CHECK_FILE_IMAGE == requestCode && resultCode == RESULT_OK) {
			List<FileBean> files = (List<FileBean>) data.getSerializableExtra("files");
			if (files != null && files.size() > 0) {
				uploadFileOrImage(files.get(0));
			}
		}
		// Scan results use their own result code instead of RESULT_OK and are passed straight to
		// the work page.
		if (Constant.RequestCode.CHECK_SCAN_REQUEST == requestCode && resultCode == Constant.RequestCode.CHECK_SCAN_RESULT) {
			testWorkFragment.onActivityResult(requestCode, resultCode, data);
		}
		// Called last so that FragmentActivity still hands results started by fragments to those
		// fragments.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传图片到服务器
	 * @param list
	 */
	private void uploadImageToService(List<File> list){
		// The upload URL comes from the userInfo preferences. The file-picker upload uses a
		// separate key.
		String uploadFile = CommonUtils.getStringSharedPreferences("userInfo", "ems_upload_file", "");
		showProgress("正在上传...");

		if(list != null && list.size() > 0) {
			OkhttpUtil.okHttpUploadListFile(uploadFile, list, "file", "image/*", new CallBackUtil() {
				@Override
				public Object onParseResponse(Call call, Response response) {
					// Runs before onResponse. It removes the compressed copies first and then
					// returns the body text that onResponse parses.
					try {
						FileUtils.deleteFile(path);
						return response.body().string();
					} catch (IOException e) {
						e.printStackTrace();
					}
					return "";
				}

				@Override
				public void onFailure(Call call, Exception e) {
					dismissProgress();
					Log.e("wyl_file", e + "");
					Toast.makeText(MainTabActivity.this, "上传失败", Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onResponse(Object response) {
					dismissProgress();
					try {
						// Needs success to be true and a non-empty filePath. A missing success key
						// makes getBoolean return null, the unboxing throws, and the catch shows
						// the upload-failed toast.
						if (JSON.parseObject(response.toString()).getBoolean("success")) {
							String result = JSON.parseObject(response.toString()).getString("filePath");
							if (result != null && !"".equals(result)) {
								callBackToJs.getImageData(result);
							}
						}
					} catch (Exception e) {
						ToastUtil.getInstance().showToast(MainTabActivity.this, "上传失败");
					}
				}
			}
			);
		}
	}

	/**
	 * 文件或者图片上传
	 * @param fileBean
	 */
	private void uploadFileOrImage(FileBean fileBean){


		// Takes the extension from the last dot, including the dot. "photo.jpg" gives ".jpg",
		// "a.tar.gz" gives ".gz", and a name with no dot or ending in a dot returns before the
		// progress dialog or any request.
		File file = new File(fileBean.getLocationPath());
		String fileType = "";
		if (fileBean != null && fileBean.getFileName().contains(".") && !(fileBean.getFileName().lastIndexOf(".") == (fileBean.getFileName().length() - 1))) {
			fileType = fileBean.getFileName().substring(fileBean.getFileName().lastIndexOf("."), fileBean.getFileName().length());
		} else {
			return;
		}
		String mimeType;
		if (fileType.equals(".png") || fileType.equals(".jpg") || fileType.equals(".gif")) {
			mimeType = "image/*";
		} else if (fileType.equals(".mp3")) {
			mimeType = "audio/*";
		} else if (fileType.equals(".mp4")) {
			mimeType = "video/*";
		}else{
			mimeType = "file/*";
		}
		showProgress("正在上传...");
		String uploadFile = CommonUtils.getStringSharedPreferences(
				"userInfo", "ems_upload_file_or_image", "");
		OkhttpUtil.okHttpUploadFileSingle(uploadFile, file, "file", mimeType, new CallBackUtil() {
					@Override
					public Object onParseResponse(Call call, Response response) {
						try {
							return response.body().string();
						} catch (IOException e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					public void onFailure(Call call, Exception e) {
						// A transport failure only closes the dialog. No message is shown.
						dismissProgress();
					}

					@Override
					public void onResponse(Object response) {
						dismissProgress();
						//解析上传成功返回的数据,回调给js
						try {
							// A code of "0" means success, and the "object" string goes to the web
							// callback. Any other code shows the server's msg if there is one. A
							// missing code throws inside the try block and shows the upload-failed
							// toast.
							if (JSON.parseObject(response.toString()).getString("code").equals("0")) {
								String result = JSON.parseObject(response.toString()).getString("object");
								if (result != null && !"".equals(result)) {
									uploadFileOrImageCallbackToJs.fileOrImage(result);
								}
							}else{
								if(JSON.parseObject(response.toString()).containsKey("msg")){
									Toast.makeText(MainTabActivity.this,JSON.parseObject(response.toString()).getString("msg"),Toast.LENGTH_SHORT).show();
								}
							}
						}catch (Exception e){
							ToastUtil.getInstance().showToast(MainTabActivity.this, "上传失败");
						}
					}
				}
		);
	}


	private void initView() {
		// Hidden until a CONFERENCE_START broadcast makes it visible. Tapping it opens the
		// conference screen.
		tv_meet_mainTab = (TextView) findViewById(R.id.tv_meet_mainTab);
		tv_meet_mainTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainTabActivity.this, ConferenceActivity.class));
			}
		});
		FixedIndicatorView indicatorView = (FixedIndicatorView) findViewById(R.id.indicator_mainTab);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_mainTab);
		indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
		indicatorViewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		// With five pages, a limit of 4 keeps every page alive once it is created, so switching
		// tabs does not rebuild fragments.
		indicatorViewPager.setPageOffscreenLimit(4);
		
		// 消息页面消息数量角标
		list_badgeView.setOnTouchListener(new OnGooViewTouchListener(MainTabActivity.this, new OnGooViewTouchListener.OnGooViewCallListener() {
			@Override
			public void onDisappear() {
				list_badgeView.setBadgeCount(0);
				sendBroadcast(new Intent("set_chatmessage_unreadcount"));
			}
		}));
		int mainPrompted = 0;
		SysConfig mSysConfig;
		if (mainPrompted == 0) {
			// The start page depends on the system config. getI returning 0 opens page 2, any
			// other value opens page 0, and false skips the scroll animation.
			mSysConfig = CommonUtils.getSysConfig();
			if (mSysConfig.getI() == 0) {
				indicatorViewPager.setCurrentItem(2, false);
			} else {
				indicatorViewPager.setCurrentItem(0, false);
			}
		} else {
			String extraUrlStr = CommonUtils.getStringSharedPreferences(CommonUtils.getUserIdAndAccount(), "extea_url", "[]");
			
			if(!"[]".equals(extraUrlStr)){
				indicatorViewPager.setCurrentItem(2, false);
			}else{
				indicatorViewPager.setCurrentItem(0, false);
			}
		}
		
	}

	private void initTabData(){
		// Clearing first lets this run again on extra_url_change without adding duplicate tabs.
		tabNames.clear();
		tabImages.clear();
		// The preferences file is named per user and account. The key "extea_url" must be spelled
		// this way to match what is stored, and "[]" means no extra URL is configured.
		String extraUrlStr = CommonUtils.getStringSharedPreferences(CommonUtils.getUserIdAndAccount(), "extea_url", "[]");
		if("[]".equals(extraUrlStr)){
			tabNames.addAll(CommonUtils.getStringArray(R.array.string_mainTab));
			tabImages.add(R.drawable.tab_listfragment_selector);
			tabImages.add(R.drawable.tab_groupfragment_select);
			tabImages.add(R.drawable.tab_externalfragment_select);
			tabImages.add(R.drawable.tab_contactsfragment_select);
			tabImages.add(R.drawable.tab_minefragment_selector);
		}else{
			// Only the first entry is used. Its name labels tab 2, cut to four characters, so
			// "Workspace" becomes "Work".
			List<ExtraUrlInfo> mLists = JSONArray.parseArray(extraUrlStr, ExtraUrlInfo.class);
			ExtraUrlInfo extraUrl = mLists.get(0);
			tabNames.add("聊天");
			tabNames.add("群组");
			tabNames.add(extraUrl.getName().length() > 4 ? extraUrl.getName().substring(0, 4) : extraUrl.getName());
			tabNames.add("同事");
			tabNames.add("我的");
			
			// The icons are the same as in the default branch. Only the labels differ.
			tabImages.add(R.drawable.tab_listfragment_selector);
			tabImages.add(R.drawable.tab_groupfragment_select);
			tabImages.add(R.drawable.tab_externalfragment_select);
			tabImages.add(R.drawable.tab_contactsfragment_select);
			tabImages.add(R.drawable.tab_minefragment_selector);
		}
	}

	/**
	 * 相当于初始化 如果登录假启动service
	 */
	private void autoLogin() {
		Log.i("Meet7", "isLoagin=" + UCApplication.isLogin);//1 正在登陆 2.已登录 0 未登录
		// The flag is shared through UCApplication. Only state 0, or any value other than 1 or 2,
		// starts a login.
		if (UCApplication.isLogin != 1 && UCApplication.isLogin != 2) {// 如果当前为未登录状态
			// ------- 检验版本更新
			XmVersionUpdateUtils.getInstanece().checkVersion(MainTabActivity.this);
			Log.i("Meet7", "登录");
			// Set to 1 before the request, so a resume or net_state broadcast arriving during the
			// login does not start a second one.
			UCApplication.isLogin = 1;
			mCommonHttpClient.login(mUserInfo.getUserName(), mUserInfo.getPassword(), true, new HttpResponseCallback<String>() {
				@Override
				public void onSuccess(int HandlerSuccess, String result) {
					Log.i("Meet7", "登录成功");
					CommonUtils.openMessageService();
				}

				@Override
				public void onFailure(int HandlerFailure, String error) {
					switch (HandlerFailure) {
						case HandlerConstant.REQUEST_EXCEPTION:
							Log.i("Meet7", "登录失败 okhttp失败");
							// Sets the link state to 3 and tells listeners through link_state. The
							// user is not sent back to the login screen.
							UCApplication.netLinekState = 3;
							sendBroadcast(new Intent("link_state"));
							break;
						case HandlerConstant.LOGIN_FAILURE:
							if ("508".equals(error)) {
								Log.i("Meet7", "登录失败508");
								autoLogin();
							} else {
								Log.i("Meet7", "登录失败");
								// Broadcasts userexception, which this activity's receiver turns
								// into a jump to LoginActivity carrying the error text.
								Intent mIntent = new Intent("userexception");
								mIntent.putExtra("error", error);
								sendBroadcast(mIntent);
							}
							break;
						case HandlerConstant.UN_NET:
							Log.i("Meet7", "登录失败 无网络状态");
							// Sets hasNet to false before broadcasting net_state. The receiver
							// logs in again only when hasNet is true, so this broadcast does not
							// trigger another login.
							UCApplication.hasNet = false;
							UCApplication.netLinekState = 3;
							sendBroadcast(new Intent("net_state"));
							break;
					}
				}
			});
		} else {// 已经登录
			// When logged in, the message service is restarted only if it has stopped. State 1, a
			// login in progress, does nothing here.
			if (UCApplication.isLogin == 2) {
				// 判断服务是否在
				if (!CommonUtils.isServiceRunning(CommonUtils.getContext(), "com.telbetia.android.holly.uc_test.service.MessageService")) {//如果service挂掉 则启动service
					CommonUtils.openMessageService();
				}
			}
		}
	}

	private void checkVersion() {
		long checkversionLastTime = CommonUtils.getLongSharedPreferences("config", "spkey_check_version_lasttime", 0L);
		Date date = new Date();
		// The threshold is 12 * 3600 * 1000 = 43,200,000 ms, which fits in an int. The time is
		// saved right after the check starts, so the next check waits twelve hours whatever the
		// result.
		if (date.getTime() - checkversionLastTime > 12 * 3600 * 1000) {
			XmVersionUpdateUtils.getInstanece().checkVersion(this);
			CommonUtils.saveLongSharedPreferences("config", "spkey_check_version_lasttime", date.getTime());
		}
	}

	/**
	 * 显示进度条
	 * 
	 * @param loadText
	 */
	public void showProgress(String loadText) {
		// A new dialog is made only when none is showing. If the update mask is visible, an upload
		// keeps its "正在更新中" text.
		if (null == dialog || !dialog.isShowing()) {
			dialog = new ProgressDialog(this, loadText);
			dialog.show();
		}
	}

	/**
	 * 隐藏进度条
	 */
	public void dismissProgress() {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 接收广播
	 * 
	 */
	private class MyBroadcaseReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("userexception".equals(intent.getAction())) {
				// 用户验证信息错误或者别别人登陆广播
				Intent mIntent = new Intent(MainTabActivity.this, LoginActivity.class);
				mIntent.putExtra("error", intent.getStringExtra("error"));
				startActivity(mIntent);
				XmVersionUpdateUtils.getInstanece().closeDialog();
				MainTabActivity.this.finish();
			} else if ("forceupdata".equals(intent.getAction())) {
				// 强制更新应用广播
				XmVersionUpdateUtils.getInstanece().checkVersion(MainTabActivity.this);
			} else if ("set_unreadcount".equals(intent.getAction())) {
				// 设置消息未读数量的广播
				int unReadCount = intent.getIntExtra("unReadCount", 0);
				// Counts above 99 show as "99+". Smaller counts, including 0, go to setBadgeCount.
				if (unReadCount > 99) {
					list_badgeView.setText("99+");
				} else {
					list_badgeView.setBadgeCount(unReadCount);
				}
			} else if ("CONFERENCE_START".equals(intent.getAction())) {
				// 收到会议开始的广播，显示会议入口
				tv_meet_mainTab.setVisibility(View.VISIBLE);
			} else if ("conference_finish".equals(intent.getAction())) {
				// 收到会议结束的广播，隐藏会议入口
				tv_meet_mainTab.setVisibility(View.GONE);
				// The toast appears only when the conference screen is not in front, since that
				// screen handles the end itself.
				if (!ConferenceUtils.isShowConferenceActivity) {
					CommonUtils.showToast("会议结束");
				}
			} else if ("forceupdate_mask_material".equals(intent.getAction())) {
				// 更新应用不能操作的提示
				boolean isShow = intent.getBooleanExtra("isShow", false);
				if (isShow) {
					showProgress("正在更新中,请稍后...");
				} else {
					dismissProgress();
				}
			} else if ("net_state".equals(intent.getAction())) {
				// 收到网络状态的广播
				if (UCApplication.hasNet) {
					autoLogin();
				}
			} else if ("change_company".equals(intent.getAction())) {
				//收到切换公司的广播
				MainTabActivity.this.finish();
			} else if("extra_url_change".equals(intent.getAction())){
				// Rebuilds both lists in place, then asks the indicator to redraw the tabs from
				// them.
				initTabData();
				indicatorViewPager.notifyDataSetChanged();
			} else if("tab_task_count".equals(intent.getAction())){
				int count = intent.getIntExtra("count", 0);
				// -1 shows a blank badge that stays visible as a marker. Any other count is shown
				// as a number, with hide-on-null turned back on.
				if (count == -1) {
					task_badgeView.setText("  ");
					task_badgeView.setHideOnNull(false);		
				} else {
					task_badgeView.setBadgeCount(count);
					task_badgeView.setHideOnNull(true);
				}
			} else if(Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())){
				CommonUtils.setBadgeCountMy(UCApplication.unReadCount);
			}
			
		}
	}

	private class MyViewPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			// The page count follows tabNames, which initTabData fills with five entries in its
			// extra-URL branch.
			return tabNames.size();
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			
			CommonViewHolder commonViewHolder = CommonViewHolder.getViewHolder(getApplicationContext(), convertView, container, R.layout.item_tabhost);
			ImageView img_tab = (ImageView) commonViewHolder.getView(R.id.imageview);
			TextView tv_tabName = (TextView) commonViewHolder.getView(R.id.textview);
			img_tab.setBackgroundResource(tabImages.get(position));
			tv_tabName.setText(tabNames.get(position));
			// Badges attach to the icons of tab 0 (chat) and tab 2. Their text is updated later
			// through the receiver.
			if (position == 0) {
				list_badgeView.setTargetView(img_tab);
			} else if (position == 2) {
				task_badgeView.setTargetView(img_tab);
			}
			return commonViewHolder.getConvertView();
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			switch (position) {
			case 0:
				return new ListFragment();
			case 1:
				return new GroupFragment();
			case 2:
				// The new instance is stored so onActivityResult can pass scan results to it.
				testWorkFragment = new TestWorkFragment();
				return testWorkFragment;

			case 3:

				return new WorkmateFragment();

			case 4:
				return new MineFragment();
			}
			return null;
		}
	}
	
	
	
	/************************************ 消息 ************************************/
	private UserInfo mUesrInfo;
	
	/**
	 * Holds the ids of the messages received in the last poll. requestMessage sends them with the
	 * next GetState request. The list is cleared when a response is parsed and cleared again if
	 * storing the messages fails.
	 */
	private JSONArray mids;// 消息id队列
	private ChatMessageDao chatMessageDao;
	private MemberDao memberDao;
	private RecentChatMessageDao recentChatMessageDao;

	private Map<String, Long> webReadIdMap;// webReadidMap  为需要给web回发已读的_id
	/*
	* 回传的_id: MessageFromType 为0(他人)的加#M,
	* 类型为User的不加, 其余加#用户id
	*/

	public void requestMessageThread() {
		// requestMessage runs this callback on its worker thread, so the parsing below runs off
		// the main thread. Database writes are posted to the UI thread.
		requestMessage(new HttpResponseCallback<String>() {

			@Override
			public void onSuccess(int HandlerSuccess, String result) {
				if (result == null) {
					return;
				}
				// The result holds a "Response" string containing the Succeed flag, and an "Event"
				// string with the messages.
				JSONObject jsonObject = JSONObject.parseObject(result);
				JSONObject jsonResponse = JSONObject.parseObject(jsonObject.getString("Response"));
				// 清除消息IDs ，用于取消息
				mids.clear();
				if ("true".equals(CommonUtils.checkStringForKey(jsonResponse, "Succeed"))) {
					CommonUtils.getContext().sendBroadcast(new Intent("web_state_webonline_push"));
					// 解析返回的消息对象存入im数据库
					final List<ChatMessage> chatMessages = CommonUtils.parserMessage(CommonUtils.checkStringForKey(jsonObject, "Event"));
					// 取发送人list用于取人员详情
					final ArrayList<String> msglist = new ArrayList<String>();
					// 没有消息则返回
					if (chatMessages.size() == 0) {
						return;
					}

					for (ChatMessage message : chatMessages) {
						// Sender ids are kept without duplicates, so each person is fetched once.
						if (!msglist.contains(message.getFrom())) {
							msglist.add(message.getFrom());
						}
						// 如果是他人发的消息
						if (message.getMessageFromType() == 0) {
							// For example, message "abc" from another user becomes "abc#M". With
							// user id "42", a message of type other than User becomes "abc#42".
							mids.add(message.get_id() + "#M");
						} else {
							// User 如果是自己 系统消息中的自己
							if ("User".equals(message.getType())) {
								mids.add(message.get_id());
							} else {
								mids.add(message.get_id() + "#" + mUesrInfo.getId());
							}
						}
					}

					if (msglist == null || msglist.size() <= 0) {
						return;
					}

					// Messages are stored only after the senders' details arrive. If this request
					// fails, nothing is saved.
					mCommonHttpClient.GetPersonByIds(msglist, new HttpResponseCallback<List<Member>>() {
						@Override
						public void onSuccess(int HandlerSuccess, List<Member> result) {
							final List<Member> memberList = result;
							CommonUtils.runOnUiThread(new Runnable() {
								public void run() {
									
									// Members are saved before the messages, so the refreshed
									// screens can find each sender.
									memberDao.addMembers(memberList);
									
									boolean isSuceess = chatMessageDao.addMessages(chatMessages);
									if (isSuceess) {
										setRecentChatToFind(chatMessages);

										ArrayList<String> tfids = new ArrayList<String>();
										// Groups message ids by session. m1 and m2 in s1 plus m3
										// in s2 become {"s1":["m1","m2"],"s2":["m3"]}, sent as the
										// mChat extra.
										Map<String, List<String>> chatList = new HashMap<String, List<String>>();
										for (ChatMessage chatMsg : chatMessages) {
											tfids.add(chatMsg.getFrom());
											if (chatList.containsKey(chatMsg.getSessionid())) {
												chatList.get(chatMsg.getSessionid()).add(chatMsg.get_id());
											} else {
												ArrayList<String> tmpList = new ArrayList<String>();
												tmpList.add(chatMsg.get_id());
												chatList.put(chatMsg.getSessionid(), tmpList);
											}
										}
										Intent mIntent = new Intent("receive_message");
										mIntent.putExtra("mChat", JSONObject.toJSONString(chatList));
										CommonUtils.getContext().sendBroadcast(mIntent);

										CommonUtils.getContext().sendBroadcast(new Intent("refresh_list_fragment"));

									} else {
										// Clearing the ids means the next poll does not
										// acknowledge messages that were not saved.
										mids.clear();
									}

								}
							});
						}
						@Override
						public void onFailure(int HandlerFailure, String error) {

						}
					});

				}
			}

			@Override
			public void onFailure(int HandlerFailure, String error) {
				// Toasts must run on the UI thread, and this callback runs on the request thread.
				CommonUtils.runOnUiThread(new Runnable() {
					public void run() {
						CommonUtils.showToast(error);
					}
				});
			}
		});
	}

	private void initMessage() {

		mUesrInfo = UCApplication.getUserInfo();

		// Each member is created only when null, so calling this again keeps the existing queue
		// and DAOs.
		if (null == mids) {
			mids = new JSONArray();
		}
		if (null == webReadIdMap) {
			webReadIdMap = new HashMap<String, Long>();
		}
		if (null == chatMessageDao) {
			chatMessageDao = new ChatMessageDao(CommonUtils.getContext());
		}
		if (null == memberDao) {
			memberDao = new MemberDao(CommonUtils.getContext());
		}
		if (null == recentChatMessageDao) {
			recentChatMessageDao = new RecentChatMessageDao(CommonUtils.getContext());
		}

	}

	/**
	 * 获取服务器是否有新消息
	 * 
	 * @param callback
	 */
	private void requestMessage(HttpResponseCallback<String> callback) {
		// The action carries the user id, the session id, the pending ids from the last poll and
		// the platform name.
		CommonAction cAction = new CommonAction("GetState");
		cAction.addParameter("User", mUesrInfo.getId());
		cAction.addParameter("MepSessionID", mUesrInfo.getMepSessionID());
		cAction.addParameter("_id", mids);
		cAction.addParameter("Platform", "Android");
		// A new thread for each request keeps the network call off the main thread.
		Thread thread = new Thread(new RequestMessageRunnable(cAction, callback));
		thread.start();
	}

	// 获取消息
	private class RequestMessageRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		public RequestMessageRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {

			// Any exception ends the poll and is reported through the callback's onFailure.
			try {
				String rlt = HollyNetClient.msgRequest(HollyUrl.BASE_URL, cAction);
				// The codes 100 and 1 are not read by requestMessageThread's callbacks. A null
				// result makes onSuccess return without doing anything.
				callback.onSuccess(100, rlt);

			} catch (XMException e) {
				callback.onFailure(1, e.toString());
			} catch (Exception e) {
				callback.onFailure(1, e.toString());
			}
		}

	}

	private void setRecentChatToFind(List<ChatMessage> chatMessages) {
		
		// Messages are handled in order, so a later message in the same session overwrites the
		// toFind and text stored for an earlier one.
		for(ChatMessage chatMessage : chatMessages){
			if(chatMessage.getToFind().size() != 0){
				// Updates only sessions whose message has a non-empty toFind list, storing the
				// list's toString form together with the message text.
				recentChatMessageDao.updateToFind(chatMessage.getSessionid(),chatMessage.getToFind().toString(),chatMessage.getMessage());
			}
		}
	}
}
