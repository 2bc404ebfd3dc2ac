package com.telbetia.android.holly.uc_test.resource;

/**
 * One link of a message that offers several (a JSON array of these in the message's fileName):
 * its name, its address and whether it was used (clickState 1) or not (0).
 */
public class Externalurl {
    private String name;
    private String link;
    private int clickState;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getClickState() {
        return clickState;
    }

    public void setClickState(int clickState) {
        this.clickState = clickState;
    }
}
