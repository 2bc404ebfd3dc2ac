/*
 * Runs the picture path with native graphics, so real PNG files can be written and decoded.
 * picture writes an 8×8 solid-colour PNG to the app's files directory. The first test confirms one
 * picture on the preview screen and checks its result. It then opens the chat, starts the picker
 * from the function grid, returns two paths as the picker's result, and waits until both are
 * stored as sent. After logging in as the colleague it receives them and opens the picture viewer
 * on the last one and on the first image. The second test checks that the selection limit refuses
 * an extra pick.
 */
package com.telbetia.android.holly.uc_test.chat;

import static com.telbetia.android.holly.uc_test.chat.GroupSmtpSettingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.dao.ChatMessageDao;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.ui.ChatActivity;
import com.telbetia.android.holly.uc_test.ui.ChatPictureSetShowActivity;
import com.telbetia.android.holly.uc_test.ui.PictureSelectActivity;
import com.telbetia.android.holly.uc_test.ui.PictureShowSendActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictures in a chat: one picked and confirmed (PictureShowSendActivity, as the picture picker
 * starts it), sent with another as the chat's 图片 button sends the picker's choice (ChatFragment:
 * compressed by CommonUtils.compressPicture, uploaded, given a file id, sent), received by the
 * other member and viewed among the chat's pictures (ChatPictureSetShowActivity, as a tap on a
 * picture starts it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureMessagesTest {

    /**
     * Writes a solid 8×8 ARGB bitmap as a lossless PNG into the files directory, replacing any
     * file of the same name; quality 100 has no effect for PNG. Try-with-resources closes the
     * stream even if compress throws.
     */
    private static File picture(String name, int color) throws Exception {
        File file = new File(CommonUtils.getContext().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void pictureConfirmedSentReceivedAndViewed() throws Exception {
        Members company = new Members("李四");
        File first = picture("a.png", 0xFF1E88E5);
        File second = picture("b.png", 0xFFE53935);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(first.getPath());
        paths.add(second.getPath());
        // Two candidate paths and nothing selected yet. The preview opens at the second picture
        // and allows at most one selection.
        Intent pick = new Intent().putExtra("paths", paths).putExtra("selectPaths", new ArrayList<String>())
                .putExtra("targetPath", second.getPath()).putExtra("maxSelectCount", 1);
        PictureShowSendActivity confirm = Robolectric.buildActivity(PictureShowSendActivity.class, pick).setup().get();
        // The counter shows position over total: opening at the second of two paths gives 2/2.
        assertEquals("2/2", ((TextView) confirm.findViewById(R.id.tv_num_pictureShowSend)).getText().toString());
        View select = confirm.findViewById(R.id.img_select_pictureShowSend);
        select.performClick();
        // Selecting the shown picture sets the send button's count to 1.
        assertEquals("发送(1)", ((TextView) confirm.findViewById(R.id.tv_send_pictureShowSend)).getText().toString());
        confirm.findViewById(R.id.tv_send_pictureShowSend).performClick();
        // Sending returns RESULT_OK with the chosen paths under selectPaths, here only the second
        // picture.
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        List<String> chosen = shadowOf(confirm).getResultIntent().getStringArrayListExtra("selectPaths");
        assertEquals(1, chosen.size());
        assertEquals(second.getPath(), chosen.get(0));

        // The chat's 图片 button starts the picker, which hands the chat what was chosen; the chat
        // compresses each picture (CommonUtils.compressPicture) and sends it.
        String sessionId = CommonUtils.getUserSessionId(company.id("张三"), company.id("李四"));
        // External storage is reported mounted and read permission is granted in the Robolectric
        // environment before the chat opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ChatActivity screen = ChatActivityTest.open(company.id("李四"), "User", "李四").get();
        ((GridView) screen.findViewById(R.id.gv_function_chatFragment)).performItemClick(null, 0, 0);
        // The click on the function grid's first item started an activity; the captured intent
        // must name the picker.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(PictureSelectActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(first.getPath());
        // The result holds the first picture plus the one confirmed above, so two pictures are
        // sent.
        picked.addAll(chosen);
        // receiveResult hands the chat the picker's result under selectImages, as if the picker
        // had returned.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selectImages", picked));
        ChatMessageDao messages = new ChatMessageDao(CommonUtils.getContext());
        // The wait counts every stored message in the session with send flag 1, so it ends once
        // two of them are marked sent.
        waitFor(() -> messages.findMessage(sessionId, null, 20).stream().filter(m -> m.getIsSend() == 1).count() == 2);
        List<ChatMessage> sent = messages.findMessage(sessionId, null, 20);

        company.logIn("李四");
        List<ChatMessage> chat = MessagesTest.receive(sessionId);
        // The last received message is the one checked as a picture.
        ChatMessage received = chat.get(chat.size() - 1);
        assertEquals("img", received.getMessagetype());
        // The received picture's service URL must equal getOssId of one of the sent messages,
        // which ties the receipt to an upload.
        assertTrue(sent.stream().anyMatch(m -> m.getOssId().equals(received.getServiceUrl())));
        Intent view = new Intent().putExtra("sessionId", sessionId).putExtra("chatType", "User")
                .putExtra("chatMessageId", received.get_id());
        // Opened at the last received picture, the viewer shows 2/2 and the comment control.
        ChatPictureSetShowActivity pictures = Robolectric.buildActivity(ChatPictureSetShowActivity.class, view).setup().get();
        assertEquals("2/2", ((TextView) pictures.findViewById(R.id.tv_num_pictureOpeartDeatilsActivity)).getText().toString());
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.tv_comment_pictureOpeartDeatilsActivity).getVisibility());
        // Opened at the first picture, the counter is filled in too.
        view.putExtra("chatMessageId", new ChatMessageDao(CommonUtils.getContext()).findImageMessage(sessionId).get(0).get_id());
        pictures = Robolectric.buildActivity(ChatPictureSetShowActivity.class, view).setup().get();
        // Opened at the first entry of findImageMessage, the viewer shows position 1 of 2.
        assertEquals("1/2", ((TextView) pictures.findViewById(R.id.tv_num_pictureOpeartDeatilsActivity)).getText().toString());
    }

    /** Only as many pictures as the picker allows may be chosen. */
    @Test
    public void choosingMoreThanAllowedIsRefused() throws Exception {
        File first = picture("a.png", 0xFF1E88E5);
        File second = picture("b.png", 0xFFE53935);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(first.getPath());
        paths.add(second.getPath());
        ArrayList<String> selected = new ArrayList<>();
        // The first picture is already selected and the limit is one, so selecting the second must
        // be refused.
        selected.add(first.getPath());
        Intent pick = new Intent().putExtra("paths", paths).putExtra("selectPaths", selected)
                .putExtra("targetPath", second.getPath()).putExtra("maxSelectCount", 1);
        PictureShowSendActivity confirm = Robolectric.buildActivity(PictureShowSendActivity.class, pick).setup().get();
        confirm.findViewById(R.id.img_select_pictureShowSend).performClick();
        // The main looper is idled so the toast posted by the click is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("最多可以选择1张", ShadowToast.getTextOfLatestToast());
        // The count stays at 1, because the refusal leaves the selection unchanged.
        assertEquals("发送(1)", ((TextView) confirm.findViewById(R.id.tv_send_pictureShowSend)).getText().toString());
    }
}
