/*
 * Shows a web page in a tab under a title bar, lets the page pick images, uploads recorded audio
 * and reacts to three local broadcasts. onCreateView loads the layout, and initView wires the
 * title bar, the chrome client and the recorder, then calls setView. setView picks the page from
 * shared preferences: the default task page when nothing is stored, otherwise the first stored
 * entry. A file chooser callback waits in a field until onActivityResult hands back the picked
 * Uri. Broadcasts reload the page, re-run setView or play one of two preloaded sounds.
 * onDestroyView releases the web view, the sound pool and the receiver.
 */
package com.telbetia.android.holly.uc_test.fragment.tabfragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.audio.AudioRecorderButton;
import com.telbetia.android.holly.uc_test.fragment.BaseFragment;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.ExtraUrlInfo;
import com.telbetia.android.holly.uc_test.ui.MyWebActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.view.HtmlPageView;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TaskFragment extends BaseFragment{

    private HtmlPageView htmlPageView;
    private TitleView titleView;
    /**
     * Last URL passed to loadUrl by setView; refresh broadcasts match their tagId against it.
     */
    private String url = "";

    private SoundPool pool;
    /**
     * Keys 1 and 2 map to the sound IDs that SoundPool.load returned, and are picked by the "type"
     * extra of a play_message_warnning broadcast.
     */
    private Map<Integer, Integer> poolMap;

    private TaskFragment.MyBroadcastReceiver receiver;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        setContentView(R.layout.activity_my_web);

        initView();
        poolMap = new HashMap<>();
        // Allows at most two sounds to play at the same time.
        pool = new SoundPool(2, 2, 1);
        // Sound IDs are stored under fixed keys, so type 1 plays msgcall and type 2 plays newchat.
        poolMap.put(1,pool.load(getActivity(), R.raw.msgcall, 1));
        poolMap.put(2,pool.load(getActivity(), R.raw.newchat, 1));

        IntentFilter mIntentFilter = new IntentFilter();

        mIntentFilter.addAction("refresh_html_activity");
        mIntentFilter.addAction("extra_url_change");
        mIntentFilter.addAction("play_message_warnning");

        receiver = new TaskFragment.MyBroadcastReceiver();
        // Registered here and unregistered in onDestroyView, so the receiver lives only as long as
        // the view.
        registerReceiver(receiver,mIntentFilter);
    }

    /**
     * Set by openFileChooserImpl and cleared once onActivityResult delivers a result.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Set by openFileChooserImplForAndroid5 through onShowFileChooser.
     */
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code tells which of the two waiting callbacks should get the result.
        if (requestCode == Constant.RequestCode.FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // A cancelled pick or missing data is still delivered, as null, so the page always
            // gets an answer.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            // Clearing the field makes a later result with the same code return early at the null
            // check.
            mUploadMessage = null;

        } else if (requestCode == Constant.RequestCode.FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5)
                return;
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();

            // When nothing was picked, an empty array is passed instead of null.
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        htmlPageView.closeWebView();
        // The null checks, together with nulling the fields, make a second call skip the release
        // and unregister steps.
        if(pool != null){
            pool.release();
            pool = null;
        }
        if(receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.showBack(false);
        titleView.setImg0(R.drawable.add);
        // The add icon opens MyWebActivity on the task-creation page.
        titleView.setImg0OnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),MyWebActivity.class).putExtra("url",HollyUrl.WEBSERVICEH5URL + "/HCGroupTask_Create.html"));
            }
        });

        htmlPageView = (HtmlPageView) findViewById(R.id.view_HtmlPage);
        // Routes page titles, load progress and file-chooser requests through this fragment.
        htmlPageView.getWebView().setWebChromeClient(new MyWebChromeClient());

        AudioRecorderButton audio = (AudioRecorderButton) findViewById(R.id.audio);
        // When recording ends, the file is uploaded under an object key built from "audio" and its
        // file name, with a progress dialog shown until the upload reports back.
        audio.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                showProgress("请稍后...");
                OSSUtils.getInstance(getContext()).asyncUpLoad(OSSUtils.getInstance(CommonUtils.getContext()).getObjectKey("audio",new File(filePath).getName()), filePath, new OSSUtils.OSSResultCallBack() {
                    @Override
                    public void onSuccess() {
                        // UI work is posted through CommonUtils.runOnUiThread before the dialog is
                        // dismissed and the toast is shown.
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                showToast("上传成功");
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                showToast("上传失败");
                            }
                        });
                    }
                });
            }
        });

        // Runs last because setView uses both titleView and htmlPageView, which must be assigned
        // first.
        setView();
    }

    private void setView(){
        // The stored value is kept per user and account and defaults to "[]" when absent.
        String extraUrlString = CommonUtils.getStringSharedPreferences(CommonUtils.getUserIdAndAccount(), "extea_url", "[]");

        // Only the exact string "[]" selects the default task tab, whose title bar shows the add
        // icon.
        if("[]".equals(extraUrlString)){
            titleView.setTitle("任务");
            titleView.showImg0(true);
            url = HollyUrl.WEBSERVICEH5URL + "/MyTaskTab.html";
        }else{
            // Only the first element of the parsed array is used; its URL comes from
            // CommonUtils.getExtraUrlInfoUrl and its name becomes the title.
            ExtraUrlInfo extraUrlInfo = JSONArray.parseArray(extraUrlString,ExtraUrlInfo.class).get(0);
            url = CommonUtils.getExtraUrlInfoUrl(extraUrlInfo);
            titleView.setTitle(extraUrlInfo.getName());
        }

        // Also reached from the extra_url_change broadcast, which switches the page and title in
        // place.
        htmlPageView.loadUrl(url);
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            // Once loaded, the page's own title replaces the one set in setView.
            titleView.setTitle(s);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // At 100 the bar is hidden; otherwise it is shown, and values below 5 are raised to 5,
            // so a report of 2 draws the bar at 5.
            if(newProgress == 100){
                htmlPageView.showProgress(false);
            }else{
                if (newProgress < 5){
                    newProgress = 5;
                }
                htmlPageView.showProgress(true);
                htmlPageView.setProgress(newProgress);
            }
        }

        /**
         * These overloads are plain methods, not overrides; all three pass the callback to
         * openFileChooserImpl and ignore acceptType and capture.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsgs,
                                    String acceptType, String capture) {
            openFileChooserImpl(uploadMsgs);
        }

        /**
         * Returning true takes charge of the request; the callback waits in a field until
         * onActivityResult answers it.
         */
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            openFileChooserImplForAndroid5(filePath);
            return true;
        }

        /**
         * Stores the callback, then opens a chooser limited to image types under
         * FILECHOOSER_RESULTCODE.
         */
        public void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), Constant.RequestCode.FILECHOOSER_RESULTCODE);
        }

        /**
         * Same flow for the array callback, wrapping the content intent in an ACTION_CHOOSER
         * intent.
         */
        public void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
            mUploadMessageForAndroid5 = uploadMsg;
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*"); // 如果是上传图片，this.setType("image/*");如果是视频，则this.setType("video/*");

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            startActivityForResult(chooserIntent, Constant.RequestCode.FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
        }
    }

    private class MyBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if("refresh_html_activity".equals(intent.getAction())){
                String tagId = intent.getStringExtra("tagId");
                // The page reloads only when the current URL contains the broadcast tagId.
                if(url.contains(tagId)){
                    htmlPageView.reload();
                }
            }else if("extra_url_change".equals(intent.getAction())){
                setView();
            }else if("play_message_warnning".equals(intent.getAction())){
                // A missing type defaults to 1, the msgcall sound.
                int type = intent.getIntExtra("type",1);
                // Both channels play at full volume with priority 1, no loop and normal rate, so
                // the sound plays once.
                pool.play(poolMap.get(type), 1, 1, 1,0, 1.0f);
            }
        }
    }
}
