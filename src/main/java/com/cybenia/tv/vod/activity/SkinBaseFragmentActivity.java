/*
 * Fragment activity base that routes layout inflation through a SkinInflaterFactory and registers
 * that factory with the SkinManager singleton for the activity's lifetime.
 */
package com.cybenia.tv.vod.activity;

import android.os.Bundle;

import com.cybenia.tv.vod.lib.base.BaseFragmentActivity;
import com.cybenia.tv.vod.skin.loader.SkinInflaterFactory;
import com.cybenia.tv.vod.skin.loader.SkinManager;

public class SkinBaseFragmentActivity extends BaseFragmentActivity {

    private SkinInflaterFactory mSkinInflaterFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSkinInflaterFactory = new SkinInflaterFactory();
        // LayoutInflater accepts only one factory, so this one is set before the base onCreate
        // runs.
        getLayoutInflater().setFactory2(mSkinInflaterFactory);
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().attach(mSkinInflaterFactory);
    }

    @Override
    protected void onDestroy() {
        // The factory is detached from the manager, then cleaned, and only then does the base
        // teardown run.
        SkinManager.getInstance().detach(mSkinInflaterFactory);
        mSkinInflaterFactory.clean();
        super.onDestroy();
    }
}
