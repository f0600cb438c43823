/*
 * Room data-access interface for project_tb, keyed for queries by the string projectId. The entity
 * methods match on the generated id instead. The updateProjectByProjectId overloads write either
 * name or count, and both also write saveTime.
 */
package com.by.by_light.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ProjectDao {

    /**
     * Newest first, so a project created last is at index 0.
     */
    @Query("SELECT * FROM project_tb ORDER BY createTime DESC")
    List<DBProjectModel> getAllProject();

    /**
     * Returns null when no project has this id.
     */
    @Query("SELECT * FROM project_tb WHERE projectId = :uuid")
    DBProjectModel findProjectById(String uuid);

    /**
     * Leave id at 0 so that Room assigns it.
     */
    @Insert
    void insertProject(DBProjectModel projectModel);

    /**
     * Finds the row by the generated id, so a model never read from the database changes nothing.
     */
    @Update
    void updateProject(DBProjectModel projectModel);

    /**
     * The String overload renames the project and leaves count unchanged.
     */
    @Query("UPDATE project_tb SET name = :name, saveTime = :saveTime WHERE projectId = :uuid")
    void updateProjectByProjectId(String uuid, String name, long saveTime);

    /**
     * The int is the project's number of groups.
     */
    @Query("UPDATE project_tb SET count = :count, saveTime = :saveTime WHERE projectId = :uuid")
    void updateProjectByProjectId(String uuid, int count, long saveTime);

    /**
     * Deletes only the project row; group rows of that projectId are removed separately through
     * GroupDao.deleteAllGroupByProjectUuid.
     */
    @Query("DELETE FROM project_tb WHERE projectId = :uuid")
    void deleteOneProjectByProjectId(String uuid);

    /**
     * Matches on the generated id, like updateProject.
     */
    @Delete
    void deleteProject(DBProjectModel projectModel);

    /**
     * Returns null when no project has this name.
     */
    @Query("SELECT * FROM project_tb WHERE name = :name")
    DBProjectModel findProjectByName(String name);
}
