package com.calmelia.tv.receiver;

import java.util.Observable;

public class a extends Observable {

    private static a sInstance;

    public static synchronized a a() {
        if (sInstance == null) {
            sInstance = new a();
        }
        return sInstance;
    }

    public void a(Object data) {
        setChanged();
        notifyObservers(data);
    }
}
