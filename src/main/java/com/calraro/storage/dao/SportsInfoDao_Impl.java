/*
 * Stores and reads workout records in sports_info_table, often joining them to sports_type_table
 * by title. Writes run through CoroutinesRoom.execute inside an explicit transaction, using one of
 * two insertion adapters or a shared statement that is acquired before the transaction and
 * released in a finally block. Reads acquire a RoomSQLiteQuery, bind its arguments, map cursor
 * rows into entities, then close the cursor and release the query. The joined reads group record
 * rows under a SportsTypeEntity key in a LinkedHashMap, and one SportsTypeConverter field turns
 * the sport type into its stored integer and back for every bind and read. getInfo returns a Flow
 * that re-runs whenever either table changes, and the two paging methods hand the query to a
 * LimitOffsetPagingSource, which pages it.
 */
package com.calraro.storage.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.PagingSource;
import androidx.room.AmbiguousColumnResolver;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calraro.storage.entity.SportsInfoEntity;
import com.calraro.storage.entity.SportsInfoWrapper;
import com.calraro.storage.entity.SportsType;
import com.calraro.storage.entity.SportsTypeEntity;
import com.calraro.storage.entity.TimeWithMileageEntity;
import com.calraro.storage.entity.converter.SportsTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SportsInfoDao_Impl implements SportsInfoDao {
  // The one database that every adapter, shared statement and query in this class is built on and
  // run through. Transactions begun and ended in the write methods below all belong to this
  // instance, so a write and the reads that observe it share one connection pool and one
  // invalidation tracker.
  private final RoomDatabase __db;

  // Insertion adapter used only by insertInfoList. Its INSERT OR ABORT makes a key conflict throw,
  // and because insertInfoList wraps the whole list in one transaction, that throw discards every
  // row of the batch, not just the conflicting one.
  private final EntityInsertionAdapter<SportsInfoEntity> __insertionAdapterOfSportsInfoEntity;

  // The single converter instance used for every type bind and every type read in this class. It
  // maps SportsType to the stored integer and back. Because it is created here rather than
  // supplied by the database builder, getRequiredConverters at the end of the class can return an
  // empty list.
  private final SportsTypeConverter __sportsTypeConverter = new SportsTypeConverter();

  // Insertion adapter used only by insertInfo. Its INSERT OR IGNORE skips a row whose key already
  // exists instead of raising an error, so the caller gets a returned id rather than an exception.
  private final EntityInsertionAdapter<SportsInfoEntity> __insertionAdapterOfSportsInfoEntity_1;

  // Each SharedSQLiteStatement field below wraps one fixed SQL text. acquire hands out a compiled
  // statement for reuse across calls and release gives it back, so every method that acquires one
  // releases it in a finally block after the transaction ends.
  private final SharedSQLiteStatement __preparedStmtOfClearSportsInfo;

  // Backs modifyType. Its SQL writes the title column of the row with the given id and leaves the
  // type column as it is.
  private final SharedSQLiteStatement __preparedStmtOfModifyType;

  // Backs modifyTitle. It matches on the current title rather than on an id, so a single call can
  // rename any number of rows at once.
  private final SharedSQLiteStatement __preparedStmtOfModifyTitle;

  // Backs modifyTime. It replaces startTime and endTime of one row in a single statement, so no
  // reader can see the new start paired with the old end.
  private final SharedSQLiteStatement __preparedStmtOfModifyTime;

  // Backs deleteInfo. It removes the row whose id equals the bound value, and does nothing if
  // there is none.
  private final SharedSQLiteStatement __preparedStmtOfDeleteInfo;

  // Backs deleteSportsInfoBySportsType. The filter compares the title column, not the type column,
  // so every record that shares the given title is removed.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSportsInfoBySportsType;

  // Backs deleteSportsInfoByTimeRange. It tests only startTime, inclusively at both ends; endTime
  // is never looked at.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSportsInfoByTimeRange;

  // Backs createCover. It stores a string in the trackImage column of one row chosen by id.
  private final SharedSQLiteStatement __preparedStmtOfCreateCover;

  // Backs updateInfo. It overwrites six metric columns of one row together. Other columns, such as
  // startTime, endTime, title, numberOfSteps and date, keep their values.
  private final SharedSQLiteStatement __preparedStmtOfUpdateInfo;

  // Backs updateTitlesFromTypeTable. It takes no arguments and rewrites titles across the whole
  // table, using sports_type_table as the source.
  private final SharedSQLiteStatement __preparedStmtOfUpdateTitlesFromTypeTable;

  // Builds the two insertion adapters and the ten shared statements once per DAO instance. No SQL
  // is executed here; each object only supplies its query text when it is first used.
  public SportsInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSportsInfoEntity = new EntityInsertionAdapter<SportsInfoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity with an unset id of 0 reaches
        // the table without a literal key. Any other id is written as given. For example, id 0 is
        // inserted as NULL, while id 42 is inserted as 42; if 42 already exists, OR ABORT fails
        // the statement. The 19 placeholders follow the column list in this exact order.
        return "INSERT OR ABORT INTO `sports_info_table` (`id`,`type`,`icon`,`colorSlider`,`title`,`startTime`,`endTime`,`mileage`,`duration`,`maxSpeed`,`averageSpeed`,`trackImage`,`climb`,`falling`,`pauseTotal`,`dataUrl`,`numberOfSteps`,`date`,`currentSpeed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SportsInfoEntity entity) {
        // Bind indexes 1 to 19 must follow the column order in createQuery above. Inserting or
        // reordering a column means renumbering every later index here and in the second adapter.
        statement.bindLong(1, entity.getId());
        // The enum is stored as the integer the converter produces. Every reader below passes that
        // integer back through intToSportsType, so both directions must stay paired.
        statement.bindLong(2, __sportsTypeConverter.sportsTypeToInt(entity.getType()));
        // bindString does not accept null, so each nullable text column gets an explicit bindNull
        // branch. Without it, a record with no icon would throw instead of storing NULL.
        if (entity.getIcon() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getIcon());
        }
        // Float fields are bound with bindDouble. A float widens to a double exactly, so getFloat
        // on read returns the same float that was written.
        statement.bindDouble(4, entity.getColorSlider());
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitle());
        }
        // startTime and endTime are bound as raw longs. The range queries below compare them
        // numerically, so all records need to store them in one consistent unit for those
        // comparisons to hold.
        statement.bindLong(6, entity.getStartTime());
        statement.bindLong(7, entity.getEndTime());
        statement.bindDouble(8, entity.getMileage());
        statement.bindLong(9, entity.getDuration());
        statement.bindDouble(10, entity.getMaxSpeed());
        statement.bindDouble(11, entity.getAverageSpeed());
        if (entity.getTrackImage() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getTrackImage());
        }
        statement.bindDouble(13, entity.getClimb());
        statement.bindDouble(14, entity.getFalling());
        statement.bindLong(15, entity.getPauseTotal());
        if (entity.getDataUrl() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getDataUrl());
        }
        statement.bindLong(17, entity.getNumberOfSteps());
        // date is bound as a long here, but every reader in this class reads it back with getInt.
        // A value outside the int range would therefore not come back unchanged.
        statement.bindLong(18, entity.getDate());
        statement.bindDouble(19, entity.getCurrentSpeed());
      }
    };
    // Second adapter, identical to the first except for the conflict clause. insertInfo uses it,
    // so a duplicate key is skipped rather than raising an error.
    this.__insertionAdapterOfSportsInfoEntity_1 = new EntityInsertionAdapter<SportsInfoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR IGNORE, a row whose id already exists is not written and no error is raised. The
        // insert-and-return-id call in insertInfo then reports -1 instead of a row id.
        return "INSERT OR IGNORE INTO `sports_info_table` (`id`,`type`,`icon`,`colorSlider`,`title`,`startTime`,`endTime`,`mileage`,`duration`,`maxSpeed`,`averageSpeed`,`trackImage`,`climb`,`falling`,`pauseTotal`,`dataUrl`,`numberOfSteps`,`date`,`currentSpeed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SportsInfoEntity entity) {
        // Same 19-index binding as the first adapter. The two bind bodies must be kept identical,
        // or the two insert paths would store records differently.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, __sportsTypeConverter.sportsTypeToInt(entity.getType()));
        if (entity.getIcon() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getIcon());
        }
        statement.bindDouble(4, entity.getColorSlider());
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitle());
        }
        statement.bindLong(6, entity.getStartTime());
        statement.bindLong(7, entity.getEndTime());
        statement.bindDouble(8, entity.getMileage());
        statement.bindLong(9, entity.getDuration());
        statement.bindDouble(10, entity.getMaxSpeed());
        statement.bindDouble(11, entity.getAverageSpeed());
        if (entity.getTrackImage() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getTrackImage());
        }
        statement.bindDouble(13, entity.getClimb());
        statement.bindDouble(14, entity.getFalling());
        statement.bindLong(15, entity.getPauseTotal());
        if (entity.getDataUrl() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getDataUrl());
        }
        statement.bindLong(17, entity.getNumberOfSteps());
        statement.bindLong(18, entity.getDate());
        statement.bindDouble(19, entity.getCurrentSpeed());
      }
    };
    this.__preparedStmtOfClearSportsInfo = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every record without any filter. sports_type_table is not touched, so types stay
        // in place with no records under them.
        final String _query = "delete from sports_info_table";
        return _query;
      }
    };
    this.__preparedStmtOfModifyType = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the new title and placeholder 2 is the id, the order in which
        // modifyType binds them.
        final String _query = "update sports_info_table set title = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfModifyTitle = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the new title and placeholder 2 is the old one. Every row whose title
        // equals the old value is renamed, whatever its type.
        final String _query = "update sports_info_table set title = ? where title = ?";
        return _query;
      }
    };
    this.__preparedStmtOfModifyTime = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholders: 1 is the new startTime, 2 is the new endTime, 3 is the id of the row.
        final String _query = "update sports_info_table set startTime = ?, endTime = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteInfo = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A single-row delete by primary id. Nothing outside sports_info_table is affected.
        final String _query = "delete from sports_info_table where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSportsInfoBySportsType = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Equality on title. A NULL bound here matches no row, because NULL = NULL is not true in
        // SQL.
        final String _query = "delete from sports_info_table where title = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSportsInfoByTimeRange = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // BETWEEN includes both ends. With 100 and 200 bound, rows whose startTime is 100, 150 or
        // 200 are deleted, while 99 and 201 stay.
        final String _query = "delete from sports_info_table where startTime between ? and ?";
        return _query;
      }
    };
    this.__preparedStmtOfCreateCover = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the path written into trackImage and placeholder 2 is the id.
        final String _query = "update sports_info_table set trackImage = ? where id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateInfo = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholders in order: duration, mileage, maxSpeed, averageSpeed, climb, falling, id.
        // updateInfo binds its arguments in exactly this sequence.
        final String _query = "update sports_info_table set duration = ?, mileage = ?, maxSpeed = ?, averageSpeed = ?, climb = ?, falling = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTitlesFromTypeTable = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Each record takes the title of a type row with the same type, icon and colorSlider;
        // LIMIT 1 picks one when several type rows match. The EXISTS guard limits the update to
        // records that have a match, so records without one keep their title instead of getting
        // NULL from the empty subquery. A NULL icon never matches, since NULL = NULL is not true,
        // and colorSlider has to be exactly equal as a stored real.
        final String _query = "\n"
                + "        UPDATE sports_info_table\n"
                + "        SET title = (\n"
                + "            SELECT st.title\n"
                + "            FROM sports_type_table AS st\n"
                + "            WHERE st.type = sports_info_table.type\n"
                + "              AND st.icon = sports_info_table.icon\n"
                + "              AND st.colorSlider = sports_info_table.colorSlider\n"
                + "            LIMIT 1\n"
                + "        )\n"
                + "        WHERE EXISTS (\n"
                + "            SELECT 1\n"
                + "            FROM sports_type_table AS st\n"
                + "            WHERE st.type = sports_info_table.type\n"
                + "              AND st.icon = sports_info_table.icon\n"
                + "              AND st.colorSlider = sports_info_table.colorSlider\n"
                + "        )\n"
                + "    ";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction through the OR ABORT adapter. If any element
  // conflicts, the exception skips setTransactionSuccessful, and endTransaction rolls back the
  // elements already inserted, so the batch lands entirely or not at all. An empty list commits an
  // empty transaction.
  @Override
  public Object insertInfoList(final List<SportsInfoEntity> list,
      final Continuation<? super Unit> $completion) {
    // Passing true routes the callable through Room's transaction dispatcher, and the explicit
    // begin and end below then frame the actual writes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The order is begin, work, mark successful, then end in finally. Only a run that reaches
        // setTransactionSuccessful commits; any throw before it makes endTransaction roll back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSportsInfoEntity.insert(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Inserts one record through the OR IGNORE adapter and returns the id SQLite reports for it.
  // When the id already exists, nothing is written and the result is -1, so a caller can tell a
  // skip from a new row by checking for -1.
  @Override
  public Object insertInfo(final SportsInfoEntity info,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId runs the insert and returns the new row id. A record given id 0 is
          // stored under the key the table assigns, and this call returns that key.
          final Long _result = __insertionAdapterOfSportsInfoEntity_1.insertAndReturnId(info);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes every record in one transaction and returns Unit. It does not report how many rows
  // were removed.
  @Override
  public Object clearSportsInfo(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released after endTransaction, in
        // the same finally block. It goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearSportsInfo.acquire();
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of affected rows, but the count is not used, so
          // an empty table and a full one give the same result.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearSportsInfo.release(_stmt);
        }
      }
    }, $completion);
  }

  // Writes the given title onto the record with the given id. A null title stores NULL. An id with
  // no row changes nothing and raises no error.
  @Override
  public Object modifyType(final long id, final String title,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfModifyType.acquire();
        // Arguments are bound before the transaction opens, matching the placeholder order of the
        // shared SQL: title first, id second.
        int _argIndex = 1;
        if (title == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, title);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfModifyType.release(_stmt);
        }
      }
    }, $completion);
  }

  // Renames every record whose title equals oldTitle. For example, with newTitle "Jog" and
  // oldTitle "Run", all "Run" records become "Jog". A null oldTitle matches no row, so nothing
  // changes. Type rows are not renamed here, so joins by title stop matching unless
  // sports_type_table is updated to the same title.
  @Override
  public Object modifyTitle(final String newTitle, final String oldTitle,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfModifyTitle.acquire();
        int _argIndex = 1;
        if (newTitle == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, newTitle);
        }
        _argIndex = 2;
        // oldTitle goes into the WHERE clause. Binding NULL there matches no row, unlike newTitle,
        // where NULL is written as a value.
        if (oldTitle == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, oldTitle);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfModifyTitle.release(_stmt);
        }
      }
    }, $completion);
  }

  // Moves one record to a new start and end in one statement. No check is made that startTime is
  // before endTime, so the overlap queries below will treat the stored pair exactly as given.
  @Override
  public Object modifyTime(final long id, final long startTime, final long endTime,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfModifyTime.acquire();
        // Bind order is start, end, id, which follows the SET list and then the WHERE clause of
        // the shared statement.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, startTime);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, endTime);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfModifyTime.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes the record with the given id in its own transaction. A missing id is not an error; the
  // delete just affects zero rows.
  @Override
  public Object deleteInfo(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInfo.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteInfo.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes by title, not by the type column, so every record filed under that title goes
  // regardless of its stored type. A null title binds NULL and matches nothing.
  @Override
  public Object deleteSportsInfoBySportsType(final String title,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSportsInfoBySportsType.acquire();
        int _argIndex = 1;
        if (title == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, title);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteSportsInfoBySportsType.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes records whose startTime lies in the inclusive range. A record that starts before
  // startTime but ends inside the range survives, because endTime is not consulted. For example,
  // with 100 and 200, a record running from 90 to 150 is kept.
  @Override
  public Object deleteSportsInfoByTimeRange(final long startTime, final long endTime,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSportsInfoByTimeRange.acquire();
        int _argIndex = 1;
        // Placeholder 1 is the lower bound and 2 the upper. Swapping them makes BETWEEN match
        // nothing unless the two are equal.
        _stmt.bindLong(_argIndex, startTime);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, endTime);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteSportsInfoByTimeRange.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets trackImage of one record to the given path. A null path clears the column to NULL.
  @Override
  public Object createCover(final long id, final String path,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfCreateCover.acquire();
        int _argIndex = 1;
        if (path == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, path);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfCreateCover.release(_stmt);
        }
      }
    }, $completion);
  }

  // Overwrites duration, mileage, maxSpeed, averageSpeed, climb and falling of one record. The
  // fall parameter maps to the falling column. Float arguments are widened with bindDouble, and
  // the id is bound last because it sits in the WHERE clause.
  @Override
  public Object updateInfo(final long id, final long duration, final float mileage,
      final float maxSpeed, final float averageSpeed, final float climb, final float fall,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInfo.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, duration);
        _argIndex = 2;
        _stmt.bindDouble(_argIndex, mileage);
        _argIndex = 3;
        _stmt.bindDouble(_argIndex, maxSpeed);
        _argIndex = 4;
        _stmt.bindDouble(_argIndex, averageSpeed);
        _argIndex = 5;
        _stmt.bindDouble(_argIndex, climb);
        _argIndex = 6;
        _stmt.bindDouble(_argIndex, fall);
        _argIndex = 7;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateInfo.release(_stmt);
        }
      }
    }, $completion);
  }

  // Reassigns record titles from the type table in one transaction, using the match rule in the
  // shared SQL. Records with no matching type row keep their current title.
  @Override
  public Object updateTitlesFromTypeTable(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTitlesFromTypeTable.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateTitlesFromTypeTable.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns every record paired with its type, grouped as a map from type to its records. The
  // inner join drops records whose title has no type row. The MIN(rowid) filter keeps one type row
  // per title, so duplicate type titles do not repeat each record. For example, with two type rows
  // titled "Run", only the one inserted first pairs with the "Run" records.
  @Override
  public Object getAllSportsInfo(
      final Continuation<? super Map<SportsTypeEntity, ? extends List<SportsInfoEntity>>> $completion) {
    final String _sql = "\n"
            + "        SELECT * \n"
            + "        FROM sports_type_table AS typeInfo\n"
            + "        JOIN sports_info_table AS info\n"
            + "            ON typeInfo.title = info.title\n"
            + "        WHERE typeInfo.rowid IN (\n"
            + "            SELECT MIN(rowid)\n"
            + "            FROM sports_type_table\n"
            + "            GROUP BY title\n"
            + "        )\n"
            + "    ";
    // No placeholders, so the query is acquired with zero arguments and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cancellation signal is handed to CoroutinesRoom, so cancelling the calling coroutine can
    // interrupt a long-running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Passing false means the read runs without a wrapping transaction; each call runs the query
    // once and returns a fresh map.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Map<SportsTypeEntity, List<SportsInfoEntity>>>() {
      @Override
      @NonNull
      public Map<SportsTypeEntity, List<SportsInfoEntity>> call() throws Exception {
        // DBUtil.query opens the cursor with the cancellation flag off. The try/finally below
        // closes it on every path.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // SELECT * over two joined tables returns duplicate names (type, id, title, icon,
          // colorSlider). The resolver maps each requested name list to cursor positions, giving
          // one array per entity: index 0 holds the type table's columns and index 1 the record
          // table's. For example, [0][1] is the type row's id and [1][1] the record's id, even
          // though both columns are named id.
          final int[][] _columnIndexOfJsonColumns = AmbiguousColumnResolver.resolve(_cursor.getColumnNames(), new String[][]{{"type", "id", "title", "dataNum", "isUse", "icon", "colorSlider", "color"}, {"type", "id", "title", "icon", "colorSlider", "startTime", "endTime", "mileage", "duration", "maxSpeed", "averageSpeed", "trackImage", "climb", "falling", "pauseTotal", "dataUrl", "numberOfSteps", "date", "currentSpeed"}});
          // A LinkedHashMap keeps keys in the order their first row arrives. The SQL has no ORDER
          // BY, so that order is whatever order SQLite returns the joined rows in.
          final Map<SportsTypeEntity, List<SportsInfoEntity>> _result = new LinkedHashMap<SportsTypeEntity, List<SportsInfoEntity>>();
          while (_cursor.moveToNext()) {
            final SportsTypeEntity _key;
            final List<SportsInfoEntity> _tmpList;
            final SportsType _tmpType;
            final int _tmp;
            // Type-table columns are read through [0][i], where i follows the first name list:
            // type, id, title, dataNum, isUse, icon, colorSlider, color.
            _tmp = _cursor.getInt(_columnIndexOfJsonColumns[0][0]);
            _tmpType = __sportsTypeConverter.intToSportsType(_tmp);
            final long _tmpId;
            _tmpId = _cursor.getLong(_columnIndexOfJsonColumns[0][1]);
            final String _tmpTitle;
            if (_cursor.isNull(_columnIndexOfJsonColumns[0][2])) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_columnIndexOfJsonColumns[0][2]);
            }
            final int _tmpDataNum;
            _tmpDataNum = _cursor.getInt(_columnIndexOfJsonColumns[0][3]);
            final boolean _tmpIsUse;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_columnIndexOfJsonColumns[0][4]);
            // isUse is stored as an integer and any nonzero value reads as true. For example, 1
            // and 5 both give true, and 0 gives false.
            _tmpIsUse = _tmp_1 != 0;
            final String _tmpIcon;
            if (_cursor.isNull(_columnIndexOfJsonColumns[0][5])) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_columnIndexOfJsonColumns[0][5]);
            }
            final float _tmpColorSlider;
            _tmpColorSlider = _cursor.getFloat(_columnIndexOfJsonColumns[0][6]);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_columnIndexOfJsonColumns[0][7]);
            // A key is built from every type column of the row. Rows merge under one key only when
            // the map finds the keys equal, which depends on SportsTypeEntity's equals and
            // hashCode.
            _key = new SportsTypeEntity(_tmpType,_tmpId,_tmpTitle,_tmpDataNum,_tmpIsUse,_tmpIcon,_tmpColorSlider,_tmpColor);
            // The first row for a key creates and registers an empty list, and later rows with an
            // equal key append to that same list.
            if (_result.containsKey(_key)) {
              _tmpList = _result.get(_key);
            } else {
              _tmpList = new ArrayList<SportsInfoEntity>();
              _result.put(_key, _tmpList);
            }
            final SportsInfoEntity _item;
            final boolean _cursorIndexOfIdIsNull = _cursor.isNull(_columnIndexOfJsonColumns[1][0]);
            final boolean _cursorIndexOfIdIsNull_1 = _cursor.isNull(_columnIndexOfJsonColumns[1][1]);
            final boolean _cursorIndexOfIdIsNull_2 = _cursor.isNull(_columnIndexOfJsonColumns[1][2]);
            final boolean _cursorIndexOfIdIsNull_3 = _cursor.isNull(_columnIndexOfJsonColumns[1][3]);
            final boolean _cursorIndexOfIdIsNull_4 = _cursor.isNull(_columnIndexOfJsonColumns[1][4]);
            final boolean _cursorIndexOfIdIsNull_5 = _cursor.isNull(_columnIndexOfJsonColumns[1][5]);
            final boolean _cursorIndexOfIdIsNull_6 = _cursor.isNull(_columnIndexOfJsonColumns[1][6]);
            final boolean _cursorIndexOfIdIsNull_7 = _cursor.isNull(_columnIndexOfJsonColumns[1][7]);
            final boolean _cursorIndexOfIdIsNull_8 = _cursor.isNull(_columnIndexOfJsonColumns[1][8]);
            final boolean _cursorIndexOfIdIsNull_9 = _cursor.isNull(_columnIndexOfJsonColumns[1][9]);
            final boolean _cursorIndexOfIdIsNull_10 = _cursor.isNull(_columnIndexOfJsonColumns[1][10]);
            final boolean _cursorIndexOfIdIsNull_11 = _cursor.isNull(_columnIndexOfJsonColumns[1][11]);
            final boolean _cursorIndexOfIdIsNull_12 = _cursor.isNull(_columnIndexOfJsonColumns[1][12]);
            final boolean _cursorIndexOfIdIsNull_13 = _cursor.isNull(_columnIndexOfJsonColumns[1][13]);
            final boolean _cursorIndexOfIdIsNull_14 = _cursor.isNull(_columnIndexOfJsonColumns[1][14]);
            final boolean _cursorIndexOfIdIsNull_15 = _cursor.isNull(_columnIndexOfJsonColumns[1][15]);
            final boolean _cursorIndexOfIdIsNull_16 = _cursor.isNull(_columnIndexOfJsonColumns[1][16]);
            final boolean _cursorIndexOfIdIsNull_17 = _cursor.isNull(_columnIndexOfJsonColumns[1][17]);
            final boolean _cursorIndexOfIdIsNull_18 = _cursor.isNull(_columnIndexOfJsonColumns[1][18]);
            // A record is skipped only if all 19 of its columns are NULL. In that case the key is
            // still kept, possibly with an empty list, so a type can appear without records.
            final boolean _cursorIndexOfIdAllNull = _cursorIndexOfIdIsNull && _cursorIndexOfIdIsNull_1 && _cursorIndexOfIdIsNull_2 && _cursorIndexOfIdIsNull_3 && _cursorIndexOfIdIsNull_4 && _cursorIndexOfIdIsNull_5 && _cursorIndexOfIdIsNull_6 && _cursorIndexOfIdIsNull_7 && _cursorIndexOfIdIsNull_8 && _cursorIndexOfIdIsNull_9 && _cursorIndexOfIdIsNull_10 && _cursorIndexOfIdIsNull_11 && _cursorIndexOfIdIsNull_12 && _cursorIndexOfIdIsNull_13 && _cursorIndexOfIdIsNull_14 && _cursorIndexOfIdIsNull_15 && _cursorIndexOfIdIsNull_16 && _cursorIndexOfIdIsNull_17 && _cursorIndexOfIdIsNull_18;
            if (_cursorIndexOfIdAllNull) {
              _item = null;
            } else {
              final long _tmpId_1;
              // Within the record's array, index 1 is id and index 0 is type, because the second
              // name list begins with type. The indexes do not follow the constructor's argument
              // order.
              _tmpId_1 = _cursor.getLong(_columnIndexOfJsonColumns[1][1]);
              final SportsType _tmpType_1;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_columnIndexOfJsonColumns[1][0]);
              _tmpType_1 = __sportsTypeConverter.intToSportsType(_tmp_2);
              final String _tmpIcon_1;
              if (_cursor.isNull(_columnIndexOfJsonColumns[1][3])) {
                _tmpIcon_1 = null;
              } else {
                _tmpIcon_1 = _cursor.getString(_columnIndexOfJsonColumns[1][3]);
              }
              final float _tmpColorSlider_1;
              _tmpColorSlider_1 = _cursor.getFloat(_columnIndexOfJsonColumns[1][4]);
              final String _tmpTitle_1;
              if (_cursor.isNull(_columnIndexOfJsonColumns[1][2])) {
                _tmpTitle_1 = null;
              } else {
                _tmpTitle_1 = _cursor.getString(_columnIndexOfJsonColumns[1][2]);
              }
              final long _tmpStartTime;
              _tmpStartTime = _cursor.getLong(_columnIndexOfJsonColumns[1][5]);
              final long _tmpEndTime;
              _tmpEndTime = _cursor.getLong(_columnIndexOfJsonColumns[1][6]);
              final float _tmpMileage;
              _tmpMileage = _cursor.getFloat(_columnIndexOfJsonColumns[1][7]);
              final long _tmpDuration;
              _tmpDuration = _cursor.getLong(_columnIndexOfJsonColumns[1][8]);
              final float _tmpMaxSpeed;
              _tmpMaxSpeed = _cursor.getFloat(_columnIndexOfJsonColumns[1][9]);
              final float _tmpAverageSpeed;
              _tmpAverageSpeed = _cursor.getFloat(_columnIndexOfJsonColumns[1][10]);
              final String _tmpTrackImage;
              if (_cursor.isNull(_columnIndexOfJsonColumns[1][11])) {
                _tmpTrackImage = null;
              } else {
                _tmpTrackImage = _cursor.getString(_columnIndexOfJsonColumns[1][11]);
              }
              final float _tmpClimb;
              _tmpClimb = _cursor.getFloat(_columnIndexOfJsonColumns[1][12]);
              final float _tmpFalling;
              _tmpFalling = _cursor.getFloat(_columnIndexOfJsonColumns[1][13]);
              final long _tmpPauseTotal;
              _tmpPauseTotal = _cursor.getLong(_columnIndexOfJsonColumns[1][14]);
              final String _tmpDataUrl;
              if (_cursor.isNull(_columnIndexOfJsonColumns[1][15])) {
                _tmpDataUrl = null;
              } else {
                _tmpDataUrl = _cursor.getString(_columnIndexOfJsonColumns[1][15]);
              }
              final int _tmpNumberOfSteps;
              _tmpNumberOfSteps = _cursor.getInt(_columnIndexOfJsonColumns[1][16]);
              final int _tmpDate;
              // date is read with getInt, matching the int field of the entity. A stored value
              // beyond the int range would be narrowed here.
              _tmpDate = _cursor.getInt(_columnIndexOfJsonColumns[1][17]);
              final float _tmpCurrentSpeed;
              _tmpCurrentSpeed = _cursor.getFloat(_columnIndexOfJsonColumns[1][18]);
              // Constructor argument order (id, type, icon, colorSlider, title, ...) differs from
              // the resolver's name order, which is why each value is read into its own variable
              // first.
              _item = new SportsInfoEntity(_tmpId_1,_tmpType_1,_tmpIcon_1,_tmpColorSlider_1,_tmpTitle_1,_tmpStartTime,_tmpEndTime,_tmpMileage,_tmpDuration,_tmpMaxSpeed,_tmpAverageSpeed,_tmpTrackImage,_tmpClimb,_tmpFalling,_tmpPauseTotal,_tmpDataUrl,_tmpNumberOfSteps,_tmpDate,_tmpCurrentSpeed);
            }
            // Only a built record is appended. An all-null record row leaves the key's list
            // unchanged.
            if (_item != null) {
              _tmpList.add(_item);
            }
          }
          // Returns an empty map when the join produces no rows, never null.
          return _result;
        } finally {
          // Closes the cursor and releases the query on every path. The query is single-use,
          // acquired just for this call.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Like getAllSportsInfo, but a record joins only when both its startTime and its endTime lie
  // inside the inclusive range. With 100 and 200, a record from 120 to 180 is included, one from
  // 150 to 210 is excluded because its end falls outside, and one from 100 to 200 is included.
  @Override
  public Object getSportsInfoByTimeRange(final long startTime, final long endTime,
      final Continuation<? super Map<SportsTypeEntity, ? extends List<SportsInfoEntity>>> $completion) {
    final String _sql = "\n"
            + "        SELECT * \n"
            + "        FROM sports_type_table AS typeInfo\n"
            + "        JOIN sports_info_table AS info\n"
            + "            ON typeInfo.title = info.title and info.startTime between ? and ? and info.endTime between ? and ?\n"
            + "        WHERE typeInfo.rowid IN (\n"
            + "            SELECT MIN(rowid)\n"
            + "            FROM sports_type_table\n"
            + "            GROUP BY title\n"
            + "        )\n"
            + "    ";
    // Four placeholders, because each bound appears twice in the SQL: once for the startTime test
    // and once for the endTime test.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Binds start and end twice in the order the placeholders appear: startTime BETWEEN ? AND ?,
    // then endTime BETWEEN ? AND ?.
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 4;
    _statement.bindLong(_argIndex, endTime);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Map<SportsTypeEntity, List<SportsInfoEntity>>>() {
      @Override
      @NonNull
      public Map<SportsTypeEntity, List<SportsInfoEntity>> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Same two-entity column resolution as getAllSportsInfo, since the SELECT * shape is
          // identical.
          final int[][] _columnIndexOfJsonColumns = AmbiguousColumnResolver.resolve(_cursor.getColumnNames(), new String[][]{{"type", "id", "title", "dataNum", "isUse", "icon", "colorSlider", "color"}, {"type", "id", "title", "icon", "colorSlider", "startTime", "endTime", "mileage", "duration", "maxSpeed", "averageSpeed", "trackImage", "climb", "falling", "pauseTotal", "dataUrl", "numberOfSteps", "date", "currentSpeed"}});
          final Map<SportsTypeEntity, List<SportsInfoEntity>> _result = new LinkedHashMap<SportsTypeEntity, List<SportsInfoEntity>>();
          while (_cursor.moveToNext()) {
            final SportsTypeEntity _key;
            final List<SportsInfoEntity> _tmpList;
            final SportsType _tmpType;
            final int _tmp;
            _tmp = _cursor.getInt(_columnIndexOfJsonColumns[0][0]);
            _tmpType = __sportsTypeConverter.intToSportsType(_tmp);
            final long _tmpId;
            _tmpId = _cursor.getLong(_columnIndexOfJsonColumns[0][1]);
            final String _tmpTitle;
            if (_cursor.isNull(_columnIndexOfJsonColumns[0][2])) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_columnIndexOfJsonColumns[0][2]);
            }
            final int _tmpDataNum;
            _tmpDataNum = _cursor.getInt(_columnIndexOfJsonColumns[0][3]);
            final boolean _tmpIsUse;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_columnIndexOfJsonColumns[0][4]);
            _tmpIsUse = _tmp_1 != 0;
            final String _tmpIcon;
            if (_cursor.isNull(_columnIndexOfJsonColumns[0][5])) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_columnIndexOfJsonColumns[0][5]);
            }
            final float _tmpColorSlider;
            _tmpColorSlider = _cursor.getFloat(_columnIndexOfJsonColumns[0][6]);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_columnIndexOfJsonColumns[0][7]);
            // Keys come from the type columns, so records of one title collect under the single
            // surviving type row for that title.
            _key = new SportsTypeEntity(_tmpType,_tmpId,_tmpTitle,_tmpDataNum,_tmpIsUse,_tmpIcon,_tmpColorSlider,_tmpColor);
            if (_result.containsKey(_key)) {
              _tmpList = _result.get(_key);
            } else {
              _tmpList = new ArrayList<SportsInfoEntity>();
              _result.put(_key, _tmpList);
            }
            final SportsInfoEntity _item;
            final boolean _cursorIndexOfIdIsNull = _cursor.isNull(_columnIndexOfJsonColumns[1][0]);
            final boolean _cursorIndexOfIdIsNull_1 = _cursor.isNull(_columnIndexOfJsonColumns[1][1]);
            final boolean _cursorIndexOfIdIsNull_2 = _cursor.isNull(_columnIndexOfJsonColumns[1][2]);
            final boolean _cursorIndexOfIdIsNull_3 = _cursor.isNull(_columnIndexOfJsonColumns[1][3]);
            final boolean _cursorIndexOfIdIsNull_4 = _cursor.isNull(_columnIndexOfJsonColumns[1][4]);
            final boolean _cursorIndexOfIdIsNull_5 = _cursor.isNull(_columnIndexOfJsonColumns[1][5]);
            final boolean _cursorIndexOfIdIsNull_6 = _cursor.isNull(_columnIndexOfJsonColumns[1][6]);
            final boolean _cursorIndexOfIdIsNull_7 = _cursor.isNull(_columnIndexOfJsonColumns[1][7]);
            final boolean _cursorIndexOfIdIsNull_8 = _cursor.isNull(_columnIndexOfJsonColumns[1][8]);
            final boolean _cursorIndexOfIdIsNull_9 = _cursor.isNull(_columnIndexOfJsonColumns[1][9]);
            final boolean _cursorIndexOfIdIsNull_10 = _cursor.isNull(_columnIndexOfJsonColumns[1][10]);
            final boolean _cursorIndexOfIdIsNull_11 = _cursor.isNull(_columnIndexOfJsonColumns[1][11]);
            final boolean _cursorIndexOfIdIsNull_12 = _cursor.isNull(_columnIndexOfJsonColumns[1][12]);
            final boolean _cursorIndexOfIdIsNull_13 = _cursor.isNull(_columnIndexOfJsonColumns[1][13]);
            final boolean _cursorIndexOfIdIsNull_14 = _cursor.isNull(_columnIndexOfJsonColumns[1][14]);
            final boolean _cursorIndexOfIdIsNull_15 = _cursor.isNull(_columnIndexOfJsonColumns[1][15]);
            final boolean _cursorIndexOfIdIsNull_16 = _cursor.isNull(_columnIndexOfJsonColumns[1][16]);
            final boolean _cursorIndexOfIdIsNull_17 = _cursor.isNull(_columnIndexOfJsonColumns[1][17]);
            final boolean _cursorIndexOfIdIsNull_18 = _cursor.isNull(_columnIndexOfJsonColumns[1][18]);
            // An all-null record row is skipped, but its key stays in the map, as in
            // getAllSportsInfo.
            final boolean _cursorIndexOfIdAllNull = _cursorIndexOfIdIsNull && _cursorIndexOfIdIsNull_1 && _cursorIndexOfIdIsNull_2 && _cursorIndexOfIdIsNull_3 && _cursorIndexOfIdIsNull_4 && _cursorIndexOfIdIsNull_5 && _cursorIndexOfIdIsNull_6 && _cursorIndexOfIdIsNull_7 && _cursorIndexOfIdIsNull_8 && _cursorIndexOfIdIsNull_9 && _cursorIndexOfIdIsNull_10 && _cursorIndexOfIdIsNull_11 && _cursorIndexOfIdIsNull_12 && _cursorIndexOfIdIsNull_13 && _cursorIndexOfIdIsNull_14 && _cursorIndexOfIdIsNull_15 && _cursorIndexOfIdIsNull_16 && _cursorIndexOfIdIsNull_17 && _cursorIndexOfIdIsNull_18;
            if (_cursorIndexOfIdAllNull) {
              _item = null;
            } else {
              final long _tmpId_1;
              _tmpId_1 = _cursor.getLong(_columnIndexOfJsonColumns[1][1]);
              final SportsType _tmpType_1;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_columnIndexOfJsonColumns[1][0]);
              _tmpType_1 = __sportsTypeConverter.intToSportsType(_tmp_2);
              final String _tmpIcon_1;
              if (_cursor.isNull(_columnIndexOfJsonColumns[1][3])) {
                _tmpIcon_1 = null;
              } else {
                _tmpIcon_1 = _cursor.getString(_columnIndexOfJsonColumns[1][3]);
              }
              final float _tmpColorSlider_1;
              _tmpColorSlider_1 = _cursor.getFloat(_columnIndexOfJsonColumns[1][4]);
              final String _tmpTitle_1;
              if (_cursor.isNull(_columnIndexOfJsonColumns[1][2])) {
                _tmpTitle_1 = null;
              } else {
                _tmpTitle_1 = _cursor.getString(_columnIndexOfJsonColumns[1][2]);
              }
              final long _tmpStartTime;
              _tmpStartTime = _cursor.getLong(_columnIndexOfJsonColumns[1][5]);
              final long _tmpEndTime;
              _tmpEndTime = _cursor.getLong(_columnIndexOfJsonColumns[1][6]);
              final float _tmpMileage;
              _tmpMileage = _cursor.getFloat(_columnIndexOfJsonColumns[1][7]);
              final long _tmpDuration;
              _tmpDuration = _cursor.getLong(_columnIndexOfJsonColumns[1][8]);
              final float _tmpMaxSpeed;
              _tmpMaxSpeed = _cursor.getFloat(_columnIndexOfJsonColumns[1][9]);
              final float _tmpAverageSpeed;
              _tmpAverageSpeed = _cursor.getFloat(_columnIndexOfJsonColumns[1][10]);
              final String _tmpTrackImage;
              if (_cursor.isNull(_columnIndexOfJsonColumns[1][11])) {
                _tmpTrackImage = null;
              } else {
                _tmpTrackImage = _cursor.getString(_columnIndexOfJsonColumns[1][11]);
              }
              final float _tmpClimb;
              _tmpClimb = _cursor.getFloat(_columnIndexOfJsonColumns[1][12]);
              final float _tmpFalling;
              _tmpFalling = _cursor.getFloat(_columnIndexOfJsonColumns[1][13]);
              final long _tmpPauseTotal;
              _tmpPauseTotal = _cursor.getLong(_columnIndexOfJsonColumns[1][14]);
              final String _tmpDataUrl;
              if (_cursor.isNull(_columnIndexOfJsonColumns[1][15])) {
                _tmpDataUrl = null;
              } else {
                _tmpDataUrl = _cursor.getString(_columnIndexOfJsonColumns[1][15]);
              }
              final int _tmpNumberOfSteps;
              _tmpNumberOfSteps = _cursor.getInt(_columnIndexOfJsonColumns[1][16]);
              final int _tmpDate;
              _tmpDate = _cursor.getInt(_columnIndexOfJsonColumns[1][17]);
              final float _tmpCurrentSpeed;
              _tmpCurrentSpeed = _cursor.getFloat(_columnIndexOfJsonColumns[1][18]);
              _item = new SportsInfoEntity(_tmpId_1,_tmpType_1,_tmpIcon_1,_tmpColorSlider_1,_tmpTitle_1,_tmpStartTime,_tmpEndTime,_tmpMileage,_tmpDuration,_tmpMaxSpeed,_tmpAverageSpeed,_tmpTrackImage,_tmpClimb,_tmpFalling,_tmpPauseTotal,_tmpDataUrl,_tmpNumberOfSteps,_tmpDate,_tmpCurrentSpeed);
            }
            if (_item != null) {
              _tmpList.add(_item);
            }
          }
          // Types with no record inside the range are absent, because the range test sits in the
          // inner join's ON clause and removes those pairs.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Groups the records whose date column equals the given int under their type. The date is
  // compared exactly as stored; no conversion or range is applied.
  @Override
  public Object getSportsInfoByDate(final int date,
      final Continuation<? super Map<SportsTypeEntity, ? extends List<SportsInfoEntity>>> $completion) {
    final String _sql = "\n"
            + "        SELECT * \n"
            + "        FROM sports_type_table AS typeInfo\n"
            + "        JOIN sports_info_table AS info\n"
            + "            ON typeInfo.title = info.title and info.date = ? \n"
            + "        WHERE typeInfo.rowid IN (\n"
            + "            SELECT MIN(rowid)\n"
            + "            FROM sports_type_table\n"
            + "            GROUP BY title\n"
            + "        )\n"
            + "    ";
    // A single placeholder, for date.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int date is widened to a long for binding. SQLite compares it as an integer, so it
    // equals the stored value when that value fits in an int.
    _statement.bindLong(_argIndex, date);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Map<SportsTypeEntity, List<SportsInfoEntity>>>() {
      @Override
      @NonNull
      public Map<SportsTypeEntity, List<SportsInfoEntity>> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Same two-entity resolver call as the other joined reads; the resulting index arrays
          // are used the same way.
          final int[][] _columnIndexOfJsonColumns = AmbiguousColumnResolver.resolve(_cursor.getColumnNames(), new String[][]{{"type", "id", "title", "dataNum", "isUse", "icon", "colorSlider", "color"}, {"type", "id", "title", "icon", "colorSlider", "startTime", "endTime", "mileage", "duration", "maxSpeed", "averageSpeed", "trackImage", "climb", "falling", "pauseTotal", "dataUrl", "numberOfSteps", "date", "currentSpeed"}});
          final Map<SportsTypeEntity, List<SportsInfoEntity>> _result = new LinkedHashMap<SportsTypeEntity, List<SportsInfoEntity>>();
          while (_cursor.moveToNext()) {
            final SportsTypeEntity _key;
            final List<SportsInfoEntity> _tmpList;
            final SportsType _tmpType;
            final int _tmp;
            _tmp = _cursor.getInt(_columnIndexOfJsonColumns[0][0]);
            _tmpType = __sportsTypeConverter.intToSportsType(_tmp);
            final long _tmpId;
            _tmpId = _cursor.getLong(_columnIndexOfJsonColumns[0][1]);
            final String _tmpTitle;
            if (_cursor.isNull(_columnIndexOfJsonColumns[0][2])) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_columnIndexOfJsonColumns[0][2]);
            }
            final int _tmpDataNum;
            _tmpDataNum = _cursor.getInt(_columnIndexOfJsonColumns[0][3]);
            final boolean _tmpIsUse;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_columnIndexOfJsonColumns[0][4]);
            _tmpIsUse = _tmp_1 != 0;
            final String _tmpIcon;
            if (_cursor.isNull(_columnIndexOfJsonColumns[0][5])) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_columnIndexOfJsonColumns[0][5]);
            }
            final float _tmpColorSlider;
            _tmpColorSlider = _cursor.getFloat(_columnIndexOfJsonColumns[0][6]);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_columnIndexOfJsonColumns[0][7]);
            // One key per distinct type row, built from all eight type columns.
            _key = new SportsTypeEntity(_tmpType,_tmpId,_tmpTitle,_tmpDataNum,_tmpIsUse,_tmpIcon,_tmpColorSlider,_tmpColor);
            if (_result.containsKey(_key)) {
              _tmpList = _result.get(_key);
            } else {
              _tmpList = new ArrayList<SportsInfoEntity>();
              _result.put(_key, _tmpList);
            }
            final SportsInfoEntity _item;
            final boolean _cursorIndexOfIdIsNull = _cursor.isNull(_columnIndexOfJsonColumns[1][0]);
            final boolean _cursorIndexOfIdIsNull_1 = _cursor.isNull(_columnIndexOfJsonColumns[1][1]);
            final boolean _cursorIndexOfIdIsNull_2 = _cursor.isNull(_columnIndexOfJsonColumns[1][2]);
            final boolean _cursorIndexOfIdIsNull_3 = _cursor.isNull(_columnIndexOfJsonColumns[1][3]);
            final boolean _cursorIndexOfIdIsNull_4 = _cursor.isNull(_columnIndexOfJsonColumns[1][4]);
            final boolean _cursorIndexOfIdIsNull_5 = _cursor.isNull(_columnIndexOfJsonColumns[1][5]);
            final boolean _cursorIndexOfIdIsNull_6 = _cursor.isNull(_columnIndexOfJsonColumns[1][6]);
            final boolean _cursorIndexOfIdIsNull_7 = _cursor.isNull(_columnIndexOfJsonColumns[1][7]);
            final boolean _cursorIndexOfIdIsNull_8 = _cursor.isNull(_columnIndexOfJsonColumns[1][8]);
            final boolean _cursorIndexOfIdIsNull_9 = _cursor.isNull(_columnIndexOfJsonColumns[1][9]);
            final boolean _cursorIndexOfIdIsNull_10 = _cursor.isNull(_columnIndexOfJsonColumns[1][10]);
            final boolean _cursorIndexOfIdIsNull_11 = _cursor.isNull(_columnIndexOfJsonColumns[1][11]);
            final boolean _cursorIndexOfIdIsNull_12 = _cursor.isNull(_columnIndexOfJsonColumns[1][12]);
            final boolean _cursorIndexOfIdIsNull_13 = _cursor.isNull(_columnIndexOfJsonColumns[1][13]);
            final boolean _cursorIndexOfIdIsNull_14 = _cursor.isNull(_columnIndexOfJsonColumns[1][14]);
            final boolean _cursorIndexOfIdIsNull_15 = _cursor.isNull(_columnIndexOfJsonColumns[1][15]);
            final boolean _cursorIndexOfIdIsNull_16 = _cursor.isNull(_columnIndexOfJsonColumns[1][16]);
            final boolean _cursorIndexOfIdIsNull_17 = _cursor.isNull(_columnIndexOfJsonColumns[1][17]);
            final boolean _cursorIndexOfIdIsNull_18 = _cursor.isNull(_columnIndexOfJsonColumns[1][18]);
            // Skip rule is unchanged: a record is dropped only when every one of its 19 columns is
            // NULL.
            final boolean _cursorIndexOfIdAllNull = _cursorIndexOfIdIsNull && _cursorIndexOfIdIsNull_1 && _cursorIndexOfIdIsNull_2 && _cursorIndexOfIdIsNull_3 && _cursorIndexOfIdIsNull_4 && _cursorIndexOfIdIsNull_5 && _cursorIndexOfIdIsNull_6 && _cursorIndexOfIdIsNull_7 && _cursorIndexOfIdIsNull_8 && _cursorIndexOfIdIsNull_9 && _cursorIndexOfIdIsNull_10 && _cursorIndexOfIdIsNull_11 && _cursorIndexOfIdIsNull_12 && _cursorIndexOfIdIsNull_13 && _cursorIndexOfIdIsNull_14 && _cursorIndexOfIdIsNull_15 && _cursorIndexOfIdIsNull_16 && _cursorIndexOfIdIsNull_17 && _cursorIndexOfIdIsNull_18;
            if (_cursorIndexOfIdAllNull) {
              _item = null;
            } else {
              final long _tmpId_1;
              _tmpId_1 = _cursor.getLong(_columnIndexOfJsonColumns[1][1]);
              final SportsType _tmpType_1;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_columnIndexOfJsonColumns[1][0]);
              _tmpType_1 = __sportsTypeConverter.intToSportsType(_tmp_2);
              final String _tmpIcon_1;
              if (_cursor.isNull(_columnIndexOfJsonColumns[1][3])) {
                _tmpIcon_1 = null;
              } else {
                _tmpIcon_1 = _cursor.getString(_columnIndexOfJsonColumns[1][3]);
              }
              final float _tmpColorSlider_1;
              _tmpColorSlider_1 = _cursor.getFloat(_columnIndexOfJsonColumns[1][4]);
              final String _tmpTitle_1;
              if (_cursor.isNull(_columnIndexOfJsonColumns[1][2])) {
                _tmpTitle_1 = null;
              } else {
                _tmpTitle_1 = _cursor.getString(_columnIndexOfJsonColumns[1][2]);
              }
              final long _tmpStartTime;
              _tmpStartTime = _cursor.getLong(_columnIndexOfJsonColumns[1][5]);
              final long _tmpEndTime;
              _tmpEndTime = _cursor.getLong(_columnIndexOfJsonColumns[1][6]);
              final float _tmpMileage;
              _tmpMileage = _cursor.getFloat(_columnIndexOfJsonColumns[1][7]);
              final long _tmpDuration;
              _tmpDuration = _cursor.getLong(_columnIndexOfJsonColumns[1][8]);
              final float _tmpMaxSpeed;
              _tmpMaxSpeed = _cursor.getFloat(_columnIndexOfJsonColumns[1][9]);
              final float _tmpAverageSpeed;
              _tmpAverageSpeed = _cursor.getFloat(_columnIndexOfJsonColumns[1][10]);
              final String _tmpTrackImage;
              if (_cursor.isNull(_columnIndexOfJsonColumns[1][11])) {
                _tmpTrackImage = null;
              } else {
                _tmpTrackImage = _cursor.getString(_columnIndexOfJsonColumns[1][11]);
              }
              final float _tmpClimb;
              _tmpClimb = _cursor.getFloat(_columnIndexOfJsonColumns[1][12]);
              final float _tmpFalling;
              _tmpFalling = _cursor.getFloat(_columnIndexOfJsonColumns[1][13]);
              final long _tmpPauseTotal;
              _tmpPauseTotal = _cursor.getLong(_columnIndexOfJsonColumns[1][14]);
              final String _tmpDataUrl;
              if (_cursor.isNull(_columnIndexOfJsonColumns[1][15])) {
                _tmpDataUrl = null;
              } else {
                _tmpDataUrl = _cursor.getString(_columnIndexOfJsonColumns[1][15]);
              }
              final int _tmpNumberOfSteps;
              _tmpNumberOfSteps = _cursor.getInt(_columnIndexOfJsonColumns[1][16]);
              final int _tmpDate;
              _tmpDate = _cursor.getInt(_columnIndexOfJsonColumns[1][17]);
              final float _tmpCurrentSpeed;
              _tmpCurrentSpeed = _cursor.getFloat(_columnIndexOfJsonColumns[1][18]);
              _item = new SportsInfoEntity(_tmpId_1,_tmpType_1,_tmpIcon_1,_tmpColorSlider_1,_tmpTitle_1,_tmpStartTime,_tmpEndTime,_tmpMileage,_tmpDuration,_tmpMaxSpeed,_tmpAverageSpeed,_tmpTrackImage,_tmpClimb,_tmpFalling,_tmpPauseTotal,_tmpDataUrl,_tmpNumberOfSteps,_tmpDate,_tmpCurrentSpeed);
            }
            if (_item != null) {
              _tmpList.add(_item);
            }
          }
          // An empty map means no record on that date has a title found in the type table.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a Flow that emits a map from type to the one record with the given id.
  // CoroutinesRoom.createFlow re-runs the query whenever sports_type_table or sports_info_table
  // changes, so renaming or deleting the record, or its type, produces a new emission. A missing
  // record, or one whose title has no type row, yields an empty map.
  @Override
  public Flow<Map<SportsTypeEntity, SportsInfoEntity>> getInfo(final long id) {
    final String _sql = "\n"
            + "        SELECT * \n"
            + "        FROM sports_type_table AS typeInfo\n"
            + "        JOIN sports_info_table AS info\n"
            + "            ON typeInfo.title = info.title and info.id = ?\n"
            + "        WHERE typeInfo.rowid IN (\n"
            + "            SELECT MIN(rowid)\n"
            + "            FROM sports_type_table\n"
            + "            GROUP BY title\n"
            + "        )\n"
            + "    ";
    // The query is acquired and bound once, outside the callable. Every re-run of the Flow reuses
    // the same bound id, so a new id means calling getInfo again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Both table names are passed so that a write to either table invalidates the Flow and
    // triggers a fresh query.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"sports_type_table",
        "sports_info_table"}, new Callable<Map<SportsTypeEntity, SportsInfoEntity>>() {
      @Override
      @Nullable
      public Map<SportsTypeEntity, SportsInfoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int[][] _columnIndexOfJsonColumns = AmbiguousColumnResolver.resolve(_cursor.getColumnNames(), new String[][]{{"type", "id", "title", "dataNum", "isUse", "icon", "colorSlider", "color"}, {"type", "id", "title", "icon", "colorSlider", "startTime", "endTime", "mileage", "duration", "maxSpeed", "averageSpeed", "trackImage", "climb", "falling", "pauseTotal", "dataUrl", "numberOfSteps", "date", "currentSpeed"}});
          // Each key maps to a single record, not a list, because the id filter narrows the join
          // to one record.
          final Map<SportsTypeEntity, SportsInfoEntity> _result = new LinkedHashMap<SportsTypeEntity, SportsInfoEntity>();
          while (_cursor.moveToNext()) {
            final SportsTypeEntity _key;
            final SportsType _tmpType;
            final int _tmp;
            _tmp = _cursor.getInt(_columnIndexOfJsonColumns[0][0]);
            _tmpType = __sportsTypeConverter.intToSportsType(_tmp);
            final long _tmpId;
            _tmpId = _cursor.getLong(_columnIndexOfJsonColumns[0][1]);
            final String _tmpTitle;
            if (_cursor.isNull(_columnIndexOfJsonColumns[0][2])) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_columnIndexOfJsonColumns[0][2]);
            }
            final int _tmpDataNum;
            _tmpDataNum = _cursor.getInt(_columnIndexOfJsonColumns[0][3]);
            final boolean _tmpIsUse;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_columnIndexOfJsonColumns[0][4]);
            _tmpIsUse = _tmp_1 != 0;
            final String _tmpIcon;
            if (_cursor.isNull(_columnIndexOfJsonColumns[0][5])) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_columnIndexOfJsonColumns[0][5]);
            }
            final float _tmpColorSlider;
            _tmpColorSlider = _cursor.getFloat(_columnIndexOfJsonColumns[0][6]);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_columnIndexOfJsonColumns[0][7]);
            // The key is built from the type row that survived the MIN(rowid) filter for the
            // record's title.
            _key = new SportsTypeEntity(_tmpType,_tmpId,_tmpTitle,_tmpDataNum,_tmpIsUse,_tmpIcon,_tmpColorSlider,_tmpColor);
            final SportsInfoEntity _value;
            final boolean _cursorIndexOfIdIsNull = _cursor.isNull(_columnIndexOfJsonColumns[1][0]);
            final boolean _cursorIndexOfIdIsNull_1 = _cursor.isNull(_columnIndexOfJsonColumns[1][1]);
            final boolean _cursorIndexOfIdIsNull_2 = _cursor.isNull(_columnIndexOfJsonColumns[1][2]);
            final boolean _cursorIndexOfIdIsNull_3 = _cursor.isNull(_columnIndexOfJsonColumns[1][3]);
            final boolean _cursorIndexOfIdIsNull_4 = _cursor.isNull(_columnIndexOfJsonColumns[1][4]);
            final boolean _cursorIndexOfIdIsNull_5 = _cursor.isNull(_columnIndexOfJsonColumns[1][5]);
            final boolean _cursorIndexOfIdIsNull_6 = _cursor.isNull(_columnIndexOfJsonColumns[1][6]);
            final boolean _cursorIndexOfIdIsNull_7 = _cursor.isNull(_columnIndexOfJsonColumns[1][7]);
            final boolean _cursorIndexOfIdIsNull_8 = _cursor.isNull(_columnIndexOfJsonColumns[1][8]);
            final boolean _cursorIndexOfIdIsNull_9 = _cursor.isNull(_columnIndexOfJsonColumns[1][9]);
            final boolean _cursorIndexOfIdIsNull_10 = _cursor.isNull(_columnIndexOfJsonColumns[1][10]);
            final boolean _cursorIndexOfIdIsNull_11 = _cursor.isNull(_columnIndexOfJsonColumns[1][11]);
            final boolean _cursorIndexOfIdIsNull_12 = _cursor.isNull(_columnIndexOfJsonColumns[1][12]);
            final boolean _cursorIndexOfIdIsNull_13 = _cursor.isNull(_columnIndexOfJsonColumns[1][13]);
            final boolean _cursorIndexOfIdIsNull_14 = _cursor.isNull(_columnIndexOfJsonColumns[1][14]);
            final boolean _cursorIndexOfIdIsNull_15 = _cursor.isNull(_columnIndexOfJsonColumns[1][15]);
            final boolean _cursorIndexOfIdIsNull_16 = _cursor.isNull(_columnIndexOfJsonColumns[1][16]);
            final boolean _cursorIndexOfIdIsNull_17 = _cursor.isNull(_columnIndexOfJsonColumns[1][17]);
            final boolean _cursorIndexOfIdIsNull_18 = _cursor.isNull(_columnIndexOfJsonColumns[1][18]);
            final boolean _cursorIndexOfIdAllNull = _cursorIndexOfIdIsNull && _cursorIndexOfIdIsNull_1 && _cursorIndexOfIdIsNull_2 && _cursorIndexOfIdIsNull_3 && _cursorIndexOfIdIsNull_4 && _cursorIndexOfIdIsNull_5 && _cursorIndexOfIdIsNull_6 && _cursorIndexOfIdIsNull_7 && _cursorIndexOfIdIsNull_8 && _cursorIndexOfIdIsNull_9 && _cursorIndexOfIdIsNull_10 && _cursorIndexOfIdIsNull_11 && _cursorIndexOfIdIsNull_12 && _cursorIndexOfIdIsNull_13 && _cursorIndexOfIdIsNull_14 && _cursorIndexOfIdIsNull_15 && _cursorIndexOfIdIsNull_16 && _cursorIndexOfIdIsNull_17 && _cursorIndexOfIdIsNull_18;
            if (_cursorIndexOfIdAllNull) {
              _value = null;
            } else {
              final long _tmpId_1;
              _tmpId_1 = _cursor.getLong(_columnIndexOfJsonColumns[1][1]);
              final SportsType _tmpType_1;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_columnIndexOfJsonColumns[1][0]);
              _tmpType_1 = __sportsTypeConverter.intToSportsType(_tmp_2);
              final String _tmpIcon_1;
              if (_cursor.isNull(_columnIndexOfJsonColumns[1][3])) {
                _tmpIcon_1 = null;
              } else {
                _tmpIcon_1 = _cursor.getString(_columnIndexOfJsonColumns[1][3]);
              }
              final float _tmpColorSlider_1;
              _tmpColorSlider_1 = _cursor.getFloat(_columnIndexOfJsonColumns[1][4]);
              final String _tmpTitle_1;
              if (_cursor.isNull(_columnIndexOfJsonColumns[1][2])) {
                _tmpTitle_1 = null;
              } else {
                _tmpTitle_1 = _cursor.getString(_columnIndexOfJsonColumns[1][2]);
              }
              final long _tmpStartTime;
              _tmpStartTime = _cursor.getLong(_columnIndexOfJsonColumns[1][5]);
              final long _tmpEndTime;
              _tmpEndTime = _cursor.getLong(_columnIndexOfJsonColumns[1][6]);
              final float _tmpMileage;
              _tmpMileage = _cursor.getFloat(_columnIndexOfJsonColumns[1][7]);
              final long _tmpDuration;
              _tmpDuration = _cursor.getLong(_columnIndexOfJsonColumns[1][8]);
              final float _tmpMaxSpeed;
              _tmpMaxSpeed = _cursor.getFloat(_columnIndexOfJsonColumns[1][9]);
              final float _tmpAverageSpeed;
              _tmpAverageSpeed = _cursor.getFloat(_columnIndexOfJsonColumns[1][10]);
              final String _tmpTrackImage;
              if (_cursor.isNull(_columnIndexOfJsonColumns[1][11])) {
                _tmpTrackImage = null;
              } else {
                _tmpTrackImage = _cursor.getString(_columnIndexOfJsonColumns[1][11]);
              }
              final float _tmpClimb;
              _tmpClimb = _cursor.getFloat(_columnIndexOfJsonColumns[1][12]);
              final float _tmpFalling;
              _tmpFalling = _cursor.getFloat(_columnIndexOfJsonColumns[1][13]);
              final long _tmpPauseTotal;
              _tmpPauseTotal = _cursor.getLong(_columnIndexOfJsonColumns[1][14]);
              final String _tmpDataUrl;
              if (_cursor.isNull(_columnIndexOfJsonColumns[1][15])) {
                _tmpDataUrl = null;
              } else {
                _tmpDataUrl = _cursor.getString(_columnIndexOfJsonColumns[1][15]);
              }
              final int _tmpNumberOfSteps;
              _tmpNumberOfSteps = _cursor.getInt(_columnIndexOfJsonColumns[1][16]);
              final int _tmpDate;
              _tmpDate = _cursor.getInt(_columnIndexOfJsonColumns[1][17]);
              final float _tmpCurrentSpeed;
              _tmpCurrentSpeed = _cursor.getFloat(_columnIndexOfJsonColumns[1][18]);
              _value = new SportsInfoEntity(_tmpId_1,_tmpType_1,_tmpIcon_1,_tmpColorSlider_1,_tmpTitle_1,_tmpStartTime,_tmpEndTime,_tmpMileage,_tmpDuration,_tmpMaxSpeed,_tmpAverageSpeed,_tmpTrackImage,_tmpClimb,_tmpFalling,_tmpPauseTotal,_tmpDataUrl,_tmpNumberOfSteps,_tmpDate,_tmpCurrentSpeed);
            }
            // An all-null record row stores null for its key, overwriting any earlier value.
            // Otherwise only the first record seen for a key is kept, and later rows with an equal
            // key are ignored.
            if (_cursorIndexOfIdAllNull) {
              _result.put(_key, null);
            } else if (!_result.containsKey(_key)) {
              _result.put(_key, _value);
            }
          }
          // Only the cursor is closed here, not the query, because the same query must survive for
          // the Flow's next run.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared query is released only when the callable is finalized. Releasing it after each
      // run would break the Flow's later re-queries.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns one row per distinct date, newest date first, with that date's summed mileage and one
  // type's look. The subquery folds sports_type_table to one row per title so a record joins at
  // most once, and the WHERE clause then keeps only records whose title exists there. For example,
  // records on date D of 3.0 under Run and 10.0 under Ride become one row with mileage 13.0,
  // labelled with one of the two titles.
  @Override
  public Object getDateList(
      final Continuation<? super List<TimeWithMileageEntity>> $completion) {
    // In SQLite, a bare column beside SUM in a grouped SELECT comes from one row of the group, so
    // type, icon, color and title describe one record of that date, not all of them. The IFNULL
    // defaults still apply when the chosen type row stores NULL in one of those columns.
    final String _sql = "\n"
            + "        SELECT \n"
            + "            s.date AS time,\n"
            + "            IFNULL(SUM(s.mileage), 0.0) AS mileage,\n"
            + "            IFNULL(t.type, -1) AS type,\n"
            + "            IFNULL(t.icon, 'unknown') AS icon,\n"
            + "            IFNULL(t.color, 0) AS color,\n"
            + "            IFNULL(t.title, s.title) AS title\n"
            + "        FROM sports_info_table AS s\n"
            + "        LEFT JOIN (\n"
            + "            SELECT \n"
            + "                title, \n"
            + "                type, \n"
            + "                icon, \n"
            + "                color\n"
            + "            FROM sports_type_table\n"
            + "            GROUP BY title\n"
            + "        ) AS t\n"
            + "        ON s.title = t.title\n"
            + "        WHERE t.title IS NOT NULL\n"
            + "        GROUP BY s.date\n"
            + "        ORDER BY s.date DESC;\n"
            + "    ";
    // No placeholders; the query carries all of its filtering itself.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TimeWithMileageEntity>>() {
      @Override
      @NonNull
      public List<TimeWithMileageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are read by fixed positions 0 to 5, following the SELECT list: time, mileage,
          // type, icon, color, title. Reordering the SELECT without changing these indexes would
          // misread every field.
          final List<TimeWithMileageEntity> _result = new ArrayList<TimeWithMileageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TimeWithMileageEntity _item;
            final int _tmpTime;
            // Column 0 is s.date renamed to time, read as an int.
            _tmpTime = _cursor.getInt(0);
            final float _tmpMileage;
            _tmpMileage = _cursor.getFloat(1);
            final SportsType _tmpType;
            final int _tmp;
            // Column 2 holds the type's stored integer, or -1 from IFNULL, and goes through the
            // same converter as every other type read.
            _tmp = _cursor.getInt(2);
            _tmpType = __sportsTypeConverter.intToSportsType(_tmp);
            final String _tmpIcon;
            if (_cursor.isNull(3)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(3);
            }
            final int _tmpColor;
            _tmpColor = _cursor.getInt(4);
            final String _tmpTitle;
            if (_cursor.isNull(5)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(5);
            }
            _item = new TimeWithMileageEntity(_tmpTime,_tmpMileage,_tmpType,_tmpIcon,_tmpColor,_tmpTitle);
            _result.add(_item);
          }
          // The list is already in descending date order from the SQL; it is returned without
          // sorting.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Same per-date summary, restricted to one title. Unlike the no-argument overload, the filter is
  // on s.title, so records with no type row are kept and take the IFNULL defaults: type -1, icon
  // 'unknown', color 0 and their own title. For example, "Swim" records with no type row still
  // give rows with those defaults.
  @Override
  public Object getDateList(final String title,
      final Continuation<? super List<TimeWithMileageEntity>> $completion) {
    // With a single title filtered, every record in a date group shares that title, so the bare
    // columns cannot mix looks across different titles.
    final String _sql = "\n"
            + "        SELECT \n"
            + "            s.date AS time,\n"
            + "            IFNULL(SUM(s.mileage), 0.0) AS mileage,\n"
            + "            IFNULL(t.type, -1) AS type,\n"
            + "            IFNULL(t.icon, 'unknown') AS icon,\n"
            + "            IFNULL(t.color, 0) AS color,\n"
            + "            IFNULL(t.title, s.title) AS title\n"
            + "        FROM sports_info_table AS s \n"
            + "        LEFT JOIN (\n"
            + "            SELECT \n"
            + "                title, \n"
            + "                type, \n"
            + "                icon, \n"
            + "                color\n"
            + "            FROM sports_type_table\n"
            + "            GROUP BY title\n"
            + "        ) AS t\n"
            + "        ON s.title = t.title \n"
            + "        WHERE s.title = ?\n"
            + "        GROUP BY s.date\n"
            + "        ORDER BY s.date DESC;\n"
            + "    ";
    // A single placeholder, for the title.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null title binds NULL, which matches no record and yields an empty list.
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TimeWithMileageEntity>>() {
      @Override
      @NonNull
      public List<TimeWithMileageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the cursor count, and rows are read by the same fixed positions
          // 0 to 5 as the other overload.
          final List<TimeWithMileageEntity> _result = new ArrayList<TimeWithMileageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TimeWithMileageEntity _item;
            final int _tmpTime;
            _tmpTime = _cursor.getInt(0);
            final float _tmpMileage;
            _tmpMileage = _cursor.getFloat(1);
            final SportsType _tmpType;
            final int _tmp;
            _tmp = _cursor.getInt(2);
            _tmpType = __sportsTypeConverter.intToSportsType(_tmp);
            final String _tmpIcon;
            if (_cursor.isNull(3)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(3);
            }
            final int _tmpColor;
            _tmpColor = _cursor.getInt(4);
            final String _tmpTitle;
            if (_cursor.isNull(5)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(5);
            }
            _item = new TimeWithMileageEntity(_tmpTime,_tmpMileage,_tmpType,_tmpIcon,_tmpColor,_tmpTitle);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Pages the records for one date and one title, newest start first. Records whose title has no
  // type row are left out. The paging source applies LIMIT and OFFSET to this query for each page
  // and invalidates itself when either named table changes, so the UI reloads after any write.
  // convertRows turns each page's cursor into SportsInfoWrapper items.
  @Override
  public PagingSource<Integer, SportsInfoWrapper> getSportsInfoListWithPage(final String title,
      final int time) {
    // The EXISTS subquery hides records whose title has no type row, without joining, so each
    // record still appears once even when several type rows share its title.
    final String _sql = "select * from sports_info_table as 'info' where info.date = ? and info.title = ? and exists (select 1 from sports_type_table where sports_type_table.title == info.title) order by startTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Bind order follows the placeholders: date first, title second. This is the reverse of the
    // parameter order in the method signature.
    _statement.bindLong(_argIndex, time);
    _argIndex = 2;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    // Both tables are registered with the paging source, so a change to a type title, which can
    // hide or reveal records through EXISTS, also refreshes the pages.
    return new LimitOffsetPagingSource<SportsInfoWrapper>(_statement, __db, "sports_info_table", "sports_type_table") {
      @Override
      @NonNull
      protected List<SportsInfoWrapper> convertRows(@NonNull final Cursor cursor) {
        // Column positions are looked up by name once per page, before the row loop. A missing
        // column throws here rather than leaving a field silently empty.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
        final int _cursorIndexOfColorSlider = CursorUtil.getColumnIndexOrThrow(cursor, "colorSlider");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
        final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(cursor, "endTime");
        final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(cursor, "mileage");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
        final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(cursor, "maxSpeed");
        final int _cursorIndexOfAverageSpeed = CursorUtil.getColumnIndexOrThrow(cursor, "averageSpeed");
        final int _cursorIndexOfTrackImage = CursorUtil.getColumnIndexOrThrow(cursor, "trackImage");
        final int _cursorIndexOfClimb = CursorUtil.getColumnIndexOrThrow(cursor, "climb");
        final int _cursorIndexOfFalling = CursorUtil.getColumnIndexOrThrow(cursor, "falling");
        final int _cursorIndexOfPauseTotal = CursorUtil.getColumnIndexOrThrow(cursor, "pauseTotal");
        final int _cursorIndexOfDataUrl = CursorUtil.getColumnIndexOrThrow(cursor, "dataUrl");
        final int _cursorIndexOfNumberOfSteps = CursorUtil.getColumnIndexOrThrow(cursor, "numberOfSteps");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        final int _cursorIndexOfCurrentSpeed = CursorUtil.getColumnIndexOrThrow(cursor, "currentSpeed");
        final List<SportsInfoWrapper> _result = new ArrayList<SportsInfoWrapper>(cursor.getCount());
        while (cursor.moveToNext()) {
          final SportsInfoWrapper _item;
          final long _tmpId;
          _tmpId = cursor.getLong(_cursorIndexOfId);
          final SportsType _tmpType;
          final int _tmp;
          _tmp = cursor.getInt(_cursorIndexOfType);
          _tmpType = __sportsTypeConverter.intToSportsType(_tmp);
          final String _tmpIcon;
          if (cursor.isNull(_cursorIndexOfIcon)) {
            _tmpIcon = null;
          } else {
            _tmpIcon = cursor.getString(_cursorIndexOfIcon);
          }
          final float _tmpColorSlider;
          _tmpColorSlider = cursor.getFloat(_cursorIndexOfColorSlider);
          final String _tmpTitle;
          if (cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
          }
          final long _tmpStartTime;
          _tmpStartTime = cursor.getLong(_cursorIndexOfStartTime);
          final long _tmpEndTime;
          _tmpEndTime = cursor.getLong(_cursorIndexOfEndTime);
          final float _tmpMileage;
          _tmpMileage = cursor.getFloat(_cursorIndexOfMileage);
          final long _tmpDuration;
          _tmpDuration = cursor.getLong(_cursorIndexOfDuration);
          final float _tmpMaxSpeed;
          _tmpMaxSpeed = cursor.getFloat(_cursorIndexOfMaxSpeed);
          final float _tmpAverageSpeed;
          _tmpAverageSpeed = cursor.getFloat(_cursorIndexOfAverageSpeed);
          final String _tmpTrackImage;
          if (cursor.isNull(_cursorIndexOfTrackImage)) {
            _tmpTrackImage = null;
          } else {
            _tmpTrackImage = cursor.getString(_cursorIndexOfTrackImage);
          }
          final float _tmpClimb;
          _tmpClimb = cursor.getFloat(_cursorIndexOfClimb);
          final float _tmpFalling;
          _tmpFalling = cursor.getFloat(_cursorIndexOfFalling);
          final long _tmpPauseTotal;
          _tmpPauseTotal = cursor.getLong(_cursorIndexOfPauseTotal);
          final String _tmpDataUrl;
          if (cursor.isNull(_cursorIndexOfDataUrl)) {
            _tmpDataUrl = null;
          } else {
            _tmpDataUrl = cursor.getString(_cursorIndexOfDataUrl);
          }
          final int _tmpNumberOfSteps;
          _tmpNumberOfSteps = cursor.getInt(_cursorIndexOfNumberOfSteps);
          final int _tmpDate;
          _tmpDate = cursor.getInt(_cursorIndexOfDate);
          final float _tmpCurrentSpeed;
          _tmpCurrentSpeed = cursor.getFloat(_cursorIndexOfCurrentSpeed);
          // SportsInfoWrapper takes title as its last argument, unlike SportsInfoEntity, which
          // takes it fifth. The argument order here follows the wrapper's constructor.
          _item = new SportsInfoWrapper(_tmpId,_tmpType,_tmpIcon,_tmpColorSlider,_tmpStartTime,_tmpEndTime,_tmpMileage,_tmpDuration,_tmpMaxSpeed,_tmpAverageSpeed,_tmpTrackImage,_tmpClimb,_tmpFalling,_tmpPauseTotal,_tmpDataUrl,_tmpNumberOfSteps,_tmpDate,_tmpCurrentSpeed,_tmpTitle);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Same paging as getSportsInfoListWithPage but across all titles that exist in the type table,
  // for one date, newest start first.
  @Override
  public PagingSource<Integer, SportsInfoWrapper> getAllSportsInfoListWithPage(final int time) {
    // One placeholder, for date; the EXISTS filter and the ordering match the titled variant.
    final String _sql = "select * from sports_info_table as 'info' where info.date = ? and exists (select 1 from sports_type_table where sports_type_table.title == info.title) order by startTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, time);
    // Registers the same two tables for invalidation, so a type rename or delete reloads these
    // pages too.
    return new LimitOffsetPagingSource<SportsInfoWrapper>(_statement, __db, "sports_info_table", "sports_type_table") {
      @Override
      @NonNull
      protected List<SportsInfoWrapper> convertRows(@NonNull final Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
        final int _cursorIndexOfColorSlider = CursorUtil.getColumnIndexOrThrow(cursor, "colorSlider");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
        final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(cursor, "endTime");
        final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(cursor, "mileage");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
        final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(cursor, "maxSpeed");
        final int _cursorIndexOfAverageSpeed = CursorUtil.getColumnIndexOrThrow(cursor, "averageSpeed");
        final int _cursorIndexOfTrackImage = CursorUtil.getColumnIndexOrThrow(cursor, "trackImage");
        final int _cursorIndexOfClimb = CursorUtil.getColumnIndexOrThrow(cursor, "climb");
        final int _cursorIndexOfFalling = CursorUtil.getColumnIndexOrThrow(cursor, "falling");
        final int _cursorIndexOfPauseTotal = CursorUtil.getColumnIndexOrThrow(cursor, "pauseTotal");
        final int _cursorIndexOfDataUrl = CursorUtil.getColumnIndexOrThrow(cursor, "dataUrl");
        final int _cursorIndexOfNumberOfSteps = CursorUtil.getColumnIndexOrThrow(cursor, "numberOfSteps");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        final int _cursorIndexOfCurrentSpeed = CursorUtil.getColumnIndexOrThrow(cursor, "currentSpeed");
        // Each page is converted independently. The capacity comes from that page's cursor count,
        // not from the size of the whole result.
        final List<SportsInfoWrapper> _result = new ArrayList<SportsInfoWrapper>(cursor.getCount());
        while (cursor.moveToNext()) {
          final SportsInfoWrapper _item;
          final long _tmpId;
          _tmpId = cursor.getLong(_cursorIndexOfId);
          final SportsType _tmpType;
          final int _tmp;
          _tmp = cursor.getInt(_cursorIndexOfType);
          _tmpType = __sportsTypeConverter.intToSportsType(_tmp);
          final String _tmpIcon;
          if (cursor.isNull(_cursorIndexOfIcon)) {
            _tmpIcon = null;
          } else {
            _tmpIcon = cursor.getString(_cursorIndexOfIcon);
          }
          final float _tmpColorSlider;
          _tmpColorSlider = cursor.getFloat(_cursorIndexOfColorSlider);
          final String _tmpTitle;
          if (cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
          }
          final long _tmpStartTime;
          _tmpStartTime = cursor.getLong(_cursorIndexOfStartTime);
          final long _tmpEndTime;
          _tmpEndTime = cursor.getLong(_cursorIndexOfEndTime);
          final float _tmpMileage;
          _tmpMileage = cursor.getFloat(_cursorIndexOfMileage);
          final long _tmpDuration;
          _tmpDuration = cursor.getLong(_cursorIndexOfDuration);
          final float _tmpMaxSpeed;
          _tmpMaxSpeed = cursor.getFloat(_cursorIndexOfMaxSpeed);
          final float _tmpAverageSpeed;
          _tmpAverageSpeed = cursor.getFloat(_cursorIndexOfAverageSpeed);
          final String _tmpTrackImage;
          if (cursor.isNull(_cursorIndexOfTrackImage)) {
            _tmpTrackImage = null;
          } else {
            _tmpTrackImage = cursor.getString(_cursorIndexOfTrackImage);
          }
          final float _tmpClimb;
          _tmpClimb = cursor.getFloat(_cursorIndexOfClimb);
          final float _tmpFalling;
          _tmpFalling = cursor.getFloat(_cursorIndexOfFalling);
          final long _tmpPauseTotal;
          _tmpPauseTotal = cursor.getLong(_cursorIndexOfPauseTotal);
          final String _tmpDataUrl;
          if (cursor.isNull(_cursorIndexOfDataUrl)) {
            _tmpDataUrl = null;
          } else {
            _tmpDataUrl = cursor.getString(_cursorIndexOfDataUrl);
          }
          final int _tmpNumberOfSteps;
          _tmpNumberOfSteps = cursor.getInt(_cursorIndexOfNumberOfSteps);
          final int _tmpDate;
          _tmpDate = cursor.getInt(_cursorIndexOfDate);
          final float _tmpCurrentSpeed;
          _tmpCurrentSpeed = cursor.getFloat(_cursorIndexOfCurrentSpeed);
          _item = new SportsInfoWrapper(_tmpId,_tmpType,_tmpIcon,_tmpColorSlider,_tmpStartTime,_tmpEndTime,_tmpMileage,_tmpDuration,_tmpMaxSpeed,_tmpAverageSpeed,_tmpTrackImage,_tmpClimb,_tmpFalling,_tmpPauseTotal,_tmpDataUrl,_tmpNumberOfSteps,_tmpDate,_tmpCurrentSpeed,_tmpTitle);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // A blocking query, not a suspend one, returning every record with the given title. It does not
  // check that the title exists in the type table. assertNotSuspendingTransaction makes Room throw
  // if this is called while a suspending transaction is open, since a blocking query there would
  // wait on that transaction.
  @Override
  public List<SportsInfoEntity> getSportsInfoListByType(final String title) {
    final String _sql = "select * from sports_info_table where title = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    // This check runs after binding and before the cursor opens.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfColorSlider = CursorUtil.getColumnIndexOrThrow(_cursor, "colorSlider");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeed");
      final int _cursorIndexOfAverageSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSpeed");
      final int _cursorIndexOfTrackImage = CursorUtil.getColumnIndexOrThrow(_cursor, "trackImage");
      final int _cursorIndexOfClimb = CursorUtil.getColumnIndexOrThrow(_cursor, "climb");
      final int _cursorIndexOfFalling = CursorUtil.getColumnIndexOrThrow(_cursor, "falling");
      final int _cursorIndexOfPauseTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "pauseTotal");
      final int _cursorIndexOfDataUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "dataUrl");
      final int _cursorIndexOfNumberOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfSteps");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfCurrentSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSpeed");
      // Returns an empty list, never null, when no record has that title or the title is null.
      final List<SportsInfoEntity> _result = new ArrayList<SportsInfoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SportsInfoEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final SportsType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        _tmpType = __sportsTypeConverter.intToSportsType(_tmp);
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        final float _tmpColorSlider;
        _tmpColorSlider = _cursor.getFloat(_cursorIndexOfColorSlider);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final float _tmpMileage;
        _tmpMileage = _cursor.getFloat(_cursorIndexOfMileage);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final float _tmpMaxSpeed;
        _tmpMaxSpeed = _cursor.getFloat(_cursorIndexOfMaxSpeed);
        final float _tmpAverageSpeed;
        _tmpAverageSpeed = _cursor.getFloat(_cursorIndexOfAverageSpeed);
        final String _tmpTrackImage;
        if (_cursor.isNull(_cursorIndexOfTrackImage)) {
          _tmpTrackImage = null;
        } else {
          _tmpTrackImage = _cursor.getString(_cursorIndexOfTrackImage);
        }
        final float _tmpClimb;
        _tmpClimb = _cursor.getFloat(_cursorIndexOfClimb);
        final float _tmpFalling;
        _tmpFalling = _cursor.getFloat(_cursorIndexOfFalling);
        final long _tmpPauseTotal;
        _tmpPauseTotal = _cursor.getLong(_cursorIndexOfPauseTotal);
        final String _tmpDataUrl;
        if (_cursor.isNull(_cursorIndexOfDataUrl)) {
          _tmpDataUrl = null;
        } else {
          _tmpDataUrl = _cursor.getString(_cursorIndexOfDataUrl);
        }
        final int _tmpNumberOfSteps;
        _tmpNumberOfSteps = _cursor.getInt(_cursorIndexOfNumberOfSteps);
        final int _tmpDate;
        _tmpDate = _cursor.getInt(_cursorIndexOfDate);
        final float _tmpCurrentSpeed;
        _tmpCurrentSpeed = _cursor.getFloat(_cursorIndexOfCurrentSpeed);
        _item = new SportsInfoEntity(_tmpId,_tmpType,_tmpIcon,_tmpColorSlider,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpMileage,_tmpDuration,_tmpMaxSpeed,_tmpAverageSpeed,_tmpTrackImage,_tmpClimb,_tmpFalling,_tmpPauseTotal,_tmpDataUrl,_tmpNumberOfSteps,_tmpDate,_tmpCurrentSpeed);
        _result.add(_item);
      }
      // The cursor is read fully before the finally block closes it and releases the query.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Sums mileage over records whose title exists in the type table. An aggregate SELECT always
  // returns exactly one row, and ifnull turns the NULL sum of an empty set into 0.0, so the result
  // is 0.0 when nothing matches.
  @Override
  public Object getSumMileage(final Continuation<? super Float> $completion) {
    final String _sql = "select ifnull(sum(mileage),0.0) from sports_info_table where exists (select 1 from sports_type_table where sports_type_table.title == sports_info_table.title)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Float>() {
      @Override
      @NonNull
      public Float call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Float _result;
          // The else branch gives the same 0.0 as the SQL's ifnull, should the cursor come back
          // with no row.
          if (_cursor.moveToFirst()) {
            final float _tmp;
            _tmp = _cursor.getFloat(0);
            _result = _tmp;
          } else {
            _result = 0.0f;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Sums mileage for one title on one date, without checking the type table. For example, two
  // "Run" records of 2.5 and 4.0 on the given date give 6.5. A null title matches nothing and
  // gives 0.0.
  @Override
  public Object getSumMileageBySportTypeAndDate(final String title, final int time,
      final Continuation<? super Float> $completion) {
    final String _sql = "select ifnull(sum(mileage),0.0) from sports_info_table where title = ? and date = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Title is bound first and the date second, following the placeholder order in the WHERE
    // clause.
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, time);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Float>() {
      @Override
      @NonNull
      public Float call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Float _result;
          if (_cursor.moveToFirst()) {
            final float _tmp;
            _tmp = _cursor.getFloat(0);
            _result = _tmp;
          } else {
            _result = 0.0f;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Sums mileage over all records with the given title, on any date, with no type-table check. It
  // returns 0.0 when none match.
  @Override
  public Object getSumMileageBySportType(final String title,
      final Continuation<? super Float> $completion) {
    final String _sql = "select ifnull(sum(mileage),0.0) from sports_info_table where title = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Float>() {
      @Override
      @NonNull
      public Float call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Float _result;
          if (_cursor.moveToFirst()) {
            final float _tmp;
            _tmp = _cursor.getFloat(0);
            _result = _tmp;
          } else {
            _result = 0.0f;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Counts records whose title exists in the type table. count never returns NULL, and an empty
  // table gives 0.
  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    final String _sql = "select ifnull(count(id),0) from sports_info_table where exists (select 1 from sports_type_table where sports_type_table.title == sports_info_table.title)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Counts records with the given title without consulting the type table. A null title counts 0.
  @Override
  public Object getCountBySportType(final String title,
      final Continuation<? super Integer> $completion) {
    final String _sql = "select ifnull(count(id),0) from sports_info_table where title = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Sums duration over records whose title exists in the type table. Here the SQL has no ifnull,
  // so an empty set sums to NULL; getLong reads a NULL field as 0, which gives 0 anyway.
  @Override
  public Object getDuration(final Continuation<? super Long> $completion) {
    final String _sql = "select sum(duration) from sports_info_table where exists (select 1 from sports_type_table where sports_type_table.title == sports_info_table.title)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            final long _tmp;
            // A NULL sum arrives here and getLong turns it into 0L, so callers never get null.
            _tmp = _cursor.getLong(0);
            _result = _tmp;
          } else {
            _result = 0L;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Sums duration for one title with no type-table check. With no matching record, the NULL sum
  // reads as 0 through getLong.
  @Override
  public Object getDurationBySportType(final String title,
      final Continuation<? super Long> $completion) {
    final String _sql = "select sum(duration) from sports_info_table where title = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            final long _tmp;
            _tmp = _cursor.getLong(0);
            _result = _tmp;
          } else {
            _result = 0L;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Counts records that overlap the open interval from start to end: a record qualifies when
  // startTime < end and endTime > start. With 100 and 200, a record from 50 to 100 is not counted
  // because its end is not greater than 100, while one from 150 to 250 is. Records whose title has
  // no type row are ignored.
  @Override
  public Object queryCountByTimeRange(final long start, final long end,
      final Continuation<? super Integer> $completion) {
    // LIMIT 1 applies to the single aggregate row, so it does not cap the count itself.
    final String _sql = "select count(*) from sports_info_table where startTime < ? AND endTime > ? and exists (select 1 from sports_type_table where sports_type_table.title == sports_info_table.title) limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // end is bound first because the first placeholder compares startTime against it; start is
    // bound second for the endTime test.
    _statement.bindLong(_argIndex, end);
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Lists every record that overlaps the range by the same strict test as queryCountByTimeRange,
  // restricted to titles in the type table. Records that only touch an endpoint are excluded.
  @Override
  public Object queryListByTimeRange(final long start, final long end,
      final Continuation<? super List<SportsInfoEntity>> $completion) {
    final String _sql = "select * from sports_info_table where startTime < ? AND endTime > ? and exists (select 1 from sports_type_table where sports_type_table.title == sports_info_table.title)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Bind order is again end then start, matching startTime < ? AND endTime > ?.
    _statement.bindLong(_argIndex, end);
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SportsInfoEntity>>() {
      @Override
      @NonNull
      public List<SportsInfoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfColorSlider = CursorUtil.getColumnIndexOrThrow(_cursor, "colorSlider");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeed");
          final int _cursorIndexOfAverageSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSpeed");
          final int _cursorIndexOfTrackImage = CursorUtil.getColumnIndexOrThrow(_cursor, "trackImage");
          final int _cursorIndexOfClimb = CursorUtil.getColumnIndexOrThrow(_cursor, "climb");
          final int _cursorIndexOfFalling = CursorUtil.getColumnIndexOrThrow(_cursor, "falling");
          final int _cursorIndexOfPauseTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "pauseTotal");
          final int _cursorIndexOfDataUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "dataUrl");
          final int _cursorIndexOfNumberOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfSteps");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfCurrentSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSpeed");
          final List<SportsInfoEntity> _result = new ArrayList<SportsInfoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SportsInfoEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final SportsType _tmpType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfType);
            _tmpType = __sportsTypeConverter.intToSportsType(_tmp);
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            final float _tmpColorSlider;
            _tmpColorSlider = _cursor.getFloat(_cursorIndexOfColorSlider);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            final float _tmpMileage;
            _tmpMileage = _cursor.getFloat(_cursorIndexOfMileage);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final float _tmpMaxSpeed;
            _tmpMaxSpeed = _cursor.getFloat(_cursorIndexOfMaxSpeed);
            final float _tmpAverageSpeed;
            _tmpAverageSpeed = _cursor.getFloat(_cursorIndexOfAverageSpeed);
            final String _tmpTrackImage;
            if (_cursor.isNull(_cursorIndexOfTrackImage)) {
              _tmpTrackImage = null;
            } else {
              _tmpTrackImage = _cursor.getString(_cursorIndexOfTrackImage);
            }
            final float _tmpClimb;
            _tmpClimb = _cursor.getFloat(_cursorIndexOfClimb);
            final float _tmpFalling;
            _tmpFalling = _cursor.getFloat(_cursorIndexOfFalling);
            final long _tmpPauseTotal;
            _tmpPauseTotal = _cursor.getLong(_cursorIndexOfPauseTotal);
            final String _tmpDataUrl;
            if (_cursor.isNull(_cursorIndexOfDataUrl)) {
              _tmpDataUrl = null;
            } else {
              _tmpDataUrl = _cursor.getString(_cursorIndexOfDataUrl);
            }
            final int _tmpNumberOfSteps;
            _tmpNumberOfSteps = _cursor.getInt(_cursorIndexOfNumberOfSteps);
            final int _tmpDate;
            _tmpDate = _cursor.getInt(_cursorIndexOfDate);
            final float _tmpCurrentSpeed;
            _tmpCurrentSpeed = _cursor.getFloat(_cursorIndexOfCurrentSpeed);
            _item = new SportsInfoEntity(_tmpId,_tmpType,_tmpIcon,_tmpColorSlider,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpMileage,_tmpDuration,_tmpMaxSpeed,_tmpAverageSpeed,_tmpTrackImage,_tmpClimb,_tmpFalling,_tmpPauseTotal,_tmpDataUrl,_tmpNumberOfSteps,_tmpDate,_tmpCurrentSpeed);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Suspend counterpart of getSportsInfoListByType: the same query and mapping, but run through
  // CoroutinesRoom with cancellation support instead of on the calling thread.
  @Override
  public Object selectSportsInfoBySportsType(final String title,
      final Continuation<? super List<SportsInfoEntity>> $completion) {
    final String _sql = "select * from sports_info_table where title = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SportsInfoEntity>>() {
      @Override
      @NonNull
      public List<SportsInfoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfColorSlider = CursorUtil.getColumnIndexOrThrow(_cursor, "colorSlider");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeed");
          final int _cursorIndexOfAverageSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSpeed");
          final int _cursorIndexOfTrackImage = CursorUtil.getColumnIndexOrThrow(_cursor, "trackImage");
          final int _cursorIndexOfClimb = CursorUtil.getColumnIndexOrThrow(_cursor, "climb");
          final int _cursorIndexOfFalling = CursorUtil.getColumnIndexOrThrow(_cursor, "falling");
          final int _cursorIndexOfPauseTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "pauseTotal");
          final int _cursorIndexOfDataUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "dataUrl");
          final int _cursorIndexOfNumberOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfSteps");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfCurrentSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSpeed");
          final List<SportsInfoEntity> _result = new ArrayList<SportsInfoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SportsInfoEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final SportsType _tmpType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfType);
            _tmpType = __sportsTypeConverter.intToSportsType(_tmp);
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            final float _tmpColorSlider;
            _tmpColorSlider = _cursor.getFloat(_cursorIndexOfColorSlider);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            final float _tmpMileage;
            _tmpMileage = _cursor.getFloat(_cursorIndexOfMileage);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final float _tmpMaxSpeed;
            _tmpMaxSpeed = _cursor.getFloat(_cursorIndexOfMaxSpeed);
            final float _tmpAverageSpeed;
            _tmpAverageSpeed = _cursor.getFloat(_cursorIndexOfAverageSpeed);
            final String _tmpTrackImage;
            if (_cursor.isNull(_cursorIndexOfTrackImage)) {
              _tmpTrackImage = null;
            } else {
              _tmpTrackImage = _cursor.getString(_cursorIndexOfTrackImage);
            }
            final float _tmpClimb;
            _tmpClimb = _cursor.getFloat(_cursorIndexOfClimb);
            final float _tmpFalling;
            _tmpFalling = _cursor.getFloat(_cursorIndexOfFalling);
            final long _tmpPauseTotal;
            _tmpPauseTotal = _cursor.getLong(_cursorIndexOfPauseTotal);
            final String _tmpDataUrl;
            if (_cursor.isNull(_cursorIndexOfDataUrl)) {
              _tmpDataUrl = null;
            } else {
              _tmpDataUrl = _cursor.getString(_cursorIndexOfDataUrl);
            }
            final int _tmpNumberOfSteps;
            _tmpNumberOfSteps = _cursor.getInt(_cursorIndexOfNumberOfSteps);
            final int _tmpDate;
            _tmpDate = _cursor.getInt(_cursorIndexOfDate);
            final float _tmpCurrentSpeed;
            _tmpCurrentSpeed = _cursor.getFloat(_cursorIndexOfCurrentSpeed);
            _item = new SportsInfoEntity(_tmpId,_tmpType,_tmpIcon,_tmpColorSlider,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpMileage,_tmpDuration,_tmpMaxSpeed,_tmpAverageSpeed,_tmpTrackImage,_tmpClimb,_tmpFalling,_tmpPauseTotal,_tmpDataUrl,_tmpNumberOfSteps,_tmpDate,_tmpCurrentSpeed);
            _result.add(_item);
          }
          // An empty list is returned when no record has the title.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns one record whose startTime lies in the inclusive range and whose title exists in the
  // type table, or null if there is none. LIMIT 1 has no ORDER BY, so when several records match,
  // which one comes back depends on SQLite's scan order.
  @Override
  public Object selectSportsInfoByTimeRange(final long startTime, final long endTime,
      final Continuation<? super SportsInfoEntity> $completion) {
    final String _sql = "select * from sports_info_table where startTime between ? and ? and exists (select 1 from sports_type_table where sports_type_table.title == sports_info_table.title) limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The lower bound is bound first and the upper bound second, for startTime BETWEEN ? AND ?.
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SportsInfoEntity>() {
      @Override
      @Nullable
      public SportsInfoEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfColorSlider = CursorUtil.getColumnIndexOrThrow(_cursor, "colorSlider");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeed");
          final int _cursorIndexOfAverageSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSpeed");
          final int _cursorIndexOfTrackImage = CursorUtil.getColumnIndexOrThrow(_cursor, "trackImage");
          final int _cursorIndexOfClimb = CursorUtil.getColumnIndexOrThrow(_cursor, "climb");
          final int _cursorIndexOfFalling = CursorUtil.getColumnIndexOrThrow(_cursor, "falling");
          final int _cursorIndexOfPauseTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "pauseTotal");
          final int _cursorIndexOfDataUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "dataUrl");
          final int _cursorIndexOfNumberOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfSteps");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfCurrentSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSpeed");
          final SportsInfoEntity _result;
          // Only the first row is mapped; LIMIT 1 means there is no second row.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final SportsType _tmpType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfType);
            _tmpType = __sportsTypeConverter.intToSportsType(_tmp);
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            final float _tmpColorSlider;
            _tmpColorSlider = _cursor.getFloat(_cursorIndexOfColorSlider);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            final float _tmpMileage;
            _tmpMileage = _cursor.getFloat(_cursorIndexOfMileage);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final float _tmpMaxSpeed;
            _tmpMaxSpeed = _cursor.getFloat(_cursorIndexOfMaxSpeed);
            final float _tmpAverageSpeed;
            _tmpAverageSpeed = _cursor.getFloat(_cursorIndexOfAverageSpeed);
            final String _tmpTrackImage;
            if (_cursor.isNull(_cursorIndexOfTrackImage)) {
              _tmpTrackImage = null;
            } else {
              _tmpTrackImage = _cursor.getString(_cursorIndexOfTrackImage);
            }
            final float _tmpClimb;
            _tmpClimb = _cursor.getFloat(_cursorIndexOfClimb);
            final float _tmpFalling;
            _tmpFalling = _cursor.getFloat(_cursorIndexOfFalling);
            final long _tmpPauseTotal;
            _tmpPauseTotal = _cursor.getLong(_cursorIndexOfPauseTotal);
            final String _tmpDataUrl;
            if (_cursor.isNull(_cursorIndexOfDataUrl)) {
              _tmpDataUrl = null;
            } else {
              _tmpDataUrl = _cursor.getString(_cursorIndexOfDataUrl);
            }
            final int _tmpNumberOfSteps;
            _tmpNumberOfSteps = _cursor.getInt(_cursorIndexOfNumberOfSteps);
            final int _tmpDate;
            _tmpDate = _cursor.getInt(_cursorIndexOfDate);
            final float _tmpCurrentSpeed;
            _tmpCurrentSpeed = _cursor.getFloat(_cursorIndexOfCurrentSpeed);
            _result = new SportsInfoEntity(_tmpId,_tmpType,_tmpIcon,_tmpColorSlider,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpMileage,_tmpDuration,_tmpMaxSpeed,_tmpAverageSpeed,_tmpTrackImage,_tmpClimb,_tmpFalling,_tmpPauseTotal,_tmpDataUrl,_tmpNumberOfSteps,_tmpDate,_tmpCurrentSpeed);
          } else {
            // Null signals that no record started inside the range, which is why the callable is
            // marked Nullable.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Groups records under their type, joining only those whose startTime lies in the inclusive
  // range. Unlike getSportsInfoByTimeRange, endTime is not tested, so a record that starts at 150
  // and ends at 250 is included for the range 100 to 200.
  @Override
  public Object selectSportsInfosByTimeRange(final long startTime, final long endTime,
      final Continuation<? super Map<SportsTypeEntity, ? extends List<SportsInfoEntity>>> $completion) {
    final String _sql = "\n"
            + "        SELECT * \n"
            + "        FROM sports_type_table AS typeInfo\n"
            + "        JOIN sports_info_table AS info\n"
            + "            ON typeInfo.title = info.title and info.startTime between ? and ?\n"
            + "        WHERE typeInfo.rowid IN (\n"
            + "            SELECT MIN(rowid)\n"
            + "            FROM sports_type_table\n"
            + "            GROUP BY title\n"
            + "        )\n"
            + "    ";
    // Two placeholders, both for startTime, bound lower then upper.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Map<SportsTypeEntity, List<SportsInfoEntity>>>() {
      @Override
      @NonNull
      public Map<SportsTypeEntity, List<SportsInfoEntity>> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int[][] _columnIndexOfJsonColumns = AmbiguousColumnResolver.resolve(_cursor.getColumnNames(), new String[][]{{"type", "id", "title", "dataNum", "isUse", "icon", "colorSlider", "color"}, {"type", "id", "title", "icon", "colorSlider", "startTime", "endTime", "mileage", "duration", "maxSpeed", "averageSpeed", "trackImage", "climb", "falling", "pauseTotal", "dataUrl", "numberOfSteps", "date", "currentSpeed"}});
          final Map<SportsTypeEntity, List<SportsInfoEntity>> _result = new LinkedHashMap<SportsTypeEntity, List<SportsInfoEntity>>();
          while (_cursor.moveToNext()) {
            final SportsTypeEntity _key;
            final List<SportsInfoEntity> _tmpList;
            final SportsType _tmpType;
            final int _tmp;
            _tmp = _cursor.getInt(_columnIndexOfJsonColumns[0][0]);
            _tmpType = __sportsTypeConverter.intToSportsType(_tmp);
            final long _tmpId;
            _tmpId = _cursor.getLong(_columnIndexOfJsonColumns[0][1]);
            final String _tmpTitle;
            if (_cursor.isNull(_columnIndexOfJsonColumns[0][2])) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_columnIndexOfJsonColumns[0][2]);
            }
            final int _tmpDataNum;
            _tmpDataNum = _cursor.getInt(_columnIndexOfJsonColumns[0][3]);
            final boolean _tmpIsUse;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_columnIndexOfJsonColumns[0][4]);
            _tmpIsUse = _tmp_1 != 0;
            final String _tmpIcon;
            if (_cursor.isNull(_columnIndexOfJsonColumns[0][5])) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_columnIndexOfJsonColumns[0][5]);
            }
            final float _tmpColorSlider;
            _tmpColorSlider = _cursor.getFloat(_columnIndexOfJsonColumns[0][6]);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_columnIndexOfJsonColumns[0][7]);
            _key = new SportsTypeEntity(_tmpType,_tmpId,_tmpTitle,_tmpDataNum,_tmpIsUse,_tmpIcon,_tmpColorSlider,_tmpColor);
            if (_result.containsKey(_key)) {
              _tmpList = _result.get(_key);
            } else {
              _tmpList = new ArrayList<SportsInfoEntity>();
              _result.put(_key, _tmpList);
            }
            final SportsInfoEntity _item;
            final boolean _cursorIndexOfIdIsNull = _cursor.isNull(_columnIndexOfJsonColumns[1][0]);
            final boolean _cursorIndexOfIdIsNull_1 = _cursor.isNull(_columnIndexOfJsonColumns[1][1]);
            final boolean _cursorIndexOfIdIsNull_2 = _cursor.isNull(_columnIndexOfJsonColumns[1][2]);
            final boolean _cursorIndexOfIdIsNull_3 = _cursor.isNull(_columnIndexOfJsonColumns[1][3]);
            final boolean _cursorIndexOfIdIsNull_4 = _cursor.isNull(_columnIndexOfJsonColumns[1][4]);
            final boolean _cursorIndexOfIdIsNull_5 = _cursor.isNull(_columnIndexOfJsonColumns[1][5]);
            final boolean _cursorIndexOfIdIsNull_6 = _cursor.isNull(_columnIndexOfJsonColumns[1][6]);
            final boolean _cursorIndexOfIdIsNull_7 = _cursor.isNull(_columnIndexOfJsonColumns[1][7]);
            final boolean _cursorIndexOfIdIsNull_8 = _cursor.isNull(_columnIndexOfJsonColumns[1][8]);
            final boolean _cursorIndexOfIdIsNull_9 = _cursor.isNull(_columnIndexOfJsonColumns[1][9]);
            final boolean _cursorIndexOfIdIsNull_10 = _cursor.isNull(_columnIndexOfJsonColumns[1][10]);
            final boolean _cursorIndexOfIdIsNull_11 = _cursor.isNull(_columnIndexOfJsonColumns[1][11]);
            final boolean _cursorIndexOfIdIsNull_12 = _cursor.isNull(_columnIndexOfJsonColumns[1][12]);
            final boolean _cursorIndexOfIdIsNull_13 = _cursor.isNull(_columnIndexOfJsonColumns[1][13]);
            final boolean _cursorIndexOfIdIsNull_14 = _cursor.isNull(_columnIndexOfJsonColumns[1][14]);
            final boolean _cursorIndexOfIdIsNull_15 = _cursor.isNull(_columnIndexOfJsonColumns[1][15]);
            final boolean _cursorIndexOfIdIsNull_16 = _cursor.isNull(_columnIndexOfJsonColumns[1][16]);
            final boolean _cursorIndexOfIdIsNull_17 = _cursor.isNull(_columnIndexOfJsonColumns[1][17]);
            final boolean _cursorIndexOfIdIsNull_18 = _cursor.isNull(_columnIndexOfJsonColumns[1][18]);
            // A record is skipped only when all of its columns are NULL, as in the other grouped
            // reads.
            final boolean _cursorIndexOfIdAllNull = _cursorIndexOfIdIsNull && _cursorIndexOfIdIsNull_1 && _cursorIndexOfIdIsNull_2 && _cursorIndexOfIdIsNull_3 && _cursorIndexOfIdIsNull_4 && _cursorIndexOfIdIsNull_5 && _cursorIndexOfIdIsNull_6 && _cursorIndexOfIdIsNull_7 && _cursorIndexOfIdIsNull_8 && _cursorIndexOfIdIsNull_9 && _cursorIndexOfIdIsNull_10 && _cursorIndexOfIdIsNull_11 && _cursorIndexOfIdIsNull_12 && _cursorIndexOfIdIsNull_13 && _cursorIndexOfIdIsNull_14 && _cursorIndexOfIdIsNull_15 && _cursorIndexOfIdIsNull_16 && _cursorIndexOfIdIsNull_17 && _cursorIndexOfIdIsNull_18;
            if (_cursorIndexOfIdAllNull) {
              _item = null;
            } else {
              final long _tmpId_1;
              _tmpId_1 = _cursor.getLong(_columnIndexOfJsonColumns[1][1]);
              final SportsType _tmpType_1;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_columnIndexOfJsonColumns[1][0]);
              _tmpType_1 = __sportsTypeConverter.intToSportsType(_tmp_2);
              final String _tmpIcon_1;
              if (_cursor.isNull(_columnIndexOfJsonColumns[1][3])) {
                _tmpIcon_1 = null;
              } else {
                _tmpIcon_1 = _cursor.getString(_columnIndexOfJsonColumns[1][3]);
              }
              final float _tmpColorSlider_1;
              _tmpColorSlider_1 = _cursor.getFloat(_columnIndexOfJsonColumns[1][4]);
              final String _tmpTitle_1;
              if (_cursor.isNull(_columnIndexOfJsonColumns[1][2])) {
                _tmpTitle_1 = null;
              } else {
                _tmpTitle_1 = _cursor.getString(_columnIndexOfJsonColumns[1][2]);
              }
              final long _tmpStartTime;
              _tmpStartTime = _cursor.getLong(_columnIndexOfJsonColumns[1][5]);
              final long _tmpEndTime;
              _tmpEndTime = _cursor.getLong(_columnIndexOfJsonColumns[1][6]);
              final float _tmpMileage;
              _tmpMileage = _cursor.getFloat(_columnIndexOfJsonColumns[1][7]);
              final long _tmpDuration;
              _tmpDuration = _cursor.getLong(_columnIndexOfJsonColumns[1][8]);
              final float _tmpMaxSpeed;
              _tmpMaxSpeed = _cursor.getFloat(_columnIndexOfJsonColumns[1][9]);
              final float _tmpAverageSpeed;
              _tmpAverageSpeed = _cursor.getFloat(_columnIndexOfJsonColumns[1][10]);
              final String _tmpTrackImage;
              if (_cursor.isNull(_columnIndexOfJsonColumns[1][11])) {
                _tmpTrackImage = null;
              } else {
                _tmpTrackImage = _cursor.getString(_columnIndexOfJsonColumns[1][11]);
              }
              final float _tmpClimb;
              _tmpClimb = _cursor.getFloat(_columnIndexOfJsonColumns[1][12]);
              final float _tmpFalling;
              _tmpFalling = _cursor.getFloat(_columnIndexOfJsonColumns[1][13]);
              final long _tmpPauseTotal;
              _tmpPauseTotal = _cursor.getLong(_columnIndexOfJsonColumns[1][14]);
              final String _tmpDataUrl;
              if (_cursor.isNull(_columnIndexOfJsonColumns[1][15])) {
                _tmpDataUrl = null;
              } else {
                _tmpDataUrl = _cursor.getString(_columnIndexOfJsonColumns[1][15]);
              }
              final int _tmpNumberOfSteps;
              _tmpNumberOfSteps = _cursor.getInt(_columnIndexOfJsonColumns[1][16]);
              final int _tmpDate;
              _tmpDate = _cursor.getInt(_columnIndexOfJsonColumns[1][17]);
              final float _tmpCurrentSpeed;
              _tmpCurrentSpeed = _cursor.getFloat(_columnIndexOfJsonColumns[1][18]);
              _item = new SportsInfoEntity(_tmpId_1,_tmpType_1,_tmpIcon_1,_tmpColorSlider_1,_tmpTitle_1,_tmpStartTime,_tmpEndTime,_tmpMileage,_tmpDuration,_tmpMaxSpeed,_tmpAverageSpeed,_tmpTrackImage,_tmpClimb,_tmpFalling,_tmpPauseTotal,_tmpDataUrl,_tmpNumberOfSteps,_tmpDate,_tmpCurrentSpeed);
            }
            if (_item != null) {
              _tmpList.add(_item);
            }
          }
          // Keys stay in the order of their first joined row, and types with no record in range
          // are absent.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Tells the database which type converters this DAO needs to be supplied with. None are needed,
  // because the SportsTypeConverter field is constructed directly in this class.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
