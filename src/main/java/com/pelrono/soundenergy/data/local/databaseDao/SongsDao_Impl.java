/*
 * Saves, looks up and clears song entries in a SQLite table through Room, where each entry is an
 * integer id paired with a URI string. The save and the clear-all delete each run in a transaction
 * that rolls back if the statement throws. The lookup binds the id as a query argument and maps at
 * most one row back into a model.
 */
package com.pelrono.soundenergy.data.local.databaseDao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelrono.soundenergy.data.local.models.SongDatabaseModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SongsDao_Impl implements SongsDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfSongDatabaseModel;

    private final SharedSQLiteStatement __preparedStmtOfNukeSongsDatabase;

    public SongsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSongDatabaseModel = new EntityInsertionAdapter<SongDatabaseModel>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that clashes on a unique or primary key replaces the
                // existing row instead of failing.
                return "INSERT OR REPLACE INTO `songData`(`songId`,`songUri`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SongDatabaseModel value) {
                stmt.bindLong(1, value.getId());
                // A null URI is stored as SQL NULL, because bindString does not accept null.
                if (value.getUri() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUri());
                }
            }
        };
        this.__preparedStmtOfNukeSongsDatabase = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM songData";
                return _query;
            }
        };
    }

    @Override
    public void saveSongToDatabase(SongDatabaseModel song) {
        // The single insert runs in a transaction; if it throws, setTransactionSuccessful is
        // skipped and endTransaction rolls it back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSongDatabaseModel.insert(song);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void nukeSongsDatabase() {
        // The shared statement is released in finally, after the transaction ends, so it stays
        // reusable even if the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfNukeSongsDatabase.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfNukeSongsDatabase.release(_stmt);
        }
    }

    @Override
    public SongDatabaseModel getSongFromDataBase(int id) {
        final String _sql = "SELECT * FROM songData WHERE songId = ?";
        // The query has one argument slot, and the id is bound to it rather than joined into the
        // SQL text.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("songId");
            final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("songUri");
            final SongDatabaseModel _result;
            // If no row matches, the method returns null, so callers must handle that case. Only
            // the first matching row is read.
            if(_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpUri;
                _tmpUri = _cursor.getString(_cursorIndexOfUri);
                _result = new SongDatabaseModel(_tmpId,_tmpUri);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released on every path, including exceptions.
            _cursor.close();
            _statement.release();
        }
    }
}
