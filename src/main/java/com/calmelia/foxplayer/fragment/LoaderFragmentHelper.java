/*
 * Wraps a LoaderManager and decides which loader results reach the fragment's callbacks. The
 * network and more loaders never run together: mCurrentLoaderId holds whichever one is running, or
 * 0 if neither is, and starting either one first cancels and destroys both. Numbered loaders run
 * alongside them and are tracked in mIDLoaderIdMap. A result or reset from a loader that is
 * neither current nor in the map is dropped. Every start except loadLocal asks onWillLoad first
 * and stops on any answer other than WILL_LOAD_OK.
 */
package com.calmelia.foxplayer.fragment;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import java.util.HashMap;

/**
 * 加载网络和更多
 */
public class LoaderFragmentHelper<D> implements LoaderManager.LoaderCallbacks<D> {
    private static final String PREFIX_LOADERID_KEY = "loader_id_";
    private final LoaderManager mLoaderManager;
    static final int ID_LOADER_LOCAL = 1001;
    public static final int ID_LOADER_NET = 1002;
    public static final int ID_LOADER_MORE = 1003;
    public static final int WILL_LOAD_OK = 0;
    public static final int WILL_NOT_LOAD_NO_NETWORK = 2;
    /**
     * 0 means neither the network loader nor the more loader is running.
     */
    int mCurrentLoaderId = 0;
    private final SohuLoaderCallbacks<D> mCallbacks;
    /**
     * Each key is the prefix plus the id, and each value is that same id. A lookup that returns
     * the id itself therefore means the numbered loader is active.
     */
    private final HashMap<String, Integer> mIDLoaderIdMap = new HashMap<String, Integer>();

    interface SohuLoaderCallbacks<D> extends LoaderManager.LoaderCallbacks<D> {

        int onWillLoad(int id);

        void onLoadCancel(int loaderId);
    }

    LoaderFragmentHelper(LoaderManager loaderManager, SohuLoaderCallbacks<D> callback) {
        mLoaderManager = loaderManager;
        mCallbacks = callback;
    }


    /*************
     * LoaderManager.LoaderCallbacks<D>
     ***************************/
    @Override
    public Loader<D> onCreateLoader(int id, Bundle args) {
        return mCallbacks.onCreateLoader(id, args);
    }

