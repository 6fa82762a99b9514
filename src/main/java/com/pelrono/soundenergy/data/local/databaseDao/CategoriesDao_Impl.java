/*
 * Stores and reads category rows in a SQLite table through Room, where each row carries category
 * fields next to one subcategory's fields, plus two list columns held as text. The constructor
 * builds one insert adapter and one shared delete statement for the given database. saveCategories
 * and deleteAllCategories run through these inside a transaction, while getFormatedCategories
 * queries the table directly. A single Converters instance turns the items and details lists into
 * strings on write and back into lists on read, so both directions stay paired. The thirteen
 * insert placeholders, their bind indices and the constructor arguments used on read all follow
 * the same column order.
 */
package com.pelrono.soundenergy.data.local.databaseDao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelrono.soundenergy.data.local.Converters;
import com.pelrono.soundenergy.data.local.models.CategoriesDatabaseModel;
import com.pelrono.soundenergy.data.model.DetailsModel;
import com.pelrono.soundenergy.data.model.categories.SubcategoriesItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoriesDao_Impl implements CategoriesDao {
    private final RoomDatabase __db;

    // Holds the INSERT OR REPLACE text and the per-field binding, and is reused by every
    // saveCategories call.
    private final EntityInsertionAdapter __insertionAdapterOfCategoriesDatabaseModel;

    // A reusable DELETE statement; each use must acquire it and then release it so the next call
    // can reuse it.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllCategories;

    // Used by both bind and the read loop, so the text written for items and details is parsed
    // back by the matching converter.
    private final Converters converters = new Converters();

    public CategoriesDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCategoriesDatabaseModel = new EntityInsertionAdapter<CategoriesDatabaseModel>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that clashes with an existing row on a unique or primary
                // key replaces that row instead of failing. Saving the same categories twice
                // therefore overwrites rather than errors.
                return "INSERT OR REPLACE INTO `categories`(`primaryId`,`categorieName`,`categorieImage`,`categorie_background_key`,`subcategorieId`,`subcategorieName`,`subcategorieDescription`,`subcategorieIsLocked`,`subcategorieIcon`,`subcategorieCount`,`shouldDisplayTitle`,`items`,`details`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CategoriesDatabaseModel value) {
                // Placeholders are 1-based and follow the column list in the insert; shifting one
                // index would put every later value in the wrong column.
                stmt.bindLong(1, value.getPrimaryId());
                // Nullable text is bound with bindNull, because bindString does not accept a null
                // value.
                if (value.getCategorieName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCategorieName());
                }
                if (value.getCategorieImage() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCategorieImage());
                }
                stmt.bindLong(4, value.getCategorieBackgroundKey());
                stmt.bindLong(5, value.getSubcategorieId());
                if (value.getSubcategorieName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSubcategorieName());
                }
                if (value.getSubcategorieDescription() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSubcategorieDescription());
                }
                final int _tmp;
                // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
                _tmp = value.getSubcategorieIsLocked() ? 1 : 0;
                stmt.bindLong(8, _tmp);
                if (value.getSubcategorieIcon() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getSubcategorieIcon());
                }
                if (value.getSubcategorieCount() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getSubcategorieCount());
                }
                final int _tmp_1;
                _tmp_1 = value.getShouldDisplayTitle() ? 1 : 0;
                stmt.bindLong(11, _tmp_1);
                final String _tmp_2;
                // The items list becomes a single text value through the converter; a null result
                // is bound as NULL.
                _tmp_2 = converters.subcategoriesItemToString(value.getItems());
                if (_tmp_2 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_2);
                }
                final String _tmp_3;
                // Details get the same treatment through their own converter, which the read loop
                // mirrors with detailsItemFromString.
                _tmp_3 = converters.detailsItemToString(value.getDetails());
                if (_tmp_3 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_3);
                }
            }
        };
        this.__preparedStmtOfDeleteAllCategories = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row in categories is removed.
                final String _query = "DELETE FROM categories";
                return _query;
            }
        };
    }

    @Override
    public void saveCategories(List<CategoriesDatabaseModel> categories) {
        // The whole list is written in one transaction. If any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back, so either all rows
        // are saved or none are.
        __db.beginTransaction();
        try {
            __insertionAdapterOfCategoriesDatabaseModel.insert(categories);
            __db.setTransactionSuccessful();
        } finally {
            // Runs even on failure; without it the transaction would stay open on this connection.
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllCategories() {
        // The statement is acquired before the transaction and released in finally, after
        // endTransaction, so it is returned for reuse even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCategories.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllCategories.release(_stmt);
        }
    }

    @Override
    public List<CategoriesDatabaseModel> getFormatedCategories() {
        final String _sql = "SELECT * FROM categories";
        // Zero bind arguments are needed; the pooled query object goes back to the pool through
        // release in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Each column index is looked up by name once, before the loop. A missing column
            // throws IllegalArgumentException here instead of reading the wrong field.
            final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
            final int _cursorIndexOfCategorieName = _cursor.getColumnIndexOrThrow("categorieName");
            final int _cursorIndexOfCategorieImage = _cursor.getColumnIndexOrThrow("categorieImage");
            final int _cursorIndexOfCategorieBackgroundKey = _cursor.getColumnIndexOrThrow("categorie_background_key");
            final int _cursorIndexOfSubcategorieId = _cursor.getColumnIndexOrThrow("subcategorieId");
            final int _cursorIndexOfSubcategorieName = _cursor.getColumnIndexOrThrow("subcategorieName");
            final int _cursorIndexOfSubcategorieDescription = _cursor.getColumnIndexOrThrow("subcategorieDescription");
            final int _cursorIndexOfSubcategorieIsLocked = _cursor.getColumnIndexOrThrow("subcategorieIsLocked");
            final int _cursorIndexOfSubcategorieIcon = _cursor.getColumnIndexOrThrow("subcategorieIcon");
            final int _cursorIndexOfSubcategorieCount = _cursor.getColumnIndexOrThrow("subcategorieCount");
            final int _cursorIndexOfShouldDisplayTitle = _cursor.getColumnIndexOrThrow("shouldDisplayTitle");
            final int _cursorIndexOfItems = _cursor.getColumnIndexOrThrow("items");
            final int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
            // The list is sized from the row count, so it does not need to grow. An empty table
            // gives an empty list, not null.
            final List<CategoriesDatabaseModel> _result = new ArrayList<CategoriesDatabaseModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CategoriesDatabaseModel _item;
                final int _tmpPrimaryId;
                _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
                final String _tmpCategorieName;
                _tmpCategorieName = _cursor.getString(_cursorIndexOfCategorieName);
                final String _tmpCategorieImage;
                _tmpCategorieImage = _cursor.getString(_cursorIndexOfCategorieImage);
                final int _tmpCategorieBackgroundKey;
                _tmpCategorieBackgroundKey = _cursor.getInt(_cursorIndexOfCategorieBackgroundKey);
                final int _tmpSubcategorieId;
                _tmpSubcategorieId = _cursor.getInt(_cursorIndexOfSubcategorieId);
                final String _tmpSubcategorieName;
                _tmpSubcategorieName = _cursor.getString(_cursorIndexOfSubcategorieName);
                final String _tmpSubcategorieDescription;
                _tmpSubcategorieDescription = _cursor.getString(_cursorIndexOfSubcategorieDescription);
                final boolean _tmpSubcategorieIsLocked;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSubcategorieIsLocked);
                // Any non-zero stored value reads as true; for example, 1 gives true and 0 gives
                // false.
                _tmpSubcategorieIsLocked = _tmp != 0;
                final String _tmpSubcategorieIcon;
                _tmpSubcategorieIcon = _cursor.getString(_cursorIndexOfSubcategorieIcon);
                final String _tmpSubcategorieCount;
                _tmpSubcategorieCount = _cursor.getString(_cursorIndexOfSubcategorieCount);
                final boolean _tmpShouldDisplayTitle;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfShouldDisplayTitle);
                _tmpShouldDisplayTitle = _tmp_1 != 0;
                final String _tmp_2;
                // The stored text may be NULL if the converter returned null on write, and it is
                // passed to the converter as it stands.
                _tmp_2 = _cursor.getString(_cursorIndexOfItems);
                final ArrayList<SubcategoriesItem> _tmpItems;
                _tmpItems = converters.subcategoriesItemFromString(_tmp_2);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfDetails);
                final ArrayList<DetailsModel> _tmpDetails;
                _tmpDetails = converters.detailsItemFromString(_tmp_3);
                // The argument order must match the model's constructor, which lists the fields in
                // the same order as the insert.
                _item = new CategoriesDatabaseModel(_tmpPrimaryId,_tmpCategorieName,_tmpCategorieImage,_tmpCategorieBackgroundKey,_tmpSubcategorieId,_tmpSubcategorieName,_tmpSubcategorieDescription,_tmpSubcategorieIsLocked,_tmpSubcategorieIcon,_tmpSubcategorieCount,_tmpShouldDisplayTitle,_tmpItems,_tmpDetails);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned to its pool even if reading a row
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
