package com.pelsalia.perl.beans;

import java.io.Serializable;

/**
 * One topic of the topics file: its chapter (mainTitle), its own title (subTitle) and the titles
 * and URLs of its pages, index-aligned. Passed to MediaterWebView as the "DATA" extra.
 */
public class CombineBean implements Serializable {
    /**
     * MainActivity lists listTitles and sends the tapped row as POSITION, so listUrls needs an
     * entry at every index of listTitles.
     */
    String[] listTitles, listUrls;
    String mainTitle, subTitle;
    /**
     * Travels inside an Intent as a Serializable. Any field added must also be serializable.
     */
    int subTitleIndex, webviewCount;

    public String[] getListTitles() {
        return listTitles;
    }

    public void setListTitles(String[] listTitles) {
        this.listTitles = listTitles;
    }

    public String[] getListUrls() {
        return listUrls;
    }

    public void setListUrls(String[] listUrls) {
        this.listUrls = listUrls;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getSubTitleIndex() {
        return subTitleIndex;
    }

    public void setSubTitleIndex(int subTitleIndex) {
        this.subTitleIndex = subTitleIndex;
    }

    public int getWebviewCount() {
        return webviewCount;
    }

    public void setWebviewCount(int webviewCount) {
        this.webviewCount = webviewCount;
    }
}
