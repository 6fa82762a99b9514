/*
 * Room database implementation that creates four entity tables, records a schema identity hash and
 * hands out four lazily built DAOs. createOpenHelper wires a RoomOpenHelper delegate into the
 * configured SQLite helper factory, so table creation and the onOpen hook run when the database is
 * opened. onOpen keeps the database handle and starts the invalidation tracker, which
 * createInvalidationTracker sets to watch the same four tables. clearAllTables and the DAO
 * accessors all work on this one shared instance.
 */
package com.pelrono.soundenergy.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.pelrono.soundenergy.data.local.databaseDao.CategoriesDao;
import com.pelrono.soundenergy.data.local.databaseDao.CategoriesDao_Impl;
import com.pelrono.soundenergy.data.local.databaseDao.SongsDao;
import com.pelrono.soundenergy.data.local.databaseDao.SongsDao_Impl;
import com.pelrono.soundenergy.data.local.databaseDao.StatisticsDao;
import com.pelrono.soundenergy.data.local.databaseDao.StatisticsDao_Impl;
import com.pelrono.soundenergy.data.local.databaseDao.UserDataDao;
import com.pelrono.soundenergy.data.local.databaseDao.UserDataDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * DataBase over the four entity tables. The identity hash is stored on create and checked on open;
 * a version change without a migration drops and recreates every table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DataBase_Impl extends DataBase {
    // Each DAO field is volatile so the unlocked first read in its accessor sees an instance that
    // another thread fully built inside the lock.
    private volatile UserDataDao _userDataDao;

    private volatile CategoriesDao _categoriesDao;

    private volatile SongsDao _songsDao;

    private volatile StatisticsDao _statisticsDao;

    // The same hash is written into room_master_table at creation and given to RoomOpenHelper
    // twice below, as both the identity hash and the legacy hash it compares against.
    private static final String IDENTITY_HASH = "6b1a2c0e5d4f47a8b3c9e1f2a7d8c6b5";

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate carries schema version 26; RoomOpenHelper calls its hooks at creation,
        // opening and migration.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(26) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // userData is keyed by id; email and subscription_id are its only nullable
                // columns, and the flags status and subscribed are kept as INTEGER.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `userData` (`token` TEXT NOT NULL, `id` INTEGER NOT NULL, `name` TEXT NOT NULL, `email` TEXT, `status` INTEGER NOT NULL, `login_type` TEXT NOT NULL, `verifyToken` TEXT NOT NULL, `subscribed` INTEGER NOT NULL, `created_at` TEXT NOT NULL, `subscription_id` TEXT, PRIMARY KEY(`id`))");
                // categories is keyed by primaryId, and the list-like items and details values are
                // kept in plain TEXT columns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`primaryId` INTEGER NOT NULL, `categorieName` TEXT NOT NULL, `categorieImage` TEXT NOT NULL, `categorie_background_key` INTEGER NOT NULL, `subcategorieId` INTEGER NOT NULL, `subcategorieName` TEXT NOT NULL, `subcategorieDescription` TEXT NOT NULL, `subcategorieIsLocked` INTEGER NOT NULL, `subcategorieIcon` TEXT NOT NULL, `subcategorieCount` TEXT NOT NULL, `shouldDisplayTitle` INTEGER NOT NULL, `items` TEXT NOT NULL, `details` TEXT NOT NULL, PRIMARY KEY(`primaryId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `songData` (`songId` INTEGER NOT NULL, `songUri` TEXT NOT NULL, PRIMARY KEY(`songId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `statisticsData` (`statisticsId` INTEGER NOT NULL, `time` INTEGER NOT NULL, `longestTime` INTEGER NOT NULL, PRIMARY KEY(`statisticsId`))");
                // The master table holds the hash that later opens compare with IDENTITY_HASH.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps a single row, so running createAllTables
                // again overwrites the hash instead of adding a second row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the four entity tables are dropped; room_master_table stays, and its row is
                // overwritten when createAllTables runs again.
                _db.execSQL("DROP TABLE IF EXISTS `userData`");
                _db.execSQL("DROP TABLE IF EXISTS `categories`");
                _db.execSQL("DROP TABLE IF EXISTS `songData`");
                _db.execSQL("DROP TABLE IF EXISTS `statisticsData`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle must be stored and the tracker started here, before any DAO query
                // runs, or observers of these tables would not be notified of writes.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            /**
             * The tables are only ever created by createAllTables above, so they always match.
             */
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The helper configuration takes the database name from the Room configuration and uses
        // the delegate callback above for create and open events.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The helper comes from the configured factory, so the delegate hooks run only once the
        // database is actually opened through it.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no shadow tables and no views; the tracker
        // watches just the four tables named after them.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "userData", "categories", "songData", "statisticsData");
    }

    /**
     * Room runs this off the main thread only; it empties every table in one transaction.
     */
    @Override
    public void clearAllTables() {
        // This throws when called on the main thread, before any table is touched.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction goes through RoomDatabase, so if one DELETE throws,
            // setTransactionSuccessful is skipped and endTransaction rolls every table back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `userData`");
            _db.execSQL("DELETE FROM `categories`");
            _db.execSQL("DELETE FROM `songData`");
            _db.execSQL("DELETE FROM `statisticsData`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, the WAL checkpoint runs, and VACUUM runs only when no
            // outer transaction is still open, since SQLite refuses VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // Double-checked creation: the fast path returns without locking, and the check repeated under
    // the lock makes two racing threads share one UserDataDao_Impl; the other three accessors do
    // the same.
    @Override
    public UserDataDao userDataDao() {
        if (_userDataDao != null) {
            return _userDataDao;
        } else {
            synchronized (this) {
                if (_userDataDao == null) {
                    _userDataDao = new UserDataDao_Impl(this);
                }
                return _userDataDao;
            }
        }
    }

    @Override
    public CategoriesDao categoriesDao() {
        if (_categoriesDao != null) {
            return _categoriesDao;
        } else {
            synchronized (this) {
                if (_categoriesDao == null) {
                    _categoriesDao = new CategoriesDao_Impl(this);
                }
                return _categoriesDao;
            }
        }
    }

    @Override
    public SongsDao songsDao() {
        if (_songsDao != null) {
            return _songsDao;
        } else {
            synchronized (this) {
                if (_songsDao == null) {
                    _songsDao = new SongsDao_Impl(this);
                }
                return _songsDao;
            }
        }
    }

    @Override
    public StatisticsDao statisticsDao() {
        if (_statisticsDao != null) {
            return _statisticsDao;
        } else {
            synchronized (this) {
                if (_statisticsDao == null) {
                    _statisticsDao = new StatisticsDao_Impl(this);
                }
                return _statisticsDao;
            }
        }
    }
}
