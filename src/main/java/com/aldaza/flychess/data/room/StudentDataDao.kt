/*
 * Gives Room access to student_data, keyed by oid or account, with replacing inserts, updates and
 * delete by oid.
 */
package com.aldaza.flychess.data.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.aldaza.flychess.data.StudentData

@Dao
interface StudentDataDao {
    /**
     * Both lookups return null when no row matches.
     */
    @Query("SELECT * FROM student_data WHERE oid=:oid")
    suspend fun getDataByOid(oid:String): StudentData?

    @Query("SELECT * FROM student_data WHERE account=:account")
    suspend fun getDataByAccount(account:String): StudentData?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(student: StudentData)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(studentList: List<StudentData>)

    @Update
    suspend fun update(student: StudentData)

    @Update
    suspend fun update(studentList: List<StudentData>)

    /**
     * Deleting an oid that has no row changes nothing.
     */
    @Query("DELETE FROM student_data WHERE oid=:oid")
    suspend fun delete(oid: String)

    @Query("SELECT * FROM student_data")
    suspend fun getAllData(): List<StudentData>
}
