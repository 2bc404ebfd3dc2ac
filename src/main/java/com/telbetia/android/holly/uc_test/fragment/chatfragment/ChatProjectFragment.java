/*
 * Shows a project page for the chat in a web view. It appends the sessionId argument as the
 * projectId parameter to project_chat.html under HollyUrl.WEBSERVICEH5URL and loads it once, when
 * the lazy view is created.
 */
package com.telbetia.android.holly.uc_test.fragment.chatfragment;

import android.os.Bundle;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.fragment.LazyBaseFragment;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.view.HtmlPageView;

public class ChatProjectFragment extends LazyBaseFragment{

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_project_chat);
        HtmlPageView htmlPageView = (HtmlPageView)findViewById(R.id.webView_fragment_project_chat);
        htmlPageView.loadUrl(HollyUrl.WEBSERVICEH5URL + "/project_chat.html?projectId="+ getArguments().getString("sessionId"));
    }
}
