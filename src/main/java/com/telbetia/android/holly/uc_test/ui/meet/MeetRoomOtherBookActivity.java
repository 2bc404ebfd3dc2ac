/*
 * Shows a read-only summary of a meeting room booking passed in as the serialized "meetRoomBook"
 * extra, and lets the user open the booker's profile. initView looks up the booker in MemberDao by
 * the booking's create_user. It then builds five label/value FuncItems for FunItemAdapter and
 * wires one listener to the back control and the button. The looked-up member is kept in a field
 * so the click handler can start MemberDetailActivity with its id.
 */
package com.telbetia.android.holly.uc_test.ui.meet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.FunItemAdapter;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.resource.FuncItem;
import com.telbetia.android.holly.uc_test.resource.MeetRoomBook;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.ui.MemberDetailActivity;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class MeetRoomOtherBookActivity extends UCBaseActivity {

    /**
     * Set once in initView and read later by the button's click handler.
     */
    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetroomotherbook);
        initView();
    }

    private void initView() {
        MeetRoomBook meetRoomBook= (MeetRoomBook) getIntent().getSerializableExtra("meetRoomBook");
        // The booking's create_user is the lookup key; the returned Member supplies both the
        // displayed name and the id used when the button is clicked.
        member=new MemberDao(getApplicationContext()).findMember(meetRoomBook.getCreate_user());

        List<FuncItem> funcItems=new ArrayList<>();
        funcItems.add(new FuncItem(0,0,0,0,"会议室",meetRoomBook.getMeetRoomName(),0));
        funcItems.add(new FuncItem(0,0,0,0,"预约日期",meetRoomBook.getDate(),1));
        // Both times are cut from index 11 to three characters before the end. For a 19-character
        // value shaped like yyyy-MM-dd HH:mm:ss, that keeps only HH:mm, so the row reads as a
        // start and end pair joined by "--".
        funcItems.add(new FuncItem(0,0,0,0,"会议时间",
                meetRoomBook.getBeginTime().substring(11,meetRoomBook.getBeginTime().length()-3)+"--"+
                        meetRoomBook.getEndTime().substring(11,meetRoomBook.getEndTime().length()-3),2));
        funcItems.add(new FuncItem(0,0,0,0,"会议主题",meetRoomBook.getRemark(),3));
        funcItems.add(new FuncItem(0,0,0,0,"预订人",member.getDisplayname(),4));

        TitleView titleView= (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(meetRoomBook.getMeetRoomName());
        ListView listView= (ListView) findViewById(R.id.lv_meetRoomOtherBook);
        // Passing the application context rather than the activity to the adapter avoids tying the
        // adapter to this activity's lifetime.
        FunItemAdapter funItemAdapter=new FunItemAdapter(getApplicationContext(),funcItems);
        listView.setAdapter(funItemAdapter);

        Button bt_meetRoomOtherBook= (Button) findViewById(R.id.bt_meetRoomOtherBook);
        MyOnClickListener mMyOnClickListener=new MyOnClickListener();
        titleView.setBackListener(mMyOnClickListener);
        bt_meetRoomOtherBook.setOnClickListener(mMyOnClickListener);
    }

    private class MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_pb_title_back:
                    MeetRoomOtherBookActivity.this.finish();
                    break;
                case R.id.bt_meetRoomOtherBook:
                    // Opens the booker's profile by passing the id of the member found in initView
                    // as "memberId".
                    startActivity(new Intent(MeetRoomOtherBookActivity.this,
                            MemberDetailActivity.class).putExtra("memberId",member.get_id()));
                    break;
            }
        }
    }
}
