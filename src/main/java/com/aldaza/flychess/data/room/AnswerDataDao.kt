/*
 * Gives Room access to answer_data: lookups by oid and by status, Flows that re-emit when the
 * table changes, and insert or delete.
 */
package com.aldaza.flychess.data.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.aldaza.flychess.data.AnswerData
import kotlinx.coroutines.flow.Flow

@Dao
interface AnswerDataDao {
    @Query("SELECT * FROM answer_data WHERE oid=:oid")
    suspend fun getData(oid: String): List<AnswerData>

    @Query("SELECT * FROM answer_data")
    fun getAllData(): Flow<List<AnswerData>>

    @Query("SELECT * FROM answer_data WHERE status=:status")
    fun getSubmitData(status:Int): List<AnswerData>

    /**
     * Status 0 is the state both failure queries filter on, and this Flow emits again on each
     * change to the table.
     */
    @Query("SELECT * FROM answer_data WHERE status=0")
    fun getSubmitFailData(): Flow<List<AnswerData>>

    /**
     * Keeps only rows still at status 0 after more than three submits, so a submit_count of 4
     * qualifies and 3 does not.
     */
    @Query("SELECT * FROM answer_data WHERE status=0 AND submit_count>3")
    fun getSubmitForceData(): List<AnswerData>



    /**
     * REPLACE removes any row with the same primary key before inserting this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(answerData: AnswerData)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(answerData: List<AnswerData>)

    @Delete
    suspend fun delete(answerData: AnswerData)
}
