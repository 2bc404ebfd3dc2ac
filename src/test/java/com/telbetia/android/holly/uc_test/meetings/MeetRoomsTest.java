/*
 * Drives the meeting-room screens under Robolectric. areaWithRoom adds an area and one room
 * through the management screens, and MeetingRoomShowActivity shows a board with a row of
 * half-hour cells for each room. open taps a cell to reach the booking screen, and book fills and
 * submits it. In a row each half-hour takes two child views, so slot s is child 2s and cells()
 * halves the count. A booking shows as one merged cell, so a free day has 48 cells and a one-hour
 * booking leaves 47. The tests cover the board's day header, past-day, overlap and reversed-time
 * refusals, the helper chat's card, the day limit, changing and cancelling a booking, and another
 * user's booking.
 */
package com.telbetia.android.holly.uc_test.meetings;

import static com.telbetia.android.holly.uc_test.meetings.Waits.text;
import static com.telbetia.android.holly.uc_test.meetings.Waits.toast;
import static com.telbetia.android.holly.uc_test.meetings.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.chat.ChatActivityTest;
import com.telbetia.android.holly.uc_test.resource.MeetRoomBook;
import com.telbetia.android.holly.uc_test.ui.meet.MeetLimitTimeActivity;
import com.telbetia.android.holly.uc_test.ui.meet.MeetRoomBookActivity;
import com.telbetia.android.holly.uc_test.ui.meet.MeetRoomManageActivity;
import com.telbetia.android.holly.uc_test.ui.meet.MeetRoomManageDetailsActivity;
import com.telbetia.android.holly.uc_test.ui.meet.MeetingRoomShowActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

/** Meeting rooms, from the area and room management to the booking board, its bookings and the helper's notice of one. */
@RunWith(RobolectricTestRunner.class)
public class MeetRoomsTest {

