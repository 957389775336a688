/*
 * Room database for password_data only, with no type converters registered.
 */
package com.aldaza.flychess.data.room

import androidx.room.Database
import androidx.room.RoomDatabase
import com.aldaza.flychess.data.PassWordData

@Database(entities = [PassWordData::class], exportSchema = false, version = 1)
abstract class PassWordDatabase: RoomDatabase() {
    abstract fun passWordDataDao(): PassWordDataDao
}
