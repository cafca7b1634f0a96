/*
 * Keeps VideoDownload records in the t_videodownload table, keyed by play_id, and builds new
 * download records from a VideoDetail. Writes go through DBHelperProxy insert, update and delete
 * with a DBExecListener. Queries pass a Cursor to a DBQueryListener, and
 * getVideoDownloadListByCursor turns that cursor into VideoDownload objects and closes it.
 * addOrUpdateVideoDownload chains calls: it queries by play_id, and only inside the query callback
 * does it pick the insert or the update. fillVideoDownloadTableContentValues and
 * getVideoDownloadListByCursor use the same column names, including "vd_titile", so both must
 * change together.
 */
package com.sohu.app.database.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.sohu.app.database.DatabaseAccess;
import com.sohu.app.database.helper.DBExecListener;
import com.sohu.app.database.helper.DBHelperProxy;
import com.sohu.app.database.helper.DBQueryListener;
import com.sohu.app.entity.VideoDetail;
import com.sohu.app.entity.VideoDownload;
import com.sohu.common.util.SdCard;

import java.util.ArrayList;

public class VideoDownloadAccess extends DatabaseAccess
{
    public static void addOrUpdateVideoDownload(final VideoDownload _download, final DBExecListener _whenExecuted)
    {
        // _download and _whenExecuted are final so the anonymous listener below can capture them;
        // the play id is placed in the SQL as the decimal text of its numeric value.
        final String _playId = String.valueOf(_download.getPlayId());
        DBHelperProxy.rawQuery("select * from t_videodownload where play_id=" + _playId, null, new DBQueryListener()
        {
            @Override
            public void onResult(Cursor _cursor, boolean _isError)
            {
                // The branch depends only on whether isHasRecord reports a row for this cursor;
                // the _isError flag is not consulted. The same _whenExecuted listener is passed on
                // to whichever write runs.
                if (DatabaseAccess.isHasRecord(_cursor))
                {
                    updateVideoDownload(_download, _whenExecuted);
                }
                else
                {
                    addVideoDownload(_download, _whenExecuted);
                }
            }
        });
    }

    public static void addVideoDownload(VideoDownload _download, DBExecListener _whenExecuted)
    {
        DBHelperProxy.insert("t_videodownload", fillVideoDownloadTableContentValues(_download), _whenExecuted);
    }
    
    /**
     * Builds a record for a download that has not started: played time, state, finished flag,
     * start offset and downloaded size are all zero. Subject title and category id are left unset.
     * The time length is cast to int, dropping any fraction. _ji is stored as given.
     */
    public static VideoDownload convertDetialToDownload(VideoDetail _video, int _ji)
    {
        VideoDownload _d = new VideoDownload();
        _d.setPlayId(_video.getPlayId());
        _d.setVdTitle(_video.getVideoTitle());
        _d.setSubjectId(_video.getDetailsubjectId());
        _d.setTimeLength((int) (_video.getTimeLength()));
        _d.setPlayedTime(0);
        _d.setDowningState(0);
        _d.setIsFinished(0);
        _d.setVdPicUrl(_video.getBigPic());
        _d.setDownloadUrl(_video.getMobileUrl());
        // The save directory comes from getTestExVideoPath when the external card check returns
        // true, and from getTestVideoPath otherwise.
        if(SdCard.isExistExternalSDCardAndAvaiable())
        {
            _d.setSaveDir(SdCard.getTestExVideoPath());
        }
        else
        {
            _d.setSaveDir(SdCard.getTestVideoPath());
        }
        // The file name is the play id as text, so play id 12345 saves as "12345" inside the
        // chosen directory.
        _d.setSaveFileName(String.valueOf(_video.getPlayId()));
        _d.setDownloadBeginning(0);
        _d.setDownloadedSize(0);
        _d.setTotalFileSize(_video.getFileSize());
        _d.setJi(_ji);
        
        return _d;
    }

