/*
 * Holds one menu entry: an icon id, its text, and an optional tag used to tell entries apart. The
 * text-only constructor leaves the icon id at -1 and the tag at 0; getMenuContent turns null text
 * into "" and stores it.
 */
package com.telbetia.android.holly.uc_test.resource;

public class MuneItem {
    /**
     * The -1 remains only with the text-only constructor; the other two replace it.
     */
    private int menuIconId = -1;
    private String menuContent;
    private int tagId;//标记区别不同的项目

    public MuneItem(int menuIconId, String menuContent) {
        this.menuIconId = menuIconId;
        this.menuContent = menuContent;
    }

    public MuneItem(int menuIconId, String menuContent, int tagId) {
        this.menuIconId = menuIconId;
        this.menuContent = menuContent;
        this.tagId = tagId;
    }

    public MuneItem(String menuContent) {
        this.menuContent = menuContent;
    }


    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setMenuIconId(int menuIconId) {
        this.menuIconId = menuIconId;
    }

    public void setMenuContent(String menuContent) {
        this.menuContent = menuContent;
    }

    public int getTagId() {
        return tagId;
    }

    public int getMenuIconId() {
        return menuIconId;
    }

    public String getMenuContent() {
        return menuContent == null ? menuContent = "" : menuContent;
    }
}
