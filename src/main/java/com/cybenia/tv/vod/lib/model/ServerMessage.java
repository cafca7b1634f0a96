/*
 * Holds a list of server messages: status, message and Data entries. Each entry has content, type,
 * picture URL, id, name, a creation time as text and a raw parameter string. Parameter is a
 * separate nested class with the fields such a parameter may describe.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.ArrayList;

/**
 * 服务器消息
 */

public class ServerMessage {

    public ArrayList<Data> data;
    public String message;
    public int status;

    public static class Data {
        public String content;
        public String createTime;
        public String type;
        public String picUrl;
        public long id;
        public String name;
        public String parameter;

    }

    public static class Parameter {
        public int dataType;
        public String labelId;
        public String videoId;
        public String albumId;

    }
}
