/*
 * Lets the user crop a chosen photo into an avatar and upload it. init compresses the picture
 * named by the "path" extra and initView shows it, rotated by its stored degree, inside
 * ClipImageLayout. Confirming clips and compresses the crop, then upLoadUserPic chains three
 * asynchronous steps: object storage upload, profile picture change, then a user details fetch.
 * Each step starts only after the previous one succeeds, and any failure ends with the progress
 * closed, a failure toast and the screen finished.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.clipimage.ClipImageLayout;

/**
 * 裁剪图片界面.
 *
 */
public class ClipPictureActivity extends UCBaseActivity {
	private ClipImageLayout clipImageLayout;
	private String path;
	/**
	 * Logged-in user taken from the application in onCreate; its id and account identify whose
	 * picture is changed.
	 */
	private UserInfo mUserInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_picture);
		mUserInfo = UCApplication.getUserInfo();
		init();
	}

	private void init() {
		try {
			// The screen works on a compressed copy; if compression throws XMException the
			// activity closes without building the view.
			path = CommonUtils.compressPicture(getIntent().getStringExtra("path"));
			initView();
		} catch (XMException e) {
			e.getMessage();
			finish();
		}

	}

	private void initView() {
		TitleView titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle("上传头像");
		titleView.showTv_Modify(true);
		titleView.setTv_modify("确定");
		clipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout_clip_picture);

			int degreee = CommonUtils.readBitmapDegree(path);
			Bitmap bitmap = CommonUtils.createBitmap(path);
			if (bitmap != null) {
				// A degree of 0 uses the decoded bitmap as is; any other value is passed to
				// rotateBitmap first so the image shows upright.
				if (degreee == 0) {
					clipImageLayout.setImageBitmap(bitmap);
				} else {
					clipImageLayout.setImageBitmap(CommonUtils.rotateBitmap(degreee, bitmap));
				}
			} else {
				showToast("当前照片不可用");
				// finish() only schedules the close, so the rest of initView still runs and the
				// listeners are attached.
				finish();
			}

		MyOnClickListener myOnClickListener = new MyOnClickListener();
		titleView.setBackListener(myOnClickListener);
		titleView.setTv_ModifyOnClicklistener(myOnClickListener);
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_pb_title_back:
					finish();
					break;
				case R.id.tv_modify:
					try {
						// The clipped region is compressed again and its path starts the upload
						// chain; a failure at either step shows the exception's message and the
						// screen stays open.
						Bitmap bitmap = clipImageLayout.clip();
						String compressPath = CommonUtils.compressPicture(bitmap);
						upLoadUserPic(compressPath);
					} catch (XMException e) {
						showToast(e.getMessage());
					}
					break;
			}
		}
	}

	/**
	 * 上传用户头像
	 */
	private void upLoadUserPic(final String compressPath) {
		showProgress("上传中...");
		OSSUtils ossUtils = OSSUtils.getInstance(getApplicationContext());
		// The object key combines the "userpic" prefix with the compressed file's name, and the
		// same file name is later sent to the server as the new picture.
		String objectKey = ossUtils.getObjectKey("userpic", CommonUtils.getFileName(compressPath));
		ossUtils.asyncUpLoad(objectKey, compressPath, new OSSUtils.OSSResultCallBack() {
			@Override
			public void onSuccess() {
				// The server is told about the new picture only after the file is in object
				// storage, so it never refers to a file that has not been uploaded.
				CommonHttpClient.getInstance().modifyPersonPicture(mUserInfo.getId(), mUserInfo.getAccount(), CommonUtils.getFileName(compressPath), new HttpResponseCallback<String>() {
					@Override
					public void onSuccess(int HandlerSuccess, String result) {
						new MemberDao(getApplication());
						CommonHttpClient.getInstance().GetDetailUser(mUserInfo.getId(), new HttpResponseCallback<Member>() {
							@Override
							public void onSuccess(int HandlerSuccess, Member result) {
								result.setPicture(CommonUtils.getFileName(compressPath));
								// UI work in these callbacks is posted through
								// CommonUtils.runOnUiThread before touching the progress, toasts
								// or the activity.
								CommonUtils.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The "refresh_mine_fragment" broadcast is sent before
										// finishing so listeners for it can reload the picture.
										sendBroadcast(new Intent("refresh_mine_fragment"));
										dismissProgress();
										showToast("上传成功");
										finish();
									}
								});
							}

							@Override
							public void onFailure(int HandlerFailure, String error) {
								CommonUtils.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										dismissProgress();
										showToast("上传失败");
										finish();
									}
								});
							}
						});

					}

					@Override
					public void onFailure(int HandlerFailure, String error) {
						CommonUtils.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissProgress();
								showToast("上传失败");
								finish();
							}
						});
					}
				});
			}

			@Override
			public void onFailure() {
				CommonUtils.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgress();
						showToast("上传失败");
						finish();
					}
				});
			}
		});
	}
}
