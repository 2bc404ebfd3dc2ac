/*
 * Checks the server for a newer app version, offers it in a dialog, then downloads and installs
 * the APK. checkVersion asks CommonHttpClient, either reporting to a callback or staying silent on
 * failure. On success it builds the dialog on the UI thread from the ForcedUpdate, Url and Desc
 * entries of the result map. Choosing update clears the auto-login preference, may broadcast a
 * mask, starts UpDateService and runs updateVersion, which downloads on a new thread and feeds
 * progress to UpDateService and a ProgressBarDialog. The updateVersionDialog field and the static
 * isUpdateing flag together keep a second dialog or check from starting while one is open or a
 * download runs.
 */
package com.telbetia.android.holly.uc_test.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyNetClient;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.service.UpDateService;
import com.telbetia.android.holly.uc_test.test.view.progress.ProgressBarDialog;
import com.telbetia.android.holly.uc_test.view.dialog.CustomDialog;

import java.io.File;
import java.util.Map;

public class XmVersionUpdateUtils {
	/**
	 * Lazily created single instance; closeXmVersionUpdateUtils drops it so the next getInstanece
	 * builds a fresh one.
	 */
	private static XmVersionUpdateUtils xmVersionUpdate;
	/**
	 * The update dialog on screen, or null once it is dismissed through a button or closeDialog.
	 */
	private CustomDialog updateVersionDialog;
	/**
	 * Set true in updateVersion just before the download thread starts and set false in the
	 * download's onSuccess or onFailure.
	 */
	public static boolean isUpdateing = false;
	private ProgressBarDialog progressBarDialog;
	

	private XmVersionUpdateUtils() {
	}

	/**
	 * 获取本类的单例对象
	 * 
	 * @return
	 */
	public synchronized static XmVersionUpdateUtils getInstanece() {
		// The method is synchronized, so simultaneous first calls still create only one instance.
		if (xmVersionUpdate == null) {
			xmVersionUpdate = new XmVersionUpdateUtils();
		}

		return xmVersionUpdate;
	}

	public void closeDialog() {
		if (updateVersionDialog != null) {
			updateVersionDialog.dismiss();
			updateVersionDialog = null;
		}
	}

