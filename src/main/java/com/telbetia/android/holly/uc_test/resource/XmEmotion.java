package com.telbetia.android.holly.uc_test.resource;

/**
 * 收藏的表情, one row of emotiontable: the OSS id of the picture, its type, name, download url,
 * local file path and the time it was saved. String getters return "" for unset values, because
 * EmotionDao binds them with bindString.
 */
public class XmEmotion {

    //OSS文件ID
    private String ossId;

    //表情类型
    private int type;

    //表情名称
    private String name;

    //下载地址
    private String url;

    //本地路径
    private String location;

    //收藏时间(毫秒)
    private long createTime;

    public String getOssId() {
        if (ossId == null)
            ossId = "";
        return ossId;
    }

    public void setOssId(String ossId) {
        this.ossId = ossId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        if (name == null)
            name = "";
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        if (url == null)
            url = "";
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocation() {
        if (location == null)
            location = "";
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
