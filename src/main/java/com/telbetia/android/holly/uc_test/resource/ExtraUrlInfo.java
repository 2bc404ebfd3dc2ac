/*
 * Carries one extra link entry as a bean: key, name, url, loginParam and pwdParam, an isPwd flag,
 * a level and a relation. String getters replace null with "" and keep it. level starts at -1, so
 * an entry whose level was never set can be told apart from level 0. relation and isPwd read 0 and
 * false when unset.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

public class ExtraUrlInfo {
    /**
     * name描述偏向于单点登录
     * key描述偏向于自定义url
     */
    private String _id;
    /**
     * Read through getIsPwd rather than an is-prefixed getter. It is false when never set.
     */
    private boolean isPwd;//  是否使用原密码登陆
    private String key;
    private int level = -1;
    private String loginParam;
    private String pwdParam;
    private int relation;
    private String name;
    private String url;

    /**
     * Both accessors map this property to the JSON key "_id" under fastjson.
     */
    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setIsPwd(boolean isPwd) {
        this.isPwd = isPwd;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLoginParam(String loginParam) {
        this.loginParam = loginParam;
    }

    public void setPwdParam(String pwdParam) {
        this.pwdParam = pwdParam;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @JSONField(name = "_id")
    public String get_id() {
        if (_id == null) {
            _id = "";
        }
        return _id;
    }

    public boolean getIsPwd() {
        return isPwd;
    }

    public String getKey() {
        if (key == null) {
            key = "";
        }
        return key;
    }

    /**
     * Returns -1 when no level was set, because the field initializer is the only default. A
     * parsed 0 or any other value replaces it.
     */
    public int getLevel() {
        return level;
    }

    public String getLoginParam() {
        if (loginParam == null) {
            loginParam = "";
        }
        return loginParam;
    }

    public String getPwdParam() {
        if (pwdParam == null) {
            pwdParam = "";
        }
        return pwdParam;
    }

    public int getRelation() {
        return relation;
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public String getUrl() {
        if (url == null) {
            url = "";
        }
        return url;
    }
}
