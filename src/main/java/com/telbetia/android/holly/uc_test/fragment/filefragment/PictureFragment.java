/*
 * Lists the device's picture folders as full-width headers in a three-column grid and lets the
 * user pick images from them. A background thread queries the media store for JPEG, PNG, GIF and
 * WebP images, lists each folder on disk once, and builds a map from folder path to image beans
 * plus a list of folder headers. It then swaps both into the fragment's fields on the UI thread.
 * Tapping a header inserts that folder's images after it, or removes them again. Tapping an image
 * opens a picker activity, and an image's mark toggles it in the selection list held statically on
 * FileHomeActivity.
 */
package com.telbetia.android.holly.uc_test.fragment.filefragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.fragment.LazyBaseFragment;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.ui.FileHomeActivity;
import com.telbetia.android.holly.uc_test.ui.FileSelectPictureActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewHolder;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PictureFragment extends LazyBaseFragment {

    /**
     * Maps each folder's absolute path to its image beans. A header expands from this list, and it
     * also feeds the picker activity with the whole folder.
     */
    private Map<String, ArrayList<FileBean>> fileBeanMap;
    /**
     * Flat list shown by the grid: type-1 folder headers, each followed by its type-0 image beans
     * while expanded. The adapter and the span lookup both read this same instance, so changes
     * here only appear after notifyDataSetChanged.
     */
    private List<FileBean> fileBeans;
    private MyRecycleViewAdapter myRecycleViewAdapter;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_picture);
        // Runs after setContentView because initView looks up the RecyclerView in the inflated
        // layout.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On OK, the picker's selection is passed on unchanged as a "send_select_file" broadcast
        // under the same extra name.
        if (requestCode == Constant.RequestCode.FILE_SELECT_PICTURE && resultCode == Activity.RESULT_OK && data != null) {
            CommonUtils.getContext().sendBroadcast(new Intent("send_select_file").putExtra("selectFileBeans",data.getSerializableExtra("selectFileBeans")));
        }else if (requestCode == Constant.RequestCode.FILE_SELECT_PICTURE && resultCode == Activity.RESULT_CANCELED && data != null) {
            // On cancel with data, the picker's selection replaces the shared selection, and the
            // grid is redrawn so each image's mark matches it.
            List<FileBean> fileBeanList= (List<FileBean>) data.getSerializableExtra("selectFileBeans");
            // Clear then addAll keeps the same static list instance that other code reads.
            FileHomeActivity.selectFileBeans.clear();
            FileHomeActivity.selectFileBeans.addAll(fileBeanList);
            ((FileHomeActivity)getActivity()).setButtomView();
            myRecycleViewAdapter.notifyDataSetChanged();
        }
    }

    private void init() {
        // The containers are created before initView because the span lookup and the adapter hold
        // on to fileBeans.
        this.fileBeanMap = new HashMap<>();
        this.fileBeans = new ArrayList<>();
        initView();
        initData();
    }

    private void initView() {

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycleView_picture_fragment);

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // A header (type 1) fills all three cells of a row and an image fills one, so a
                // folder's images sit three per row under its header.
                if (fileBeans.get(i).getType() == 1) {
                    return gridLayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        myRecycleViewAdapter = new MyRecycleViewAdapter(fileBeans);
        mRecyclerView.setAdapter(myRecycleViewAdapter);
        // Fresco loading pauses while the user drags and resumes when scrolling stops. The
        // settling state leaves it as it was.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    imageResume();

                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    imagePause();
                }
            }
        });

    }

    private void initData() {
        // Without a memory card no scan starts, so the grid stays empty.
        if (!CommonUtils.isExistSD()) {
            showToast("暂无内存卡");
            return;
        }
        // The scan's UI-thread runnable dismisses this dialog, including when the cursor is null.
        showProgress("请稍后...");
        Thread scanThread = new Thread(new ScanPictureRunnable());
        scanThread.start();


    }

    /**
     * Both methods act on Fresco's global image pipeline, so they affect every image load, not
     * only this grid.
     */
    public static void imagePause() {
        Fresco.getImagePipeline().pause();
    }

    public static void imageResume() {
        Fresco.getImagePipeline().resume();
    }


    /**
     * Turns each File into a bean in input order. Directories get type 1, everything else type 0,
     * with name, absolute path, modified time and length copied over.
     */
    private ArrayList<FileBean> getFileBeans(List<File> files) {
        ArrayList<FileBean> filebeans = new ArrayList<FileBean>();
        for (File file : files) {
            FileBean fileBean = new FileBean();
            fileBean.setType(file.isDirectory() ? 1 : 0);
            fileBean.setFileName(file.getName());
            fileBean.setLocationPath(file.getAbsolutePath());
            fileBean.setLastupdate(file.lastModified());
            fileBean.setFileSize(file.length());
            filebeans.add(fileBean);
        }
        return filebeans;

    }


    /**
     * Runs on its own thread and fills only local collections, so the fragment's lists are never
     * touched off the UI thread.
     */
    private class ScanPictureRunnable implements Runnable {
        @Override
        public void run() {
            final HashMap<String, ArrayList<FileBean>> tempFileBeanMap = new HashMap<>();
            final ArrayList<FileBean> tempFileBeans = new ArrayList<>();
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = CommonUtils.getContext().getContentResolver();
            //只查询jpeg、png、gif和webp的图片
            Cursor mCursor = mContentResolver.query(mImageUri, null,
                    MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png", "image/gif", "image/webp"}, MediaStore.Images.Media.DATE_MODIFIED);
            // If the query returns null, the empty temporary collections are still posted, which
            // clears the grid.
            if (mCursor != null) {
                HashSet<String> mDirPaths = new HashSet<String>();
                // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never
                // runs.
                mCursor.moveToFirst();
                while (mCursor.isAfterLast() == false) {
                    //获取图片的路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));

                    //获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null) {
                        mCursor.moveToNext();
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    // Each folder is handled once. Rows come sorted by DATE_MODIFIED ascending, so
                    // folders appear in the order of their first matching row.
                    if (mDirPaths.contains(dirPath)) {
                        mCursor.moveToNext();
                        continue;
                    } else {
                        // The path is recorded before the checks below, so an unreadable or empty
                        // folder is not listed again for later images.
                        mDirPaths.add(dirPath);
                    }

                    // list() returns null when the path is not a readable directory, and listFiles
                    // below would then also be null.
                    if (parentFile.list() == null) {
                        mCursor.moveToNext();
                        continue;
                    }

                    // The folder is read from disk, so the beans include every file whose
                    // lowercased name ends in a listed extension, e.g. "IMG_1.JPG", whether or not
                    // the media store has a row for it.
                    List<File> files = Arrays.asList(parentFile
                            .listFiles(new FilenameFilter() {
                                               @Override
                                               public boolean accept(File dir, String filename) {
                                                   return filename.toLowerCase(Locale.US).endsWith(".jpg")
                                                           || filename.toLowerCase(Locale.US).endsWith(".png")
                                                           || filename.toLowerCase(Locale.US).endsWith(".jpeg")
                                                           || filename.toLowerCase(Locale.US).endsWith(".gif")
                                                           || filename.toLowerCase(Locale.US).endsWith(".webp");
                                               }
                                           }

                            ));
                    // A folder with no matching files gets no header.
                    if (files.size() == 0) {
                        mCursor.moveToNext();
                        continue;
                    }

                    // The header uses the folder path as its location path. The same string is the
                    // map key that the click handler uses to expand and collapse it.
                    FileBean fileBean = new FileBean();
                    fileBean.setType(1);
                    fileBean.setLocationPath(dirPath);
                    fileBean.setFileName(new File(dirPath).getName());
                    ArrayList<FileBean> fileBeans = getFileBeans(files);
                    tempFileBeanMap.put(fileBean.getLocationPath(), fileBeans);
                    tempFileBeans.add(fileBean);
                    mCursor.moveToNext();
                }
                mCursor.close();
            }
            // The results are swapped in on the UI thread. clear plus putAll/addAll keeps the
            // instances the adapter and span lookup hold, so expanded images from before the
            // rescan are dropped.
            CommonUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    fileBeanMap.clear();
                    fileBeans.clear();
                    fileBeanMap.putAll(tempFileBeanMap);
                    fileBeans.addAll(tempFileBeans);
                    myRecycleViewAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Binds headers and image tiles from the shared flat list and handles both kinds of click.
     */
    private class MyRecycleViewAdapter extends RecyclerView.Adapter<CommonRecycleViewHolder> {
        private List<FileBean> fileBeen;

        public MyRecycleViewAdapter(List<FileBean> fileBeen) {
            this.fileBeen = fileBeen;
        }

        @Override
        public int getItemViewType(int position) {
            final FileBean fileBean = fileBeen.get(position);
            // Type 0 marks an image tile and any other type marks a header. onCreateViewHolder
            // picks the layout from this value.
            return fileBean.getType() == 0 ? 0 : 1;
        }

        @Override
        public CommonRecycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
            return CommonRecycleViewHolder.getRecyclerHolder(CommonUtils.getContext(), viewGroup, viewtype == 0 ? R.layout.item_grid_picture_50 : R.layout.view_groupindicator_expandablelistview_40);
        }


        @Override
        public void onBindViewHolder(CommonRecycleViewHolder holder, int i) {
            final FileBean fileBean = fileBeen.get(i);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A header click collapses by removing all of the folder's beans from the flat
                    // list (matched by equals). Expanding inserts them just after the header,
                    // found with indexOf.
                    if (fileBean.getType() == 1) {
                        if (fileBean.isSelect()) {
                            fileBean.setSelect(false);
                            fileBeans.removeAll(fileBeanMap.get(fileBean.getLocationPath()));
                        } else {
                            if (FileHomeActivity.isChatMessage) {
                                // Expanding needs a positive limit: maxSelectCount in chat mode,
                                // otherwise maxPictureNum. If the limit is zero or less, a toast
                                // is shown and the folder stays collapsed.
                                if (FileHomeActivity.maxSelectCount > 0) {
                                    fileBean.setSelect(true);
                                    fileBeans.addAll(fileBeans.indexOf(fileBean) + 1, fileBeanMap.get(fileBean.getLocationPath()));
                                } else {
                                    Toast.makeText(getContext(), "最多上传" + FileHomeActivity.maxSelectCount + "张图片", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (FileHomeActivity.maxPictureNum > 0) {
                                    fileBean.setSelect(true);
                                    fileBeans.addAll(fileBeans.indexOf(fileBean) + 1, fileBeanMap.get(fileBean.getLocationPath()));
                                } else {
                                    Toast.makeText(getContext(), "最多上传" + 4 + "张图片", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        myRecycleViewAdapter.notifyDataSetChanged();
                    } else {
                        // An image click finds its folder's list through the parent path. It then
                        // opens the picker with that list, the current selection, the tapped
                        // image's index and the limit, and the result returns through
                        // onActivityResult.
                        String parentPath = new File(fileBean.getLocationPath()).getParentFile().getAbsolutePath();
                        ArrayList<FileBean> fileBeen = fileBeanMap.get(parentPath);
                        startActivityForResult(new Intent(getActivity(), FileSelectPictureActivity.class).putExtra("imageFileBeans", fileBeen)
                                .putExtra("selectFileBeans", FileHomeActivity.selectFileBeans)
                                .putExtra("position", fileBeen.indexOf(fileBean))
                                .putExtra("maxSelectCount", FileHomeActivity.maxSelectCount), Constant.RequestCode.FILE_SELECT_PICTURE);

                    }
                }

            });
            if (fileBean.getType() == 0) {

                final SimpleDraweeView img_item_picture = holder.getView(R.id.img_item_picture);
                final ImageView img_item_picture_select = holder.getView(R.id.img_item_picture_select);
                img_item_picture.setController(CommonUtils.getController(img_item_picture, Uri.parse("file:///" + fileBean.getLocationPath()), CommonUtils.getScreenWidth() / 4, CommonUtils.getScreenHeight() / 4));
                // The mark is worked out again on every bind from membership in the shared
                // selection list, so recycled holders show the right state.
                if (FileHomeActivity.selectFileBeans.contains(fileBean)) {
                    img_item_picture_select.setBackgroundResource(R.drawable.picture_select);
                } else {
                    img_item_picture_select.setBackgroundResource(R.drawable.picture_unselect);
                }
                img_item_picture_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (FileHomeActivity.selectFileBeans.contains(fileBean)) {
                            FileHomeActivity.selectFileBeans.remove(fileBean);
                            img_item_picture_select.setBackgroundResource(R.drawable.picture_unselect);
                            ((FileHomeActivity) getActivity()).setButtomView();
                        } else {
                            // With maxSelectCount 9 and nine images already chosen, a tenth tap
                            // only shows a toast.
                            if (FileHomeActivity.selectFileBeans.size() >= FileHomeActivity.maxSelectCount) {
                                showToast("不能超过" + FileHomeActivity.maxSelectCount + "个文件");
                            } else {
                                if (!FileHomeActivity.isChatMessage) {
                                    // Outside chat mode, an image over 10 × 1024 × 1024 =
                                    // 10,485,760 bytes is refused before it is added.
                                    if (fileBean.getFileSize() > 10 * 1024 * 1024) {
                                        showToast("选择的图片不能大于10M");
                                        return;
                                    }
                                }

                                // Only this mark is updated, with no adapter refresh, and the
                                // activity's bottom view is updated to match the new count.
                                FileHomeActivity.selectFileBeans.add(fileBean);
                                img_item_picture_select.setBackgroundResource(R.drawable.picture_select);
                                ((FileHomeActivity) getActivity()).setButtomView();
                            }
                        }
                    }
                });
            } else {
                ImageView img_indicator = holder.getView(R.id.img_indicator_expandablelistview_40);
                TextView tv_item = holder.getView(R.id.tv_indicator_expandablelistview_40);
                // isSelect on a header means expanded: a down arrow while open, a right arrow
                // while collapsed.
                img_indicator.setBackgroundResource(fileBean.isSelect() ? R.drawable.arror_bold_bottom : R.drawable.arror_bold_right);
                tv_item.setText(fileBean.getFileName());
            }

        }


        @Override
        public int getItemCount() {
            // Guards against a null list, giving zero items.
            return fileBeen == null ? 0 : fileBeen.size();
        }
    }
}
