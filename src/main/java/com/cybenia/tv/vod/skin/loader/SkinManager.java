/*
 * Keeps one shared skin state: once init supplies the application context, load reads the skin apk
 * from the skin directory, under the name SkinConfig gives, into a separate Resources object and
 * records its package name. getColor, getColorStateList and getDrawable take an app resource id,
 * look up the same entry name and type in the skin, and fall back to the caller's own resources
 * when no skin is loaded or the skin lacks that entry. load and clear both replace mSkinResources
 * and mSkinPackageName and then call applySkin on every attached SkinInflaterFactory. init must
 * run before getSkinDir, load or clear, because they read mContext.
 */
package com.cybenia.tv.vod.skin.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.cybenia.tv.vod.skin.config.SkinConfig;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads a skin package (an apk holding resources under the app's resource names) from the skin
 * directory and answers colors and drawables from it, falling back to the app's own resources.
 */
public class SkinManager {

    private static final String TAG = "SkinManager";

    /**
     * Created lazily by getInstance; that method is synchronized, so two first calls made at the
     * same time still build just one instance.
     */
    private static SkinManager sInstance;

    private Context mContext;
    private Resources mSkinResources;
    private String mSkinPackageName;
    /**
     * Observers told of each skin change; attach keeps the list free of duplicates.
     */
    private final List<SkinInflaterFactory> mObservers = new ArrayList<SkinInflaterFactory>();

    public static synchronized SkinManager getInstance() {
        if (sInstance == null) {
            sInstance = new SkinManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        // Holds the application context, so the long-lived singleton does not keep an activity
        // alive.
        mContext = context.getApplicationContext();
    }

    public File getSkinDir() {
        // Lives under the app's private files directory and is created on demand, so callers can
        // write the skin file straight into it.
        File dir = new File(mContext.getFilesDir(), "skin");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public void load() {
        File skinFile = new File(getSkinDir(), SkinConfig.getSkinFileName());
        Resources resources = null;
        String packageName = null;
        if (skinFile.exists()) {
            try {
                // Returns null when the file cannot be read as a package, and that leaves the
                // default skin in place.
                PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(skinFile.getAbsolutePath(), 0);
                if (info != null) {
                    // A fresh AssetManager holding only the skin apk's path, reached through
                    // reflection; the Resources built from it share the app's display metrics and
                    // configuration, so density and locale qualifiers resolve as they do for the
                    // app.
                    AssetManager assetManager = AssetManager.class.newInstance();
                    Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
                    addAssetPath.invoke(assetManager, skinFile.getAbsolutePath());
                    Resources appResources = mContext.getResources();
                    resources = new Resources(assetManager, appResources.getDisplayMetrics(),
                            appResources.getConfiguration());
                    // getIdentifier needs this package name to find entries inside the skin.
                    packageName = info.packageName;
                }
            } catch (Exception e) {
                Log.e(TAG, "load skin failed: " + e);
                // Any failure during the load falls back to the default skin rather than keeping a
                // half-built one.
                resources = null;
            }
        }
        // Assigned even when no skin file exists, so calling load without a file resets to the
        // default skin.
        mSkinResources = resources;
        mSkinPackageName = packageName;
        notifySkinUpdate();
    }

    public void clear() {
        File skinFile = new File(getSkinDir(), SkinConfig.getSkinFileName());
        if (skinFile.exists()) {
            // The file is deleted as well, so a later load also comes back with the default skin.
            skinFile.delete();
        }
        mSkinResources = null;
        mSkinPackageName = null;
        notifySkinUpdate();
    }

    public boolean isDefaultSkin() {
        return mSkinResources == null;
    }

    public void attach(SkinInflaterFactory observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void detach(SkinInflaterFactory observer) {
        mObservers.remove(observer);
    }

    private void notifySkinUpdate() {
        // Iterates over a copy, so an observer may attach or detach during applySkin without
        // breaking the loop.
        for (SkinInflaterFactory observer : new ArrayList<SkinInflaterFactory>(mObservers)) {
            observer.applySkin();
        }
    }

    /**
     * Maps an app id to the skin's id through its entry name and type; for example, an app color
     * entry named "main_bg" becomes getIdentifier("main_bg", "color", skin package). It returns 0
     * when no skin is loaded or the skin has no such entry, and callers read 0 as "use the app
     * resource".
     */
    private int getSkinId(Resources appResources, int resId) {
        if (mSkinResources == null) {
            return 0;
        }
        String name = appResources.getResourceEntryName(resId);
        String type = appResources.getResourceTypeName(resId);
        return mSkinResources.getIdentifier(name, type, mSkinPackageName);
    }

    public int getColor(Context context, int resId) {
        Resources appResources = context.getResources();
        int skinId = getSkinId(appResources, resId);
        return skinId != 0 ? mSkinResources.getColor(skinId, null) : appResources.getColor(resId, context.getTheme());
    }

    public ColorStateList getColorStateList(Context context, int resId) {
        Resources appResources = context.getResources();
        int skinId = getSkinId(appResources, resId);
        return skinId != 0 ? mSkinResources.getColorStateList(skinId, null)
                : appResources.getColorStateList(resId, context.getTheme());
    }

    public Drawable getDrawable(Context context, int resId) {
        Resources appResources = context.getResources();
        int skinId = getSkinId(appResources, resId);
        return skinId != 0 ? mSkinResources.getDrawable(skinId, null) : appResources.getDrawable(resId, context.getTheme());
    }
}
