/*
 * Each test logs a fresh company in, then drives OssFileOpearUtils transfers whose callbacks feed
 * a Transfer, so the test thread can block on the outcome. An upload is followed by
 * CommonHttpClient.requestFileId, which registers the file for a department's session. The id it
 * answers with is what the download and the details screen need. Downloads are compared byte for
 * byte with the uploaded data, and the server's own listing is read through findChatFile. The last
 * test uses getRealFilePath to check how a second file whose download path is taken gets named.
 */
package com.telbetia.android.holly.uc_test.colleagues;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.utils.OssFileOpearUtils;

import android.content.Intent;

import android.widget.EditText;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.ui.FileOpearDetailsActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.ui.FileSelectShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** A file goes up through the served OSS client, is listed, and comes back byte for byte. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    /** Waits for a transfer's outcome. */
    private static class Transfer implements OssFileOpearUtils.FileOpearProgressResultCallBack {
        /**
         * Four slots hold more outcomes than one transfer reports here. add throws if the queue is
         * ever full.
         */
        final BlockingQueue<String> done = new ArrayBlockingQueue<>(4);

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long currentSize, long totalSize) {
        }

        @Override
        public void onSuccess() {
            done.add("ok");
        }

        @Override
        public void onFailure() {
            done.add("failed");
        }

        String take() throws InterruptedException {
            // A missing callback shows as "timeout" after 60 s, so assertEquals fails with that
            // word instead of the test hanging.
            String outcome = done.poll(60, TimeUnit.SECONDS);
            return outcome == null ? "timeout" : outcome;
        }
    }

    @Test
    public void uploadListAndDownloadTheSameBytes() throws Exception {
        String manager = TestAccounts.register("文件公司", "张三");
        TestAccounts.logIn(manager);
        // Both utilities are closed after the login and before any getInstance or getInstant call
        // below.
        OSSUtils.closeOssUtils();
        OssFileOpearUtils.closeUtils();
        File file = File.createTempFile("report", ".txt");
        // 150 * 1024 gives 153600 bytes.
        byte[] bytes = new byte[150 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            // Casting i * 31 to a byte keeps the low 8 bits: i = 9 gives 279, stored as 23. The
            // content therefore varies, and a shifted or shortened copy fails the comparison.
            bytes[i] = (byte) (i * 31);
        }
        Files.write(file.toPath(), bytes);
        String ossId = "files/" + file.getName();
        // The key comes from the same ossId used for the upload and the download, so both reach
        // one stored object.
        String key = OSSUtils.getInstance(UCApplication.getContext()).getObjectKey(ossId);
        // Up as a chat sends a file: the bytes through the OSS client, then the record (SendMessageUtils).
        Transfer up = new Transfer();
        OssFileOpearUtils.getInstant().upLoadFile(ossId, key, file.getPath(), 0, UCApplication.getUserInfo().getId(), up);
        // The record is requested only after the bytes are stored.
        assertEquals("ok", up.take());
        String account = UCApplication.getUserInfo().getAccount();
        // The first stored department's id serves as the chat session, both for the record and for
        // the listing screen.
        String session = new DepartmentDao(UCApplication.getContext()).findAllDepartments().get(0).get_id();
        String userId = UCApplication.getUserInfo().getId();
        TestAccounts.Answers<String> fileId = new TestAccounts.Answers<>();
        CommonHttpClient.getInstance().requestFileId(account, session, file.getName(), userId, ossId, bytes.length,
                OSSUtils.getInstance(UCApplication.getContext()).getFileOSSUrl(ossId), "", fileId);
        // The answer starts with the six-character prefix "65533 ", and only what follows is the
        // file id.
        String id = fileId.take().substring("65533 ".length());

        // The company files of the department's chat list it, as the file picker opens them.
        FileSelectShowActivity show = Robolectric.buildActivity(FileSelectShowActivity.class, new Intent()
                .putExtra("title", "文件公司").putExtra("sessionId", session)
                .putExtra("selectFileBeans", new ArrayList<FileBean>()).putExtra("maxSelectCount", 5)).setup().get();
        TestAccounts.waitFor("the file listed", () -> Screens.texts(show).contains(file.getName()));

        File back = new File(file.getParent(), "back-" + file.getName());
        Transfer down = new Transfer();
        // Downloads into a new file beside the original, so the comparison reads what came back
        // rather than the upload source.
        OssFileOpearUtils.getInstant().donwFile(ossId, id, key, back.getPath(), 0, bytes.length, userId, down);
        assertEquals("ok", down.take());
        assertArrayEquals(bytes, Files.readAllBytes(back.toPath()));
    }

    @Test
    public void theFileDetailsDownloadWithProgressAndTakeAComment() throws Exception {
        TestAccounts.logIn(TestAccounts.register("文件公司", "张三"));
        OSSUtils.closeOssUtils();
        OssFileOpearUtils.closeUtils();
        // A name unique per run keeps getFileDownPath(name) as the real download path, since a
        // taken path gets a dated name, as the last test shows.
        String name = "plan-" + System.nanoTime() + ".txt";
        File file = new File(File.createTempFile("dir", "").getParent(), name);
        // Six Chinese characters take 3 UTF-8 bytes each, plus 1 for the newline, giving 19 bytes;
        // times 2000 that is 38000 bytes.
        byte[] bytes = "第一季度计划\n".repeat(2000).getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), bytes);
        String account = UCApplication.getUserInfo().getAccount();
        String userId = UCApplication.getUserInfo().getId();
        String session = new DepartmentDao(UCApplication.getContext()).findAllDepartments().get(0).get_id();
        OSSUtils oss = OSSUtils.getInstance(UCApplication.getContext());
        Transfer up = new Transfer();
        // Sent from another device: this one keeps no record of it.
        OssFileOpearUtils.getInstant().upLoadFile(name, oss.getObjectKey("files", name), file.getPath(), 0, "another-device", up);
        assertEquals("ok", up.take());
        TestAccounts.Answers<String> fileId = new TestAccounts.Answers<>();
        // name serves as both the ossId and the file name, and the details screen below gets the
        // same values.
        CommonHttpClient.getInstance().requestFileId(account, session, name, userId, name, bytes.length, oss.getFileOSSUrl("files", name), "", fileId);
        String id = fileId.take().substring("65533 ".length());

        // As a file message opens its details (CommonUtils.startFileOpearDetails).
        FileOpearDetailsActivity details = Robolectric.buildActivity(FileOpearDetailsActivity.class, new Intent()
                .putExtra("ossId", name).putExtra("fileId", id).putExtra("fileName", name)
                .putExtra("sessionId", session).putExtra("fileType", "0")).setup().get();
        // The formatted size appearing is the sign that the details screen has loaded the record.
        TestAccounts.waitFor("the file's size", () -> Screens.texts(details).contains(CommonUtils.FormetFileSize(bytes.length)));
        details.findViewById(R.id.tv_fileOpeartDetails_opeart).performClick();
        File downloaded = new File(CommonUtils.getFileDownPath(name));
        // The label is awaited before the file is read, so the comparison runs on a finished
        // download.
        TestAccounts.waitFor("the download", () -> Screens.texts(details).contains("用其他应用打开"));
        assertArrayEquals(bytes, Files.readAllBytes(downloaded.toPath()));

        ((EditText) details.findViewById(R.id.et_fileOpearDetails_common)).setText("收到，谢谢");
        details.findViewById(R.id.tv_fileOpearDetails_common_send).performClick();
        TestAccounts.waitFor("the comment", () -> Screens.texts(details).contains("收到，谢谢"));

        // The server counted the download.
        BlockingQueue<List<FileBean>> listed = new ArrayBlockingQueue<>(1);
        CommonHttpClient.getInstance().findChatFile(account, userId, session, "", "A", new HttpResponseCallback<List<FileBean>>() {
            @Override
            public void onSuccess(int code, List<FileBean> result) {
                listed.add(result);
            }

            @Override
            public void onFailure(int code, String error) {
            }
        });
        // onFailure adds nothing, so a failed listing makes poll return null after 60 s and the
        // test stops there. The one file listed must show one download.
        assertEquals(1, listed.poll(60, TimeUnit.SECONDS).get(0).getDownNum());
    }

    @Test
    public void aFileNotStoredFailsToDownloadAndLeavesNothing() throws Exception {
        TestAccounts.logIn(TestAccounts.register("文件公司", "张三"));
        OSSUtils.closeOssUtils();
        OssFileOpearUtils.closeUtils();
        // Nothing is uploaded under this id in this test.
        String ossId = "files/missing.txt";
        File target = new File(File.createTempFile("dir", "").getParent(), "missing-" + System.nanoTime() + ".txt");
        Transfer down = new Transfer();
        OssFileOpearUtils.getInstant().donwFile(ossId, "no-such-file", OSSUtils.getInstance(UCApplication.getContext()).getObjectKey(ossId),
                target.getPath(), 0, 10, UCApplication.getUserInfo().getId(), down);
        assertEquals("failed", down.take());
        // The failed download must leave no partial file at the target path.
        assertFalse(target.exists());
    }

    @Test
    public void anotherFileOfTheSameNameIsKeptBesideTheFirst() throws Exception {
        TestAccounts.logIn(TestAccounts.register("文件公司", "张三"));
        String userId = UCApplication.getUserInfo().getId();
        // The download path for notes.txt; both lookups below ask for it.
        String path = CommonUtils.getFileDownPath("notes.txt");
        OssFileOpearUtils files = OssFileOpearUtils.getInstant();
        // The first file downloaded there (its transfer fails: nothing is stored under it).
        files.donwFile("first/notes.txt", "1", "no-such-key", path, 0, 10, userId, new Transfer());
        // The path recorded for first/notes.txt comes back unchanged for that same ossId and user.
        assertEquals(path, files.getRealFilePath("first/notes.txt", userId, path));
        String second = files.getRealFilePath("second/notes.txt", userId, path);
        // A different ossId asking for the taken path gets the name with a date-time stamp before
        // the extension, in the form notes(yyyy-MM-dd HH-mm-ss).txt that the pattern requires.
        assertTrue(second, second.matches(".*/notes\\(\\d{4}-\\d{2}-\\d{2} \\d{2}-\\d{2}-\\d{2}\\)\\.txt"));
    }
}
