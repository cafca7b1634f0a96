package com.cybenia.tv.vod;

import android.app.Activity;
import android.content.Intent;

import com.cybenia.tv.vod.activity.BootActivity;
import com.cybenia.tv.vod.activity.HomeActivity;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartHomeTest {

    private final AppHost mHost = new AppHost();

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppHost.stopServer();
    }

    @Test
    public void startRunsTheApplicationAndTheSplashOpensHomeWithServerContent() {
        assertFalse("SohuAppUtil.init made the device id",
                DeviceConstant.getInstance().getGID().isEmpty());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(BootActivity.class.getName(), launch.getComponent().getClassName());

        mHost.start(BootActivity.class, launch);
        Activity home = mHost.follow();
        assertEquals(HomeActivity.class, home.getClass());
        AppHost.settle(3000);
        String text = AppHost.text(home.getWindow().getDecorView());
        assertTrue(text, text.contains("长安风云"));
    }
}
