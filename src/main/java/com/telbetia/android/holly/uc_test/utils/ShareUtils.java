/*
 * Sends content to WeChat, QQ or SMS through ShareSDK, or forwards text inside the app through
 * TransmitActivity. Each share method builds a fresh ShareParams for its platform and fills in the
 * text, plus an optional title, link and image. It then sets a share type, looks the platform up
 * by its NAME, attaches a new MyPlatformActionListener and calls share. The image overloads differ
 * only in taking a file path or a Bitmap. Results come back to the listener, which ignores
 * completion and cancel and turns errors into toasts on the UI thread.
 */
package com.telbetia.android.holly.uc_test.utils;

import android.content.Intent;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatFavoriteNotSupportedException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.ui.TransmitActivity;

import java.util.HashMap;

public class ShareUtils {

	
	
	//分享图文
	public void shareWX(String title, String content, String url, String imgPath) {
		
		Wechat.ShareParams sp = new Wechat.ShareParams();
		
		
		sp.setTitle(title);
		sp.setText(content);
		sp.setUrl(url);
		
		sp.setImagePath(imgPath);
		
		// The picture-and-text overloads pass the raw share type 4, while the text-only overloads
		// use Platform.SHARE_TEXT, so changing one kind leaves the other untouched.
		sp.setShareType(4);
		Platform wxPalt = ShareSDK.getPlatform(Wechat.NAME);
		
		// A new listener is attached on every call, so the platform reports to the share just
		// started; all error handling lives in MyPlatformActionListener.
		wxPalt.setPlatformActionListener(new MyPlatformActionListener());
		wxPalt.share(sp);
		
	}

	//分享图文
	public void shareWX(String title, String content, String url, Bitmap bitmap) {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		
		sp.setTitle(title);
		sp.setText(content);
		sp.setUrl(url);
		
		sp.setImageData(bitmap);
		
		sp.setShareType(4);
		Platform wxPalt = ShareSDK.getPlatform(Wechat.NAME);
		
		wxPalt.setPlatformActionListener(new MyPlatformActionListener());
		wxPalt.share(sp);
	}

	//分享文字
	public void shareWX(String content) {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		
		sp.setText(content);
		
		sp.setShareType(Platform.SHARE_TEXT);
		Platform wxPalt = ShareSDK.getPlatform(Wechat.NAME);
		
		wxPalt.setPlatformActionListener(new MyPlatformActionListener());
		wxPalt.share(sp);
	}

	//分享图文
	public void shareQQ(String title, String content, String url, String imgPath) {

		QQ.ShareParams sp = new QQ.ShareParams();
		
		
		sp.setTitle(title);
		sp.setText(content);
		// QQ takes the link through setTitleUrl, where the WeChat overloads use setUrl.
		sp.setTitleUrl(url);
		
		sp.setImagePath(imgPath);
		
		sp.setShareType(4);
		Platform QQPalt = ShareSDK.getPlatform(QQ.NAME);
		
		QQPalt.setPlatformActionListener(new MyPlatformActionListener());
		QQPalt.share(sp);
		
	}

	//分享图文
	public void shareQQ(String title, String content, String url, Bitmap bitmap) {
		QQ.ShareParams sp = new QQ.ShareParams();
		
		sp.setTitle(title);
		sp.setText(content);
		sp.setTitleUrl(url);

		sp.setImageData(bitmap);
		
		sp.setShareType(4);
		Platform QQPalt = ShareSDK.getPlatform(QQ.NAME);
		
		QQPalt.setPlatformActionListener(new MyPlatformActionListener());
		QQPalt.share(sp);
	}

	//分享文字
	public void shareQQ(String content) {
		QQ.ShareParams sp = new QQ.ShareParams();
		
		sp.setText(content);
		
		sp.setShareType(Platform.SHARE_TEXT);
		Platform QQPalt = ShareSDK.getPlatform(QQ.NAME);
		
		QQPalt.setPlatformActionListener(new MyPlatformActionListener());
		QQPalt.share(sp);
	}

	//分享图文
	public void shareSms(String content, String imgPath) {
		// SMS params carry only text and an image, with no title or link.
		ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
		
		sp.setText(content);
		
		sp.setImagePath(imgPath);
		
		sp.setShareType(4);
		Platform SmsPalt = ShareSDK.getPlatform(ShortMessage.NAME);
		
		SmsPalt.setPlatformActionListener(new MyPlatformActionListener());
		SmsPalt.share(sp);
		
	}

	//分享图文
	public void shareSms(String content, Bitmap bitmap) {

		ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
		
		sp.setText(content);
		
		sp.setImageData(bitmap);
		
		sp.setShareType(4);
		Platform SmsPalt = ShareSDK.getPlatform(ShortMessage.NAME);
		
		SmsPalt.setPlatformActionListener(new MyPlatformActionListener());
		SmsPalt.share(sp);
	}

	//分享文字
	public void shareSms(String content) {
		ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
		
		sp.setText(content);
		
		sp.setShareType(Platform.SHARE_TEXT);
		Platform SmsPalt = ShareSDK.getPlatform(ShortMessage.NAME);
		
		SmsPalt.setPlatformActionListener(new MyPlatformActionListener());
		SmsPalt.share(sp);
	}
	
	//小秘转发
	public void shareXM(String content) {
		SendMessageUtils sendMessageUtils = SendMessageUtils.getInstance();
		// Wraps the text in a ChatMessage built with "sms" as the third argument, empty strings
		// elsewhere and 0L, and passes it to TransmitActivity as the "transmitMessage" extra.
		ChatMessage message = sendMessageUtils.newChatMessage(content, "","sms", "", "", "", "", 0L);
		
		Intent mIntent=new Intent(CommonUtils.getContext(),TransmitActivity.class);
		mIntent.putExtra("transmitMessage", message);
		// NEW_TASK lets startActivity work even when the context from CommonUtils.getContext() is
		// not an Activity.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		CommonUtils.getContext().startActivity(mIntent);
	}

	/**
	 * Shared by every share call; onComplete and onCancel are empty, so the user hears back only
	 * on failure.
	 */
	private class MyPlatformActionListener implements PlatformActionListener {

		@Override
		public void onComplete(Platform plat, int action,
				HashMap<String, Object> hashMap) {
		}

		@Override
		public void onError(Platform plat, int action, final Throwable t) {
			// The toast is posted through CommonUtils.runOnUiThread, so it shows whichever thread
			// the error callback arrives on.
			CommonUtils.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					// All three WeChat exceptions share one "WeChat missing or too old" message, a
					// missing QQ client gets its own message, and any other error shows a generic
					// share-failed toast.
					if (t instanceof WechatClientNotExistException
							|| t instanceof WechatTimelineNotSupportedException
							|| t instanceof WechatFavoriteNotSupportedException) {
						CommonUtils.showToast("目前您的微信版本过低或未安装微信，需要安装微信才能使用!");
					} else if (t instanceof QQClientNotExistException) {
						CommonUtils.showToast("QQ版本过低或者没有安装，需要升级或安装QQ才能使用!");
					} else {
						CommonUtils.showToast("分享失败");
					}
				}
			});

		}

		@Override
		public void onCancel(Platform plat, int action) {
		}
	}

}
