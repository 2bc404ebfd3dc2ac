package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The member fields handed to web pages (HtmlPageView.getUserInfoById), serialized as JSON with
 * the key "_id" for the id.
 */
public class WebMember {

    //成员ID
    private String _id;

    //显示名
    private String displayname;

    private String email;

    private String mobile;

    //头像
    private String picture;

    //职位
    private String title;

    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @JSONField(name = "_id")
    public String get_id() {
        if (_id == null)
            _id = "";
        return _id;
    }

    public String getDisplayname() {
        if (displayname == null)
            displayname = "";
        return displayname;
    }

    public String getEmail() {
        if (email == null)
            email = "";
        return email;
    }

    public String getMobile() {
        if (mobile == null)
            mobile = "";
        return mobile;
    }

    public String getPicture() {
        if (picture == null)
            picture = "";
        return picture;
    }

    public String getTitle() {
        if (title == null)
            title = "";
        return title;
    }
}
