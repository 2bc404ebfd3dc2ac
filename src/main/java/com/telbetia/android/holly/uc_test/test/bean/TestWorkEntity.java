/*
 * Describes one work entry with an icon resource, a name, a URL and a title. The icon and name
 * start as an error drawable and the text "错误" (error), so an unset entry still displays
 * something. The URL and title getters replace null with an empty string.
 */
package com.telbetia.android.holly.uc_test.test.bean;

import com.telbetia.android.holly.uc_test.R;

public class TestWorkEntity {

    /**
     * Each new instance starts with the error drawable until setImag replaces it.
     */
    private int imag = R.drawable.wifi_error;
    private String namee = "错误";
    private String loadUrl;
    private String titleName;

    public int getImag() {
        return imag;
    }

    public void setImag(int imag) {
        this.imag = imag;
    }

    public String getNamee() {
        return namee;
    }

    public void setNamee(String namee) {
        this.namee = namee;
    }

    public String getLoadUrl() {
        // Null is replaced by "" and saved back to the field. After that, this getter returns ""
        // rather than null until setLoadUrl(null) stores null again.
        if (loadUrl == null) {
            loadUrl = "";
        }
        return loadUrl;
    }

    public String getTitleName() {
        // Works like getLoadUrl: a null title becomes "" and is saved back, so callers never
        // receive null from this getter.
        if (titleName == null) {
            titleName = "";
        }
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }
}
