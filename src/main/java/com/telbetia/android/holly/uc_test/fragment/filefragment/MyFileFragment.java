/*
 * Offers four fixed entry points for choosing local files: my files, the download directory, phone
 * memory and the SD card. Each entry is a reused row layout filled with its own icon and label. A
 * single click listener starts the matching browsing activity with a title, a root path where
 * needed, and FileHomeActivity's shared selection and limit. All four use the same request code,
 * so onActivityResult handles their results in one place. On OK the selection is sent as a
 * "send_select_file" broadcast; on cancel it is copied back into the static list and the host's
 * bottom view is updated.
 */
package com.telbetia.android.holly.uc_test.fragment.filefragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.fragment.LazyBaseFragment;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.ui.FileFolderActivity;
import com.telbetia.android.holly.uc_test.ui.FileHomeActivity;
import com.telbetia.android.holly.uc_test.ui.FileMyFileActivity;
import com.telbetia.android.holly.uc_test.ui.FilePublicFileActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.List;

public class MyFileFragment extends LazyBaseFragment {

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be in place before initView() looks up the four rows.
        setContentView(R.layout.fragment_myfile);
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result with data hands the chosen files to the rest of the app through a
        // broadcast, leaving FileHomeActivity.selectFileBeans untouched here.
        if (requestCode == Constant.RequestCode.FILE_SELECT_MYFILE && resultCode == Activity.RESULT_OK && data != null) {
            CommonUtils.getContext().sendBroadcast(new Intent("send_select_file").putExtra("selectFileBeans", data.getSerializableExtra("selectFileBeans")));
        } else if (requestCode == Constant.RequestCode.FILE_SELECT_MYFILE && resultCode == Activity.RESULT_CANCELED && data != null) {
            List<FileBean> fileBeanList = (List<FileBean>) data.getSerializableExtra("selectFileBeans");
            // Clear plus addAll refills the existing static list rather than replacing it, so
            // later intents built from it see the update.
            FileHomeActivity.selectFileBeans.clear();
            FileHomeActivity.selectFileBeans.addAll(fileBeanList);
            ((FileHomeActivity) getActivity()).setButtomView();
        }
    }

    private void initView() {
        // Every row has children with the same ids, so each lookup is scoped to that row's own
        // view rather than the whole layout.
        View view_myFile = findViewById(R.id.view_myFile);
        ImageView myFile_img = (ImageView) view_myFile.findViewById(R.id.img_item_common1_50);
        TextView myFile_tv = (TextView) view_myFile.findViewById(R.id.tv_item_common1_50);
        myFile_img.setBackgroundResource(R.drawable.ic_file_home_folder);
        myFile_tv.setText(CommonUtils.getString(R.string.myFile));

        View view_down = findViewById(R.id.view_down);
        ImageView down_img = (ImageView) view_down.findViewById(R.id.img_item_common1_50);
        TextView down_tv = (TextView) view_down.findViewById(R.id.tv_item_common1_50);
        down_img.setBackgroundResource(R.drawable.ic_file_home_folder);
        down_tv.setText(CommonUtils.getString(R.string.downDir));

        View view_memory = findViewById(R.id.view_memory);
        ImageView memory_img = (ImageView) view_memory.findViewById(R.id.img_item_common1_50);
        TextView memory_tv = (TextView) view_memory.findViewById(R.id.tv_item_common1_50);
        memory_img.setBackgroundResource(R.drawable.ic_file_home_mm);
        memory_tv.setText(CommonUtils.getString(R.string.phoneMemory));

        View view_SD = findViewById(R.id.view_SD);
        ImageView sd_img = (ImageView) view_SD.findViewById(R.id.img_item_common1_50);
        TextView sd_tv = (TextView) view_SD.findViewById(R.id.tv_item_common1_50);
        sd_img.setBackgroundResource(R.drawable.ic_file_home_sd);
        sd_tv.setText(CommonUtils.getString(R.string.SD));

        // One listener instance serves all four rows and tells them apart by view id in onClick.
        MyOnClickListener listener = new MyOnClickListener();
        view_myFile.setOnClickListener(listener);
        view_down.setOnClickListener(listener);
        view_memory.setOnClickListener(listener);
        view_SD.setOnClickListener(listener);

    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_myFile: {
                    // The "my files" entry needs external storage; without it a toast is shown and
                    // no activity starts.
                    if (CommonUtils.isExistSD()) {
                        startActivityForResult(new Intent(getActivity(), FileMyFileActivity.class)
                                .putExtra("titleName", "我的文件").
                                        putExtra("selectFileBeans", FileHomeActivity.selectFileBeans).
                                        putExtra("maxSelectCount", FileHomeActivity.maxSelectCount), Constant.RequestCode.FILE_SELECT_MYFILE);
                    } else {
                        showToast(CommonUtils.getString(R.string.noSD));
                    }
                }
                break;
                case R.id.view_down: {
                    // getPublicFileDownDir() can throw XMException, in which case its message is
                    // shown as a toast and nothing is launched.
                    try {
                        startActivityForResult(new Intent(getActivity(), FilePublicFileActivity.class)
                                .putExtra("titleName", "下载目录").
                                        putExtra("rootPath", CommonUtils.getPublicFileDownDir())
                                .putExtra("selectFileBeans", FileHomeActivity.selectFileBeans).
                                        putExtra("maxSelectCount", FileHomeActivity.maxSelectCount), Constant.RequestCode.FILE_SELECT_MYFILE);
                    } catch (XMException e) {
                        showToast(e.getMessage());
                    }
                }
                break;
                case R.id.view_memory: {
                    // The phone-memory root is one level above the system directory, and unlike
                    // the SD entries it is opened without a storage check.
                    startActivityForResult(new Intent(getActivity(), FileFolderActivity.class).
                            putExtra("titleName", "手机内存").
                            putExtra("rootPath", Environment.getRootDirectory().getParent()).
                            putExtra("selectFileBeans", FileHomeActivity.selectFileBeans).
                            putExtra("maxSelectCount", FileHomeActivity.maxSelectCount), Constant.RequestCode.FILE_SELECT_MYFILE);
                }
                break;
                case R.id.view_SD: {
                    // The SD entry is guarded by the same storage check as "my files" and roots
                    // the browser at the external storage directory's absolute path.
                    if (CommonUtils.isExistSD()) {
                        startActivityForResult(new Intent(getActivity(), FileFolderActivity.class).
                                putExtra("titleName", "SD卡").
                                putExtra("rootPath", Environment.getExternalStorageDirectory().getAbsolutePath()).
                                putExtra("selectFileBeans", FileHomeActivity.selectFileBeans).
                                putExtra("maxSelectCount", FileHomeActivity.maxSelectCount), Constant.RequestCode.FILE_SELECT_MYFILE);
                    } else {
                        showToast(CommonUtils.getString(R.string.noSD));
                    }
                }
                break;
                // Clicks from any other view id fall through with no effect.
                default:
                    break;
            }
        }
    }

}
