package com.calmelia.tv;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric starts this instead of SohuApplication: it only prepares the host for Fresco's native
 * loading (Robolectric has no nativeLibraryDir), then runs the real application start.
 */
public class TestSohuApplication extends SohuApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
