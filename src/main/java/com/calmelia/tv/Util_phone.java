/*
 * Passes a raw topic response to the shared JSON factory; anything other than a String, null
 * included, gives null.
 */
package com.calmelia.tv;

import com.sohu.app.parser.json.JsonDataFactory;

import java.util.ArrayList;

/**
 * 接口数据解析辅助
 */
public class Util_phone {

    /**
     * 专题列表：{"status":200,"data":{"topics":[{id,name,url,apiVersion}]}}
     */
    public static ArrayList parseTopicJson(Object data) {
        return data instanceof String ? JsonDataFactory.parseTopicList((String) data) : null;
    }
}
