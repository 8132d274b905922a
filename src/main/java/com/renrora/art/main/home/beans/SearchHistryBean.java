/*
 * Stores one past search entry as a name and id pair, both printed by toString.
 */
package com.renrora.art.main.home.beans;

/**
 * description：搜索的历史bean
 */

public class SearchHistryBean {
    public String name;

    public String id;
    @Override
    public String toString() {
        return "SearchHistryBean{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
