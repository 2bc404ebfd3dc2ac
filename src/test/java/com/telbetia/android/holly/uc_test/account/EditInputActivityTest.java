/*
 * Checks the comment screen for a chat's file. The test logs in and registers a file record with
 * requestFileId to get its id. It then opens EditInputActivity with the extras the picture viewer
 * passes. Finally commentsOfTheChatsFile lists the chat's files to see what the server stored.
 * Blank input must be refused on the screen, and padded input sent once, trimmed.
 */
package com.telbetia.android.holly.uc_test.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.ui.EditInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** A comment on a chat's file, the screen started as the chat's picture viewer starts it (sessionId, chatType, fileId). */
@RunWith(RobolectricTestRunner.class)
public class EditInputActivityTest {

    /**
     * Returns the comment text of the first file listed for session group1; the callback drops the
     * list into a one-slot queue and poll waits up to 60 seconds for it. A failure queues nothing,
     * so poll returns null and get(0) throws, failing the test.
     */
    private static String commentsOfTheChatsFile() throws InterruptedException {
        BlockingQueue<List<FileBean>> listed = new ArrayBlockingQueue<>(1);
        CommonHttpClient.getInstance().findChatFile(UCApplication.getUserInfo().getAccount(), UCApplication.getUserInfo().getId(),
                "group1", "", "A", new HttpResponseCallback<List<FileBean>>() {
                    @Override
                    public void onSuccess(int code, List<FileBean> result) {
                        listed.add(result);
                    }

                    @Override
                    public void onFailure(int code, String error) {
                    }
                });
        return listed.poll(60, TimeUnit.SECONDS).get(0).getPingLunList();
    }

    @Test
    public void aCommentIsSentAndAnEmptyOneIsNot() throws Exception {
        TestAccounts.logIn(TestAccounts.register("评论公司", "韩八"));
        TestAccounts.Answers<String> saved = new TestAccounts.Answers<>();
        CommonHttpClient.getInstance().requestFileId(UCApplication.getUserInfo().getAccount(), "group1", "plan.png",
                UCApplication.getUserInfo().getId(), "files/plan.png", 10, "", "", saved);
        // The answer is the prefix "65533 " followed by the id; cutting that prefix's length
        // leaves only the id.
        String fileId = saved.take().substring("65533 ".length());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditInputActivity.class)
                .putExtra("sessionId", "group1").putExtra("chatType", "Group").putExtra("fileId", fileId);
        EditInputActivity activity = Robolectric.buildActivity(EditInputActivity.class, intent).setup().get();

        // Three spaces count as no input, so the toast shows and the screen stays open.
        Screens.type(activity, R.id.et_input_editInputActivity, "   ");
        Screens.click(activity, R.id.tv_send_editInputActivity);
        Screens.toast("请输入内容");
        assertFalse(activity.isFinishing());

        Screens.type(activity, R.id.et_input_editInputActivity, "  图很清楚  ");
        Screens.click(activity, R.id.tv_send_editInputActivity);
        Screens.toast("评论成功");
        assertTrue(activity.isFinishing());
        String comments = commentsOfTheChatsFile();
        // Typed as "  图很清楚  " but stored as "图很清楚", so the screen trims before sending.
        assertTrue(comments, comments.contains("\"pingLun\":\"图很清楚\""));
        // Splitting on pingLun" gives one more piece than there are matches, so length minus one
        // counts the comments; exactly one shows the blank attempt added nothing.
        assertEquals(1, comments.split("pingLun\"").length - 1);
    }
}
