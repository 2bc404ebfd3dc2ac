/*
 * A Fresco image view that can be dragged and pinch-zoomed by moving its own layout frame, and
 * that reports taps and long presses. onTouchEvent routes each gesture. A down starts DRAG mode
 * and schedules a 500 ms long-press runnable, a second pointer switches to ZOOM, moves either pan
 * or rescale, and the up decides whether a tap happened. setScale raises isControl_H or
 * isControl_V once the image covers the screen along that axis, and dragging moves the frame only
 * along flagged axes. A shrink that leaves both axes unflagged arms isScaleAnim, and the next
 * pointer-up runs MyAsyncTask to grow the frame back toward the bounds captured at first layout.
 */
package com.telbetia.android.holly.uc_test.view;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.Date;

public class DragImageView extends SimpleDraweeView {
	private float beforeLenght;

	/**
	 * current_x/current_y hold the raw touch point from the previous event, start_x/start_y the
	 * finger's offset inside the view, and downX/downY the raw down point used for the tap and
	 * long-press distance tests.
	 */
	private int current_x, current_y;
	private int start_y, start_x;
	private int downX, downY;
	/**
	 * -1 means not yet captured; onLayout fills these once with the rest position.
	 */
	private int start_Top = -1, start_Right = -1, start_Bottom = -1, start_Left = -1;
	private int screen_W, screen_H;
	/**
	 * For a 1080 px screen MAX_W is 2160 and MIN_W is 270. setScale checks them before each step,
	 * so the width can pass a limit by one step.
	 */
	private int MAX_W, MIN_W;

	private long downTime;

	private MODE mode = MODE.NONE;
	private enum MODE {
		NONE, DRAG, ZOOM
	}

	private boolean isControl_V = false;
	private boolean isControl_H = false;

	private MyLongPressRunnable longPressRunnable;


	private boolean isScaleAnim = false;


	private CommonInterface.OnDragImageClickListener onDragImageClickListener;

	public void setOnDragImageClickListener(CommonInterface.OnDragImageClickListener onDragImageClickListener) {
		this.onDragImageClickListener = onDragImageClickListener;
	}


	private CommonInterface.OnDragImageLongClickListener onDragImageLongClickListener;

	public void setOnDragImageLongClickListener(CommonInterface.OnDragImageLongClickListener onDragImageLongClickListener) {
		this.onDragImageLongClickListener = onDragImageLongClickListener;
	}