    public static void deleteVideoDownloadBatchByPlayId(long[] _playIds, DBExecListener _whenExecuted)
    {
        // A null or empty array returns at once, and the listener is never called.
        if (_playIds == null || _playIds.length <= 0)
        {
            return;
        }
        
        // one placeholder per id, trailing comma replaced by the closing parenthesis
        StringBuffer _sb = new StringBuffer();
        // Each id is bound as a separate argument instead of being placed in the SQL text.
        String[] _selectionArgs = new String[_playIds.length];
        for(int i = 0; i < _playIds.length; i++)
        {
            _sb.append("?,");
            _selectionArgs[i] = String.valueOf(_playIds[i]);
        }
        
        int _charCount = _sb.length();
        // The guard above makes the buffer at least "?," long, so the last index is always the
        // trailing comma. Example: ids {7, 9} give "?,?," which becomes "?,?)". The final clause
        // is "play_id in (?,?)" with arguments {"7", "9"}.
        _sb.deleteCharAt(_charCount - 1).append(")");
        
        DBHelperProxy.delete("t_videodownload", "play_id in (" + _sb.toString(), _selectionArgs , _whenExecuted);
        
    }

    public static void deleteVideoDownloadByPlayId(long _playId, DBExecListener _whenExecuted)
    {
        DBHelperProxy.delete("t_videodownload", "play_id=?",
                new String[] { String.valueOf(_playId) }, _whenExecuted);
    }

    /**
     * Used by both the insert and the update paths, so the two debug log lines run on every write.
     */
    private static ContentValues fillVideoDownloadTableContentValues(VideoDownload _download)
    {
        ContentValues _value = new ContentValues();
        _value.put("play_id", _download.getPlayId());
        _value.put("vd_titile", _download.getVdTitle());
        _value.put("subject_id", _download.getSubjectId());
        _value.put("subject_title", _download.getSubjectTitle());
        _value.put("category_id", _download.getCategoryId());
        _value.put("time_length", _download.getTimeLength());
        _value.put("played_time", _download.getPlayedTime());
        _value.put("downing_state", _download.getDowningState());
        _value.put("is_finished", _download.getIsFinished());
        _value.put("vd_pic_url", _download.getVdPicUrl());
        _value.put("download_url", _download.getDownloadUrl());
        _value.put("save_url", _download.getSaveDir());
        _value.put("save_filename", _download.getSaveFileName());
        _value.put("download_beginning", _download.getDownloadBeginning());
        _value.put("download_size", _download.getDownloadedSize());
        _value.put("total_filesize", _download.getTotalFileSize());
        _value.put("ji", _download.getJi());
        
        Log.d("re", "insert+集==" + _download.getJi());
        Log.d("re", "insert+SUBJECT_ID==" + _download.getSubjectId());

        return _value;
    }

    public static void getCursorByDonwloadFinishState(int _isFinishedState, DBQueryListener _onResult)
    {
        // The state is an int, so concatenating it adds only digits and an optional minus sign to
        // the SQL.
        String _sql = "select * from t_videodownload where is_finished=" + _isFinishedState;
        DBHelperProxy.rawQuery(_sql, null, _onResult);
    }

    public static void getCursorByPlayedId(String _playId, DBQueryListener _onResult)
    {
        String _sql = "select * from t_videodownload where play_id=?";
        // A null _playId becomes the text "null" through String.valueOf, which then matches only
        // rows storing that literal text.
        DBHelperProxy.rawQuery(_sql, new String[] { String.valueOf(_playId) }, _onResult);
    }
    
    public static void getCursorBySubjectId(String _subjectId, DBQueryListener _onResult)
    {
        String _sql = "select * from t_videodownload where subject_id=?";
        DBHelperProxy.rawQuery(_sql, new String[] { String.valueOf(_subjectId) }, _onResult);
    }
    
    public static void getCursorBySubjectIdAndJi(String _subjectId, String _js, DBQueryListener listener){
    	// Both values are bound, and a row must match both subject_id and ji.
    	String sql =  "select * from t_videodownload where subject_id=?"
    			+ " and ji=?";
    	DBHelperProxy.rawQuery(sql, new String[] { String.valueOf(_subjectId), String.valueOf(_js) }, listener);
    }

