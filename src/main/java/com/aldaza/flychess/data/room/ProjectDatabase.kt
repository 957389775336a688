/*
 * Room database for project_data only. StringTypeConverter lets List<String> columns be stored as
 * comma-joined text and ProjectStatus columns as ints.
 */
package com.aldaza.flychess.data.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.aldaza.flychess.data.ProjectVersionData
import com.aldaza.flychess.data.room.converter.StringTypeConverter

@Database(entities = [ProjectVersionData::class], exportSchema = false, version = 1)
@TypeConverters(StringTypeConverter::class)
abstract class ProjectDatabase: RoomDatabase() {
    abstract fun projectDataDao(): ProjectDataDao
}
