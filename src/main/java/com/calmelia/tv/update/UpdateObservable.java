/*
 * Keeps one Observable per name, created on the first request and never removed from the static
 * map. Every get call with the same name returns the same instance, so observers registered on it
 * see all later notifyChanged calls.
 */
package com.calmelia.tv.update;

import java.util.HashMap;
import java.util.Observable;

/**
 * 按名称取得的升级通知："problem"（升级出错）、"change_static_update"（静态升级标志变化）、
 * "download_apk_success"（安装包下载完成）
 */
public class UpdateObservable extends Observable {

    private static final HashMap<String, UpdateObservable> sInstances = new HashMap<String, UpdateObservable>();

    public static synchronized UpdateObservable get(String name) {
        UpdateObservable observable = sInstances.get(name);
        if (observable == null) {
            observable = new UpdateObservable();
            sInstances.put(name, observable);
        }
        return observable;
    }

    public void notifyChanged(Object data) {
        setChanged();
        notifyObservers(data);
    }
}
