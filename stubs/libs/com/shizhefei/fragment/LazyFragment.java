package com.shizhefei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A small stand-in for the LazyFragment of the ViewPagerIndicator library, written from the app's
 * calls only (fragment.LazyBaseFragment and its subclasses); it is not that library's code.
 *
 * The system gets an empty FrameLayout from onCreateView. The real content is built the first
 * time the fragment is visible to the user: onCreateViewLazy runs then, and setContentView there
 * puts the layout into that frame. In a ViewPager that is when the page becomes current; outside
 * a pager it is at once, since the visible hint defaults to true. onFragmentStopLazy tells that
 * a started fragment left the user's sight (page switched away or host paused),
 * onFragmentStartLazy that it came into sight (again), and onDestroyViewLazy that its lazily built
 * view is gone.
 */
public class LazyFragment extends Fragment {

    private LayoutInflater inflater;
    private FrameLayout layout;
    private View contentView;
    private Bundle savedInstanceState;
    /**
     * True once onCreateViewLazy has run for the current view.
     */
    private boolean isInit = false;
    /**
     * True while the built content is in front of the user.
     */
    private boolean isStart = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedInstanceState = savedInstanceState;
        layout = new FrameLayout(inflater.getContext());
        if (getUserVisibleHint() && !isInit) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        }
        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may report visibility before onCreateView; then there is no frame yet, and
        // onCreateView builds the content itself.
        if (isVisibleToUser && !isInit && layout != null) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        }
        if (isInit && layout != null) {
            if (isVisibleToUser && !isStart) {
                isStart = true;
                onFragmentStartLazy();
            } else if (!isVisibleToUser && isStart) {
                isStart = false;
                onFragmentStopLazy();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit && getUserVisibleHint() && !isStart) {
            isStart = true;
            onFragmentStartLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInit && isStart) {
            isStart = false;
            onFragmentStopLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onDestroyViewLazy();
        }
        // A later onCreateView, e.g. when the pager brings the page back, builds the content anew.
        isInit = false;
        isStart = false;
        contentView = null;
        layout = null;
    }

    /**
     * Builds the content; called once per view, the first time the fragment is visible.
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    /**
     * Called when the built content comes (back) into the user's sight.
     */
    protected void onFragmentStartLazy() {
    }

    /**
     * Called when the built content leaves the user's sight.
     */
    protected void onFragmentStopLazy() {
    }

    /**
     * Called from onDestroyView when the content had been built.
     */
    protected void onDestroyViewLazy() {
    }

    /**
     * Inflates layoutResID as the content, replacing any content set before.
     */
    public void setContentView(int layoutResID) {
        layout.removeAllViews();
        contentView = inflater.inflate(layoutResID, layout, false);
        layout.addView(contentView);
    }

    /**
     * Looks up a view of the content; null before setContentView.
     */
    public View findViewById(int id) {
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }
}
