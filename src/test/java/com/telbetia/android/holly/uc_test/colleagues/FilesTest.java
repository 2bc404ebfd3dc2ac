package com.telbetia.android.holly.uc_test.colleagues;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.utils.OssFileOpearUtils;

import android.content.Intent;

import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.ui.FileSelectShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** J12: a file goes up through the served OSS client, is listed, and comes back byte for byte. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    /** Waits for a transfer's outcome. */
    private static class Transfer implements OssFileOpearUtils.FileOpearProgressResultCallBack {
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
            String outcome = done.poll(20, TimeUnit.SECONDS);
            return outcome == null ? "timeout" : outcome;
        }
    }

    @Test
    public void uploadListAndDownloadTheSameBytes() throws Exception {
        String manager = TestAccounts.register("文件公司", "张三");
        TestAccounts.logIn(manager);
        OSSUtils.closeOssUtils();
        OssFileOpearUtils.closeUtils();
        File file = File.createTempFile("report", ".txt");
        byte[] bytes = new byte[150 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        Files.write(file.toPath(), bytes);
        String ossId = "files/" + file.getName();
        String key = OSSUtils.getInstance(UCApplication.getContext()).getObjectKey(ossId);
        // Up as a chat sends a file: the bytes through the OSS client, then the record (SendMessageUtils).
        Transfer up = new Transfer();
        OssFileOpearUtils.getInstant().upLoadFile(ossId, key, file.getPath(), 0, UCApplication.getUserInfo().getId(), up);
        assertEquals("ok", up.take());
        String account = UCApplication.getUserInfo().getAccount();
        String session = new DepartmentDao(UCApplication.getContext()).findAllDepartments().get(0).get_id();
        String userId = UCApplication.getUserInfo().getId();
        TestAccounts.Answers<String> fileId = new TestAccounts.Answers<>();
        CommonHttpClient.getInstance().requestFileId(account, session, file.getName(), userId, ossId, bytes.length,
                OSSUtils.getInstance(UCApplication.getContext()).getFileOSSUrl(ossId), "", fileId);
        String id = fileId.take().substring("65533 ".length());

        // The company files of the department's chat list it, as the file picker opens them.
        FileSelectShowActivity show = Robolectric.buildActivity(FileSelectShowActivity.class, new Intent()
                .putExtra("title", "文件公司").putExtra("sessionId", session)
                .putExtra("selectFileBeans", new ArrayList<FileBean>()).putExtra("maxSelectCount", 5)).setup().get();
        Screens.waitFor("the file listed", () -> Screens.texts(show).contains(file.getName()));

        File back = new File(file.getParent(), "back-" + file.getName());
        Transfer down = new Transfer();
        OssFileOpearUtils.getInstant().donwFile(ossId, id, key, back.getPath(), 0, bytes.length, userId, down);
        assertEquals("ok", down.take());
        assertArrayEquals(bytes, Files.readAllBytes(back.toPath()));
    }

    @Test
    public void aFileNotStoredFailsToDownloadAndLeavesNothing() throws Exception {
        TestAccounts.logIn(TestAccounts.register("文件公司", "张三"));
        OSSUtils.closeOssUtils();
        OssFileOpearUtils.closeUtils();
        String ossId = "files/missing.txt";
        File target = new File(File.createTempFile("dir", "").getParent(), "missing-" + System.nanoTime() + ".txt");
        Transfer down = new Transfer();
        OssFileOpearUtils.getInstant().donwFile(ossId, "no-such-file", OSSUtils.getInstance(UCApplication.getContext()).getObjectKey(ossId),
                target.getPath(), 0, 10, UCApplication.getUserInfo().getId(), down);
        assertEquals("failed", down.take());
        assertFalse(target.exists());
    }
}
