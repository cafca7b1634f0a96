/*
 * Maps VideoUploadEntity objects to and from rows of the "upload" table, using the filepath column
 * as the key for lookups, updates and deletes. Writes go through DBHelperProxy with a
 * DBExecListener, and reads hand a Cursor to a DBQueryListener. A caller can then turn that cursor
 * into entities with getVideoUploadListByCursor. getUploadTableContentValues writes the same
 * columns that createVideoUploadEntity reads, so a column renamed in one must be renamed in the
 * other.
 */
package com.sohu.app.database.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.sohu.app.database.DatabaseAccess;
import com.sohu.app.database.helper.DBExecListener;
import com.sohu.app.database.helper.DBHelperProxy;
import com.sohu.app.database.helper.DBQueryListener;
import com.sohu.app.upload.entity.VideoUploadEntity;

import java.util.ArrayList;

public class UploadAccess extends DatabaseAccess
{
    public static void addUpload(VideoUploadEntity _entity, DBExecListener _whenExecuted)
    {
        // Inserts a new row with every mapped column; this method does not look for an existing
        // row with the same filepath first.
        DBHelperProxy.insert("upload", getUploadTableContentValues(_entity), _whenExecuted);    
    }

    /**
     * Reads the cursor's current row only, so the caller must have moved the cursor onto a valid
     * row; the path is passed to the constructor and also set again through setFilePath.
     */
    private static VideoUploadEntity createVideoUploadEntity(Cursor _cursor)
    {
        VideoUploadEntity _result = new VideoUploadEntity(_cursor.getString(_cursor.getColumnIndex("filepath")));
        _result.setFilePath(_cursor.getString(_cursor.getColumnIndex("filepath")));
        _result.setCategoryId(_cursor.getInt(_cursor.getColumnIndex("categoryid")));
        _result.setUploadedPart(_cursor.getInt(_cursor.getColumnIndex("uploadpart")));
        _result.setTitle(_cursor.getString(_cursor.getColumnIndex("title")));
        _result.setTag(_cursor.getString(_cursor.getColumnIndex("tag")));
        _result.setDescription(_cursor.getString(_cursor.getColumnIndex("description")));
        _result.setUploadPath(_cursor.getString(_cursor.getColumnIndex("uploadurl")));
        _result.setVideoId(_cursor.getLong(_cursor.getColumnIndex("videoid")));
        _result.setImageId(_cursor.getInt(_cursor.getColumnIndex("imageid")));
        _result.setCurState(_cursor.getInt(_cursor.getColumnIndex("curstate")));
        return _result;
    }

    public static void deleteUpload(VideoUploadEntity _entity, DBExecListener _whenExecuted)
    {
        // Removes every row whose filepath equals the entity's path, with the path bound as a
        // selection argument.
        DBHelperProxy.delete("upload", "filepath=?", new String[] { _entity.getFilePath() }, _whenExecuted);
    }

    public static void getCursorForAllVideoUploadEntity(DBQueryListener _onResult)
    {
        String _sql = "select * from upload";
        DBHelperProxy.rawQuery(_sql, null, _onResult);
    }

    /**
     * Returns null for a null cursor and an empty list for a cursor with no rows, since
     * isAfterLast is true right away; the finally block closes the cursor even if building an
     * entity throws, so the caller must not reuse it.
     */
    public static ArrayList getVideoUploadListByCursor(Cursor _cursor)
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
                    _result.add(createVideoUploadEntity(_cursor));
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

    public static void getUpload(String _filePath, DBQueryListener _onResult)
    {
        String _sql = "select * from upload where filepath=?";
        // String.valueOf turns a null path into the text "null", so the query then matches only
        // rows storing that literal text.
        DBHelperProxy.rawQuery(_sql, new String[] { String.valueOf(_filePath) }, _onResult);
    }

    /**
     * Shared by addUpload and updateUpload, so an insert and an update always write the same set
     * of columns.
     */
    private static ContentValues getUploadTableContentValues(VideoUploadEntity _entity)
    {
        ContentValues _value = new ContentValues();
        _value.put("filepath", _entity.getFilePath());
        _value.put("uploadurl", _entity.getUploadPath());
        _value.put("curstate", _entity.getCurState());
        _value.put("uploadpart", _entity.getUploadedPart());
        _value.put("title", _entity.getTitle());
        _value.put("tag", _entity.getTag());
        _value.put("categoryid", _entity.getCategoryId());
        _value.put("description", _entity.getDescription());
        _value.put("imageid", _entity.getImageId());
        _value.put("videoid", _entity.getVideoId());
        return _value;
    }

    public static void updateUpload(VideoUploadEntity _entity, DBExecListener _whenExecuted)
    {
        // The key comes from the same entity whose values are written, so this call rewrites every
        // column but cannot move a row to a different filepath.
        DBHelperProxy.update("upload", getUploadTableContentValues(_entity), "filepath=?", new String[] { _entity.getFilePath() }, _whenExecuted);
    }
}
