/*
 * Base fragment that routes loader callbacks by id to overridable hooks. The hooks cover a local
 * Cursor load, a network load, a load-more page and arbitrary numbered loads, all started through
 * a LoaderFragmentHelper. Load and destroy requests made before onStart are saved as runnables and
 * replayed there once the helper exists. Paging state lives in mLoaderStart and mLoaderNum.
 * onWillLoad lets the helper skip any non-local load when NetUtils.checkNetwork returns false.
 */
package com.calmelia.foxplayer.fragment;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.calmelia.tv.util.net.NetUtils;

/**
 * 默认共享加载本地和网络
 */
public class LoaderFragment<D> extends Fragment implements LoaderFragmentHelper.SohuLoaderCallbacks<D> {

    /**
     * Offset of the next page. loadLocal and loadNet set it to 0, and it moves forward by
     * mLoaderNum after each successful more load.
     */
    protected int mLoaderStart = 1;
    protected int mLoaderNum = sDefaultLoaderNum;
    private LoaderFragmentHelper<D> mLoaderFragmentHelper;
    /**
     * Set true in onStart and never cleared in this class, so after the first start every request
     * goes straight to the helper.
     */
    private boolean mStarted;
    /**
     * Requests saved before onStart. Each slot holds only the latest request of its kind, so two
     * early loadByID calls keep only the second id.
     */
    private Runnable mLoadLocalRunnable;
    private Runnable mLoadNetRunnable;
    private Runnable mLoadMoreRunnable;
    private Runnable mLoadByIDRunnable;
    private Runnable mDestroyByIDRunnable;

    private static final int sDefaultLoaderNum = 1;