    public static void getCursorForAllVideoDownloads(DBQueryListener _onResult)
    {
        String _sql = "select * from t_videodownload";
        DBHelperProxy.rawQuery(_sql, null, _onResult);
    }

    /**
     * Follows the same contract as the upload reader. A null cursor returns null, a cursor with no
     * rows gives an empty list, and the cursor is closed in finally whether or not reading
     * succeeds. Each row becomes a new VideoDownload filled from the same columns that
     * fillVideoDownloadTableContentValues writes.
     */
    public static ArrayList getVideoDownloadListByCursor(Cursor _cursor)
    {
        ArrayList _result = null;
        try
        {
            if (_cursor != null)
            {
                _result = new ArrayList();
                _cursor.moveToFirst();
                while (!_cursor.isAfterLast())
                {   
                    VideoDownload _download = new VideoDownload();
                    _download.setPlayId(_cursor.getLong(_cursor.getColumnIndex("play_id")));
                    _download.setVdTitle(_cursor.getString(_cursor.getColumnIndex("vd_titile")));
                    _download.setSubjectId(_cursor.getLong(_cursor.getColumnIndex("subject_id")));
                    _download.setSubjectTitle(_cursor.getString(_cursor.getColumnIndex("subject_title")));
                    _download.setCategoryId(_cursor.getInt(_cursor.getColumnIndex("category_id")));
                    _download.setTimeLength(_cursor.getInt(_cursor.getColumnIndex("time_length")));
                    _download.setPlayedTime(_cursor.getInt(_cursor.getColumnIndex("played_time")));
                    _download.setDowningState(_cursor.getInt(_cursor.getColumnIndex("downing_state")));
                    _download.setIsFinished(_cursor.getInt(_cursor.getColumnIndex("is_finished")));
                    _download.setVdPicUrl(_cursor.getString(_cursor.getColumnIndex("vd_pic_url")));
                    _download.setDownloadUrl(_cursor.getString(_cursor.getColumnIndex("download_url")));
                    _download.setSaveDir(_cursor.getString(_cursor.getColumnIndex("save_url")));
                    _download.setSaveFileName(_cursor.getString(_cursor.getColumnIndex("save_filename")));
                    _download.setDownloadBeginning(_cursor.getLong(_cursor.getColumnIndex("download_beginning")));
                    _download.setDownloadedSize(_cursor.getLong(_cursor.getColumnIndex("download_size")));
                    _download.setTotalFileSize(_cursor.getLong(_cursor.getColumnIndex("total_filesize")));
                    _download.setJi(_cursor.getInt(_cursor.getColumnIndex("ji")));
                    
                    Log.d("re", "cursor_集==" + _cursor.getColumnIndex("ji"));
                    _result.add(_download);
                    _cursor.moveToNext();
                }
            }
            return _result;
        }
        finally
        {
            if (_cursor != null)
            {
                _cursor.close();
            }
        }
    }

    public static void updatePlayedTimeByPlayId(String _playId, String _time, DBExecListener _whenExecuted)
    {
        ContentValues _value = new ContentValues();
        // Only played_time changes; the value is stored as the string passed in, without
        // conversion.
        _value.put("played_time", _time);
        DBHelperProxy.update("t_videodownload", _value, "play_id=? ", new String[] { _playId }, _whenExecuted);
    }

    public static void updateVideoDownload(VideoDownload _download, DBExecListener _whenExecuted)
    {
        // Overwrites every mapped column on rows with this play_id; if no such row exists, nothing
        // is inserted, which is why addOrUpdateVideoDownload checks first.
        DBHelperProxy.update("t_videodownload", fillVideoDownloadTableContentValues(_download), "play_id=?",
                new String[] { String.valueOf(_download.getPlayId()) }, _whenExecuted);
    }
}
