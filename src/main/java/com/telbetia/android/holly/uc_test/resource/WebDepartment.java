/*
 * Models one department as a bean with its id, name, root, description, admin list, subdepartment
 * list and member list. Setters store values as given. Getters return "" or an empty ArrayList in
 * place of null and keep that default in the field. The _id accessors map to JSON "_id" through
 * fastjson's JSONField.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class WebDepartment {
    /**
     * Declared ahead of the _id field, which Java allows, since a method can use a field declared
     * later in the class.
     */
    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    //部门ID
    private String _id;

    //部门名称
    private String name;
    
    private String root;

    public void setName(String name) {
        this.name = name;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stores the caller's list reference; later changes through getAdmins affect that same list.
     */
    public void setAdmins(List<String> admins) {
        this.admins = admins;
    }

    public void setSubdepartments(List<String> subdepartments) {
        this.subdepartments = subdepartments;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    //部门描述
    private String description;

    //部门管理员
    private List<String> admins;

    //管理部门的集合
    private List<String> subdepartments;

    //部门成员
    private List<String> members;

    @JSONField(name = "_id")
    public String get_id() {
        if (_id==null)
            _id = "";
        return _id;
    }

    public String getName() {
        if (name==null)
            name = "";
        return name;
    }

    public String getRoot() {
        if (root==null)
            root = "";
        return root;
    }

    public String getDescription() {
        if (description==null)
            description = "";
        return description;
    }

    public List<String> getAdmins() {
        if (admins==null)
            admins = new ArrayList<>();
        return admins;
    }

    /**
     * The empty list is stored, so ids added to the returned list remain on this department.
     */
    public List<String> getSubdepartments() {
        if (subdepartments==null)
            subdepartments = new ArrayList<>();
        return subdepartments;
    }

    public List<String> getMembers() {
        if (members==null)
            members = new ArrayList<>();
        return members;
    }
}
