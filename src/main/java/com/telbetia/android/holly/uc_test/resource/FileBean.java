/*
 * Holds one file or folder record that fastjson fills from JSON, with display helpers for size and
 * times. Most String getters store "" in the field on first read when it is null. List getters
 * likewise store a new empty ArrayList. Identity comes from ossId, _id and locationPath, read
 * through those same getters, so a null part and an empty part count as the same. Every other
 * field, including the selection flag, is left out of equals and hashCode.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileBean implements Serializable {
    private String _id;
    private List<String> childFileFolder;//子文件夹
    private int type;//文件类型
    /**
     * Raw byte count; getFileSizeString passes it unchanged to CommonUtils.FormetFileSize on every
     * call, so nothing formatted is cached here.
     */
    private long fileSize;//文件大小 字节
    private int childFileCount;//文件夹内文件数量
    /**
     * Passed to new Date(long), which reads it as milliseconds since the epoch, so an absent value
     * of 0 turns into the epoch instant rather than an empty string.
     */
    private long lastupdate;//最后更新时间
    private String fileName;//文件名字
    private String locationPath;//文件位置
    private String ossId;//文件编号
    /**
     * Not part of equals or hashCode, so toggling selection on a bean held in a HashSet or HashMap
     * key does not move it to another bucket.
     */
    private boolean isSelect;//是否选中
    private String suffixName;//文件后缀名
    private String accountID;
    private long creationTime;//创建时间-长整型
    /**
     * A separate string form of the creation time; nothing here keeps it in step with
     * creationTime.
     */
    private String createTime;//创建时间-字符串
    private String creator;
    private String sessionID;
    private List<String> fileList;//文件列表
    private String lastupdateMan;//最后更新人
    private String parentFileFolder;
    private String address;
    private int downNum;//下载次数
    private String fileDesc;//文件描述
    private String fileFolder;//所属文件夹
    private String historyList;//历史版本
    private String pingLunList;//评论
    private long uploadTime;//上传时间
    private String uploader;//上传人
    private String creatorName;//创建人名字

    public void setType(int type) {
        this.type = type;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setChildFileCount(int childFileCount) {
        this.childFileCount = childFileCount;
    }

    public void setLastupdate(long lastupdate) {
        this.lastupdate = lastupdate;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLocationPath(String locationPath) {
        this.locationPath = locationPath;
    }

    public void setOssId(String ossId) {
        this.ossId = ossId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSuffixName(String suffixName) {
        this.suffixName = suffixName;
    }

    /**
     * The annotation binds the JSON key "_id" to this setter, and the matching getter is annotated
     * the same way, so the key round-trips as written.
     */
    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setChildFileFolder(List<String> childFileFolder) {
        this.childFileFolder = childFileFolder;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }

    public void setLastupdateMan(String lastupdateMan) {
        this.lastupdateMan = lastupdateMan;
    }

    public void setParentFileFolder(String parentFileFolder) {
        this.parentFileFolder = parentFileFolder;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDownNum(int downNum) {
        this.downNum = downNum;
    }

    public void setFileDesc(String fileDesc) {
        this.fileDesc = fileDesc;
    }

    public void setFileFolder(String fileFolder) {
        this.fileFolder = fileFolder;
    }

    public void setHistoryList(String historyList) {
        this.historyList = historyList;
    }

    public void setPingLunList(String pingLunList) {
        this.pingLunList = pingLunList;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public int getType() {
        return type;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileSizeString() {
        return CommonUtils.FormetFileSize(fileSize);
    }

    public int getChildFileCount() {
        return childFileCount;
    }

    public long getLastupdate() {
        return lastupdate;
    }

    /**
     * timeType is handed to CommonUtils.getDate as given. The Date is built fresh on each call
     * from the current lastupdate value.
     */
    public String getLastupdateString(String timeType) {
        return CommonUtils.getDate(new Date(lastupdate), timeType);
    }

    /**
     * The null check writes "" back into the field. After one read, the field stays non-null, and
     * later equals, hashCode and serialization see "" instead of null.
     */
    public String getFileName() {
        if (fileName == null) {
            fileName = "";
        }
        return fileName;
    }

    public String getLocationPath() {
        if (locationPath == null) {
            locationPath = "";
        }
        return locationPath;
    }

    public String getOssId() {
        if (ossId == null) {
            ossId = "";
        }
        return ossId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public String getSuffixName() {
        if (suffixName == null) {
            suffixName = "";
        }
        return suffixName;
    }

    @JSONField(name = "_id")
    public String get_id() {
        if (_id == null) {
            _id = "";
        }
        return _id;
    }

    public String getAccountID() {
        if (accountID == null) {
            accountID = "";
        }
        return accountID;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public String getCreateTime() {
        if (createTime == null) {
            createTime = "";
        }
        return createTime;
    }

    public String getCreationTimeString(String timeType) {
        return CommonUtils.getDate(new Date(creationTime), timeType);
    }

    public String getCreator() {
        if (creator == null) {
            creator = "";
        }
        return creator;
    }

    public String getSessionID() {
        if (sessionID == null) {
            sessionID = "";
        }
        return sessionID;
    }

    /**
     * The new list is stored before it is returned, so a caller that adds entries to it changes
     * this bean's list.
     */
    public List<String> getChildFileFolder() {
        if (childFileFolder == null) {
            childFileFolder = new ArrayList<>();
        }
        return childFileFolder;
    }

    public List<String> getFileList() {
        if (fileList == null) {
            fileList = new ArrayList<>();
        }
        return fileList;
    }

    public String getLastupdateMan() {
        if (lastupdateMan == null) {
            lastupdateMan = "";
        }
        return lastupdateMan;
    }

    public String getParentFileFolder() {
        if (parentFileFolder == null) {
            parentFileFolder = "";
        }
        return parentFileFolder;
    }

    public String getAddress() {
        if (address == null) {
            address = "";
        }
        return address;
    }

    public int getDownNum() {
        return downNum;
    }

    public String getFileDesc() {
        if (fileDesc == null) {
            fileDesc = "";
        }
        return fileDesc;
    }

    public String getFileFolder() {
        if (fileFolder == null) {
            fileFolder = "";
        }
        return fileFolder;
    }

    public String getHistoryList() {
        if (historyList == null) {
            historyList = "";
        }
        return historyList;
    }

    public String getPingLunList() {
        if (pingLunList == null) {
            pingLunList = "";
        }
        return pingLunList;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public String getUploadTimeString(String timeType) {
        return CommonUtils.getDate(new Date(uploadTime), timeType);
    }

    public String getUploader() {
        if (uploader == null) {
            uploader = "";
        }
        return uploader;
    }

    public String getCreatorName() {
        if (creatorName == null) {
            creatorName = "";
        }
        return creatorName;
    }

    @Override
    public int hashCode() {
        // Joins the three identity strings before hashing. For example, ("a", "b", "") and ("ab",
        // "", "") both hash "ab"; equals still tells them apart because it compares each part on
        // its own. Equal beans always get equal hashes, since equal parts give an equal joined
        // string.
        return (getOssId() + get_id() + getLocationPath()).hashCode();
    }

    //重写equals方法
    @Override
    public boolean equals(Object o) {
        // A non-FileBean argument, including null, returns false before any cast. Each side is
        // read through its getters, which can write "" into null fields on both objects during the
        // comparison.
        if (!(o instanceof FileBean)) {
            return false;
        }
        FileBean fileBean = (FileBean) o;
        return fileBean.getOssId().equals(getOssId())
                && fileBean.get_id().equals(get_id())
                && fileBean.getLocationPath().equals(getLocationPath());
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so an unread null name or
        // path prints as null. Only six fields are included.
        return "FileBean{" +
                "type=" + type +
                ", fileSize=" + fileSize +
                ", childFileCount=" + childFileCount +
                ", lastupdate=" + lastupdate +
                ", fileName='" + fileName + '\'' +
                ", locationPath='" + locationPath + '\'' +
                '}';
    }
}
