/*
 * Keeps play history in a local greenDAO table keyed by a passport string: the login passport when
 * logged in, or the device gid otherwise. When logged in, it mirrors that history to a cloud
 * service through NetworkApi. Logged out, public methods read or change only local rows and answer
 * the listener straight away. Logged in, they send a request, then update local rows and call the
 * listener from the Observer callbacks. The IsCommit column links the two paths: 0 marks a row the
 * cloud has not yet acknowledged and 1 a row it has; only 0 rows are uploaded or kept back when a
 * full cloud list is merged in.
 */
package com.cybenia.tv.vod.lib.service;

import android.content.Context;

import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.db.greendao.DaoSessionInstance;
import com.cybenia.tv.vod.lib.db.greendao.PlayHistory;
import com.cybenia.tv.vod.lib.db.greendao.PlayHistoryDao;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.PlayHistoryListModel;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;

import de.greenrobot.dao.query.WhereCondition;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayHistoryService {

    private static final String TAG = "PlayHistoryService";

    /**
     * Cap on rows per passport: full local queries return at most this many, and trimming removes
     * the rest. For example, 53 rows sorted newest first lose indexes 52, 51 and 50.
     */
    private static final int MAX_HISTORY_NUM = 50;

    // id 为此值时表示查询全部记录
    private static final int DEFAULT_VALUE = -1;

    private LoginUserInformationHelper mLoginHelper;
    /**
     * Device id that stands in as the passport key for rows stored while logged out.
     */
    private String gid;
    /**
     * Stays null if the session lookup in the constructor throws, and every DB method below
     * dereferences it.
     */
    private PlayHistoryDao mPlayHistoryDao;


    /**
     * onSuccess may receive null (after a cloud delete-all, or for an empty delete list); onFail
     * passes local rows as a fallback, or null.
     */
    public interface PlayHistoryListener {
        void onSuccess(List<PlayHistory> results);

        void onFail(String errMsg, List<PlayHistory> historyList);
    }


    public PlayHistoryService(Context context) {
        mLoginHelper = LoginUserInformationHelper.getHelper(context);
        gid = DeviceConstant.getGid(context);
        try {
            mPlayHistoryDao = DaoSessionInstance.getDaoSession(context).getPlayHistoryDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged in, the result comes from two cloud pages merged into the DB. Logged out, the rows
     * are trimmed and then the newest ones are returned, and only when a listener is given; with a
     * null listener nothing runs.
     */
    public synchronized void getAllPlayHistory(PlayHistoryListener listener) {
        if (mLoginHelper.getIsLogin()) { // 已登录
            getAllHistoryFromCloud(listener);
        } else { // 未登录
            if (listener != null) {
                deleteOverHistoryFromDB(); // 删除超出上限的历史记录
                // The sentinel id returns the newest MAX_HISTORY_NUM rows for the current
                // passport, ignoring type.
                listener.onSuccess(getPlayHistoryFromDB(0, DEFAULT_VALUE));
            }
        }
    }

    /**
     * type 0 matches videoId against albumId; any other type matches it against videoId.
     */
    public synchronized void getPlayHistoryById(int type, int videoId, PlayHistoryListener listener) {
        if (mLoginHelper.getIsLogin()) { // 已登录
            getPlayHistoryFromCloud(type, videoId, listener);
        } else { // 未登录
            if (listener != null) {
                deleteOverHistoryFromDB(); // 删除超出上限的历史记录
                listener.onSuccess(getPlayHistoryFromDB(type, videoId));
            }
        }
    }

    /**
     * recordTime is always reset to now, so callers cannot keep an older time. Logged in, the row
     * is stored as uncommitted and then every uncommitted row for the passport goes up in one
     * batch, which also resends rows whose earlier upload failed. Logged out, the row is stored as
     * committed and never uploaded.
     */
    public synchronized void addPlayHistory(PlayHistory playHistory) {
        if (playHistory != null) {
            playHistory.setRecordTime(System.currentTimeMillis());
            if (playHistory.getDataType() == null) {
                playHistory.setDataType(0); //默认为专辑
            }
            if (mLoginHelper.getIsLogin()) { // 已登录
                playHistory.setIsCommit(0);
                insertOrReplaceHistory(playHistory);
                // Read after the insert so the new row is part of the batch.
                List<PlayHistory> historyList = mPlayHistoryDao.queryBuilder()
                        .where(PlayHistoryDao.Properties.IsCommit.eq(0),
                                PlayHistoryDao.Properties.Passport.eq(mLoginHelper.getLoginPassport()))
                        .list();
                addPlayHistoryToCloud(historyList);
            } else { // 未登录
                playHistory.setIsCommit(1);
                insertOrReplaceHistory(playHistory);
            }
        }
    }

    public synchronized void deleteAllPlayHistory(PlayHistoryListener listener) {
        if (mLoginHelper.getIsLogin()) { // 已登录
            deleteAllPlayHistoryFromCloud(listener);
        } else { // 未登录
            deleteAllPlayHistoryFromDB(listener);
        }
    }

    /**
     * The listener receives the entities that were deleted, or an empty list when the passport had
     * none.
     */
    private void deleteAllPlayHistoryFromDB(final PlayHistoryListener listener) {
        String passport = getPassport();
        List<PlayHistory> historyList = mPlayHistoryDao.queryBuilder()
                .where(PlayHistoryDao.Properties.Passport.eq(passport))
                .list();
        if (historyList != null && historyList.size() > 0) {
            for (int i = 0; i < historyList.size(); i++) {
                mPlayHistoryDao.delete(historyList.get(i));
            }
        }
        if (listener != null) {
            listener.onSuccess(historyList);
        }
    }

    private void deleteAllPlayHistoryFromCloud(final PlayHistoryListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("passport", mLoginHelper.getLoginPassport());
        // Once the server confirms, local rows are cleared with a null listener, so the caller
        // gets exactly one onSuccess(null).
        params.put("op", "3");//3: deleteAll
        NetworkApi.managePlayHistory(params, new Observer<ManagePlayHistoryResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ManagePlayHistoryResult value) {
                if (value != null && value.status == 0) {//status=0 删除成功
                    Logger.d(TAG, "deletePlayHistoryFromCloud success");
                    deleteAllPlayHistoryFromDB(null);
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                } else {
                    if (listener != null) {
                        listener.onFail("response status error", null);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onFail(e.toString(), null);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Logged in, the local row is removed only after the cloud confirms the delete. Logged out,
     * the match uses the gid plus dataType and id, and the listener gets a one-element list
     * holding the deleted row, or null if nothing matched.
     */
    public synchronized void deletePlayHistory(int dataType, int id, int albumId, int videoId, PlayHistoryListener listener) {
        if (mLoginHelper.getIsLogin()) { // 已登录
            // The item carries both keys: albumId, videoId and dataType go into the cloud payload,
            // while dataType and id are used to find the local row afterwards.
            List<DeleteItem> deleteItems = new ArrayList<>();
            DeleteItem deleteItem = new DeleteItem();
            deleteItem.dataType = dataType;
            deleteItem.id = id;
            deleteItem.albumId = albumId;
            deleteItem.videoId = videoId;
            deleteItems.add(deleteItem);
            deletePlayHistoryFromCloud(deleteItems, listener);
        } else { // 未登录
            PlayHistory playHistory = mPlayHistoryDao.queryBuilder()
                    .where(PlayHistoryDao.Properties.Passport.eq(gid),
                            getWhereCondition(dataType, id))
                    .unique();
            if (playHistory != null) {
                if (playHistory.getDataType() == null) {
                    playHistory.setDataType(0); //默认为专辑
                }
                mPlayHistoryDao.delete(playHistory);
            }
            if (listener != null) {
                List<PlayHistory> results = new ArrayList<>();
                results.add(playHistory);
                listener.onSuccess(results);
            }
        }
    }

    /**
     * Returns only the rows actually found and deleted; items with no local match are skipped.
     * Each item is matched by its dataType and id under the current passport.
     */
    private List<PlayHistory> deleteHistoryFromDB(List<DeleteItem> deleteItems) {
        List<PlayHistory> results = new ArrayList<>();
        if (deleteItems != null && deleteItems.size() > 0) {
            String passport = getPassport();
            for (int i = 0; i < deleteItems.size(); i++) {
                PlayHistory playHistory = mPlayHistoryDao.queryBuilder()
                        .where(PlayHistoryDao.Properties.Passport.eq(passport),
                                getWhereCondition(deleteItems.get(i).dataType, deleteItems.get(i).id))
                        .unique();
                if (playHistory != null) {
                    results.add(playHistory);
                    mPlayHistoryDao.delete(playHistory);
                }
            }
        }
        return results;
    }

    /**
     * Does nothing while logged out. The sentinel id deletes every row for the login passport; any
     * other id deletes the single row matched by dataType.
     */
    private void deleteHistoryFromDBByAid(int dataType, int id) {
        if (mLoginHelper.getIsLogin()) { // 已登录
            String passport = mLoginHelper.getLoginPassport();
            if (id == DEFAULT_VALUE) {
                List<PlayHistory> historyList = mPlayHistoryDao.queryBuilder()
                        .where(PlayHistoryDao.Properties.Passport.eq(passport))
                        .list();
                if (historyList != null && historyList.size() > 0) {
                    for (int i = 0; i < historyList.size(); i++) {
                        mPlayHistoryDao.delete(historyList.get(i));
                    }
                }
            } else {
                PlayHistory playHistory = mPlayHistoryDao.queryBuilder()
                        .where(PlayHistoryDao.Properties.Passport.eq(passport),
                                getWhereCondition(dataType, id))
                        .unique();
                if (playHistory != null) {
                    mPlayHistoryDao.delete(playHistory);
                }
            }
        }
    }

    /**
     * Logged in, rows past the cap (newest first) are sent to the cloud as one batch delete, with
     * id taken from albumId for type 0 and from videoId otherwise. Local rows past the cap are
     * then trimmed either way.
     */
    private void deleteOverHistory() {
        if (mLoginHelper.getIsLogin()) { // 已登录
            List<PlayHistory> historyList = mPlayHistoryDao.queryBuilder()
                    .where(PlayHistoryDao.Properties.Passport.eq(mLoginHelper.getLoginPassport()))
                    .orderDesc(PlayHistoryDao.Properties.RecordTime)
                    .list();
            if (historyList != null && historyList.size() > MAX_HISTORY_NUM) {
                List<DeleteItem> deleteItemList = new ArrayList<>();
                // Walks from the oldest row back to index MAX_HISTORY_NUM, so the newest
                // MAX_HISTORY_NUM rows survive.
                for (int i = historyList.size() - 1; i >= MAX_HISTORY_NUM; i--) {
                    DeleteItem deleteItem = new DeleteItem();
                    deleteItem.dataType = historyList.get(i).getDataType();
                    if (deleteItem.dataType == 0) {
                        deleteItem.id = historyList.get(i).getAlbumId();
                    } else {
                        deleteItem.id = historyList.get(i).getVideoId();
                    }
                    deleteItemList.add(deleteItem);
                }
                // On a confirmed reply, deleteHistoryFromDB also removes these rows locally; with
                // no listener, failures are only logged.
                deletePlayHistoryFromCloud(deleteItemList, null); //批量删除
            }
        }
        deleteOverHistoryFromDB(); // 删除本地超出上限的记录
    }

    /**
     * Orders by RecordTime descending and deletes every row from index MAX_HISTORY_NUM on, for the
     * current passport only.
     */
    private void deleteOverHistoryFromDB() {
        String passport = getPassport();
        List<PlayHistory> historyList = mPlayHistoryDao.queryBuilder()
                .where(PlayHistoryDao.Properties.Passport.eq(passport))
                .orderDesc(PlayHistoryDao.Properties.RecordTime)
                .list();
        if (historyList != null && historyList.size() > MAX_HISTORY_NUM) {
            for (int i = historyList.size() - 1; i >= MAX_HISTORY_NUM; i--) {
                mPlayHistoryDao.delete(historyList.get(i));
            }
        }
    }

    private void getAllHistoryFromCloud(final PlayHistoryListener listener) {
        // Requests page 1 of size 25; two pages of 25 fill MAX_HISTORY_NUM. Success and error both
        // go on to page 2, passing null for a failed page 1, so the listener ends in onSuccess in
        // both cases.
        NetworkApi.getHistoryData(mLoginHelper.getLoginPassport(), 1, 25, new Observer<PlayHistoryListModel>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(PlayHistoryListModel response) {
                getAllHistoryFromCloud(response, listener);
            }

            @Override
            public void onError(Throwable t) {
                Logger.d(TAG, "getPlayHistoryFromCloud error, error = " + t);
                //第一页获取失败
                getAllHistoryFromCloud(null, listener);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void getAllHistoryFromCloud(final PlayHistoryListModel firstPagePlayHistory,
                                        final PlayHistoryListener listener) {
        // Page 2. Both callbacks merge whatever pages arrived into the DB and return the stored
        // rows, not the raw cloud lists.
        NetworkApi.getHistoryData(mLoginHelper.getLoginPassport(), 2, 25, new Observer<PlayHistoryListModel>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(PlayHistoryListModel response) {
                List<PlayHistory> historyList = insertAllCloundHistory2DB(firstPagePlayHistory, response);
                if (listener != null) {
                    listener.onSuccess(historyList);
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.d(TAG, "getPlayHistoryFromCloud error, error = " + t);
                // A failed page 2 still merges page 1, but replaceAll is then false, so no
                // committed local rows are removed.
                List<PlayHistory> historyList = insertAllCloundHistory2DB(firstPagePlayHistory, null);
                if (listener != null) {
                    listener.onSuccess(historyList);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The passport's committed local rows are cleared only when both pages succeeded; otherwise
     * the cloud rows are merged in. Uncommitted local rows are kept and never overwritten by cloud
     * rows. The merged local rows are returned.
     */
    private List<PlayHistory> insertAllCloundHistory2DB(PlayHistoryListModel firstPagePlayHistory,
                                                        PlayHistoryListModel playHistoryListModel) {
        // True only when both pages have status 0. For example, page 1 with status 0 and page 2
        // with an error gives false, so cloud rows are only merged in.
        boolean replaceAll = firstPagePlayHistory != null && firstPagePlayHistory.getStatus() == 0
                && playHistoryListModel != null && playHistoryListModel.getStatus() == 0;
        List<PlayHistory> historyList = combinePlayHistory(firstPagePlayHistory, playHistoryListModel);
        if (historyList != null) {
            if (replaceAll) {
                List<PlayHistory> localList = mPlayHistoryDao.queryBuilder()
                        .where(PlayHistoryDao.Properties.Passport.eq(getPassport()))
                        .list();
                for (PlayHistory local : localList) {
                    // Committed rows (1 or null) are dropped because the cloud copy replaces them;
                    // rows with 0 have not reached the cloud yet and are kept.
                    if (local.getIsCommit() == null || local.getIsCommit() != 0) {
                        mPlayHistoryDao.delete(local);
                    }
                }
            }
            for (PlayHistory ph : historyList) {
                // A null dataType is treated as album, matching the default used elsewhere.
                int type = ph.getDataType() == null ? 0 : ph.getDataType();
                // Counts uncommitted local rows with the same key. If any exist, the cloud row is
                // skipped, so a local change not yet uploaded is not overwritten by the older
                // server copy.
                long pending = mPlayHistoryDao.queryBuilder()
                        .where(PlayHistoryDao.Properties.Passport.eq(getPassport()),
                                PlayHistoryDao.Properties.IsCommit.eq(0),
                                getWhereCondition(type, type == 0 ? ph.getAlbumId() : ph.getVideoId()))
                        .count();
                if (pending == 0) {
                    insertOrReplaceHistory(ph);
                }
            }
        }
        // Returns the newest MAX_HISTORY_NUM rows for the current passport after the merge.
        return getPlayHistoryFromDB(0, DEFAULT_VALUE);
    }

    /**
     * Appends page 1 results before page 2 results. A page that is null, has a non-zero status or
     * has no data adds nothing, and the returned list is never null.
     */
    private List<PlayHistory> combinePlayHistory(PlayHistoryListModel firstPagePlayHistory,
                                                 PlayHistoryListModel playHistoryListModel) {
        List<PlayHistory> historyList = new ArrayList<>();
        if (firstPagePlayHistory != null && firstPagePlayHistory.getStatus() == 0) {
            if (firstPagePlayHistory.getData() != null &&
                    firstPagePlayHistory.getData().getResult().size() > 0) {
                historyList.addAll(firstPagePlayHistory.getData().getResult());
            }
        }
        if (playHistoryListModel != null && playHistoryListModel.getStatus() == 0) {//status=0 获取历史记录成功
            if (playHistoryListModel.getData() != null &&
                    playHistoryListModel.getData().getResult().size() > 0) {
                historyList.addAll(playHistoryListModel.getData().getResult());
            }
        }
        return historyList;
    }

    private void getPlayHistoryFromCloud(final int type, final int videoId, final PlayHistoryListener listener) {
        NetworkApi.getPlayHistoryById(mLoginHelper.getLoginPassport(), type, videoId, new Observer<PlayHistoryListModel>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(PlayHistoryListModel response) {
                Logger.d(TAG, "getPlayHistoryFromCloud, response = " + response);
                initPlayHistoryList(type, videoId, response, listener);
            }

            @Override
            public void onError(Throwable t) {
                Logger.d(TAG, "getPlayHistoryFromCloud error, error = " + t);
                if (listener != null) {
                    // On a network error, matching local rows are passed through onFail so the
                    // caller still has data to show.
                    listener.onFail(t.toString(), getPlayHistoryFromDB(type, videoId));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Treats the id as an album id (type 0).
     */
    public List<PlayHistory> getPlayHistoryFromDB(int videoId) {
        return getPlayHistoryFromDB(0, videoId);
    }

    /**
     * The sentinel id returns the newest MAX_HISTORY_NUM rows for the passport; any other id
     * returns every row matched by type. Null dataTypes are set to 0 only on the returned objects,
     * not written back here. Returns null if the query throws.
     */
    public List<PlayHistory> getPlayHistoryFromDB(int type, int videoId) {
        List<PlayHistory> playHistoryList = null;
        try {
            String passport = getPassport();
            if (videoId == DEFAULT_VALUE) {
                playHistoryList = mPlayHistoryDao.queryBuilder()
                        .where(PlayHistoryDao.Properties.Passport.eq(passport))
                        .orderDesc(PlayHistoryDao.Properties.RecordTime)
                        .limit(MAX_HISTORY_NUM)
                        .list();
            } else {
                playHistoryList = mPlayHistoryDao.queryBuilder()
                        .where(PlayHistoryDao.Properties.Passport.eq(passport),
                                getWhereCondition(type, videoId))
                        .list();
            }

            if (playHistoryList != null) {
                for (int i = 0; i < playHistoryList.size(); i++) {
                    if (playHistoryList.get(i).getDataType() == null) {
                        playHistoryList.get(i).setDataType(0); //默认为专辑
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playHistoryList;
    }

    /**
     * Returns one entry per item in item order, holding null where no local row matched; the
     * result serves as the fallback list for onFail.
     */
    private List<PlayHistory> getPlayHistoryFromDB(List<DeleteItem> deleteItems) {
        List<PlayHistory> playHistoryList = new ArrayList<>();
        try {
            String passport;
            if (mLoginHelper.getIsLogin()) { // 已登录
                passport = mLoginHelper.getLoginPassport();
            } else {
                passport = gid;
            }

            if (deleteItems != null) {
                for (int i = 0; i < deleteItems.size(); i++) {
                    PlayHistory playHistory = mPlayHistoryDao.queryBuilder()
                            .where(PlayHistoryDao.Properties.Passport.eq(passport),
                                    getWhereCondition(deleteItems.get(i).dataType, deleteItems.get(i).id))
                            .unique();
                    playHistoryList.add(playHistory);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playHistoryList;
    }

    /**
     * Builds the JSON array by hand. For example, two rows become "[{...},{...}]" with numeric
     * fields watchTime, albumId, videoId, recordTime and dataType. Rows are marked committed only
     * on status 0; on any failure they stay at 0 and are resent with the next addPlayHistory.
     */
    private void addPlayHistoryToCloud(final List<PlayHistory> playHistoryList) {
        if (playHistoryList != null && playHistoryList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (int i = 0; i < playHistoryList.size(); i++) {
                sb.append("{\"watchTime\":").append(playHistoryList.get(i).getWatchTime())
                        .append(",\"albumId\":").append(playHistoryList.get(i).getAlbumId())
                        .append(",\"videoId\":").append(playHistoryList.get(i).getVideoId())
                        .append(",\"recordTime\":").append(playHistoryList.get(i).getRecordTime())
                        .append(",\"dataType\":").append(playHistoryList.get(i).getDataType())
                        .append("}");
                // The list is known to be non-empty here, so the last item always appends the
                // closing bracket.
                if (i != playHistoryList.size() - 1) {
                    sb.append(",");
                } else {
                    sb.append("]");
                }
            }
            Map<String, String> params = new HashMap<>();
            params.put("passport", mLoginHelper.getLoginPassport());
            params.put("playrecords", sb.toString());
            params.put("op", "1");//1: insertscene
            // Record times are snapshotted at send time so the reply can tell whether a row was
            // re-recorded while the request was in flight.
            final List<Long> sentRecordTimes = new ArrayList<>();
            for (int i = 0; i < playHistoryList.size(); i++) {
                sentRecordTimes.add(playHistoryList.get(i).getRecordTime());
            }
            NetworkApi.managePlayHistory(params, new Observer<ManagePlayHistoryResult>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onNext(ManagePlayHistoryResult response) {
                    if (response != null && response.status == 0) {
                        Logger.d(TAG, "addPlayHistoryToCloud success");
                        // Locks the service so the check and the update do not run between steps
                        // of the synchronized public methods.
                        synchronized (PlayHistoryService.this) {
                            List<PlayHistory> unchanged = new ArrayList<>();
                            for (int i = 0; i < playHistoryList.size(); i++) {
                                Long id = playHistoryList.get(i).getId();
                                // Re-reads each sent row by id; rows deleted since sending yield
                                // null and are skipped.
                                PlayHistory current = id == null ? null : mPlayHistoryDao.load(id);
                                // Example: a row is sent with recordTime 1000, and addPlayHistory
                                // saves it again at 2000 before the reply arrives. The times
                                // differ, so the row stays at 0 and goes out in the next batch.
                                if (current != null && sentRecordTimes.get(i).equals(current.getRecordTime())) {
                                    unchanged.add(current);
                                }
                            }
                            updateCommitState(unchanged, 1);
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    Logger.d(TAG, "addPlayHistoryToCloud fail, error = " + t);
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Sends op 2 with albumId, videoId and dataType per item. Local rows are deleted only after
     * status 0. A bad status or an error hands the matching local rows to onFail. An empty or null
     * list skips the request and answers onSuccess(null) at once.
     */
    private void deletePlayHistoryFromCloud(final List<DeleteItem> deleteItems,
                                            final PlayHistoryListener listener) {
        if (deleteItems != null && deleteItems.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (int i = 0; i < deleteItems.size(); i++) {
                sb.append("{\"albumId\":").append(deleteItems.get(i).albumId)
                        .append(",\"videoId\":").append(deleteItems.get(i).videoId)
                        .append(",\"dataType\":").append(deleteItems.get(i).dataType)
                        .append("}");
                if (i != deleteItems.size() - 1) {
                    sb.append(",");
                } else {
                    sb.append("]");
                }
            }
            Map<String, String> params = new HashMap<>();
            params.put("passport", mLoginHelper.getLoginPassport());
            params.put("playrecords", sb.toString());
            params.put("op", "2");//2: deletescene
            NetworkApi.managePlayHistory(params, new Observer<ManagePlayHistoryResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ManagePlayHistoryResult response) {
                    if (response != null && response.status == 0) {//status=0 删除成功
                        Logger.d(TAG, "deletePlayHistoryFromCloud success");
                        List<PlayHistory> results = deleteHistoryFromDB(deleteItems);
                        if (listener != null) {
                            listener.onSuccess(results);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail("response status error", getPlayHistoryFromDB(deleteItems));
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    Logger.d(TAG, "deletePlayHistoryFromCloud fail, error = " + t);
                    if (listener != null) {
                        listener.onFail(t.toString(), getPlayHistoryFromDB(deleteItems));
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            if (listener != null) {
                listener.onSuccess(null);
            }
        }
    }

    /**
     * Works on the objects it is given. Each needs the database id set when it was read or
     * inserted, so update can find its row.
     */
    private void updateCommitState(List<PlayHistory> playHistoryList, int state) {
        // Each update's failure is caught on its own, so one bad row does not stop the others from
        // being marked.
        for (int i = 0; i < playHistoryList.size(); i++) {
            playHistoryList.get(i).setIsCommit(state);
            try {
                mPlayHistoryDao.update(playHistoryList.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With status 0, each returned row is inserted or replaced locally, with no check for
     * uncommitted rows. Both branches then answer onSuccess with rows read back from the DB, so a
     * bad status still yields the local data.
     */
    private void initPlayHistoryList(int type, int videoId, PlayHistoryListModel playHistoryListModel,
                                     PlayHistoryListener listener) {
        if (playHistoryListModel != null && playHistoryListModel.getStatus() == 0) {//status=0 获取历史记录成功
            if (playHistoryListModel.getData() != null &&
                    playHistoryListModel.getData().getResult() != null &&
                    playHistoryListModel.getData().getResult().size() > 0) {
                for (int i = 0; i < playHistoryListModel.getData().getResult().size(); i++) {
                    insertOrReplaceHistory(playHistoryListModel.getData().getResult().get(i));
                }
            }

            if (listener != null) {
                listener.onSuccess(getPlayHistoryFromDB(type, videoId));
            }
        } else {
            if (listener != null) {
                listener.onSuccess(getPlayHistoryFromDB(type, videoId));
            }
        }
    }

    /**
     * Keeps at most one row per passport and key, where the key is albumId for type 0 and videoId
     * otherwise. An existing row is overwritten with every field of the given object; otherwise
     * the object is inserted. greenDAO's unique() throws if more than one row matches, and that is
     * not caught here.
     */
    private void insertOrReplaceHistory(PlayHistory playHistory) {
        if (playHistory != null) {
            String passport = getPassport();
            //设置默认值
            if (playHistory.getDataType() == null) {
                playHistory.setDataType(0); //默认为专辑
            }
            if (playHistory.getPassport() == null) {
                playHistory.setPassport(passport);
            }
            if (playHistory.getIsCommit() == null) {
                // Rows arriving without a commit state, such as cloud rows, count as already
                // synced.
                playHistory.setIsCommit(1); //默认已提交
            }

            WhereCondition whereCondition;
            if (playHistory.getDataType() == 0) {
                whereCondition = PlayHistoryDao.Properties.AlbumId.eq(playHistory.getAlbumId());
            } else {
                whereCondition = PlayHistoryDao.Properties.VideoId.eq(playHistory.getVideoId());
            }
            PlayHistory playHistoryDb = mPlayHistoryDao.queryBuilder()
                    .where(whereCondition, PlayHistoryDao.Properties.Passport.eq(passport))
                    .unique();
            if (playHistoryDb != null) { // 数据库保存了数据
                // Copying the stored id makes the update replace that row instead of adding a
                // second one with the same key.
                playHistory.setId(playHistoryDb.getId());
                try {
                    mPlayHistoryDao.update(playHistory);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else { // 数据库未保存数据
                try {
                    mPlayHistoryDao.insert(playHistory);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every local query is scoped by this value, so rows saved while logged out (under the gid)
     * are not visible after login, and the reverse.
     */
    private String getPassport() {
        String passport;
        if (mLoginHelper.getIsLogin()) { // 已登录
            passport = mLoginHelper.getLoginPassport();
        } else {
            passport = gid;
        }
        return passport;
    }

    /**
     * Example: type 0 with 123 gives AlbumId = 123, and type 1 with 123 gives VideoId = 123; the
     * parameter holds an album id when type is 0.
     */
    private WhereCondition getWhereCondition(int type, int videoId) {
        WhereCondition whereCondition;
        if (type == 0) {
            whereCondition = PlayHistoryDao.Properties.AlbumId.eq(videoId);
        } else {
            whereCondition = PlayHistoryDao.Properties.VideoId.eq(videoId);
        }
        return whereCondition;
    }

    /**
     * Callers treat status 0 as success and ignore message.
     */
    public static class ManagePlayHistoryResult {
        public int status;
        public String message;
    }

    /**
     * id selects the local row (an album id for dataType 0, otherwise a video id), while albumId
     * and videoId are what go into the cloud payload.
     */
    static class DeleteItem {
        int id;
        int albumId;
        int videoId;
        int dataType;
    }
}
