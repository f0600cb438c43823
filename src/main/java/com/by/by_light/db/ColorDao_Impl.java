/*
 * Implements the color table operations against a Room database handle held in a field. Inserts go
 * through one statement adapter, built in the constructor, inside a transaction. Each query
 * acquires a pooled statement, binds its arguments and reads the cursor column by column into new
 * color models. The cursor is closed and the statement released in a finally block. Null text
 * columns map to null fields, and the selected flag is stored as 1 or 0 and read back as true when
 * nonzero.
 */
package com.by.by_light.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ColorDao_Impl implements ColorDao {
  /**
   * Every method runs against this database, and the insert method also begins and ends its
   * transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insert call.
   */
  private final EntityInsertionAdapter<DBColorModel> __insertionAdapterOfDBColorModel;

  public ColorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBColorModel = new EntityInsertionAdapter<DBColorModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in place of an id of 0, so a model with id 0 does not write 0
        // as its id. Any other id is bound as given, and OR REPLACE replaces a row that conflicts
        // with it.
        return "INSERT OR REPLACE INTO `color_tb` (`id`,`color`,`name`,`desc`,`isSelected`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBColorModel value) {
        // Bound as is; the SQL above is what turns 0 into NULL.
        stmt.bindLong(1, value.getId());
        // Each nullable text field binds SQL NULL instead of a string when it is null.
        if (value.getColor() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getColor());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDesc());
        }
        final int _tmp;
        // The boolean is stored as an integer: true is 1 and false is 0.
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
  }

  @Override
  public void insertColor(final DBColorModel... colorModels) {
    // Rejects the call from inside a suspending transaction before this blocking one starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All models in the varargs go in one transaction. If any one throws,
      // setTransactionSuccessful is never reached and none are committed.
      __insertionAdapterOfDBColorModel.insert(colorModels);
      __db.setTransactionSuccessful();
    } finally {
      // Ending without the success mark rolls back, and being in finally means the transaction is
      // always closed.
      __db.endTransaction();
    }
  }

  @Override
  public DBColorModel getColorModelByColor(final String color) {
    final String _sql = "SELECT * FROM color_tb WHERE color = ?";
    // Acquired with one argument slot and released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null color binds NULL, and since SQL "= NULL" matches no row, the method then returns
    // null.
    if (color == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, color);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name, and a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final DBColorModel _result;
      // Only the first matching row is read, so duplicates beyond it are ignored and no match
      // gives null.
      if(_cursor.moveToFirst()) {
        _result = new DBColorModel();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        _result.setColor(_tmpColor);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpDesc;
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        }
        _result.setDesc(_tmpDesc);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        // Any nonzero stored value counts as selected, for example 1 or 2 gives true and 0 gives
        // false.
        _tmpIsSelected = _tmp != 0;
        _result.setSelected(_tmpIsSelected);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both steps run even when mapping throws, so the cursor and the pooled statement are always
      // given back.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DBColorModel> getAllColorModel() {
    final String _sql = "SELECT * FROM color_tb";
    // Zero argument slots, as the query has no parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      // Sized to the row count up front; an empty table yields an empty list, not null.
      final List<DBColorModel> _result = new ArrayList<DBColorModel>(_cursor.getCount());
      // The rows come in whatever order SQLite returns, as the query has no ORDER BY.
      while(_cursor.moveToNext()) {
        final DBColorModel _item;
        _item = new DBColorModel();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDesc;
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        }
        _item.setDesc(_tmpDesc);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        _item.setSelected(_tmpIsSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This class needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
