package com.telbetia.android.holly.uc_test.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.dialog.ProgressDialog;

/**
 * Base of the main tab fragments. Subclasses either override onCreateView(Bundle) and call
 * setContentView there, the way an activity does, or override the framework onCreateView
 * themselves. It also wraps receiver registration, toasts and one progress dialog.
 */
public class BaseFragment extends Fragment {

    private LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        contentView = null;
        onCreateView(savedInstanceState);
        return contentView;
    }

    /**
     * Builds the fragment's view; call setContentView here. The view set by then is what the
     * framework shows.
     */
    public void onCreateView(Bundle savedInstanceState) {
    }

    /**
     * Inflates layoutResID as this fragment's view. Only valid during onCreateView(Bundle).
     */
    public void setContentView(int layoutResID) {
        contentView = inflater.inflate(layoutResID, container, false);
    }

    /**
     * Looks up a view of the content set by setContentView; null before it.
     */
    public View findViewById(int id) {
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    /**
     * Shows this page's first-use guide. The base page has no guide, so it shows nothing; a page
     * with a guide overrides it.
     */
    public void showGuideDialog() {
    }

    //注册广播接收者
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Both receiver helpers need the fragment attached, because getActivity() is dereferenced.
        getActivity().registerReceiver(receiver, filter);
    }

    //销毁广播接收者
    public void unregisterReceiver(BroadcastReceiver receiver) {
        getActivity().unregisterReceiver(receiver);
    }

    //显示Toast
    public void showToast(String info) {
        CommonUtils.showToast(info);
    }

    //Dialog加载框
    private ProgressDialog dialog;

    public void showProgress(String text) {
        // A new dialog is made only when none is showing; while one shows, the new text is ignored.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new ProgressDialog(getActivity(), text);
            dialog.show();
        }
    }

    public void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