	public void checkVersion(final Context context,
			final CommonInterface.CommonResultCallBack callBack) {
		// Runs only when no update dialog is showing and no download is in progress; if a dialog
		// is showing but nothing downloads, neither callback is called.
		if ((updateVersionDialog == null || !updateVersionDialog.isShowing())
				&& !isUpdateing) {

			CommonHttpClient.getInstance().checkVersion(
					new HttpResponseCallback<Map<String, String>>() {

						@Override
						public void onSuccess(int HandlerSuccess,
								final Map<String, String> result) {
							CommonUtils.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// Any successful response reports the fixed new-version text
									// before the dialog is built.
									callBack.onSuccess("有新版本需要更新");
									// ForcedUpdate selects the dialog mode: "1" also broadcasts
									// the mask on update, "0" adds a later button, and any other
									// value, including null, gets neither.
									String isUpdate = result.get("ForcedUpdate");
									showUpdateVersionDialog(context, isUpdate,
											result);

								}

							});
						}

						@Override
						public void onFailure(int HandlerFailure,
								final String error) {
							CommonUtils.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									callBack.onFailure(error);
								}
							});
						}
					});
		} else if (isUpdateing) {
			// Reached only while a download runs, so the caller learns why nothing was checked.
			callBack.onFailure("正在更新...");
		}

	}

	public static void closeXmVersionUpdateUtils() {
		xmVersionUpdate = null;

	}

	/**
	 * Silent form of the check: on success it behaves like the callback form, and failures are
	 * dropped.
	 */
	public void checkVersion(final Context context) {
		if ((updateVersionDialog == null || !updateVersionDialog.isShowing())
				&& !isUpdateing) {

			CommonHttpClient.getInstance().checkVersion(
					new HttpResponseCallback<Map<String, String>>() {

						@Override
						public void onSuccess(int HandlerSuccess,
								final Map<String, String> result) {
							CommonUtils.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									String isUpdate = result.get("ForcedUpdate");
									showUpdateVersionDialog(context, isUpdate,
											result);

								}

							});
						}

						@Override
						public void onFailure(int HandlerFailure,
								final String error) {
							// 静默检查，失败时不提示
						}
					});
		}

	}

	private void showUpdateVersionDialog(final Context context,
			final String type, Map<String, String> updateInfo) {
		// The guard is repeated because the response arrives asynchronously and a dialog or
		// download may have started since the request.
		if ((updateVersionDialog == null || !updateVersionDialog.isShowing())
				&& !isUpdateing) {
			final String url = updateInfo.get("Url");
			String s = updateInfo.get("Result");
			String desc = updateInfo.get("Desc");
			CustomDialog.Builder builder = new CustomDialog.Builder(context);
			builder.setTitle("版本更新")
					.setShowType(0)
					.setRightBlue(true)
					.setNegativeButton("立即更新",
							new CommonInterface.DialogOnClick() {

								@Override
								public void onClick(Dialog dialog,
										String itemText) {
									// Stores is_auto_login = false under "userInfo" before the
									// download starts.
									CommonUtils
											.saveBooleanSharedPreferences(
													"userInfo",
													"is_auto_login", false);
									
									if("1".equals(type)){
										
										CommonUtils.getContext().sendBroadcast(
												new Intent("forceupdate_mask_material").putExtra(
														"isShow", true));
										
									}
									
									CommonUtils.getContext().startService(
											new Intent(
													CommonUtils.getContext(),
													UpDateService.class).putExtra(
													"url", url));
									
									// updateVersion sets isUpdateing synchronously, so the
									// progress dialog shows unless XMException was thrown before
									// the flag was assigned.
									updateVersion(context, url);
									if (isUpdateing) {
										showDialog(context);
									}
									dialog.dismiss();
									// Clearing the field lets later checks show a dialog again.
									updateVersionDialog = null;
								}
							});
			StringBuilder updatePrompt = new StringBuilder("版本更新内容:");
			// Desc must be present; it is split on '#' and numbered from 1, so "Fix A#Add B"
			// becomes the lines "1.Fix A" and "2.Add B".
			String[] split = desc.split("#");
			for (int i = 1; i <= split.length; i++) {
				updatePrompt.append("\n" + i + "." + split[i - 1]);
			}
			// Only type "0" gets the later button; otherwise the dialog's only button is update
			// now.
			if ("0".equals(type)) {
				builder.setMessage(updatePrompt.toString()).setTextShowLeft(
						true).setPositiveButton("下次更新",
						new CommonInterface.DialogOnClick() {

							@Override
							public void onClick(Dialog dialog, String itemText) {
								dialog.dismiss();
								updateVersionDialog = null;

							}
						});
			} else {
				builder.setMessage(updatePrompt.toString()).setTextShowLeft(
						true);
			}

			// Stored before show so the guards treat this dialog as open.
			updateVersionDialog = builder.onCreate();

			updateVersionDialog.show();
		}

	}

	private void updateVersion(final Context context, final String url) {

		try {
			// The APK is always written to ems.apk under the download root; isUpdateing is set
			// afterwards, so a failure here leaves the flag false.
			final String downPath = CommonUtils.getFileDownRootPath() + "/ems.apk";				
			isUpdateing = true;
			Thread thread = new Thread(new Runnable() {

				public void run() {
					HollyNetClient.requestApkFileUpdate(url, downPath,
							new CommonInterface.CommonUpdateResultCallBackProgress() {

								// Last percentage passed on, kept per download callback.
								private int progress;

								@Override
								public void onSuccess(String success) {
									// On success the flag is cleared and the mask hidden for every
									// update type, whether or not the mask was shown.
									isUpdateing = false;
									CommonUtils.getContext().sendBroadcast(
											new Intent("forceupdate_mask_material").putExtra(
													"isShow", false));
									CommonUtils.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// Installation runs on the UI thread with the file the
											// download wrote to downPath.
											CommonUtils.upDateApp(new File(downPath));
										}
									});
									
									
								}

								@Override
								public void onProgress(long currentSize,
										long totalSize) {
									// Percentage of bytes received, truncated to an int: 512 of
									// 2048 bytes gives 25.
									int currentProgress = (int) ((currentSize * 1.0 / totalSize) * 100);
									// Progress is passed on only when it rises by at least one
									// whole percent, and 100 always passes, so the progress dialog
									// can close.
									if (currentProgress - progress >= 1
											|| currentProgress == 100) {
										progress = currentProgress;
										UpDateService.setProgress(progress);
										CommonUtils
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														// If the progress dialog is missing or closed, only
														// UpDateService receives progress.
														if (progressBarDialog != null
																&& progressBarDialog.isShowing()) {
															progressBarDialog
																	.setProgress(progress);
															if (100 == progress) {
																progressBarDialog
																		.dismiss();
																Toast.makeText(context, "下载完成，跳转到安装界面", Toast.LENGTH_SHORT).show();
															}
														}
													}
												});
									}
								}

								@Override
								public void onFailure(final String error) {
									// On failure the flag is cleared, the mask hidden, the
									// progress dialog closed, and the error text shown as a toast.
									isUpdateing = false;
									
									CommonUtils.getContext().sendBroadcast(
											new Intent("forceupdate_mask_material").putExtra(
													"isShow", false));
									
									CommonUtils.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											if (progressBarDialog != null
													&& progressBarDialog.isShowing()) {
												progressBarDialog.dismiss();
											}
											CommonUtils.showToast(error);
										}
									});

								}

								@Override
								public void onBefore(String result) {

								}
							});
				}
			});

			thread.start();
		} catch (XMException e) {
			e.printStackTrace();
			// Handles setup failing before the download thread runs: the mask is hidden and a
			// generic download-failed toast shown.
			CommonUtils.getContext().sendBroadcast(
					new Intent("forceupdate_mask_material").putExtra(
							"isShow", false));
			CommonUtils.showToast("下载失败");
		}

	}

	private void showDialog(final Context context) {
		// Each call replaces the field with a new dialog, which the download callbacks then
		// update.
		progressBarDialog = new ProgressBarDialog(context);

		progressBarDialog.show();
		if (progressBarDialog.isShowing()) {
			progressBarDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// The first press of back is consumed with a toast, so the dialog stays up
					// during the download; other keys get default handling.
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						Toast.makeText(context, "正在下载请稍后", Toast.LENGTH_SHORT)
								.show();
						return true;
					}
					return false;
				}
			});
		}
	}

	@SuppressWarnings("unused")
	private void showWaitUpdateDialog(final Context context) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context)
				.setTitle("提示：")
				.setMessage("当前下载人数超过最大限制，请稍后再试！")
				.setRightBlue(true)
				.setNegativeButton("确定", new CommonInterface.DialogOnClick() {

					@Override
					public void onClick(Dialog dialog, String itemText) {
						dialog.dismiss();
					}
				}).setPositiveButton(null, new CommonInterface.DialogOnClick() {

					@Override
					public void onClick(Dialog dialog, String itemText) {

					}
				});

		CustomDialog dialog = builder.onCreate();
		dialog.show();
	}

}
