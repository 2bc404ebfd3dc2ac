/*
 * A vertical strip of index letters. Touching it shows the letter under the finger in a floating
 * overlay and scrolls a linked ExpandableListView to the group with that name. initView loads the
 * letters and text size and adds the overlay TextView to the window straight away; removeTextView
 * is the only place that takes it out again. dispatchTouchEvent maps the touch's y to a letter
 * slot, and setSelection shows the letter and jumps to its group. On lift a worker thread waits
 * one second, then hides the overlay on the UI thread unless a new touch has begun. onDraw centres
 * each letter in equal-height slots and darkens the strip while a finger is down.
 */
package com.telbetia.android.holly.uc_test.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.List;

public class LetterIndexView extends View  {
    private   boolean isDown=false;

    private ExpandableListView mExpandableListView;
    private  List<String> groupNames;
    private TextView overlay;
    private   WindowManager    windowManager;

    private List<String> letters;
    private int textsize;

    private Thread mThread;

    public LetterIndexView(Context context) {
        super(context);
        initView(context);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public LetterIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private  void  initView(Context context)
    {
          letters=CommonUtils.getStringArray(R.array.string_Letter);
          textsize=CommonUtils.getDimension(R.dimen.XSmallSize);
        overlay  = (TextView) inflate(context,R.layout.tv_letterindex,null);
        // The overlay is neither touchable nor focusable, so it only displays text and never takes
        // input from the list beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
        overlay.setVisibility(INVISIBLE);
    }

    public void  setExpandableListView(ExpandableListView expandableListView,List<String> groupNames)
    {
        this.mExpandableListView=expandableListView;
        this.groupNames=groupNames;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action=event.getAction();
        float   y=event.getY();
        // The slot is y as a fraction of the height times the letter count. With 26 letters and a
        // 520 px strip, y 130 gives 6.5, which truncates to slot 6.
        final  int    c=(int)(y/getHeight()*letters.size());

        // At the very bottom c can equal letters.size(); setSelection ignores that value. Touches
        // outside the strip return false, except a lift, which is always handled.
        if ((c>=0&&c<=letters.size())||action==MotionEvent.ACTION_UP)
        {
            switch (action)
            {
                case  MotionEvent.ACTION_DOWN:
                    isDown=true;
                    setSelection(c);
                    break;
                case  MotionEvent.ACTION_MOVE:
                    setSelection(c);
                    break;
                case  MotionEvent.ACTION_UP:
                    isDown=false;
                    // Only one hide thread runs at a time, and a lift while one is sleeping starts
                    // no new one. The overlay can therefore hide less than a second after the
                    // latest lift.
                    if (mThread==null||!mThread.isAlive()) {
                        mThread=new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    hideIndex();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    hideIndex();
                                }
                            }
                        });
                        mThread.start();
                    }
                    invalidate();
                    break;
            }
            return  true;
        }

        return  false;
    }


    private   int oldSelect=-1;

    private void setSelection(int index){
        if(index>=0&&index<letters.size()){
            oldSelect=index;
            String letter= letters.get(index);
            overlay.setText(letters.get(index));
            overlay.setVisibility(View.VISIBLE);

            // groupNames must have been set through setExpandableListView along with the list. A
            // letter with no matching group only updates the overlay.
            if (mExpandableListView!=null&&mExpandableListView.getAdapter()!=null&&groupNames.contains(letter))
            {
                mExpandableListView.setSelectedGroup(groupNames.indexOf(letter));
            }
            invalidate();
        }
    }


    private void hideIndex()
    {
        CommonUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isDown is read when the post runs on the UI thread, so a touch that began during
                // the wait keeps the overlay showing.
                if (!isDown) overlay.setVisibility(INVISIBLE);

            }
        });

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDown)canvas.drawColor(Color.parseColor("#40000000"));

        int  height=this.getHeight();
        int  width=this.getWidth();

        Paint mPaint=new Paint();

        // Integer division gives equal slots, and each letter's baseline sits at the bottom of its
        // slot. A 530 px strip with 26 letters gives 20 px slots, and the first baseline is at 20.
        int   singleHeight=height/letters.size();

        for (int i = 0; i < letters.size(); i++) {
            mPaint.setColor(getResources().getColor(R.color.grey));
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mPaint.setAntiAlias(true);
            mPaint.setTextSize(textsize);
            float  xPos=width/2-mPaint.measureText(letters.get(i))/2;
            float  yPos=singleHeight*i+singleHeight;
            canvas.drawText(letters.get(i), xPos, yPos, mPaint);
            // Resetting clears the paint after each letter, which is why colour, typeface and size
            // are set again inside the loop.
            mPaint.reset();
        }

    }

    public  void  removeTextView(){
        windowManager.removeView(overlay);
    }
}
