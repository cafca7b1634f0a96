package com.cybenia.tv.vod.data;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * A small in-process event bus: send posts an event, toObserverable receives the events of one
 * type sent after subscribing.
 */
public class RxSimpleBus {

    private static volatile RxSimpleBus sInstance;
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    private RxSimpleBus() {
    }

    public static RxSimpleBus getInstance() {
        if (sInstance == null) {
            synchronized (RxSimpleBus.class) {
                if (sInstance == null) {
                    sInstance = new RxSimpleBus();
                }
            }
        }
        return sInstance;
    }

    public void send(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObserverable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
