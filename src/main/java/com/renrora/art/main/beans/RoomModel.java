/*
 * Carries a count and a list of room entries, each a flat record of Strings and untyped Object
 * fields, with no behavior of its own.
 */
package com.renrora.art.main.beans;

import java.util.List;

public class RoomModel {

    /**
     * count is stored apart from list, and nothing here ties it to list.size(), so the two can
     * differ.
     */
    public int count;
    public List<ListBean> list;

    public static class ListBean {

        public String uid;
        public String display;
        public String desc;
        public String status;
        public String type;
        public String shift;
        public String money;
        public String title;
        public String sourceid;
        public String create_time;
        public String id;
        /**
         * Declared as Object, so callers must check the runtime type before use; like every field
         * here, it is null until set.
         */
        public Object bitrate;
        public String playtime;
        public String password;
        public String free_time;
        public String limit;
        public String view;
        public String estimate_duration;
        public String definition;
        public String expect_time;
        public Object bytes;
        public String stream_url;
        public String favorite;
        public String report;
        public String like;
        public Object endtime;
        public Object closename;
        public Object content;
        public String comment;
        public Object starttime;
        public Object qcode;
        public String poster;
    }
}
