/*
 * Shows every image message of one chat session as a swipeable full-screen gallery, opening on the
 * message whose id came in the intent. initData must run before initView: it loads the image
 * messages through ChatMessageDao and builds one view per message, so chatMessages and views share
 * indices and the adapter, the page listener and the click handler all index both lists by
 * position. currentPosition is the shared cursor the page listener updates and the comment,
 * details, save and forward buttons read.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.ChatMessageDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.view.DragImageView;
import com.telbetia.android.holly.uc_test.view.FrescoCircleProgressDrawable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天图片查看页面。
 * 
 */
public class ChatPictureSetShowActivity extends UCBaseActivity
{
	/**
	 * Index into chatMessages and views of the page on screen; stays at the int default 0 when no
	 * message id matches.
	 */
	private int currentPosition;

	private ImageView img_common;
	private List<ChatMessage> chatMessages;
	/**
	 * One pre-inflated page per message at the same index as chatMessages; the adapter attaches
	 * and detaches these same views instead of inflating new ones.
	 */
	private List<View> views;
	private TextView tv_num;
	private TextView tv_common;
	private String sessionId;
	private String chatType;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_pictureset_show);
		initData();
		initView();
	}

	private void initData()
	{
		sessionId = getIntent().getStringExtra("sessionId");
		chatType = getIntent().getStringExtra("chatType");
		String chatMessageId = getIntent().getStringExtra("chatMessageId");

		chatMessages = new ArrayList<ChatMessage>();
		views = new ArrayList<View>();
		// The DAO result is copied into a new list, so the order it returns is the gallery order.
		chatMessages.addAll(new ChatMessageDao(getApplicationContext()).findImageMessage(sessionId));
		for (int i = 0; i < chatMessages.size(); i++)
		{
			View inflate = View.inflate(getApplicationContext(), R.layout.item_img_viewpager_pictureset, null);
			views.add(inflate);
			ChatMessage chatMessage = chatMessages.get(i);
			// If several messages share the id, the last match wins, since the loop keeps
			// overwriting currentPosition.
			if (chatMessage.get_id().equals(chatMessageId))
			{
				currentPosition = i;
			}
		}

	}

	private void initView()
	{
		tv_num = (TextView) findViewById(R.id.tv_num_pictureOpeartDeatilsActivity);
		ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPager_pictureOpeartDeatilsActivity);
		tv_common = (TextView) findViewById(R.id.tv_comment_pictureOpeartDeatilsActivity);
		img_common = (ImageView) findViewById(R.id.img_common_pictureOpeartDeatilsActivity);
		ImageView img_transmit = (ImageView) findViewById(R.id.img_transmit_pictureOpeartDeatilsActivity);
		ImageView img_save = (ImageView) findViewById(R.id.img_save_pictureOpeartDeatilsActivity);

		MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
		mViewPager.setAdapter(myViewPagerAdapter);
		// The margin puts a gap between neighbouring pages while swiping.
		mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewPagerPadding));
		final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				currentPosition = position;
				// The counter is 1-based: with 5 images, page index 2 shows "3/5".
				tv_num.setText((position + 1) + "/" + views.size());
				ChatMessage chatMessage = chatMessages.get(position);
				// A message without a file id hides the comment text and icon and makes them
				// unclickable, so MyOnClickListener never receives a click for them on such a
				// page.
				if (TextUtils.isEmpty(chatMessage.getFileId()))
				{
					tv_common.setVisibility(View.INVISIBLE);
					img_common.setVisibility(View.INVISIBLE);
					tv_common.setClickable(false);
					img_common.setClickable(false);
				}
				else
				{
					tv_common.setVisibility(View.VISIBLE);
					img_common.setVisibility(View.VISIBLE);
					tv_common.setClickable(true);
					img_common.setClickable(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		};
		mViewPager.setOnPageChangeListener(pageChangeListener);
		// Example: with 5 images and the match at index 2, setCurrentItem(2) reports page 2 to the
		// listener, which sets the counter to "3/5".
		mViewPager.setCurrentItem(currentPosition);
		// setCurrentItem does not report a start page of 0, so the counter and controls are filled in here.
		if (currentPosition == 0 && !views.isEmpty())
		{
			pageChangeListener.onPageSelected(0);
		}

		MyOnClickListener myOnClickListener = new MyOnClickListener();
		tv_common.setOnClickListener(myOnClickListener);
		img_common.setOnClickListener(myOnClickListener);
		img_transmit.setOnClickListener(myOnClickListener);
		img_save.setOnClickListener(myOnClickListener);
	}

	/**
	 * Pages come straight from the views list; isViewFromObject compares identity because
	 * instantiateItem returns that same view as the page key.
	 */
	private class MyViewPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == (View) object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// The image view is found inside the cached page, so the progress drawable, image
			// source and click listener are set again each time the page is instantiated.
			DragImageView img_item_pictureSet = (DragImageView) views.get(position).findViewById(R.id.img_item_pictureSet);
			GenericDraweeHierarchy hierarchy = img_item_pictureSet.getHierarchy();
			hierarchy.setProgressBarImage(new FrescoCircleProgressDrawable());//加载进度条
			ChatMessage chatMessage = chatMessages.get(position);

			// A local copy is used only when its path is non-empty and the file still exists;
			// otherwise both URLs are derived from the message's service URL.
			if (!TextUtils.isEmpty(chatMessage.getLocationPath()) && new File(chatMessage.getLocationPath()).exists())
			{
				img_item_pictureSet.setImageURI(Uri.parse("file://" + chatMessage.getLocationPath()));
			}
			else
			{
				String microUrl = OSSUtils.getInstance(getApplicationContext()).getCompressPictureUrl(0, chatMessage.getServiceUrl());
				String bigUrl = OSSUtils.getInstance(getApplicationContext()).getFileOSSUrl("chatpic", chatMessage.getServiceUrl());
				DraweeController controller = CommonUtils.getController(img_item_pictureSet, Uri.parse(microUrl), Uri.parse(bigUrl));
				img_item_pictureSet.setController(controller);
			}
			// Tapping the image closes the whole gallery, not just the page.
			img_item_pictureSet.setOnDragImageClickListener(new CommonInterface.OnDragImageClickListener()
			{
				@Override
				public void onDragImageClick()
				{
					finish();
				}
			});
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// Removes the cached view so that instantiateItem can add it to the container again
			// later.
			container.removeView(views.get(position));
		}
	}

	private class MyOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.img_common_pictureOpeartDeatilsActivity:
				// Reads the message under currentPosition, the page last reported by the listener.
				ChatMessage chatMessage = chatMessages.get(currentPosition);
				CommonUtils.startFileOpearDetails(chatMessage.getOssId(), chatMessage.getFileId(), chatMessage.getOssId(), sessionId, chatType);
				break;
			case R.id.tv_comment_pictureOpeartDeatilsActivity:
				startActivity(new Intent(ChatPictureSetShowActivity.this, EditInputActivity.class)
						.putExtra("sessionId", sessionId)
						.putExtra("fileId", chatMessages.get(currentPosition).getFileId())
						.putExtra("chatType", chatType));
				// Zero animations make the comment editor appear without a transition.
				ChatPictureSetShowActivity.this.overridePendingTransition(0, 0);
				break;
			case R.id.img_save_pictureOpeartDeatilsActivity:
				try
				{
					DragImageView img_item_pictureSet = (DragImageView) views.get(currentPosition).findViewById(R.id.img_item_pictureSet);
					// The drawing cache is switched on only long enough to take the bitmap
					// currently drawn in the view and is switched off again afterwards; the saved
					// image is what is on screen, not the source file.
					img_item_pictureSet.setDrawingCacheEnabled(true);
					CommonUtils.saveBitmapToSD(img_item_pictureSet.getDrawingCache());
					img_item_pictureSet.setDrawingCacheEnabled(false);
					showToast("保存成功");
				}
				catch (XMException e)
				{
					// An XMException from saving shows its message instead of the success toast.
					showToast(e.getMessage());
				}
				break;
			case R.id.img_transmit_pictureOpeartDeatilsActivity:
				// The whole message is handed to the forward screen as a Serializable extra.
				startActivity(new Intent(ChatPictureSetShowActivity.this, TransmitActivity.class).putExtra("transmitMessage", (Serializable) chatMessages.get(currentPosition)));
				break;
			}
		}
	}
}
