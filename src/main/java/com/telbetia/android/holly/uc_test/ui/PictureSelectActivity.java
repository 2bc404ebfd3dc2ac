/*
 * Lets the user pick images from device storage in one of three modes, chosen by the launching
 * intent's "type" extra. A background runnable queries MediaStore for image rows and groups them
 * by parent directory. It then lists each directory's image files from disk into ImageFloder
 * objects and posts to the main-thread Handler, which fills the shared mImgs list with one folder
 * and refreshes the grid. Grid taps open a crop screen, open a preview screen for a result, or
 * return a path straight away. The path list selectedImgs is shared by the grid checkmarks, the
 * preview round trip and the send button.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.ImageFloder;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.popupwindow.PictureSelectPopupwindow;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class PictureSelectActivity extends UCBaseActivity{

    /**
     * Defaults to -1 when the extra is missing; then item clicks do nothing and neither selection
     * branch in setView runs.
     */
    private int type;//0   编辑头像，   1   发帖，   2   更改背景
    private TextView tv_picture_select,tv_picture_number;

    /**
     * The same list object is handed to the adapter in initView, and the code only clears and
     * refills it, never reassigns it.
     */
    private List<FileBean> mImgs;       //所有图片
    /**
     * Holds absolute paths in the order they were picked; it is sent to the preview screen and
     * replaced by what that screen returns.
     */
    private ArrayList<String> selectedImgs; //选中的图片
    private MyGridViewAdapter myGridViewAdapter;
    /**
     * Summed on the scan thread over every folder's matching files and read later by the Handler
     * for the footer.
     */
    private int totalCount;     //所有的图片数量
    private ImageFloder selectedImageFloder;    //选中的图片目录
    private List<ImageFloder> mImageFloders;
    /**
     * Overwritten from the "maxSelectCount" extra in init, where 1 is the default.
     */
    private int maxSelectCount=1;   //最大可选择的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_select);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==Constant.RequestCode.PICTURE_SHOW_SEND_SEND&&resultCode==Activity.RESULT_OK&&data!=null){
            setResult(Activity.RESULT_OK,new Intent().putExtra("selectImages",data.getStringArrayListExtra("selectPaths")));
            finish();
        }else if (requestCode==Constant.RequestCode.PICTURE_SHOW_SEND_SEND&&resultCode==Activity.RESULT_CANCELED&&data!=null){
            ArrayList<String> tempSelectPaths = data.getStringArrayListExtra("selectPaths");
            selectedImgs.clear();
            selectedImgs.addAll(tempSelectPaths);
            for (FileBean fileBean:mImgs){
                if (selectedImgs.contains(fileBean.getLocationPath())){
                    fileBean.setSelect(true);
                }else {
                    fileBean.setSelect(false);
                }
            }
            myGridViewAdapter.notifyDataSetChanged();
        }
    }

    private void init(){
        // The extras are read before initView because initView uses type to decide on the send
        // button, and the lists are created first because the adapter is built on mImgs.
        type = getIntent().getIntExtra("type", -1);
        maxSelectCount = getIntent().getIntExtra("maxSelectCount", 1);
        mImgs = new ArrayList<>();
        selectedImgs = new ArrayList<>();
        mImageFloders = new ArrayList<>();
        initView();
        initData();
    }

    private void initData(){
        // Without storage the method returns before the progress dialog and the scan, so the grid
        // stays empty and the footer text is never set.
        if (!CommonUtils.isExistSD()){
            showToast("暂无内存卡");
            return;
        }
        showProgress("正在扫描...");
        // The scan runs off the main thread; its results reach the UI only through mHandler.
        Thread thread=new Thread(new ScanPictureRunnable());
        thread.start();
    }

    private void initView(){
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("图片选择");
        // Only the posting mode shows the send action in the title bar.
        if (type==1){
            titleView.setTv_modify("发送");
            titleView.showTv_Modify(true);
        }

        GridView mGridView = (GridView) findViewById(R.id.gv_picture_select);
        myGridViewAdapter = new MyGridViewAdapter(getApplicationContext(), mImgs, R.layout.item_grid_picture_select);
        mGridView.setAdapter(myGridViewAdapter);
        // Pauses Fresco's image loading during a fling and resumes it when scrolling stops; a
        // touch scroll leaves the current state as it is.
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    // 当不滚动时
                    case SCROLL_STATE_IDLE:
                        //开始加载图片
                        imageResume();
                        break;
                    // 当快速滑动时
                    case SCROLL_STATE_FLING:
                        //停止加载图片
                        imagePause();
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
        mGridView.setOnItemClickListener(new MyOnItemClickListener());

        tv_picture_select = (TextView) findViewById(R.id.tv_picture_select);
        tv_picture_number = (TextView) findViewById(R.id.tv_picture_number);

        MyOnClickListener listener=new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        tv_picture_select.setOnClickListener(listener);

    }
    /**
     * Static and global: these act on Fresco's shared pipeline, not just on this grid.
     */
    public static void imagePause(){
        Fresco.getImagePipeline().pause();
    }
    public static void imageResume(){
        Fresco.getImagePipeline().resume();
    }

    private void setFooterShow(String dir, int count){
        tv_picture_select.setText(dir);
        tv_picture_number.setText(count+"张");
    }

    /**
     * 将file转化为FileBean
     *
     * @param files
     * @return
     */
    private List<FileBean> getFileObjects(List<File> files) {
        // Each File becomes a bean that starts unselected, with type 0 for a directory and 1 for a
        // file; size and modification time are read from disk per file.
        ArrayList<FileBean> fileBeans = new ArrayList<>();
        for (File f : files)
        {
            FileBean fileBean = new FileBean();
            // 目录为0，文件为1
            fileBean.setType(f.isDirectory() ? 0 : 1);
            fileBean.setSelect(false);
            fileBean.setFileName(f.getName());
            fileBean.setFileSize(f.length());
            fileBean.setLastupdate(f.lastModified());
            fileBean.setLocationPath(f.getAbsolutePath());
            fileBeans.add(fileBean);
        }
        return fileBeans;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it, here the main
     * thread during construction, so UI work in handleMessage is allowed. msg.what is not checked,
     * so any message is treated as scan completion.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Dismissed first so the dialog also closes when the scan found nothing.
            dismissProgress();
            // Null means no folder yielded a matching file, or the MediaStore query returned no
            // cursor.
            if (selectedImageFloder==null){
                showToast("老板,您一张图片都没有!!!");
                return;
            }
            // mImgs is still empty here because the scan runs once from onCreate; addAll does not
            // clear it.
            mImgs.addAll(selectedImageFloder.getImageFiles());
            setFooterShow("所有图片",totalCount);
            myGridViewAdapter.notifyDataSetChanged();
        };
    };

    /**
     * Writes totalCount, mImageFloders and selectedImageFloder from the worker thread; the main
     * thread reads them only after the completion message.
     */
    private class ScanPictureRunnable implements Runnable{
        @Override
        public void run()
        {
            // The query keeps four MIME types and sorts by DATE_MODIFIED; that order decides which
            // directory is visited first, which matters only for ties below.
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = getContentResolver();
            // 只查询jpeg、png、gif和webp的图片
            Cursor mCursor = mContentResolver.query(mImageUri, null,
                    MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=? or "
                            +MediaStore.Images.Media.MIME_TYPE+"=?",
                    new String[]{"image/jpeg", "image/png","image/gif","image/webp"},
                    MediaStore.Images.Media.DATE_MODIFIED);

            if (mCursor != null){
                // MediaStore returns one row per image, so this set makes each directory get
                // processed once; for example, 30 rows in one camera folder produce a single
                // ImageFloder.
                HashSet<String> mDirPaths = new HashSet<String>();
                long modifyTime=0;
                // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body
                // never runs.
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    // Every early continue below calls moveToNext first; without it the loop would
                    // keep reading the same row.
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // 获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    if (parentFile != null) {
                        String dirPath = parentFile.getAbsolutePath();
                        if (mDirPaths.contains(dirPath)) {
                            mCursor.moveToNext();
                            continue;
                        } else {
                            mDirPaths.add(dirPath);
                            // list() returns null for an unreadable path; the directory has
                            // already been added to mDirPaths, so later rows from it are skipped
                            // as well.
                            if (parentFile.list() == null) {
                                mCursor.moveToNext();
                                continue;
                            }
                            // The folder is read from disk rather than from the cursor, so images
                            // that MediaStore does not index are included too. The suffix check
                            // ignores case, so ".JPG" is included.
                            List<File> files = Arrays.asList(parentFile
                                    .listFiles(new FilenameFilter() {
                                        @Override
                                        public boolean accept(File dir, String filename) {
                                            // Locale.ROOT keeps the lowercasing independent of the
                                            // device language, so a name like "IMG.JPG" matches in
                                            // every locale.
                                            String lowerName = filename.toLowerCase(Locale.ROOT);
                                            if (lowerName.endsWith(".jpg")
                                                    || lowerName.endsWith(".png")
                                                    || lowerName.endsWith(".jpeg")
                                                    || lowerName.endsWith(".gif")
                                                    || lowerName.endsWith(".webp"))
                                                return true;
                                            return false;
                                        }
                                    }));
                            // A folder whose files all lack these suffixes is dropped even though
                            // MediaStore reported an image in it.
                            if (files.size()==0){
                                mCursor.moveToNext();
                                continue;
                            }
                            // This counts files on disk, so it can be larger than the number of
                            // MediaStore rows.
                            totalCount += files.size();
                            // 初始化imageFloder
                            ImageFloder imageFloder = new ImageFloder();
                            imageFloder.setDir(dirPath);
                            imageFloder.setImageFiles(getFileObjects(files));
                            // The cover image is whichever file listFiles returned first.
                            imageFloder.setFirstImagePath(files.get(0)
                                    .getAbsolutePath());
                            imageFloder.setCount(files.size());
                            mImageFloders.add(imageFloder);
                            // Keeps the folder whose directory was modified last; the strict
                            // comparison keeps the earlier-visited folder on a tie, e.g. A=1000,
                            // B=2000, C=2000 selects B.
                            if (parentFile.lastModified()>modifyTime){
                                modifyTime=parentFile.lastModified();
                                selectedImageFloder=imageFloder;
                            }
                        }
                    }
                    mCursor.moveToNext();
                }
                mCursor.close();
            }
            // Sent even when the cursor was null, so the progress dialog always closes.
            mHandler.sendEmptyMessage(HandlerConstant.INITDATA_SUCCESS);
        }
    }

    private class MyGridViewAdapter extends CommonAdapter<FileBean>{

        public MyGridViewAdapter(Context context, List<FileBean> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, final FileBean item) {
            SimpleDraweeView img_item_picture = (SimpleDraweeView) commonViewHolder.getView(R.id.img_item_picture);
            final ImageView img_item_picture_select = (ImageView) commonViewHolder.getView(R.id.img_item_picture_select);

            // Cleared first because grid cells are reused, and a dimmed cell could otherwise carry
            // its filter over to another image.
            img_item_picture.setColorFilter(null);
            // Each thumbnail is requested at a quarter of the screen width on each side rather
            // than at full size.
            DraweeController cotroller = CommonUtils.getController(img_item_picture, Uri.parse("file:///"+item.getLocationPath()), CommonUtils.getScreenWidth() / 4, CommonUtils.getScreenWidth() / 4);
            img_item_picture.setController(cotroller);
            // Avatar and background modes act on a single tap, so the checkmark is hidden.
            if (type==0||type==2){
                img_item_picture_select.setVisibility(View.GONE);
            }else if (type==1){
                if (item.isSelect()){
                    img_item_picture_select.setBackgroundResource(R.drawable.picture_select);
                    img_item_picture.setColorFilter(getResources().getColor(R.color.lightranslucence)); //设置颜色过滤器
                }else {
                    img_item_picture_select.setBackgroundResource(R.drawable.picture_unselect);
                    img_item_picture.setColorFilter(null);
                }
                // A new listener is set on each bind so it captures this position's bean.
                // Deselecting is always allowed. Selecting is refused once the count reaches the
                // cap: with a cap of 9 and 9 chosen, a tenth tap only shows a toast.
                img_item_picture_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isSelect()){
                            item.setSelect(false);
                            // Removal is by path string, so it finds the entry that was added for
                            // this bean.
                            selectedImgs.remove(item.getLocationPath());
                            myGridViewAdapter.notifyDataSetChanged();
                        }else {
                            if (selectedImgs.size()>=maxSelectCount){
                                showToast("最多可以选 择"+maxSelectCount+"张");
                                return;
                            }
                            item.setSelect(true);
                            selectedImgs.add(item.getLocationPath());
                            myGridViewAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    private class MyOnItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (type==0){
                FileBean fileBean = mImgs.get(position);
                Intent mIntent=new Intent(PictureSelectActivity.this, ClipPictureActivity.class);
                mIntent.putExtra("path",fileBean.getLocationPath());
                startActivity(mIntent);
                // The crop screen is started without a result and this screen closes, so avatar
                // mode never returns here.
                finish();
            }else if (type==1){
                List<FileBean> tempFileBean=new ArrayList<>();
                // At most 100 paths go to the preview, in a window that always contains the tapped
                // position. For 300 images, position 30 gives 0–99, position 120 gives 70–169, and
                // position 280 gives 200–299 because 280+50 is not below 300.
                if (mImgs.size()<=100){
                    tempFileBean.addAll(mImgs);
                }else {
                    if (position<=50){
                        tempFileBean.addAll(mImgs.subList(0,100));
                    }else {
                        if (position+50<mImgs.size()){
                            tempFileBean.addAll(mImgs.subList(position-50,position+50));
                        }else {
                            tempFileBean.addAll(mImgs.subList(mImgs.size()-100,mImgs.size()));
                        }
                    }
                }
                ArrayList<String> paths = new ArrayList<>();
                for (FileBean fileBean:tempFileBean){
                    paths.add(fileBean.getLocationPath());
                }
                Intent mIntent=new Intent(PictureSelectActivity.this,PictureShowSendActivity.class);
                mIntent.putExtra("paths",paths);
                mIntent.putExtra("selectPaths",selectedImgs);
                // Tells the preview which image in the window was tapped.
                mIntent.putExtra("targetPath",mImgs.get(position).getLocationPath());
                mIntent.putExtra("maxSelectCount",maxSelectCount);
                // The outcome comes back through onActivityResult under the same request code.
                startActivityForResult(mIntent,Constant.RequestCode.PICTURE_SHOW_SEND_SEND);
            }else if (type==2){
                // The caller's "target" extra is echoed back unchanged next to the chosen path.
                setResult(RESULT_OK,new Intent().putExtra("target",getIntent().getStringExtra("target")).putExtra("path",mImgs.get(position).getLocationPath()));
                finish();
            }
        }
    }

    private class MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_pb_title_back:     //返回
                    finish();
                    break;
                case R.id.tv_modify:    //发送
                    // An empty selection is refused, so the caller always receives at least one
                    // path.
                    if (selectedImgs.size()==0){
                        showToast("请选择图片");
                        return;
                    }
                    setResult(Activity.RESULT_OK,new Intent().putExtra("selectImages",selectedImgs));
                    finish();
                    break;
                case R.id.tv_picture_select:    //选择
                    // The popup lists every scanned folder. Choosing one refills mImgs with that
                    // folder's beans; these are the same objects held by the ImageFloder, so their
                    // select flags survive switching folders.
                    PictureSelectPopupwindow popupwindow = new PictureSelectPopupwindow(PictureSelectActivity.this, mImageFloders, new CommonInterface.OnSelectListener<ImageFloder>() {
                        @Override
                        public void onSelect(ImageFloder item) {
                            selectedImageFloder=item;
                            mImgs.clear();
                            mImgs.addAll(item.getImageFiles());
                            myGridViewAdapter.notifyDataSetChanged();
                            setFooterShow(item.getName(),item.getCount());
                        }
                    });
                    // The popup is shown at the bottom centre.
                    popupwindow.showAtLocation(View.inflate(PictureSelectActivity.this, R.layout.activity_picture_select, null),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
            }
        }
    }
}
