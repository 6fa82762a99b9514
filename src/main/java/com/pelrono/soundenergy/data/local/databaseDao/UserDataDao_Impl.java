/*
 * Persists a user record in a SQLite table through Room. The record holds a token, id, name,
 * email, status, login type, verify token, subscribed flag, creation time and subscription id.
 * saveUser writes through a replace-on-conflict insert, deleteUser clears the table, and getUser
 * reads back the first row or null. Writes run in transactions that roll back if the statement
 * throws. The insert placeholders and the read-side constructor arguments follow one column order
 * for all ten fields.
 */
package com.pelrono.soundenergy.data.local.databaseDao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelrono.soundenergy.data.local.models.UserDatabaseModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDataDao_Impl implements UserDataDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfUserDatabaseModel;

    // A reusable DELETE statement that each deleteUser call acquires and then releases.
    private final SharedSQLiteStatement __preparedStmtOfDeleteUser;

    public UserDataDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserDatabaseModel = new EntityInsertionAdapter<UserDatabaseModel>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, saving a user whose row clashes on a unique or primary key
                // replaces the stored row instead of failing.
                return "INSERT OR REPLACE INTO `userData`(`token`,`id`,`name`,`email`,`status`,`login_type`,`verifyToken`,`subscribed`,`created_at`,`subscription_id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserDatabaseModel value) {
                // Each nullable text field is bound with bindNull when absent, because bindString
                // does not accept null.
                if (value.getToken() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getToken());
                }
                // id and status are ints bound with bindLong, which widens them without loss.
                stmt.bindLong(2, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getEmail() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEmail());
                }
                stmt.bindLong(5, value.getStatus());
                if (value.getLogin_type() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLogin_type());
                }
                if (value.getVerifyToken() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getVerifyToken());
                }
                final int _tmp;
                // The subscribed flag is stored as 1 for true and 0 for false, since SQLite has no
                // boolean type.
                _tmp = value.getSubscribed() ? 1 : 0;
                stmt.bindLong(8, _tmp);
                if (value.getCreated_at() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCreated_at());
                }
                if (value.getSubscription_id() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getSubscription_id());
                }
            }
        };
        this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every stored user row is removed.
                final String _query = "DELETE FROM userData";
                return _query;
            }
        };
    }

    @Override
    public void saveUser(UserDatabaseModel user) {
        // The single-row insert is committed only if it completes; an exception skips
        // setTransactionSuccessful and the write rolls back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserDatabaseModel.insert(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteUser() {
        // The statement is released in finally, after endTransaction, so a failing delete still
        // returns it for reuse.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUser.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteUser.release(_stmt);
        }
    }

    @Override
    public UserDatabaseModel getUser() {
        // The query has no WHERE or ORDER BY. Only the first row the query yields is read, and SQL
        // promises no order between several rows.
        final String _sql = "SELECT * FROM userData";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // A missing column throws IllegalArgumentException here, before any field is read.
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfLoginType = _cursor.getColumnIndexOrThrow("login_type");
            final int _cursorIndexOfVerifyToken = _cursor.getColumnIndexOrThrow("verifyToken");
            final int _cursorIndexOfSubscribed = _cursor.getColumnIndexOrThrow("subscribed");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            final int _cursorIndexOfSubscriptionId = _cursor.getColumnIndexOrThrow("subscription_id");
            final UserDatabaseModel _result;
            // An empty table, for example after deleteUser, makes getUser return null.
            if(_cursor.moveToFirst()) {
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpEmail;
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final String _tmpLogin_type;
                _tmpLogin_type = _cursor.getString(_cursorIndexOfLoginType);
                final String _tmpVerifyToken;
                _tmpVerifyToken = _cursor.getString(_cursorIndexOfVerifyToken);
                final boolean _tmpSubscribed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSubscribed);
                // Any non-zero stored value reads as true; for example, 1 gives true and 0 gives
                // false.
                _tmpSubscribed = _tmp != 0;
                final String _tmpCreated_at;
                _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
                final String _tmpSubscription_id;
                _tmpSubscription_id = _cursor.getString(_cursorIndexOfSubscriptionId);
                // The arguments must follow the model constructor's order, which matches the
                // column order of the insert.
                _result = new UserDatabaseModel(_tmpToken,_tmpId,_tmpName,_tmpEmail,_tmpStatus,_tmpLogin_type,_tmpVerifyToken,_tmpSubscribed,_tmpCreated_at,_tmpSubscription_id);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if reading throws.
            _cursor.close();
            _statement.release();
        }
    }
}
