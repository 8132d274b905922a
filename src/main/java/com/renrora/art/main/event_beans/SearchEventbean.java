/*
 * Pairs a search string with an int position through plain getters and setters; position reads 0
 * and searchStr null until set.
 */
package com.renrora.art.main.event_beans;

public class SearchEventbean {
    private String searchStr;
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSearchStr() {
        return searchStr;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }
}
