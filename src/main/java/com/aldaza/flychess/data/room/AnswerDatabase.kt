/*
 * Room database holding only answer_data, with StringTypeConverter available to its entity and
 * DAO.
 */
package com.aldaza.flychess.data.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.aldaza.flychess.data.AnswerData
import com.aldaza.flychess.data.room.converter.StringTypeConverter

@Database(entities = [AnswerData::class], exportSchema = false, version = 1)
@TypeConverters(StringTypeConverter::class)
abstract class AnswerDatabase: RoomDatabase() {
    abstract fun answerDataDao(): AnswerDataDao
}
