/*
 * Gives Room access to password_data: find one row by password, list all rows, insert or delete.
 */
package com.aldaza.flychess.data.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.aldaza.flychess.data.PassWordData

@Dao
interface PassWordDataDao {
    /**
     * Returns null when no row has this password.
     */
    @Query("SELECT * FROM password_data WHERE password=:password")
    suspend fun getData(password:String): PassWordData?

    @Query("SELECT * FROM password_data")
    suspend fun getAllPassWordData():List<PassWordData>

    /**
     * REPLACE overwrites a row that shares the primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(data: PassWordData)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(data: List<PassWordData>)

    @Delete
    suspend fun delete(data: PassWordData)
}
