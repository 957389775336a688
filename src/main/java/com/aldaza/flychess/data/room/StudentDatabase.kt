/*
 * Room database for student_data only, version 1, with no converters.
 */
package com.aldaza.flychess.data.room

import androidx.room.Database
import androidx.room.RoomDatabase
import com.aldaza.flychess.data.StudentData

@Database(entities = [StudentData::class], exportSchema = false, version = 1)
abstract class StudentDatabase: RoomDatabase() {
    abstract fun studentDataDao(): StudentDataDao
}
