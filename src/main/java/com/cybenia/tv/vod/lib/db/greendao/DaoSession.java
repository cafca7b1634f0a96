/*
 * Ties one SQLite database to the five entity DAOs for a greenDAO session. The constructor copies
 * each DAO's shared config, gives the copy an identity scope of the requested type, builds the DAO
 * on it and registers it under its entity class. Session-level calls on an entity can then find
 * the matching DAO. clear empties those identity scopes, dropping cached entity instances without
 * touching stored rows.
 */
package com.cybenia.tv.vod.lib.db.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig playHistoryDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig myMessageDaoConfig;
    private final DaoConfig pushMessageDataDaoConfig;

    private final PlayHistoryDao playHistoryDao;
    private final UserDao userDao;
    private final SearchHistoryDao searchHistoryDao;
    private final MyMessageDao myMessageDao;
    private final PushMessageDataDao pushMessageDataDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from other sessions built from the
        // same map. A missing map entry throws a NullPointerException here.
        playHistoryDaoConfig = daoConfigMap.get(PlayHistoryDao.class).clone();
        playHistoryDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        myMessageDaoConfig = daoConfigMap.get(MyMessageDao.class).clone();
        myMessageDaoConfig.initIdentityScope(type);

        pushMessageDataDaoConfig = daoConfigMap.get(PushMessageDataDao.class).clone();
        pushMessageDataDaoConfig.initIdentityScope(type);

        // DAOs are created after every config has its identity scope, so each DAO starts with its
        // scope in place.
        playHistoryDao = new PlayHistoryDao(playHistoryDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        myMessageDao = new MyMessageDao(myMessageDaoConfig, this);
        pushMessageDataDao = new PushMessageDataDao(pushMessageDataDaoConfig, this);

        // Registration maps the entity class to its DAO, which the inherited generic insert,
        // update, delete and load methods look up.
        registerDao(PlayHistory.class, playHistoryDao);
        registerDao(User.class, userDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(MyMessage.class, myMessageDao);
        registerDao(PushMessageData.class, pushMessageDataDao);
    }
    
    /**
     * Only the in-memory scopes are cleared; entities loaded afterwards are new objects read from
     * the database.
     */
    public void clear() {
        playHistoryDaoConfig.getIdentityScope().clear();
        userDaoConfig.getIdentityScope().clear();
        searchHistoryDaoConfig.getIdentityScope().clear();
        myMessageDaoConfig.getIdentityScope().clear();
        pushMessageDataDaoConfig.getIdentityScope().clear();
    }

    public PlayHistoryDao getPlayHistoryDao() {
        return playHistoryDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public MyMessageDao getMyMessageDao() {
        return myMessageDao;
    }

    public PushMessageDataDao getPushMessageDataDao() {
        return pushMessageDataDao;
    }

}
