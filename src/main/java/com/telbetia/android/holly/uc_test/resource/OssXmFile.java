/*
 * Holds the record of one stored file: identifiers, a service URL, a local path, byte counters,
 * three integer state codes and an owning user id. Values come in through the ten-argument
 * constructor or the setters and are stored unchanged, with no range or consistency checks between
 * them. Each String getter turns a null field into "" and writes that back, so after the first
 * read the field is no longer null and every later call returns that same empty string.
 */
package com.telbetia.android.holly.uc_test.resource;

public class OssXmFile {

    private String ossObjectKey;
    private String ossId;
    private String fileId;
    private int fileState;
    private int uploadState;
    private int downState;
    private String serviceUrl;
    private String locationPath;
    private long progress;
    private long size;
    private String own_userId;

    public OssXmFile() {
    }

    /**
     * Arguments run in a different order from the field declarations: serviceUrl and locationPath
     * come before progress and size, and the three state codes follow size. Callers must therefore
     * match this signature, not the field list. ossObjectKey is left null here and can only be set
     * through setOssObjectKey.
     */
    public OssXmFile(String ossId, String fileId, String serviceUrl, String locationPath, long progress, long size, int fileState, int uploadState, int downState, String own_userId) {
        this.ossId = ossId;
        this.fileId = fileId;
        this.serviceUrl = serviceUrl;
        this.locationPath = locationPath;
        this.progress = progress;
        this.size = size;
        this.fileState = fileState;
        this.uploadState = uploadState;
        this.downState = downState;
        this.own_userId = own_userId;
    }

    public void setOssId(String ossId) {
        this.ossId = ossId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setLocationPath(String locationPath) {
        this.locationPath = locationPath;
    }

    /**
     * Progress and size are independent longs; nothing requires progress to be at most size, or
     * either value to be non-negative.
     */
    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setOwn_userId(String own_userId) {
        this.own_userId = own_userId;
    }

    public void setOssObjectKey(String ossObjectKey) {
        this.ossObjectKey = ossObjectKey;
    }

    public String getOssId() {
        if (ossId == null) {
            ossId = "";
        }
        return ossId;
    }

    public String getFileId() {
        if (fileId == null) {
            fileId = "";
        }
        return fileId;
    }

    public String getLocationPath() {
        if (locationPath == null) {
            locationPath = "";
        }

        return locationPath;
    }

    public long getProgress() {
        return progress;
    }

    public long getSize() {
        return size;
    }

    public int getFileState() {
        return fileState;
    }

    public int getUploadState() {
        return uploadState;
    }

    public int getDownState() {
        return downState;
    }

    public String getServiceUrl() {

        if (serviceUrl == null) {
            serviceUrl = "";
        }

        return serviceUrl;
    }

    public String getOwn_userId() {
        if (own_userId == null) {
            own_userId = "";
        }
        return own_userId;
    }

    public String getOssObjectKey() {
        if (ossObjectKey == null) {
            ossObjectKey = "";
        }
        return ossObjectKey;
    }
}
