/*
 * Describes a chat group as fastjson deserializes it, with the JSON key "_id" bound to the id
 * property. Serializable lets instances be passed whole between components. Getters replace null
 * fields on first read and store the replacement: strings become "", the admin and member lists
 * become new empty ArrayLists, and enable becomes "true".
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/***** 群组 *****/
public class Group implements Serializable {
    private String _id;         //群组编号
    /**
     * A concrete ArrayList rather than List, so the setter and getter both expose that type.
     */
    private ArrayList<String> admin;    //群管理员
    private String create_date; //群创建时间
    private String creator;     //创建人
    private ArrayList<String> member;   //群成员
    private String title;       //群名称
    private int type;           //群类型
    private String header_char; //群名称头字符
    private String sort_char;   //群名称排序字符
    private String spell_char;  //群名称拼音
    /**
     * Kept as a string, not a boolean; callers compare its text, and an absent value reads as
     * "true".
     */
    private String enable;      //群组启用状态

    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setAdmin(ArrayList<String> admin) {
        this.admin = admin;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setMember(ArrayList<String> member) {
        this.member = member;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHeader_char(String header_char) {
        this.header_char = header_char;
    }

    public void setSort_char(String sort_char) {
        this.sort_char = sort_char;
    }

    public void setSpell_char(String spell_char) {
        this.spell_char = spell_char;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    @JSONField(name = "_id")
    public String get_id() {
        if (_id == null) {
            _id = "";
        }
        return _id;
    }

    /**
     * The created list is stored, so entries a caller adds remain part of this group.
     */
    public ArrayList<String> getAdmin() {
        if (admin == null) {
            admin = new ArrayList<>();
        }
        return admin;
    }

    public String getCreate_date() {
        if (create_date == null) {
            create_date = "";
        }
        return create_date;
    }

    public String getCreator() {
        if (creator == null) {
            creator = "";
        }
        return creator;
    }

    /**
     * Same lazy rule as admin: an absent member list becomes an empty ArrayList kept on the
     * object.
     */
    public ArrayList<String> getMember() {
        if (member == null) {
            member = new ArrayList<>();
        }
        return member;
    }

    public String getTitle() {
        if (title == null) {
            title = "";
        }
        return title;
    }

    public int getType() {
        return type;
    }

    public String getHeader_char() {
        if (header_char == null) {
            header_char = "";
        }
        return header_char;
    }

    public String getSort_char() {
        if (sort_char == null) {
            sort_char = "";
        }
        return sort_char;
    }

    public String getSpell_char() {
        if (spell_char == null) {
            spell_char = "";
        }
        return spell_char;
    }

    /**
     * Defaults to "true" rather than "", so a group whose JSON omits this field is treated as
     * enabled.
     */
    public String getEnable() {
        if (enable == null) {
            enable = "true";
        }
        return enable;
    }
}
