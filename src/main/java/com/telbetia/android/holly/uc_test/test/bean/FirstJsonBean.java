/*
 * Carries one answer record: several string fields plus an array of strings, with accessors that
 * only store and return values. Two similarly named fields, isCustPro and isCusPro, are
 * independent of each other. Two getters, getImage and getImages, return the same array.
 */
package com.telbetia.android.holly.uc_test.test.bean;

public class FirstJsonBean {
    private String contentId;
    private String checkType;
    private String answer;
    /**
     * isCustPro and isCusPro are separate fields with separate accessors. Setting one leaves the
     * other unchanged, so callers must use the spelling that matches the field they mean.
     */
    private String isCustPro;
    private String isCusPro;
    private String sign_text;
    /**
     * Only one array field backs both getImage and getImages, and setImage is the only way to
     * replace it.
     */
    private String[] image;
    private String otherId;

    public String getIsCusPro() {
        return isCusPro;
    }

    public void setIsCusPro(String isCusPro) {
        this.isCusPro = isCusPro;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getIsCustPro() {
        return isCustPro;
    }

    public void setIsCustPro(String isCustPro) {
        this.isCustPro = isCustPro;
    }

    public String getSign_text() {
        return sign_text;
    }

    public void setSign_text(String sign_text) {
        this.sign_text = sign_text;
    }

    /**
     * Returns the stored array itself, exactly as getImage does. Writing to its elements through
     * either getter changes what this bean holds, and setImage likewise keeps the caller's array
     * rather than a copy.
     */
    public String[] getImages() {
        return image;
    }

    public void setImage(String[] image) {
        this.image = image;
    }

    public String[] getImage() {
        return image;
    }

    public String getOtherId() {
        return otherId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }
}