	public DragImageView(Context context) {
		super(context);
		init();
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){

		screen_W = CommonUtils.getScreenWidth();
		screen_H = CommonUtils.getScreenHeight();
		MAX_W = CommonUtils.getScreenWidth()*2;
		MIN_W = CommonUtils.getScreenWidth()/4;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only the first layout is recorded, so later layout() and setFrame calls from dragging
		// and zooming don't overwrite the rest bounds that MyAsyncTask clamps to.
		if (start_Top == -1) {
			start_Top = top;
			start_Left = left;
			start_Bottom = bottom;
			start_Right = right;
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking strips the pointer-index bits, so a second finger's down or up matches
		// ACTION_POINTER_DOWN or ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				Log.i("Meet", "ACTION_DOWN");

				downTime = new Date().getTime();
				onTouchDown(event);

				longPressRunnable = new MyLongPressRunnable();
				// The runnable is cancelled by a move of more than 10 px or by opearClick on lift;
				// otherwise the long-press listener fires after 500 ms.
				CommonUtils.getHandler().postDelayed(longPressRunnable, 500);

				break;
			case MotionEvent.ACTION_MOVE:
				onTouchMove(event);
				if (CommonUtils.getDistance(downX, downY, event.getRawX(), event.getRawY()) > 10) {
					CommonUtils.getHandler().removeCallbacks(longPressRunnable);
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				Log.i("Meet", "ACTION_POINTER_DOWN");
				onPointerDown(event);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				Log.i("Meet", "ACTION_POINTER_UP");
				mode = MODE.NONE;
				// A lifted finger ends the pinch; if the last shrink left no axis covering the
				// screen, the grow-back animation starts here.
				if (isScaleAnim) {
					doScaleAnim();
				}
				break;
			case MotionEvent.ACTION_UP:
				Log.i("Meet", "ACTION_UP");
				mode = MODE.NONE;

				opearClick(event);

				break;
		}
		// Returning true for every action keeps this view receiving the rest of each gesture.
		return true;
	}

	private void onTouchDown(MotionEvent event) {
		mode = MODE.DRAG;
		current_x = (int) event.getRawX();
		current_y = (int) event.getRawY();

		downX = current_x;
		downY = current_y;

		start_x = (int) event.getX();
		start_y = current_y - getTop();
	}

	private void onPointerDown(MotionEvent event) {
		//如果两个触摸点 采取缩放
		if (event.getPointerCount() == 2) {
			mode = MODE.ZOOM;
			beforeLenght = getDistance(event);
		}
	}

	private void onTouchMove(MotionEvent event) {
		if (mode == MODE.DRAG) {

			//拖动时 左右上下四个边的位置经过计算得出
			int left = current_x - start_x;
			// Edges are placed so the finger keeps its offset inside the view, using the raw point
			// from the previous move, which is only updated at the end of this branch.
			int right = current_x + getWidth() - start_x;
			int top = current_y - start_y;
			int bottom = current_y - start_y + getHeight();

			//向左向右滑时，如果已达到当前屏幕的边界，拖动事件传给 viewpager，以切换图片的功能
			if (getParent().getParent() != null && getParent().getParent() instanceof ViewPager) {
				// When the image already sticks out past the left edge and the finger moves right,
				// or past the right edge and the finger moves left, the ViewPager grandparent is
				// told not to intercept, so the image pans; any other drag is left to the pager to
				// change page.
				if ((left < 0 && event.getRawX() > current_x) || (right > screen_W && event.getRawX() < current_x)) {
					getParent().getParent().requestDisallowInterceptTouchEvent(true);
				}
				else {
					getParent().getParent().requestDisallowInterceptTouchEvent(false);
				}
			}

			// Edges snap so no gap shows at the screen side. With a 1080 px screen and a 1600 px
			// wide image, a computed left of 30 becomes left 0 and right 1600.
			if (isControl_H) {
				//判断控制区域(横向拖动时)
				if (left >= 0) {
					left = 0;
					right = getWidth();
				}
				if (right <= screen_W) {
					left = screen_W - getWidth();
					right = screen_W;
				}
			}
			else {
				// An unflagged axis keeps its current edges, so the image does not move that way.
				left = getLeft();
				right = getRight();
			}

			if (isControl_V) {
				//判断控制区域(上下拖动时)
				if (top >= 0) {
					top = 0;
					bottom = getHeight();
				}
				if (bottom <= screen_H) {
					top = screen_H - getHeight();
					bottom = screen_H;
				}
			}
			else {
				top = getTop();
				bottom = getBottom();
			}

			// 更新坐标
			if (isControl_H || isControl_V) {
				// At rest size neither flag is set, so a drag only updates the tracked touch
				// point.
				setPosition(left, top, right, bottom);
			}
			current_x = (int) event.getRawX();
			current_y = (int) event.getRawY();
		}
		else if (mode == MODE.ZOOM) {
			float afterLenght = getDistance(event);
			float gapLenght = afterLenght - beforeLenght;
			// A 5 px dead band ignores jitter. The ratio of new to old finger distance is the
			// scale, so 200 px growing to 220 px gives 1.1; beforeLenght is reset only when a
			// scale is applied, so small moves add up.
			if (Math.abs(gapLenght) > 5f) {
				float scale_temp = afterLenght / beforeLenght;
				setScale(scale_temp);
				beforeLenght = afterLenght;
			}
		}
	}

	private void opearClick(MotionEvent event) {

		int upX = (int) event.getRawX();
		int upY = (int) event.getRawY();

		Long currentTime = new Date().getTime();
		if (CommonUtils.getDistance(downX, downY, upX, upY) < 10 && onDragImageClickListener != null && currentTime - downTime < 200) {
			onDragImageClickListener.onDragImageClick();
		}

		CommonUtils.getHandler().removeCallbacks(longPressRunnable);

	}

	private float getDistance(MotionEvent event) {
		// Measures between pointers 0 and 1; this is reached only in ZOOM, which is entered with
		// exactly two pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void setPosition(int left, int top, int right, int bottom) {
		layout(left, top, right, bottom);
	}

	private void setScale(float scale) {

		// Each edge moves by a quarter of the size change. Width 1000 at scale 1.1 gives disX 25,
		// so the new width is 1050.
		int disX = (int) (getWidth() * Math.abs(1 - scale)) / 4;
		int disY = (int) (getHeight() * Math.abs(1 - scale)) / 4;

		if (scale > 1 && getWidth() <= MAX_W) {//当前在放大 且 小于 最大宽度MAX_W

			int current_Left = getLeft() - disX;
			int current_Top = getTop() - disY;
			int current_Right = getRight() + disX;
			int current_Bottom = getBottom() + disY;

			setFrame(current_Left, current_Top, current_Right, current_Bottom);

			// Once the enlarged frame reaches past both screen edges on an axis, that axis becomes
			// draggable.
			if (current_Top <= 0 && current_Bottom >= screen_H) {//上下达到边界
				isControl_V = true;
			}
			else {
				isControl_V = false;
			}

			if (current_Left <= 0 && current_Right >= screen_W) {//左右达到边界
				isControl_H = true;
			}
			else {
				isControl_H = false;
			}

		}
		else if (scale < 1 && getWidth() >= MIN_W) {
			int current_Left = getLeft() + disX;
			int current_Top = getTop() + disY;
			int current_Right = getRight() - disX;
			int current_Bottom = getBottom() - disY;

			// When an image that covers the screen shrinks and its top would leave the screen
			// edge, the top is pinned at 0 and the whole shrink comes off the bottom. If that
			// would lift the bottom above screen_H, the bottom is pinned there and the axis stops
			// being controlled. The next three blocks do the same for the other edges.
			if (isControl_V && current_Top > 0) {
				current_Top = 0;
				current_Bottom = getBottom() - disY * 2;
				if (current_Bottom < screen_H) {
					current_Bottom = screen_H;
					isControl_V = false;
				}
			}

			if (isControl_V && current_Bottom < screen_H) {
				current_Bottom = screen_H;
				current_Top = getTop() + disY * 2;
				if (current_Top > 0) {
					current_Top = 0;
					isControl_V = false;
				}
			}

			if (isControl_H && current_Left >= 0) {
				current_Left = 0;
				current_Right = getRight() - disX * 2;
				if (current_Right <= screen_W) {
					current_Right = screen_W;
					isControl_H = false;
				}
			}

			if (isControl_H && current_Right <= screen_W) {
				current_Right = screen_W;
				current_Left = getLeft() + disX * 2;
				if (current_Left >= 0) {
					current_Left = 0;
					isControl_H = false;
				}
			}

			// Both branches apply the frame; isScaleAnim is armed only when neither axis still
			// covers the screen.
			if (isControl_H || isControl_V) {
				setFrame(current_Left, current_Top, current_Right, current_Bottom);
			}
			else {
				setFrame(current_Left, current_Top, current_Right, current_Bottom);
				isScaleAnim = true;
			}

		}
	}

	private void doScaleAnim() {
		// The task starts from the frame as it is at the moment the finger lifts.
		MyAsyncTask myAsyncTask = new MyAsyncTask(screen_W, getWidth(), getHeight());
		myAsyncTask.setLTRB(getLeft(), getTop(), getRight(), getBottom());
		myAsyncTask.execute();
		isScaleAnim = false;
	}


	private class MyAsyncTask extends AsyncTask<Void, Integer, Void> {

		private int left, top, right, bottom;
		/**
		 * Each tick moves each side by 8 px horizontally and by 8 times the height/width ratio
		 * vertically, keeping the aspect; a 400x600 image gets step_V 12.
		 */
		private float STEP = 8;
		private int screen_W, current_Width, current_Height;
		private float step_H, step_V, scale_WH;

		public void setLTRB(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		public MyAsyncTask(int screen_W, int current_Width, int current_Height) {
			this.screen_W = screen_W;
			this.current_Width = current_Width;
			this.current_Height = current_Height;

			this.scale_WH = (float) current_Height / current_Width;

			step_H = STEP;
			step_V = (scale_WH * STEP);

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Tracked width grows 16 px per tick, whatever the clamping does. A 600 px wide image
			// on a 1080 px screen runs 31 ticks, about 310 ms with the 10 ms sleeps.
			while (current_Width <= screen_W) {
				left = (int) (left - step_H);
				top = (int) (top - step_V);
				right = (int) (right + step_H);
				bottom = (int) (bottom + step_V);

				current_Width = (int) (current_Width + step_H * 2);

				// The frame never grows past the rest bounds captured in onLayout.
				left = Math.max(left, start_Left);
				top = Math.max(top, start_Top);
				right = Math.min(right, start_Right);
				bottom = Math.min(bottom, start_Bottom);

				// This is called straight from the worker thread, not through publishProgress, so
				// onProgressUpdate posts setFrame to the UI thread itself.
				onProgressUpdate(left, top, right, bottom);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}


			return null;
		}

		@Override
		protected void onProgressUpdate(final Integer... values) {
			super.onProgressUpdate(values);

			CommonUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DragImageView.this.setFrame(values[0], values[1], values[2], values[3]);
				}
			});
		}
	}

	/**
	 * Posted on touch-down and removed on a move or a lift, so it runs only for a finger held
	 * still for 500 ms.
	 */
	private class MyLongPressRunnable implements Runnable {
		@Override
		public void run() {
			Log.i("Meet4", "Runnable" + new Date().getTime());
			if (onDragImageLongClickListener != null) {
				onDragImageLongClickListener.onDragImageLongClick();
			}
		}
	}

}
