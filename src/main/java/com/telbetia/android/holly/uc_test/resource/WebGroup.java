package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * The group fields handed to web pages (HtmlPageView.getGroupById), serialized as JSON with the
 * key "_id" for the id.
 */
public class WebGroup {

    //群组ID
    private String _id;

    //群名称
    private String name;

    //创建人
    private String creator;

    //群管理员
    private List<String> admins;

    //群成员
    private List<String> members;

    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setAdmins(List<String> admins) {
        this.admins = admins;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    @JSONField(name = "_id")
    public String get_id() {
        if (_id == null)
            _id = "";
        return _id;
    }

    public String getName() {
        if (name == null)
            name = "";
        return name;
    }

    public String getCreator() {
        if (creator == null)
            creator = "";
        return creator;
    }

    public List<String> getAdmins() {
        if (admins == null)
            admins = new ArrayList<>();
        return admins;
    }

    public List<String> getMembers() {
        if (members == null)
            members = new ArrayList<>();
        return members;
    }
}
