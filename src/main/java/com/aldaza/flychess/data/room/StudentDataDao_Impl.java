/*
 * Maps StudentData objects to rows of the student_data table and back, and runs each database call
 * as a Kotlin suspend function through CoroutinesRoom. Writes use three prepared parts built once
 * in the constructor: an INSERT OR REPLACE adapter, an UPDATE adapter keyed on oid, and a shared
 * DELETE by project_id. Every write opens its own transaction, and a failure before
 * setTransactionSuccessful rolls it back. Reads build a pooled query, walk the cursor and rebuild
 * StudentData objects, including the two ClassInfoData values flattened into class_ and school_
 * columns. The cursor and query are always released in a finally block.
 */
package com.aldaza.flychess.data.room;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.aldaza.flychess.data.ClassInfoData;
import com.aldaza.flychess.data.StudentData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements StudentDataDao against one RoomDatabase. The write adapters are created once and
 * reused on every call, while each read acquires a fresh pooled RoomSQLiteQuery and releases it
 * when done. Each public data method returns Object because it is a suspend function seen from
 * Java: the value is either the result or the coroutine suspension marker handed back by
 * CoroutinesRoom.execute.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StudentDataDao_Impl implements StudentDataDao {
  // Database that owns every statement and transaction used here. All adapters below are bound to
  // it, so they must not be shared with another database instance.
  private final RoomDatabase __db;

  // Writes whole StudentData rows with INSERT OR REPLACE. Both insert overloads use it, and it
  // binds the same 19 columns in the same order as the update adapter's SET list.
  private final EntityInsertionAdapter<StudentData> __insertionAdapterOfStudentData;

  // Rewrites all 19 columns of the row whose oid matches the object's oid. It is used by both
  // update overloads through handle and handleMultiple.
  private final EntityDeletionOrUpdateAdapter<StudentData> __updateAdapterOfStudentData;

  // Reusable DELETE statement. It is acquired and released on each delete call, so the compiled
  // statement is reused instead of being prepared every time.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Only stores the database and builds the three statement holders. No SQL runs here; each query
  // string is compiled later, when its adapter or statement is first used.
  public StudentDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind method below must fill placeholders 1 to 19 in the exact order of the column list
    // in createQuery. Reordering one side without the other would write values into the wrong
    // columns.
    this.__insertionAdapterOfStudentData = new EntityInsertionAdapter<StudentData>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row with a clashing key is deleted and replaced instead of
        // raising an error. An insert of an existing oid therefore overwrites every column,
        // including any column left null in the new object.
        return "INSERT OR REPLACE INTO `student_data` (`oid`,`project_id`,`class_id`,`school_id`,`account`,`password_md5`,`name`,`student_number`,`student_code`,`enrollment_number`,`originJson`,`finish`,`submit`,`class_name`,`class_oid`,`class_img_url`,`school_name`,`school_oid`,`school_img_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StudentData value) {
        // Each nullable String property binds either NULL or its text. Placeholders 1 to 11 follow
        // the scalar properties from oid through originJson.
        if (value.getOid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOid());
        }
        if (value.getProject_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProject_id());
        }
        if (value.getClass_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getClass_id());
        }
        if (value.getSchool_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSchool_id());
        }
        if (value.getAccount() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAccount());
        }
        if (value.getPassword_md5() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPassword_md5());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getStudent_number() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStudent_number());
        }
        if (value.getStudent_code() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStudent_code());
        }
        if (value.getEnrollment_number() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEnrollment_number());
        }
        if (value.getOriginJson() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOriginJson());
        }
        // SQLite has no boolean type, so the nullable Boolean becomes a nullable integer. For
        // example true binds 1, false binds 0 and null binds SQL NULL, which keeps the unknown
        // state separate from false when the value is read back.
        final Integer _tmp;
        if (value.getFinish() == null) {
          _tmp = null;
        } else {
          _tmp = value.getFinish() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp);
        }
        // The submit flag uses the same three-way mapping as finish: true to 1, false to 0, null
        // to NULL, at placeholder 13.
        final Integer _tmp_1;
        if (value.getSubmit() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getSubmit() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_1);
        }
        // class_info is stored flattened into three columns (class_name, class_oid, class_img_url)
        // rather than in a separate table. Its name, oid and img_url fill placeholders 14, 15 and
        // 16.
        final ClassInfoData _tmpClass_info = value.getClass_info();
        if (_tmpClass_info != null) {
          if (_tmpClass_info.getName() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpClass_info.getName());
          }
          if (_tmpClass_info.getOid() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpClass_info.getOid());
          }
          if (_tmpClass_info.getImg_url() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpClass_info.getImg_url());
          }
        } else {
          // A null class_info still has to bind all three of its placeholders. Leaving them unset
          // would keep no valid value for the flattened columns. On read, three NULL columns turn
          // back into a null class_info.
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
        // school reuses the ClassInfoData type but maps to its own school_name, school_oid and
        // school_img_url columns at placeholders 17 to 19, with the same null handling as
        // class_info.
        final ClassInfoData _tmpSchool;
        _tmpSchool = value.getSchool();
        if (_tmpSchool != null) {
          if (_tmpSchool.getName() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpSchool.getName());
          }
          if (_tmpSchool.getOid() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpSchool.getOid());
          }
          if (_tmpSchool.getImg_url() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpSchool.getImg_url());
          }
        } else {
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
      }
    };
    // The update binds the same 19 column values as the insert and adds a 20th placeholder for the
    // WHERE key, so its bind method repeats the insert binding and then adds one step.
    this.__updateAdapterOfStudentData = new EntityDeletionOrUpdateAdapter<StudentData>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement and undoes its own changes on a constraint
        // violation, and the error reaches the caller. A row whose oid is not in the table is
        // simply left alone and nothing is inserted.
        return "UPDATE OR ABORT `student_data` SET `oid` = ?,`project_id` = ?,`class_id` = ?,`school_id` = ?,`account` = ?,`password_md5` = ?,`name` = ?,`student_number` = ?,`student_code` = ?,`enrollment_number` = ?,`originJson` = ?,`finish` = ?,`submit` = ?,`class_name` = ?,`class_oid` = ?,`class_img_url` = ?,`school_name` = ?,`school_oid` = ?,`school_img_url` = ? WHERE `oid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StudentData value) {
        if (value.getOid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOid());
        }
        if (value.getProject_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProject_id());
        }
        if (value.getClass_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getClass_id());
        }
        if (value.getSchool_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSchool_id());
        }
        if (value.getAccount() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAccount());
        }
        if (value.getPassword_md5() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPassword_md5());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getStudent_number() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStudent_number());
        }
        if (value.getStudent_code() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStudent_code());
        }
        if (value.getEnrollment_number() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEnrollment_number());
        }
        if (value.getOriginJson() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOriginJson());
        }
        final Integer _tmp;
        if (value.getFinish() == null) {
          _tmp = null;
        } else {
          _tmp = value.getFinish() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp);
        }
        final Integer _tmp_1;
        if (value.getSubmit() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getSubmit() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_1);
        }
        final ClassInfoData _tmpClass_info = value.getClass_info();
        if (_tmpClass_info != null) {
          if (_tmpClass_info.getName() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpClass_info.getName());
          }
          if (_tmpClass_info.getOid() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpClass_info.getOid());
          }
          if (_tmpClass_info.getImg_url() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpClass_info.getImg_url());
          }
        } else {
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
        final ClassInfoData _tmpSchool;
        _tmpSchool = value.getSchool();
        if (_tmpSchool != null) {
          if (_tmpSchool.getName() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpSchool.getName());
          }
          if (_tmpSchool.getOid() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpSchool.getOid());
          }
          if (_tmpSchool.getImg_url() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpSchool.getImg_url());
          }
        } else {
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
        // Placeholder 20 is the WHERE oid = ? key and takes the same oid as the first SET column,
        // so an update never moves a row to another key. If oid is null, oid = NULL is never true
        // in SQL, so no row changes.
        if (value.getOid() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getOid());
        }
      }
    };
    // Shared statement for the delete method. Its query has one placeholder for project_id.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with the given project_id, so one call can delete many students. A
        // null project_id binds NULL, and project_id = NULL matches no rows, so nothing is
        // deleted.
        final String _query = "DELETE FROM student_data where project_id = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces one student. The true flag tells CoroutinesRoom that the callable writes
  // and should run on Room's transaction executor, and the calling coroutine resumes with Unit
  // when the callable returns.
  @Override
  public Object insert(final StudentData student, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // beginTransaction must come before the insert, and endTransaction must run in finally.
        // Only setTransactionSuccessful commits, so an exception thrown by the adapter skips it
        // and the insert is rolled back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfStudentData.insert(student);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Inserts the list inside one transaction, so either every row is written or, if any row fails,
  // none are. An empty list opens and commits an empty transaction without error.
  @Override
  public Object insert(final List<StudentData> studentList, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter binds and runs the compiled statement once per element in list order. If
          // two elements share a key, the later one replaces the earlier one because of INSERT OR
          // REPLACE.
          __insertionAdapterOfStudentData.insert(studentList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Updates the row matching student.oid. The affected-row count returned by handle is dropped, so
  // the caller cannot tell whether any row matched.
  @Override
  public Object update(final StudentData student, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfStudentData.handle(student);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Applies the update to each element in one transaction. A constraint failure on any element
  // aborts and rolls back the whole batch, including elements that were already applied.
  @Override
  public Object update(final List<StudentData> studentList, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfStudentData.handleMultiple(studentList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes all students of one project inside a transaction. The number of rows removed is not
  // returned.
  @Override
  public Object delete(final String project_id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement, and the release in the finally block
        // returns it. Skipping the release would leave the statement checked out, and later calls
        // would compile a new one instead of reusing it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        // The argument index starts at 1 because SQLite placeholders count from 1, and this query
        // has only that one placeholder.
        int _argIndex = 1;
        if (project_id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, project_id);
        }
        __db.beginTransaction();
        try {
          // executeUpdateDelete runs the DELETE and returns the number of removed rows. That count
          // is ignored here.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The statement is released only after the transaction has ended, so it is not handed to
          // another caller while this delete is still running.
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, continuation);
  }

  // Reads every stored student sorted by oid, ascending in text order. For example "10" comes
  // before "9", because the values are read back as strings, not numbers.
  @Override
  public Object getAllData(final Continuation<? super List<StudentData>> continuation) {
    final String _sql = "SELECT * FROM student_data ORDER BY oid ASC";
    // acquire takes a pooled query object sized for 0 bound arguments. It must be released after
    // use, which the finally block in call does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal is handed to CoroutinesRoom.execute, which ties it to the cancellation of the
    // calling coroutine.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag marks this as a read that needs no transaction, so it runs on the query
    // executor and not the transaction executor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<StudentData>>() {
      @Override
      public List<StudentData> call() throws Exception {
        // The third argument false asks DBUtil not to copy the cursor into memory, so rows are
        // read straight from the live cursor, which must then be closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name, before the row loop. This works with
          // SELECT * whatever the column order, and it throws right away if a column is missing
          // instead of failing while reading a row.
          final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
          final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "class_id");
          final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "school_id");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfPasswordMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "password_md5");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStudentNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "student_number");
          final int _cursorIndexOfStudentCode = CursorUtil.getColumnIndexOrThrow(_cursor, "student_code");
          final int _cursorIndexOfEnrollmentNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "enrollment_number");
          final int _cursorIndexOfOriginJson = CursorUtil.getColumnIndexOrThrow(_cursor, "originJson");
          final int _cursorIndexOfFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "finish");
          final int _cursorIndexOfSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "submit");
          final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
          final int _cursorIndexOfOid_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "class_oid");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "class_img_url");
          final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "school_name");
          final int _cursorIndexOfOid_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "school_oid");
          final int _cursorIndexOfImgUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "school_img_url");
          // getCount gives the row count, so the list is sized once and does not grow while the
          // rows are added.
          final List<StudentData> _result = new ArrayList<StudentData>(_cursor.getCount());
          // moveToNext starts before the first row and returns false at the end. An empty table
          // skips the loop and returns an empty list, never null.
          while(_cursor.moveToNext()) {
            final StudentData _item;
            final String _tmpOid;
            if (_cursor.isNull(_cursorIndexOfOid)) {
              _tmpOid = null;
            } else {
              _tmpOid = _cursor.getString(_cursorIndexOfOid);
            }
            final String _tmpProject_id;
            if (_cursor.isNull(_cursorIndexOfProjectId)) {
              _tmpProject_id = null;
            } else {
              _tmpProject_id = _cursor.getString(_cursorIndexOfProjectId);
            }
            final String _tmpClass_id;
            if (_cursor.isNull(_cursorIndexOfClassId)) {
              _tmpClass_id = null;
            } else {
              _tmpClass_id = _cursor.getString(_cursorIndexOfClassId);
            }
            final String _tmpSchool_id;
            if (_cursor.isNull(_cursorIndexOfSchoolId)) {
              _tmpSchool_id = null;
            } else {
              _tmpSchool_id = _cursor.getString(_cursorIndexOfSchoolId);
            }
            final String _tmpAccount;
            if (_cursor.isNull(_cursorIndexOfAccount)) {
              _tmpAccount = null;
            } else {
              _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
            }
            final String _tmpPassword_md5;
            if (_cursor.isNull(_cursorIndexOfPasswordMd5)) {
              _tmpPassword_md5 = null;
            } else {
              _tmpPassword_md5 = _cursor.getString(_cursorIndexOfPasswordMd5);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpStudent_number;
            if (_cursor.isNull(_cursorIndexOfStudentNumber)) {
              _tmpStudent_number = null;
            } else {
              _tmpStudent_number = _cursor.getString(_cursorIndexOfStudentNumber);
            }
            final String _tmpStudent_code;
            if (_cursor.isNull(_cursorIndexOfStudentCode)) {
              _tmpStudent_code = null;
            } else {
              _tmpStudent_code = _cursor.getString(_cursorIndexOfStudentCode);
            }
            final String _tmpEnrollment_number;
            if (_cursor.isNull(_cursorIndexOfEnrollmentNumber)) {
              _tmpEnrollment_number = null;
            } else {
              _tmpEnrollment_number = _cursor.getString(_cursorIndexOfEnrollmentNumber);
            }
            final String _tmpOriginJson;
            if (_cursor.isNull(_cursorIndexOfOriginJson)) {
              _tmpOriginJson = null;
            } else {
              _tmpOriginJson = _cursor.getString(_cursorIndexOfOriginJson);
            }
            // The stored integer is turned back into a three-state Boolean: NULL gives null, 0
            // gives false and any other value gives true. For example a stored 2 reads back as
            // true, not only 1.
            final Boolean _tmpFinish;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfFinish)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfFinish);
            }
            if (_tmp == null) {
              _tmpFinish = null;
            } else {
              _tmpFinish = _tmp != 0;
            }
            // submit is decoded the same way as finish: NULL gives null, 0 gives false, any other
            // value gives true.
            final Boolean _tmpSubmit;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSubmit)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSubmit);
            }
            if (_tmp_1 == null) {
              _tmpSubmit = null;
            } else {
              _tmpSubmit = _tmp_1 != 0;
            }
            final ClassInfoData _tmpClass_info;
            // class_info is null only when all three class columns are NULL. If even one is set,
            // for example only class_oid, a ClassInfoData is built with the other two fields null.
            // So a ClassInfoData whose three fields were all null on insert comes back as a null
            // class_info.
            if (_cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfOid_1) && _cursor.isNull(_cursorIndexOfImgUrl)) {
              _tmpClass_info = null;
            } else {
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfName_1)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
              }
              final String _tmpOid_1;
              if (_cursor.isNull(_cursorIndexOfOid_1)) {
                _tmpOid_1 = null;
              } else {
                _tmpOid_1 = _cursor.getString(_cursorIndexOfOid_1);
              }
              final String _tmpImg_url;
              if (_cursor.isNull(_cursorIndexOfImgUrl)) {
                _tmpImg_url = null;
              } else {
                _tmpImg_url = _cursor.getString(_cursorIndexOfImgUrl);
              }
              _tmpClass_info = new ClassInfoData(_tmpName_1,_tmpOid_1,_tmpImg_url);
            }
            final ClassInfoData _tmpSchool;
            // The school object is rebuilt with the same rule as class_info, but from the three
            // school_ columns.
            if (_cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfOid_2) && _cursor.isNull(_cursorIndexOfImgUrl_1)) {
              _tmpSchool = null;
            } else {
              final String _tmpName_2;
              if (_cursor.isNull(_cursorIndexOfName_2)) {
                _tmpName_2 = null;
              } else {
                _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
              }
              final String _tmpOid_2;
              if (_cursor.isNull(_cursorIndexOfOid_2)) {
                _tmpOid_2 = null;
              } else {
                _tmpOid_2 = _cursor.getString(_cursorIndexOfOid_2);
              }
              final String _tmpImg_url_1;
              if (_cursor.isNull(_cursorIndexOfImgUrl_1)) {
                _tmpImg_url_1 = null;
              } else {
                _tmpImg_url_1 = _cursor.getString(_cursorIndexOfImgUrl_1);
              }
              _tmpSchool = new ClassInfoData(_tmpName_2,_tmpOid_2,_tmpImg_url_1);
            }
            // The constructor takes class_info and school before originJson, finish and submit.
            // This order differs from the column order, so the arguments must follow the
            // StudentData constructor, not the table.
            _item = new StudentData(_tmpOid,_tmpProject_id,_tmpClass_id,_tmpSchool_id,_tmpAccount,_tmpPassword_md5,_tmpName,_tmpStudent_number,_tmpStudent_code,_tmpEnrollment_number,_tmpClass_info,_tmpSchool,_tmpOriginJson,_tmpFinish,_tmpSubmit);
            _result.add(_item);
          }
          // The list is complete here. The finally block still closes the cursor and releases the
          // query, even though the result has already been built.
          return _result;
        } finally {
          // The cursor is closed before the pooled query is released, because the query's bindings
          // must stay valid while the cursor is open.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Looks up a student by account and resumes with the matching StudentData, or with null if no
  // row matches. The argument is bound before execute, so the binding is fixed when the call is
  // made.
  @Override
  public Object getDataByAccount(final String account, final Continuation<? super StudentData> continuation) {
    final String _sql = "SELECT * FROM student_data where account = ?";
    // The second argument 1 sizes the pooled query for its single account placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null account binds NULL. Because account = NULL is never true in SQL, this case always
    // yields no row and therefore a null result.
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // This read runs outside a transaction on the query executor. Cancelling the caller's
    // coroutine cancels the attached signal.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<StudentData>() {
      @Override
      public StudentData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
          final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "class_id");
          final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "school_id");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfPasswordMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "password_md5");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStudentNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "student_number");
          final int _cursorIndexOfStudentCode = CursorUtil.getColumnIndexOrThrow(_cursor, "student_code");
          final int _cursorIndexOfEnrollmentNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "enrollment_number");
          final int _cursorIndexOfOriginJson = CursorUtil.getColumnIndexOrThrow(_cursor, "originJson");
          final int _cursorIndexOfFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "finish");
          final int _cursorIndexOfSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "submit");
          final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
          final int _cursorIndexOfOid_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "class_oid");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "class_img_url");
          final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "school_name");
          final int _cursorIndexOfOid_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "school_oid");
          final int _cursorIndexOfImgUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "school_img_url");
          final StudentData _result;
          // Only the first row is used. The query has no ORDER BY, so if several rows share an
          // account, which of them is returned depends on SQLite's scan order, not on any rule in
          // this code.
          if(_cursor.moveToFirst()) {
            final String _tmpOid;
            if (_cursor.isNull(_cursorIndexOfOid)) {
              _tmpOid = null;
            } else {
              _tmpOid = _cursor.getString(_cursorIndexOfOid);
            }
            final String _tmpProject_id;
            if (_cursor.isNull(_cursorIndexOfProjectId)) {
              _tmpProject_id = null;
            } else {
              _tmpProject_id = _cursor.getString(_cursorIndexOfProjectId);
            }
            final String _tmpClass_id;
            if (_cursor.isNull(_cursorIndexOfClassId)) {
              _tmpClass_id = null;
            } else {
              _tmpClass_id = _cursor.getString(_cursorIndexOfClassId);
            }
            final String _tmpSchool_id;
            if (_cursor.isNull(_cursorIndexOfSchoolId)) {
              _tmpSchool_id = null;
            } else {
              _tmpSchool_id = _cursor.getString(_cursorIndexOfSchoolId);
            }
            final String _tmpAccount;
            if (_cursor.isNull(_cursorIndexOfAccount)) {
              _tmpAccount = null;
            } else {
              _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
            }
            final String _tmpPassword_md5;
            if (_cursor.isNull(_cursorIndexOfPasswordMd5)) {
              _tmpPassword_md5 = null;
            } else {
              _tmpPassword_md5 = _cursor.getString(_cursorIndexOfPasswordMd5);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpStudent_number;
            if (_cursor.isNull(_cursorIndexOfStudentNumber)) {
              _tmpStudent_number = null;
            } else {
              _tmpStudent_number = _cursor.getString(_cursorIndexOfStudentNumber);
            }
            final String _tmpStudent_code;
            if (_cursor.isNull(_cursorIndexOfStudentCode)) {
              _tmpStudent_code = null;
            } else {
              _tmpStudent_code = _cursor.getString(_cursorIndexOfStudentCode);
            }
            final String _tmpEnrollment_number;
            if (_cursor.isNull(_cursorIndexOfEnrollmentNumber)) {
              _tmpEnrollment_number = null;
            } else {
              _tmpEnrollment_number = _cursor.getString(_cursorIndexOfEnrollmentNumber);
            }
            final String _tmpOriginJson;
            if (_cursor.isNull(_cursorIndexOfOriginJson)) {
              _tmpOriginJson = null;
            } else {
              _tmpOriginJson = _cursor.getString(_cursorIndexOfOriginJson);
            }
            // finish and submit are decoded the same way as in getAllData: NULL gives null, 0
            // gives false, any other value gives true.
            final Boolean _tmpFinish;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfFinish)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfFinish);
            }
            if (_tmp == null) {
              _tmpFinish = null;
            } else {
              _tmpFinish = _tmp != 0;
            }
            final Boolean _tmpSubmit;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSubmit)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSubmit);
            }
            if (_tmp_1 == null) {
              _tmpSubmit = null;
            } else {
              _tmpSubmit = _tmp_1 != 0;
            }
            // The class and school objects follow the all-columns-NULL rule, so a partly filled
            // group still yields an object.
            final ClassInfoData _tmpClass_info;
            if (_cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfOid_1) && _cursor.isNull(_cursorIndexOfImgUrl)) {
              _tmpClass_info = null;
            } else {
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfName_1)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
              }
              final String _tmpOid_1;
              if (_cursor.isNull(_cursorIndexOfOid_1)) {
                _tmpOid_1 = null;
              } else {
                _tmpOid_1 = _cursor.getString(_cursorIndexOfOid_1);
              }
              final String _tmpImg_url;
              if (_cursor.isNull(_cursorIndexOfImgUrl)) {
                _tmpImg_url = null;
              } else {
                _tmpImg_url = _cursor.getString(_cursorIndexOfImgUrl);
              }
              _tmpClass_info = new ClassInfoData(_tmpName_1,_tmpOid_1,_tmpImg_url);
            }
            final ClassInfoData _tmpSchool;
            if (_cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfOid_2) && _cursor.isNull(_cursorIndexOfImgUrl_1)) {
              _tmpSchool = null;
            } else {
              final String _tmpName_2;
              if (_cursor.isNull(_cursorIndexOfName_2)) {
                _tmpName_2 = null;
              } else {
                _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
              }
              final String _tmpOid_2;
              if (_cursor.isNull(_cursorIndexOfOid_2)) {
                _tmpOid_2 = null;
              } else {
                _tmpOid_2 = _cursor.getString(_cursorIndexOfOid_2);
              }
              final String _tmpImg_url_1;
              if (_cursor.isNull(_cursorIndexOfImgUrl_1)) {
                _tmpImg_url_1 = null;
              } else {
                _tmpImg_url_1 = _cursor.getString(_cursorIndexOfImgUrl_1);
              }
              _tmpSchool = new ClassInfoData(_tmpName_2,_tmpOid_2,_tmpImg_url_1);
            }
            _result = new StudentData(_tmpOid,_tmpProject_id,_tmpClass_id,_tmpSchool_id,_tmpAccount,_tmpPassword_md5,_tmpName,_tmpStudent_number,_tmpStudent_code,_tmpEnrollment_number,_tmpClass_info,_tmpSchool,_tmpOriginJson,_tmpFinish,_tmpSubmit);
          } else {
            // No matching row gives a null result, not an exception, so callers must handle null.
            _result = null;
          }
          return _result;
        } finally {
          // Cleanup runs whether a row was found, none was found or reading threw an exception.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Fetches the student whose oid equals the argument, or null if none does. Inserts and updates
  // are keyed on oid, so a stored oid is expected to identify at most one row, but only the first
  // row of the cursor is read either way.
  @Override
  public Object getDataByOid(final String oid, final Continuation<? super StudentData> continuation) {
    final String _sql = "SELECT * FROM student_data where oid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null oid binds NULL, and oid = NULL matches nothing, so the result is null.
    if (oid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, oid);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The read runs outside a transaction with a cancellation signal, the same as the other
    // lookups.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<StudentData>() {
      @Override
      public StudentData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
          final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "class_id");
          final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "school_id");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfPasswordMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "password_md5");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStudentNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "student_number");
          final int _cursorIndexOfStudentCode = CursorUtil.getColumnIndexOrThrow(_cursor, "student_code");
          final int _cursorIndexOfEnrollmentNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "enrollment_number");
          final int _cursorIndexOfOriginJson = CursorUtil.getColumnIndexOrThrow(_cursor, "originJson");
          final int _cursorIndexOfFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "finish");
          final int _cursorIndexOfSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "submit");
          final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
          final int _cursorIndexOfOid_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "class_oid");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "class_img_url");
          final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "school_name");
          final int _cursorIndexOfOid_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "school_oid");
          final int _cursorIndexOfImgUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "school_img_url");
          final StudentData _result;
          // moveToFirst returns false on an empty cursor, which leads to the null branch below.
          if(_cursor.moveToFirst()) {
            final String _tmpOid;
            if (_cursor.isNull(_cursorIndexOfOid)) {
              _tmpOid = null;
            } else {
              _tmpOid = _cursor.getString(_cursorIndexOfOid);
            }
            final String _tmpProject_id;
            if (_cursor.isNull(_cursorIndexOfProjectId)) {
              _tmpProject_id = null;
            } else {
              _tmpProject_id = _cursor.getString(_cursorIndexOfProjectId);
            }
            final String _tmpClass_id;
            if (_cursor.isNull(_cursorIndexOfClassId)) {
              _tmpClass_id = null;
            } else {
              _tmpClass_id = _cursor.getString(_cursorIndexOfClassId);
            }
            final String _tmpSchool_id;
            if (_cursor.isNull(_cursorIndexOfSchoolId)) {
              _tmpSchool_id = null;
            } else {
              _tmpSchool_id = _cursor.getString(_cursorIndexOfSchoolId);
            }
            final String _tmpAccount;
            if (_cursor.isNull(_cursorIndexOfAccount)) {
              _tmpAccount = null;
            } else {
              _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
            }
            final String _tmpPassword_md5;
            if (_cursor.isNull(_cursorIndexOfPasswordMd5)) {
              _tmpPassword_md5 = null;
            } else {
              _tmpPassword_md5 = _cursor.getString(_cursorIndexOfPasswordMd5);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpStudent_number;
            if (_cursor.isNull(_cursorIndexOfStudentNumber)) {
              _tmpStudent_number = null;
            } else {
              _tmpStudent_number = _cursor.getString(_cursorIndexOfStudentNumber);
            }
            final String _tmpStudent_code;
            if (_cursor.isNull(_cursorIndexOfStudentCode)) {
              _tmpStudent_code = null;
            } else {
              _tmpStudent_code = _cursor.getString(_cursorIndexOfStudentCode);
            }
            final String _tmpEnrollment_number;
            if (_cursor.isNull(_cursorIndexOfEnrollmentNumber)) {
              _tmpEnrollment_number = null;
            } else {
              _tmpEnrollment_number = _cursor.getString(_cursorIndexOfEnrollmentNumber);
            }
            final String _tmpOriginJson;
            if (_cursor.isNull(_cursorIndexOfOriginJson)) {
              _tmpOriginJson = null;
            } else {
              _tmpOriginJson = _cursor.getString(_cursorIndexOfOriginJson);
            }
            final Boolean _tmpFinish;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfFinish)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfFinish);
            }
            if (_tmp == null) {
              _tmpFinish = null;
            } else {
              _tmpFinish = _tmp != 0;
            }
            final Boolean _tmpSubmit;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSubmit)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSubmit);
            }
            if (_tmp_1 == null) {
              _tmpSubmit = null;
            } else {
              _tmpSubmit = _tmp_1 != 0;
            }
            // The embedded class and school objects are null only when all three of their columns
            // are NULL, the same rule used in the other reads.
            final ClassInfoData _tmpClass_info;
            if (_cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfOid_1) && _cursor.isNull(_cursorIndexOfImgUrl)) {
              _tmpClass_info = null;
            } else {
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfName_1)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
              }
              final String _tmpOid_1;
              if (_cursor.isNull(_cursorIndexOfOid_1)) {
                _tmpOid_1 = null;
              } else {
                _tmpOid_1 = _cursor.getString(_cursorIndexOfOid_1);
              }
              final String _tmpImg_url;
              if (_cursor.isNull(_cursorIndexOfImgUrl)) {
                _tmpImg_url = null;
              } else {
                _tmpImg_url = _cursor.getString(_cursorIndexOfImgUrl);
              }
              _tmpClass_info = new ClassInfoData(_tmpName_1,_tmpOid_1,_tmpImg_url);
            }
            final ClassInfoData _tmpSchool;
            if (_cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfOid_2) && _cursor.isNull(_cursorIndexOfImgUrl_1)) {
              _tmpSchool = null;
            } else {
              final String _tmpName_2;
              if (_cursor.isNull(_cursorIndexOfName_2)) {
                _tmpName_2 = null;
              } else {
                _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
              }
              final String _tmpOid_2;
              if (_cursor.isNull(_cursorIndexOfOid_2)) {
                _tmpOid_2 = null;
              } else {
                _tmpOid_2 = _cursor.getString(_cursorIndexOfOid_2);
              }
              final String _tmpImg_url_1;
              if (_cursor.isNull(_cursorIndexOfImgUrl_1)) {
                _tmpImg_url_1 = null;
              } else {
                _tmpImg_url_1 = _cursor.getString(_cursorIndexOfImgUrl_1);
              }
              _tmpSchool = new ClassInfoData(_tmpName_2,_tmpOid_2,_tmpImg_url_1);
            }
            _result = new StudentData(_tmpOid,_tmpProject_id,_tmpClass_id,_tmpSchool_id,_tmpAccount,_tmpPassword_md5,_tmpName,_tmpStudent_number,_tmpStudent_code,_tmpEnrollment_number,_tmpClass_info,_tmpSchool,_tmpOriginJson,_tmpFinish,_tmpSubmit);
          } else {
            // A missing oid resumes the caller with null.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor closes first and then the pooled query returns to its pool, in the same
          // order as the other reads.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns an empty list because this code needs no TypeConverter classes: Booleans and
  // ClassInfoData values are converted inline in the bind and read code above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