    /** Fills the name of the add or change screen and taps 完成; returns what it starts. */
    private static Intent save(Intent details, String name) throws InterruptedException {
        // Waits for the details screen to finish, which it does once the save is through, then
        // returns the screen it started next.
        Activity activity = Robolectric.buildActivity(MeetRoomManageDetailsActivity.class, details).setup().get();
        ((EditText) activity.findViewById(R.id.et_meetRoomManageDetails_name)).setText(name);
        activity.findViewById(R.id.tv_modify).performClick();
        until(name + " to be saved", activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Makes an area and a room in it as the manager does: the area's screen leads on to its rooms. */
    private static void areaWithRoom(String area, String room) throws InterruptedException {
        // Saving an area starts that area's room list, which the next line opens.
        Intent rooms = save(new Intent().putExtra("type", 0).putExtra("function", 0).putExtra("title", "添加区域"), area);
        Activity roomList = Robolectric.buildActivity(MeetRoomManageActivity.class, rooms).setup().get();
        // The empty-list text shows that the new area's rooms have loaded before the manage button
        // is used.
        until("the empty room list", () -> text(roomList.getWindow().getDecorView(), "当前区域暂无会议室,请添加") != null);
        roomList.findViewById(R.id.tv_meetRoomManage_manage).performClick();
        // The manage button starts the details screen for a new room, which save names and
        // submits.
        save(shadowOf(roomList).getNextStartedActivity(), room);
    }

    /** The cell of the room's row (first row) that begins at the half-hour slot (0 is 00:00). */
    private static View cell(Activity board, int row, int slot) {
        ViewGroup rows = board.findViewById(R.id.mListView_reserveInfo);
        ViewGroup cells = (ViewGroup) rows.getChildAt(row);
        // Two children per half-hour: slot 18 is child 36 and starts at 09:00, since 18 × 30
        // minutes is 540 minutes.
        return cells.getChildAt(slot * 2);
    }

    /** Taps a cell of the board and opens the booking screen it starts. */
    private static Activity open(View cell) {
        cell.performClick();
        // The booking screen is started from the application context, so the intent is read from
        // the application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MeetRoomBookActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MeetRoomBookActivity.class, intent).setup().get();
    }

    /** Books from the screen: theme and end time as the user enters and picks them. */
    private static void book(Activity book, String theme, String end) {
        ((EditText) book.findViewById(R.id.et_meetRoomBook)).setText(theme);
        ((TextView) book.findViewById(R.id.tv_endTime_meetRoomBook)).setText(end);
        // bt1 submits. Refusals come back as toasts and leave the screen open, while a success
        // finishes it.
        book.findViewById(R.id.bt1_meetRoomBook).performClick();
    }

    @Test
    public void areaAndRoomShowOnTheBoardAndBookingsInIt() throws Exception {
        // A freshly registered company whose only member is 张三.
        TestAccounts.logIn(TestAccounts.register("会议公司", "张三"));
        areaWithRoom("三楼", "大会议室");

        ActivityController<MeetingRoomShowActivity> controller = Robolectric.buildActivity(MeetingRoomShowActivity.class,
                TestAccounts.byAction(MeetingRoomShowActivity.class)).setup();
        Activity board = controller.get();
        until("the room on the board", () -> text(board.getWindow().getDecorView(), "大会议室") != null
                && ((ViewGroup) board.findViewById(R.id.mListView_reserveInfo)).getChildCount() == 1);
        // The header shows the date with no zero padding, then the weekday in brackets.
        assertEquals(CommonUtils.getDate(new Date(), "yyyy-M-d") + "(" + CommonUtils.getStringWeek(new Date()) + ")",
                ((TextView) board.findViewById(R.id.tv_reserveMeetingRoom_day)).getText().toString());
        // The board starts on today, so stepping back a day is refused.
        board.findViewById(R.id.tv_reserveMeetingRoom_preDay).performClick();
        assertEquals("不能预定今天以前的会议室", toast());

        Activity first = open(cell(board, 0, 18));
        // Slot 18 fills in 09:00:00 as the start time.
        assertEquals("09:00:00", ((TextView) first.findViewById(R.id.tv_startTime_meetRoomBook)).getText().toString());
        book(first, "周会", "10:00:00");
        until("the booking", first::isFinishing);
        assertEquals("预定会议室成功", toast());

        // The helper tells of it in its chat; the card's 查看详情 opens the board of the booking's area.
        Activity helper = ChatActivityTest.open(UCApplication.getXmHelper(), "User", "醒目助手").get();
        ListView messages = helper.findViewById(R.id.listView_chatFragment);
        // The helper's chat holds exactly one card, the notice of this booking.
        until("the helper's card", () -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        View card = messages.getAdapter().getView(0, null, messages);
        // The card's time uses a zero-padded date and minutes only: 09:00-10:00.
        assertEquals("会议主题：周会\n会议室：大会议室\n区域：三楼\n会议时间：" + CommonUtils.getDate(new Date(), "yyyy-MM-dd") + " 09:00-10:00",
                ((TextView) card.findViewById(R.id.tv_approve_content)).getText().toString());
        card.findViewById(R.id.ll_approve).performClick();
        Intent toBoard = shadowOf(helper).getNextStartedActivity();
        assertEquals(MeetingRoomShowActivity.class.getName(), toBoard.getComponent().getClassName());
        // The card leads to the board of the same area the booking screen was opened for.
        assertEquals(first.getIntent().getStringExtra("areaId"), toBoard.getStringExtra("areaId"));

        // Pausing and resuming makes the board load its bookings again.
        controller.pause().resume();
        until("the booking on the board", () -> text(board.getWindow().getDecorView(), "周会") != null);
        // The booked cell now starts at slot 18 and is the view that shows the theme.
        assertEquals(text(board.getWindow().getDecorView(), "周会"), cell(board, 0, 18));

        // 08:30 to 09:30 overlaps the 09:00 to 10:00 booking, and the server refuses it.
        Activity overlapping = open(cell(board, 0, 17));
        book(overlapping, "评审", "09:30:00");
        until("the refusal", () -> "该时间段已被预定".equals(toast()));
        assertFalse(overlapping.isFinishing());
        // An end of 08:30 equals the start, which the screen refuses on its own, so the toast is
        // there without waiting.
        book(overlapping, "评审", "08:30:00");
        assertEquals("开始时间需早于结束时间", toast());
    }

    /** The day the board's slots are of (what its first slot would book). */
    private static String slotDay(Activity board) {
        // Taps slot 0 and reads the date its booking intent carries. This tells which day the
        // board has loaded without building the booking screen.
        cell(board, 0, 0).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return ((MeetRoomBook) intent.getSerializableExtra("meetRoomBook")).getDate();
    }

    private static int cells(Activity board) {
        // A free day gives 96 children, so 48; each merged booking lowers the count.
        return ((ViewGroup) ((ViewGroup) board.findViewById(R.id.mListView_reserveInfo)).getChildAt(0)).getChildCount() / 2;
    }

    @Test
    public void limitRefusesFarDaysAndOwnBookingIsChangedAndCancelled() throws Exception {
        TestAccounts.logIn(TestAccounts.register("限制公司", "张三"));
        areaWithRoom("二楼", "小会议室");
        Activity limit = Robolectric.buildActivity(MeetLimitTimeActivity.class).setup().get();
        EditText days = limit.findViewById(R.id.et_limitDate_meetLimitTimeActivity);
        // A new company reads back a limit of 0 before it is changed.
        until("the saved limit", () -> "0".equals(days.getText().toString()));
        // The switch shows the limit-days field.
        limit.findViewById(R.id.img_switch_meetLimitTimeActivity).performClick();
        assertEquals(View.VISIBLE, limit.findViewById(R.id.ll_limitDate_meetLimitTimeActivity).getVisibility());
        // An empty limit is refused before saving.
        days.setText("");
        limit.findViewById(R.id.tv_modify).performClick();
        assertEquals("请输入限制天数", toast());
        days.setText("3");
        limit.findViewById(R.id.tv_modify).performClick();
        until("the limit to be saved", limit::isFinishing);
        // A new screen reads the saved limit from the server, showing that 3 was stored.
        Activity again = Robolectric.buildActivity(MeetLimitTimeActivity.class).setup().get();
        until("the limit read back", () -> "3".equals(((EditText) again.findViewById(R.id.et_limitDate_meetLimitTimeActivity)).getText().toString()));

        ActivityController<MeetingRoomShowActivity> controller = Robolectric.buildActivity(MeetingRoomShowActivity.class).setup();
        Activity board = controller.get();
        until("the room on the board", () -> text(board.getWindow().getDecorView(), "小会议室") != null);
        // Four taps on next day, each awaited until slot 0 books that day, leave the board 4 days
        // ahead.
        for (int i = 1; i <= 4; i++) {
            board.findViewById(R.id.tv_reserveMeetingRoom_nextDay).performClick();
            String day = CommonUtils.getDate(CommonUtils.getPreAndNextDate(new Date(), i), "yyyy-MM-dd");
            until("the slots of " + day, () -> day.equals(slotDay(board)));
        }
        // 10:00 to 11:00 on day 4 is past the 3-day limit and is refused.
        book(open(cell(board, 0, 20)), "远期会", "11:00:00");
        until("the refusal", () -> "只能预定3天内的会议室".equals(toast()));

        // One day back is day 3, which the limit still allows.
        board.findViewById(R.id.tv_reserveMeetingRoom_preDay).performClick();
        String third = CommonUtils.getDate(CommonUtils.getPreAndNextDate(new Date(), 3), "yyyy-MM-dd");
        until("the third day's slots", () -> third.equals(slotDay(board)));
        // Slot 28 is 14:00, and the booking runs to 15:00, two half-hours merged into one cell, so
        // 47 cells.
        Activity own = open(cell(board, 0, 28));
        book(own, "面试", "15:00:00");
        until("the booking", own::isFinishing);
        controller.pause().resume();
        until("the booking on the board", () -> cells(board) == 47);

        // Opening one's own booking offers 取消预定 on bt2 and fills in the saved theme.
        Activity change = open(cell(board, 0, 28));
        assertEquals("取消预定", ((TextView) change.findViewById(R.id.bt2_meetRoomBook)).getText().toString());
        assertEquals("面试", ((EditText) change.findViewById(R.id.et_meetRoomBook)).getText().toString());
        ((TextView) change.findViewById(R.id.tv_endTime_meetRoomBook)).setText("16:00:00");
        change.findViewById(R.id.bt1_meetRoomBook).performClick();
        until("the change", change::isFinishing);
        assertEquals("更改预定信息成功", toast());
        controller.pause().resume();
        // Ending at 16:00 makes the booking four half-hours in one cell: 48 − 3 = 45.
        until("the longer booking", () -> cells(board) == 45);

        Activity cancel = open(cell(board, 0, 28));
        cancel.findViewById(R.id.bt2_meetRoomBook).performClick();
        until("the cancel", cancel::isFinishing);
        assertEquals("取消会议室成功", toast());
        controller.pause().resume();
        // After the cancel the row is back to 48 cells and the theme is gone.
        until("the free day", () -> cells(board) == 48 && text(board.getWindow().getDecorView(), "面试") == null);
    }

    @Test
    public void othersBookingShowsItsBooker() throws Exception {
        // The returned value is what logIn takes to log the manager back in later.
        String manager = TestAccounts.companyWithColleagues("李四");
        // The area and room are made while the manager is logged in.
        areaWithRoom("一楼", "洽谈室");
        String colleague = null;
        // Looks for 李四's mobile in the local member store; when names repeat, the last match is
        // kept.
        for (com.telbetia.android.holly.uc_test.resource.Member member
                : new com.telbetia.android.holly.uc_test.dao.MemberDao(RuntimeEnvironment.getApplication()).findAllMembers()) {
            if ("李四".equals(member.getDisplayname())) {
                colleague = member.getMobile();
            }
        }
        assertNotNull(colleague);
        // The colleague logs in by that mobile.
        TestAccounts.logIn(colleague);
        Activity board = Robolectric.buildActivity(MeetingRoomShowActivity.class).setup().get();
        // 48 cells means the room's free day has loaded before the colleague books.
        until("the room on 李四's board", () -> text(board.getWindow().getDecorView(), "洽谈室") != null && cells(board) == 48);
        // Slot 30 is 15:00, and the booking runs to 16:30.
        Activity book = open(cell(board, 0, 30));
        book(book, "客户来访", "16:30:00");
        until("李四's booking", book::isFinishing);

        TestAccounts.logIn(manager);
        Activity managerBoard = Robolectric.buildActivity(MeetingRoomShowActivity.class).setup().get();
        until("李四's booking on the manager's board", () -> text(managerBoard.getWindow().getDecorView(), "客户来访") != null);
        // Tapping someone else's booking starts MeetRoomOtherBookActivity rather than the booking
        // screen open expects, so the intent is taken by hand.
        cell(managerBoard, 0, 30).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity other = Robolectric.buildActivity(com.telbetia.android.holly.uc_test.ui.meet.MeetRoomOtherBookActivity.class, intent).setup().get();
        // The details show the booker's name and the span as 15:00--16:30.
        until("the booking's details", () -> text(other.getWindow().getDecorView(), "李四") != null
                && text(other.getWindow().getDecorView(), "15:00--16:30") != null);
        assertTrue(text(other.getWindow().getDecorView(), "客户来访") != null);
    }
}