    @Override
    public void onLoadFinished(Loader<D> loader, D data) {
        int loaderID = loader.getId();
        // mCurrentLoaderId is cleared before forwarding, so the fragment can start another network
        // or more load from inside its finish hook without hitting the early return.
        if (loaderID == mCurrentLoaderId) {
            mCurrentLoaderId = 0;
            mCallbacks.onLoadFinished(loader, data);
        } else {
            // Otherwise the result is forwarded only if the id is a numbered loader still in the
            // map, and that entry is removed. Output from a destroyed or untracked loader is
            // ignored.
            if (getIDLoaderId(loaderID) == loaderID) {
                removeIDLoaderId(loaderID);
                mCallbacks.onLoadFinished(loader, data);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<D> loader) {
        int loaderID = loader.getId();
        if (loaderID == mCurrentLoaderId) {
            mCurrentLoaderId = 0;
            mCallbacks.onLoaderReset(loader);
        } else {
            if (getIDLoaderId(loaderID) == loaderID) {
                removeIDLoaderId(loaderID);
                mCallbacks.onLoaderReset(loader);
            }
        }
    }

    /*************
     * 加载本地Cursor
     ***************************/
    void loadLocal(boolean mStarted, LoaderManager.LoaderCallbacks<Cursor> mLocalLoaderCallbacks) {
        Loader<Cursor> loader;
        // restartLoader discards any existing loader with this id and creates a new one, while
        // initLoader reuses an existing one.
        if (mStarted) {
            loader = mLoaderManager.restartLoader(ID_LOADER_LOCAL, null, mLocalLoaderCallbacks);
        } else {
            loader = mLoaderManager.initLoader(ID_LOADER_LOCAL, null, mLocalLoaderCallbacks);
        }
        if (loader != null) {
            // An AsyncTaskLoader gets forceLoad so that a new load runs; any other loader gets
            // startLoading.
            if (loader instanceof AsyncTaskLoader) {
                loader.forceLoad();
            } else {
                loader.startLoading();
            }
        }
    }


    /*************
     * 加载网络数据
     ***************************/
    void loadNet(boolean mStarted) {
        // A second loadNet while the network loader is current is ignored rather than restarting
        // it.
        if (mCurrentLoaderId == ID_LOADER_NET) {
            return;
        }
        int canLoad = mCallbacks.onWillLoad(ID_LOADER_NET);
        if (canLoad != WILL_LOAD_OK) {
            return;
        }
        // Cancels whichever of net or more is current and destroys both. Loading a first page
        // therefore throws away an in-flight more page, and the reverse.
        destroyAll();
        Loader<D> loader;
        if (mStarted) {
            loader = mLoaderManager.restartLoader(ID_LOADER_NET, null, this);
        } else {
            loader = mLoaderManager.initLoader(ID_LOADER_NET, null, this);
        }
        if (loader != null) {
            if (loader instanceof AsyncTaskLoader) {
                loader.forceLoad();
            } else {
                loader.startLoading();
            }
            // Set only when a loader was returned. onLoadFinished compares against this value to
            // accept the result.
            mCurrentLoaderId = ID_LOADER_NET;
        }
    }

    /*************
     * 加载更多数据
     ***************************/
    void loadMore(boolean mStarted) {
        // Same rules as loadNet, with ID_LOADER_MORE as the guarded id.
        if (mCurrentLoaderId == ID_LOADER_MORE) {
            return;
        }
        int canLoad = mCallbacks.onWillLoad(ID_LOADER_MORE);
        if (canLoad != WILL_LOAD_OK) {
            return;
        }
        destroyAll();
        Loader<D> loader;
        if (mStarted) {
            loader = mLoaderManager.restartLoader(ID_LOADER_MORE, null, this);
        } else {
            loader = mLoaderManager.initLoader(ID_LOADER_MORE, null, this);
        }
        if (loader != null) {
            if (loader instanceof AsyncTaskLoader) {
                loader.forceLoad();
            } else {
                loader.startLoading();
            }
            mCurrentLoaderId = ID_LOADER_MORE;
        }
    }



    /*************
     * 根据ID
     ***************************/
    private int getIDLoaderId(int id) {
        // Returns 0 when the id is not tracked. For example, after putIDLoaderId(7) it returns 7,
        // and after removeIDLoaderId(7) it returns 0. loadByID rejects id 0 because 0 could not be
        // told apart from absent.
        int loaderID = 0;
        if (mIDLoaderIdMap != null) {
            Integer newLaderID = mIDLoaderIdMap.get(PREFIX_LOADERID_KEY + id);
            if (newLaderID != null) {
                loaderID = newLaderID;
            }
        }
        return loaderID;
    }

    private void putIDLoaderId(int id) {
        if (mIDLoaderIdMap != null) {
            mIDLoaderIdMap.put(PREFIX_LOADERID_KEY + id, id);
        }
    }

    private void removeIDLoaderId(int id) {
        if (mIDLoaderIdMap != null) {
            mIDLoaderIdMap.remove(PREFIX_LOADERID_KEY + id);
        }
    }

    void loadByID(boolean mStarted, int id) {
        if (id == 0) {
            throw new IllegalArgumentException("loaderID is 0");
        }
        int canLoad = mCallbacks.onWillLoad(id);
        if (canLoad != WILL_LOAD_OK) {
            return;
        }
        int currentLoaderID = getIDLoaderId(id);
        // A repeat request for a numbered loader that is still running calls onLoadCancel and
        // destroys it before starting it again.
        if (currentLoaderID == id) {
            System.out.println("onLoadCancel loaderID=" + id);
            mCallbacks.onLoadCancel(id);
            destroyByID(id);
        }
        if (mLoaderManager != null) {
            Loader<D> loader;
            if (mStarted) {
                loader = mLoaderManager.restartLoader(id, null, this);
            } else {
                loader = mLoaderManager.initLoader(id, null, this);
            }
            if (loader != null) {
                if (loader instanceof AsyncTaskLoader) {
                    loader.forceLoad();
                } else {
                    loader.startLoading();
                }
                putIDLoaderId(id);
            }
        }
    }

    void destroyByID(int id) {
        mLoaderManager.destroyLoader(id);
        // Removing the map entry means any later result or reset under this id is dropped.
        removeIDLoaderId(id);
    }

    private void destroyAll() {
        //取消正在请求的任务
        if (mCurrentLoaderId != 0) {
            System.out.println("onLoadCancel mCurrentLoaderId=" + mCurrentLoaderId);
            mCallbacks.onLoadCancel(mCurrentLoaderId);
        }
        // Both loaders are destroyed whatever mCurrentLoaderId holds. The field itself is left for
        // the caller to overwrite.
        mLoaderManager.destroyLoader(ID_LOADER_NET);
        mLoaderManager.destroyLoader(ID_LOADER_MORE);
    }
}