    /**
     * 从数据库加载数据
     */
    private final LoaderManager.LoaderCallbacks<Cursor> mLocalLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return onCreateLocalLoader(args);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
            onLocalLoadFinished(cursorLoader, cursor);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> cursorLoader) {
            onLocalLoaderReset(cursorLoader);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mStarted = true;
        // The helper is built before the replay below because every queued runnable calls into it.
        if (mLoaderFragmentHelper == null) {
            mLoaderFragmentHelper = new LoaderFragmentHelper<D>(getLoaderManager(), this);
        }
        // Queued requests replay in a fixed order: local, net, more, by-ID, then destroy-by-ID.
        // Each one is cleared after it runs.
        if (mLoadLocalRunnable != null) {
            mLoadLocalRunnable.run();
            mLoadLocalRunnable = null;
        }
        if (mLoadNetRunnable != null) {
            mLoadNetRunnable.run();
            mLoadNetRunnable = null;
        }
        if (mLoadMoreRunnable != null) {
            mLoadMoreRunnable.run();
            mLoadMoreRunnable = null;
        }
        if (mLoadByIDRunnable != null) {
            mLoadByIDRunnable.run();
            mLoadByIDRunnable = null;
        }
        if (mDestroyByIDRunnable != null) {
            mDestroyByIDRunnable.run();
            mDestroyByIDRunnable = null;
        }
    }

    @Override
    public int onWillLoad(int loaderId) {
        // The local load is always allowed. Any other id loads only when NetUtils.checkNetwork
        // returns true; otherwise WILL_NOT_LOAD_NO_NETWORK makes the helper return without
        // starting it.
        switch (loaderId) {
            case LoaderFragmentHelper.ID_LOADER_LOCAL:
                return LoaderFragmentHelper.WILL_LOAD_OK;
            default:
                if (NetUtils.checkNetwork(getActivity())) {
                    return LoaderFragmentHelper.WILL_LOAD_OK;
                } else {
                    return LoaderFragmentHelper.WILL_NOT_LOAD_NO_NETWORK;
                }
        }
    }


    @Override
    public Loader<D> onCreateLoader(int id, Bundle args) {
        // The local Cursor loader never reaches here because it goes through
        // mLocalLoaderCallbacks. Any id other than net or more is treated as a numbered load.
        switch (id) {
            case LoaderFragmentHelper.ID_LOADER_NET:
                return onCreateNetLoader(args);
            case LoaderFragmentHelper.ID_LOADER_MORE:
                return onCreateMoreLoader(args);
            default:
                return onCreateIDLoader(id, args);
        }
    }

    public Loader<Cursor> onCreateLocalLoader(Bundle args) {
        return null;
    }

    public Loader<D> onCreateNetLoader(Bundle args) {
        return null;
    }

    public Loader<D> onCreateMoreLoader(Bundle args) {
        return null;
    }

    public Loader<D> onCreateIDLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader<D> loader, D result) {
        // Finish results and resets for D loaders are dispatched the same way as creation: net,
        // more, and every other id to the ID hook.
        int id = loader.getId();
        switch (id) {
            case LoaderFragmentHelper.ID_LOADER_NET:
                onNetLoadFinished(loader, result);
                break;
            case LoaderFragmentHelper.ID_LOADER_MORE:
                onMoreLoadFinished(loader, result);
                break;
            default:
                onIDLoadFinished(loader, result);
                break;
        }
    }

    public void onLocalLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
    }

    public void onNetLoadFinished(Loader<D> loader, D result) {
    }

    public void onMoreLoadFinished(Loader<D> loader, D result) {
    }

    public void onIDLoadFinished(Loader<D> loader, D result) {

    }

    @Override
    public void onLoaderReset(Loader<D> loader) {
        int id = loader.getId();
        switch (id) {
            case LoaderFragmentHelper.ID_LOADER_NET:
                onNetLoaderReset(loader);
                break;
            case LoaderFragmentHelper.ID_LOADER_MORE:
                onMoreLoaderReset(loader);
                break;
            default:
                onIDLoaderReset(loader);
                break;
        }
    }

    public void onLocalLoaderReset(Loader<Cursor> cursorLoader) {

    }

    public void onNetLoaderReset(Loader<D> loader) {
    }

    public void onMoreLoaderReset(Loader<D> loader) {
    }

    public void onIDLoaderReset(Loader<D> loader) {
    }

    @Override
    public void onLoadCancel(int loaderId) {
    }

    /**
     * With mLoaderNum 1, mLoaderStart is 0 after a network success and becomes 1, 2, 3 after
     * successive more successes. Nothing in this class calls this method; a subclass invokes it
     * with the finished loader.
     */
    protected void onFinishLoadSuccess(Loader<D> loader) {
        int id = loader.getId();
        switch (id) {
            case LoaderFragmentHelper.ID_LOADER_NET:
                mLoaderStart = 0;
                break;
            case LoaderFragmentHelper.ID_LOADER_MORE:
                mLoaderStart += mLoaderNum;
                break;
            default:
                mLoaderStart = 0;
                break;
        }
    }

    public void loadLocal() {
        // Before onStart the helper may not exist yet, so the call is queued and replayed by
        // onStart.
        if (!mStarted) {
            mLoadLocalRunnable = new Runnable() {
                @Override
                public void run() {
                    loadLocal();
                }
            };
            return;
        }
        mLoaderStart = 0;
        mLoaderFragmentHelper.loadLocal(mStarted, mLocalLoaderCallbacks);
    }

    public void loadNet() {
        if (!mStarted) {
            mLoadNetRunnable = new Runnable() {
                @Override
                public void run() {
                    loadNet();
                }
            };
            return;
        }
        mLoaderStart = 0;
        mLoaderFragmentHelper.loadNet(mStarted);
    }

    public void loadMore() {
        if (!mStarted) {
            mLoadMoreRunnable = new Runnable() {
                @Override
                public void run() {
                    loadMore();
                }
            };
            return;
        }
        // mLoaderStart is left unchanged here; only a successful finish reported through
        // onFinishLoadSuccess advances it.
        mLoaderFragmentHelper.loadMore(mStarted);
    }

    public void loadByID(final int loaderID) {
        if (!mStarted) {
            mLoadByIDRunnable = new Runnable() {
                @Override
                public void run() {
                    loadByID(loaderID);
                }
            };
            return;
        }
        mLoaderFragmentHelper.loadByID(mStarted, loaderID);
    }

    public void destroyByID(final int loaderID) {
        if (!mStarted) {
            mDestroyByIDRunnable = new Runnable() {
                @Override
                public void run() {
                    // The queued form calls the helper directly, which works because onStart runs
                    // it after creating the helper.
                    mLoaderFragmentHelper.destroyByID(loaderID);
                }
            };
            return;
        }
        mLoaderFragmentHelper.destroyByID(loaderID);
    }

    protected boolean inLoadingNet() {
        // True while the helper's current loader is the network one. The helper resets that id to
        // 0 when the load finishes or resets.
        return mLoaderFragmentHelper != null && mLoaderFragmentHelper.mCurrentLoaderId == LoaderFragmentHelper.ID_LOADER_NET;
    }

    protected boolean inLoadingMore() {
        return mLoaderFragmentHelper != null && mLoaderFragmentHelper.mCurrentLoaderId == LoaderFragmentHelper.ID_LOADER_MORE;
    }
}
