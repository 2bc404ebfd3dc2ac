/*
 * Describes one function button: how a click is handled, how the button is shown, its switch mode,
 * its text colour, its label, its description and its tag number. Everything is fixed by the
 * constructor and can be replaced through setters. Unlike the JSON beans in this package, the
 * getters return stored values as they are, so name and desc may come back null.
 */
package com.telbetia.android.holly.uc_test.resource;

/**
 * 封装功能按钮项目
 */
public class FuncItem {
    private int clickType;   //按钮被点击类型
    private int showType;    //按钮显示类型
    private int switchType;  //开关切换类型
    private int showTextColor;//文字显示颜色
    private String name;     //文字名称
    private String desc;     //描述
    private int tagId;       //按钮编号

    /**
     * The parameter order differs from the field order: showTextColor comes before switchType
     * here. Callers passing two ints in the wrong order get no compile error.
     */
    public FuncItem(int clickType, int showType, int showTextColor, int switchType, String name, String desc, int tagId) {
        this.clickType = clickType;
        this.showType = showType;
        this.showTextColor = showTextColor;
        this.switchType = switchType;
        this.name = name;
        this.desc = desc;
        this.tagId = tagId;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public void setShowTextColor(int showTextColor) {
        this.showTextColor = showTextColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public int getClickType() {
        return clickType;
    }

    public int getShowType() {
        return showType;
    }

    public int getSwitchType() {
        return switchType;
    }

    public int getShowTextColor() {
        return showTextColor;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getTagId() {
        return tagId;
    }

    /**
     * Prints all seven fields, raw nulls included.
     */
    @Override
    public String toString() {
        return "FuncItem{" +
                "clickType=" + clickType +
                ", showType=" + showType +
                ", switchType=" + switchType +
                ", showTextColor=" + showTextColor +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", tagId=" + tagId +
                '}';
    }
}
