/*
 * Adds one company info entry (type 0), or edits, deletes or shares an existing one at a given
 * position (type 1). It receives the full titleNames list and descContentMap from the caller and
 * changes them locally. It then uploads the whole form through saveCompanyInfoInfo, and on success
 * returns both collections with RESULT_OK so the caller can replace its copies. Before each
 * change, snapshots are taken so that a failed upload can point the fields back at the previous
 * data. The share action opens a dialog with the stored text of the current entry.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.dialog.CustomShareDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyInfoDetailsActivity extends UCBaseActivity {
    private EditText et_title;
    private EditText et_desc;

    /**
     * Received through Intent extras and sent back in the result Intent. This list fixes the entry
     * order that getFormData uploads.
     */
    private ArrayList<String> titleNames;
    private HashMap<String, String> descContentMap;

    /**
     * 0 means add and 1 means edit. The -1 default from a missing extra matches neither branch in
     * initView or onClick.
     */
    private int type;
    private String companyName;
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info_details);
        mUserInfo = UCApplication.getUserInfo();
        type = getIntent().getIntExtra("type", -1);
        companyName = getIntent().getStringExtra("companyName");
        titleNames = getIntent().getStringArrayListExtra("titleNames");
        descContentMap = (HashMap<String, String>) getIntent().getSerializableExtra("descContentMap");
        initView();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(companyName);
        titleView.setTv_modify("分享");
        et_title = (EditText) findViewById(R.id.edit_title_companyInfoDetails);
        et_desc = (EditText) findViewById(R.id.edit_desc_companyInfoDetails);
        Button bt_modify = (Button) findViewById(R.id.bt_modify_companyInfoDetails);
        Button bt_delete = (Button) findViewById(R.id.bt_delete_companyInfoDetails);
        // In add mode the fields start empty and only the button label changes.
        if (type == 0) {
            bt_modify.setText("增添");
        } else if (type == 1) {
            titleView.showTv_Modify(true);
            // Edit mode needs a "position" extra that indexes titleNames. The stored title and
            // description fill the fields, with the cursor placed at the end of each.
            int position = getIntent().getIntExtra("position", -1);
            String titleName = titleNames.get(position);
            String descContent = descContentMap.get(titleName);
            et_title.setText(titleName);
            et_desc.setText(descContent);
            et_title.setSelection(titleName.length());
            et_desc.setSelection(descContent.length());

            // Managers can modify and delete. Other users get a non-focusable title and no
            // buttons, so nothing they type can be submitted.
            if (CommonUtils.checkManager(1, mUserInfo.getRolelist())) {
                bt_modify.setText("修改");
                bt_delete.setVisibility(View.VISIBLE);
            } else {
                et_title.setFocusable(false);
                et_title.setFocusableInTouchMode(false);
                et_title.setLongClickable(false);
                et_desc.setLongClickable(false);
                bt_modify.setVisibility(View.GONE);
                bt_delete.setVisibility(View.GONE);
            }
        }
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        bt_modify.setOnClickListener(listener);
        bt_delete.setOnClickListener(listener);
    }


    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.bt_modify_companyInfoDetails:
                    // Both fields are trimmed, and both must be non-empty before any change is
                    // made.
                    final String titleName = et_title.getText().toString().trim();
                    final String descContent = et_desc.getText().toString().trim();
                    if (TextUtils.isEmpty(titleName)) {
                        showToast("请输入标题");
                        return;
                    }
                    if (TextUtils.isEmpty(descContent)) {
                        showToast("请输入描述内容");
                        return;
                    }
                    // Copies taken before any mutation, which onFailure swaps back in.
                    final ArrayList<String> backupTitleNames = new ArrayList<>(titleNames);
                    final HashMap<String, String> backupDescContentMap = new HashMap<>(descContentMap);
                    if (type == 0) {
                        // Titles are unique keys. Adding a title that is already in the list is
                        // refused before anything changes.
                        if (titleNames.contains(titleName)) {
                            showToast("当前选项标题已经设置");
                            return;
                        } else {
                            titleNames.add(titleName);
                            descContentMap.put(titleName, descContent);
                        }
                    }else if(type==1){
                        // If the title is unchanged, only its description is replaced and the
                        // entry keeps its slot. A renamed entry is removed and appended, so
                        // renaming B to D in [A, B, C] gives [A, C, D].
                        int position = getIntent().getIntExtra("position", -1);
                        String tempTitleName = titleNames.get(position);
                        if(titleName.equals(tempTitleName)){
                            // A title equal to its own old value skips the duplicate check, which
                            // would otherwise match the entry itself.
                            descContentMap.put(titleName, descContent);
                        }else {
                            if(titleNames.contains(titleName)){
                                showToast("当前选项标题已经设置");
                                return;
                            }else {
                                titleNames.remove(tempTitleName);
                                descContentMap.remove(tempTitleName);
                                titleNames.add(titleName);
                                descContentMap.put(titleName, descContent);
                            }
                        }
                    }
                    // The local list and map are already changed at this point. On failure they are
                    // restored, the screen stays open, and the caller receives nothing.
                    showProgress("请稍后...");
                    CommonHttpClient.getInstance().saveCompanyInfoInfo(mUserInfo.getAccount(), mUserInfo.getId(), getFormData(), new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, String result) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    // Returns the updated collections, which the caller receives
                                    // through its SAVE_COMPANY_INFO request and copies into its
                                    // own list and map.
                                    setResult(Activity.RESULT_OK, new Intent().putExtra("titleNames", titleNames).putExtra("descContentMap", descContentMap));
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int HandlerFailure, String error) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    // Points the fields at the snapshots instead of copying them
                                    // back, so later actions on this screen start from the last
                                    // saved data.
                                    titleNames = backupTitleNames;
                                    descContentMap = backupDescContentMap;
                                    if(type==0) {
                                        showToast("添加失败");
                                    }else if(type==1){
                                        showToast("修改失败");
                                    }
                                }
                            });
                        }
                    });
                    break;
                case R.id.bt_delete_companyInfoDetails:
                    // The description is removed first, while titleNames.get(position) still names
                    // the entry. The list element is then removed by index.
                    int position = getIntent().getIntExtra("position", -1);
                    final ArrayList<String> backupTitleNames1 = new ArrayList<>(titleNames);
                    final HashMap<String, String> backupDescContentMap1 = new HashMap<>(descContentMap);

                    descContentMap.remove(titleNames.get(position));
                    titleNames.remove(position);

                    showProgress("请稍后...");
                    CommonHttpClient.getInstance().saveCompanyInfoInfo(mUserInfo.getAccount(), mUserInfo.getId(), getFormData(), new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, String result) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    // Same result shape as a save, so the caller handles a delete
                                    // the same way as an edit.
                                    setResult(Activity.RESULT_OK, new Intent().putExtra("titleNames", titleNames).putExtra("descContentMap", descContentMap));
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int HandlerFailure, String error) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    // Restores the snapshots taken before the removal and keeps
                                    // the screen open so the user can retry.
                                    titleNames = backupTitleNames1;
                                    descContentMap = backupDescContentMap1;
                                    showToast("删除失败");
                                }
                            });
                        }
                    });
                    break;
                case R.id.tv_modify:
                    // Share reads the stored entry at position, not the current contents of the
                    // edit fields, so unsaved edits are not shared.
                    int position1 = getIntent().getIntExtra("position", -1);

                    String title = titleNames.get(position1);
                    CustomShareDialog dialog = new CustomShareDialog(CompanyInfoDetailsActivity.this, 1);
                    dialog.setContent("标题:" + title + "\n描述:" + descContentMap.get(title));
                    dialog.show();
                    break;
            }
        }
    }


    /**
     * Builds the same payload layout as the caller: one single-key map per title, in list order,
     * with the description URL-encoded using the default-charset overload. For example, [A, C, D]
     * gives three maps in that order.
     */
    private List<Map<String, String>> getFormData() {
        List<Map<String, String>> formData = new ArrayList<>();
        for (String titleName : titleNames) {
            Map<String, String> map = new HashMap<>();
            map.put(titleName, URLEncoder.encode(descContentMap.get(titleName)));
            formData.add(map);
        }
        return formData;
    }
}
