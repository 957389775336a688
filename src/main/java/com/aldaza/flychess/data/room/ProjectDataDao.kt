/*
 * Gives Room access to project_data. It selects projects by id or by status code, and a Flow
 * re-emits the whole table on each change.
 */
package com.aldaza.flychess.data.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.aldaza.flychess.data.ProjectVersionData
import kotlinx.coroutines.flow.Flow

@Dao
interface ProjectDataDao {
    @Query("SELECT * FROM project_data WHERE project_id=:project_id")
    suspend fun getData(project_id:String): ProjectVersionData

    @Query("SELECT * FROM project_data WHERE status=1")
    suspend fun getAllDownLoadProject(): List<ProjectVersionData>

    /**
     * Takes rows with status 1, 5 or 6, while getAllDownLoadProject takes only 1 and
     * getAllWaitingProject only 0.
     */
    @Query("SELECT * FROM project_data WHERE status=1 OR status=5 OR status=6")
    suspend fun getAllProjectData(): List<ProjectVersionData>

    @Query("SELECT * FROM project_data WHERE status=0")
    suspend fun getAllWaitingProject(): List<ProjectVersionData>

    @Query("SELECT * FROM project_data")
    fun getProjectFlow(): Flow<List<ProjectVersionData>>

    /**
     * REPLACE swaps out any row that has the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(data: ProjectVersionData)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(data: List<ProjectVersionData>)

    /**
     * Deletes by project_id, so the caller needs only the id. If no row matches, nothing is
     * deleted.
     */
    @Query("DELETE FROM project_data WHERE project_id=:project_id")
    suspend fun delete(project_id:String)
}
