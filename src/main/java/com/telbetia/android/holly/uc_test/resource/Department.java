/*
 * Carries one department's data as a Serializable bean: identity, admins and members,
 * subdepartment ids, name sort and spelling helpers, an enable value, region codes, type and
 * business codes, and a selection flag. Reference getters replace null with a default and store
 * it. The default is mostly "" or an empty ArrayList, but member_count becomes "0" and enable
 * becomes "true". Booleans get no default and read false when unset. toString reads the raw fields
 * instead of the getters, so its output shows null for fields no getter has touched yet and the
 * stored defaults for those that have.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Department implements Serializable {

    private String _id;
    private String account;
    private List<String> admins;
    private String create_date;
    private String create_user;
    private String leader;
    private String description;
    private String lastupdate;
    /**
     * A String count, not a number. When it was never set, getMember_count yields "0" rather than
     * "", so converting the result to a number does not fail on absent data.
     */
    private String member_count;
    /**
     * getMembers, like getAdmins and getSubdepartments, returns the stored list itself, so edits
     * through the result change this department.
     */
    private List<String> members;
    private String name;
    private String notify_message;
    /**
     * False when never set. It is read through isRoot, not a get-prefixed method.
     */
    private boolean root;
    private List<String> subdepartments;
    private String update_user;
    /**
     * Two accessor pairs write this one field: setIsAutoCreate/getIsAutoCreate and
     * setAutoCreate/isAutoCreate. A value set through either pair is seen by both getters.
     */
    private boolean isAutoCreate;
    private String header_char;//汉字首字母
    private String sort_char;//汉字首个字
    private String spell_char;//汉字拼音
    private String enable; //是否启用 true 是 false不是
    private String deptId;//拼接id

    //省市区机构标签添加
    private String provCode; //省编码
    private String cityCode; //市编码
    private String countyCode; //县区编码
    private String departType; //机构所属类型
    private String departProperty; //机构性质
    /**
     * Has no default beyond false and is the one field toString leaves out.
     */
    private boolean isSelect;//机构是否已选中

    //所属行业
    private List<String> departBusiness; //所属行业编码

    /**
     * Paired with the same annotation on get_id so fastjson reads and writes this property under
     * the "_id" key.
     */
    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAdmins(List<String> admins) {
        this.admins = admins;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public void setMember_count(String member_count) {
        this.member_count = member_count;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotify_message(String notify_message) {
        this.notify_message = notify_message;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public void setSubdepartments(List<String> subdepartments) {
        this.subdepartments = subdepartments;
    }

    public void setUpdate_user(String update_user) {
        this.update_user = update_user;
    }

    public void setIsAutoCreate(boolean isAutoCreate) {
        this.isAutoCreate = isAutoCreate;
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
        // Storing "" keeps the field non-null from here on. A later toString then prints an empty
        // id instead of null.
        if (_id == null) {
            _id = "";
        }
        return _id;
    }

    public String getAccount() {
        if (account == null) {
            account = "";
        }
        return account;
    }

    /**
     * Lazily creates and keeps an empty ArrayList, so a caller may add entries to the returned
     * list without calling setAdmins.
     */
    public List<String> getAdmins() {
        if (admins == null) {
            admins = new ArrayList<>();
        }
        return admins;
    }

    public String getCreate_date() {
        if (create_date == null) {
            create_date = "";
        }
        return create_date;
    }

    public String getCreate_user() {
        if (create_user == null) {
            create_user = "";
        }
        return create_user;
    }

    public String getLeader() {
        if (leader == null) {
            leader = "";
        }
        return leader;
    }

    public String getDescription() {
        if (description == null) {
            description = "";
        }
        return description;
    }

    public String getLastupdate() {
        if (lastupdate == null) {
            lastupdate = "";
        }
        return lastupdate;
    }

    public String getMember_count() {
        if (member_count == null) {
            // The only string getter here whose default is a digit. Code expecting "" for an unset
            // count will see "0" instead.
            member_count = "0";
        }
        return member_count;
    }

    public List<String> getMembers() {
        if (members == null) {
            members = new ArrayList<>();
        }
        return members;
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public String getNotify_message() {
        if (notify_message == null) {
            notify_message = "";
        }
        return notify_message;
    }

    public boolean isRoot() {
        return root;
    }

    public List<String> getSubdepartments() {
        if (subdepartments == null) {
            subdepartments = new ArrayList<>();
        }
        return subdepartments;
    }

    public String getUpdate_user() {
        if (update_user == null) {
            update_user = "";
        }
        return update_user;
    }

    public boolean getIsAutoCreate() {
        return isAutoCreate;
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

    public String getEnable() {
        if (enable == null) {
            // The default is the text "true", not the "" used by the other string getters, so a
            // department with no enable value counts as enabled. Comparisons must be done on the
            // string, for example "false".equals(getEnable()).
            enable = "true";
        }
        return enable;
    }

    public boolean isAutoCreate() {
        return isAutoCreate;
    }

    public void setAutoCreate(boolean autoCreate) {
        isAutoCreate = autoCreate;
    }

    /**
     * Defaults to "" like the other ids. Nothing here builds this value from _id or any other
     * field. It is stored only as set.
     */
    public String getDeptId() {
        if (deptId == null) {
            deptId = "";
        }
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    /**
     * The province, city and county codes each default to "" on their own, and no check ties the
     * three together or requires them to agree.
     */
    public String getProvCode() {
        if (provCode == null) {
            provCode = "";
        }
        return provCode;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public String getCityCode() {
        if (cityCode == null) {
            cityCode = "";
        }
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCountyCode() {
        if (countyCode == null) {
            countyCode = "";
        }
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getDepartType() {
        if (departType == null) {
            departType = "";
        }
        return departType;
    }

    public void setDepartType(String departType) {
        this.departType = departType;
    }

    public String getDepartProperty() {
        if (departProperty == null) {
            departProperty = "";
        }
        return departProperty;
    }

    public void setDepartProperty(String departProperty) {
        this.departProperty = departProperty;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public List<String> getDepartBusiness() {
        if (departBusiness == null) {
            departBusiness = new ArrayList<>();
        }
        return departBusiness;
    }

    public void setDepartBusiness(List<String> departBusiness) {
        this.departBusiness = departBusiness;
    }

    @Override
    public String toString() {
        // Concatenates the raw fields instead of calling the getters, so it changes nothing: unset
        // strings and lists appear as null. isSelect is the only field not printed.
        return "Department{" +
                "_id='" + _id + '\'' +
                ", account='" + account + '\'' +
                ", admins=" + admins +
                ", create_date='" + create_date + '\'' +
                ", create_user='" + create_user + '\'' +
                ", leader='" + leader + '\'' +
                ", description='" + description + '\'' +
                ", lastupdate='" + lastupdate + '\'' +
                ", member_count='" + member_count + '\'' +
                ", members=" + members +
                ", name='" + name + '\'' +
                ", notify_message='" + notify_message + '\'' +
                ", root=" + root +
                ", subdepartments=" + subdepartments +
                ", update_user='" + update_user + '\'' +
                ", isAutoCreate=" + isAutoCreate +
                ", header_char='" + header_char + '\'' +
                ", sort_char='" + sort_char + '\'' +
                ", spell_char='" + spell_char + '\'' +
                ", enable='" + enable + '\'' +
                ", deptId='" + deptId + '\'' +
                ", provCode='" + provCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", countyCode='" + countyCode + '\'' +
                ", departType='" + departType + '\'' +
                ", departProperty='" + departProperty + '\'' +
                ", departBusiness=" + departBusiness +
                '}';
    }
}
