package com.telbetia.android.holly.uc_test.colleagues;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.utils.OssFileOpearUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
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
        Transfer up = new Transfer();
        OssFileOpearUtils.getInstant().upLoadFile(ossId, key, file.getPath(), 0, UCApplication.getUserInfo().getId(), up);
        assertEquals("ok", up.take());
        String account = UCApplication.getUserInfo().getAccount();
        String userId = UCApplication.getUserInfo().getId();
        TestAccounts.Answers<String> fileId = new TestAccounts.Answers<>();
        CommonHttpClient.getInstance().requestFileId(account, "session1", file.getName(), userId, ossId, bytes.length,
                OSSUtils.getInstance(UCApplication.getContext()).getFileOSSUrl(ossId), "", fileId);
        String id = fileId.take().substring("65533 ".length());

        BlockingQueue<List<FileBean>> listed = new ArrayBlockingQueue<>(1);
        CommonHttpClient.getInstance().findChatFile(account, userId, "session1", "", "A", new com.telbetia.android.holly.uc_test.interf.HttpResponseCallback<List<FileBean>>() {
            @Override
            public void onSuccess(int code, List<FileBean> result) {
                listed.add(result);
            }

            @Override
            public void onFailure(int code, String error) {
            }
        });
        List<FileBean> files = listed.poll(10, TimeUnit.SECONDS);
        assertEquals(1, files.size());
        assertEquals(file.getName(), files.get(0).getFileName());
        assertEquals(ossId, files.get(0).getOssId());

        File back = new File(file.getParent(), "back-" + file.getName());
        Transfer down = new Transfer();
        OssFileOpearUtils.getInstant().donwFile(files.get(0).getOssId(), id, key, back.getPath(), 0, bytes.length, userId, down);
        assertEquals("ok", down.take());
        assertArrayEquals(bytes, Files.readAllBytes(back.toPath()));
    }
}
