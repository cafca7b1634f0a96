/*
 * Shares one lazily created Observable for network state; notifyChanged calls setChanged first,
 * because Observable delivers nothing to observers without it.
 */
package com.calmelia.tv.receiver;

import java.util.Observable;

public class NetworkStateObservable extends Observable {

    private static NetworkStateObservable sInstance;

    public static synchronized NetworkStateObservable getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkStateObservable();
        }
        return sInstance;
    }

    public void notifyChanged(Object data) {
        setChanged();
        notifyObservers(data);
    }
}
