/*
 * Keeps a statistics record, made of an integer id, a time and a longest time, in a SQLite table
 * through Room. updateStatistic writes through a replace-on-conflict insert, wipeStatistics
 * deletes all rows, and getStatistic reads back the first row or null. Writes run in transactions
 * that roll back if the statement throws.
 */
package com.pelrono.soundenergy.data.local.databaseDao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelrono.soundenergy.data.local.models.StatisticsDatabaseModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StatisticsDao_Impl implements StatisticsDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfStatisticsDatabaseModel;

    private final SharedSQLiteStatement __preparedStmtOfWipeStatistics;

    public StatisticsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStatisticsDatabaseModel = new EntityInsertionAdapter<StatisticsDatabaseModel>(__db) {
            @Override
            public String createQuery() {
                // There is no separate UPDATE statement: OR REPLACE turns an insert that clashes
                // on a unique or primary key into a replacement of that row.
                return "INSERT OR REPLACE INTO `statisticsData`(`statisticsId`,`time`,`longestTime`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StatisticsDatabaseModel value) {
                // All three fields are ints, and bindLong widens them to long without loss.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getTime());
                stmt.bindLong(3, value.getLongestTime());
            }
        };
        this.__preparedStmtOfWipeStatistics = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM statisticsData";
                return _query;
            }
        };
    }

    @Override
    public void updateStatistic(StatisticsDatabaseModel statistics) {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfStatisticsDatabaseModel.insert(statistics);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void wipeStatistics() {
        // Acquired before the transaction and released in finally, so the shared statement is
        // returned even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfWipeStatistics.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfWipeStatistics.release(_stmt);
        }
    }

    @Override
    public StatisticsDatabaseModel getStatistic() {
        // The query has no WHERE or ORDER BY, so the first row it yields is returned. SQL
        // guarantees no order here, so one specific record comes back only while the table holds
        // at most one row.
        final String _sql = "SELECT * from statisticsData";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("statisticsId");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfLongestTime = _cursor.getColumnIndexOrThrow("longestTime");
            final StatisticsDatabaseModel _result;
            if(_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpTime;
                _tmpTime = _cursor.getInt(_cursorIndexOfTime);
                final int _tmpLongestTime;
                _tmpLongestTime = _cursor.getInt(_cursorIndexOfLongestTime);
                _result = new StatisticsDatabaseModel(_tmpId,_tmpTime,_tmpLongestTime);
            } else {
                // An empty table, for example right after wipeStatistics, gives null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
