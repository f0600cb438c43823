/*
 * Room data-access interface for group_tb. Rows are read, updated and deleted either by the string
 * groupId or projectId through queries, or by the generated key id through the annotated entity
 * methods. The two updateGroupByGroupId overloads differ only in whether they write count or name,
 * and both also stamp saveTime.
 */
package com.by.by_light.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface GroupDao {

    /**
     * A project's groups, newest first.
     */
    @Query("SELECT * FROM group_tb WHERE projectId = :projectUUID ORDER BY createTime DESC")
    List<DBGroupModel> getAllGroup(String projectUUID);

    /**
     * Returns null when the project has no group with this name.
     */
    @Query("SELECT * FROM group_tb WHERE projectId = :projectUUID AND name = :name")
    DBGroupModel getGroupByIdAndName(String projectUUID, String name);

    /**
     * Returns null when no row has this groupId.
     */
    @Query("SELECT * FROM group_tb WHERE groupId = :groupUUID")
    DBGroupModel getGroupByGroupId(String groupUUID);

    /**
     * Matches on the model's generated id, so the model must have been read from the database; a
     * model with id 0 changes no row.
     */
    @Update
    void updateGroup(DBGroupModel groupModel);

    /**
     * The int is the group's number of devices.
     */
    @Query("UPDATE group_tb SET count = :count, saveTime = :saveTime WHERE groupId = :groupUuid")
    void updateGroupByGroupId(String groupUuid, int count, long saveTime);

    /**
     * Overload picked by the String argument. It renames the group and leaves count untouched.
     */
    @Query("UPDATE group_tb SET name = :name, saveTime = :saveTime WHERE groupId = :groupUuid")
    void updateGroupByGroupId(String groupUuid, String name, long saveTime);

    /**
     * The model's id should be 0 so that Room generates the key.
     */
    @Insert
    void insertGroup(DBGroupModel groupModel);

    /**
     * Matches on the generated id, like updateGroup.
     */
    @Delete
    void deleteGroup(DBGroupModel groupModel);

    @Query("DELETE FROM group_tb WHERE groupId = :groupUuid")
    void deleteOneGroupByUuid(String groupUuid);

    /**
     * Removes every group of the project in one statement; the project row itself is left in
     * place.
     */
    @Query("DELETE FROM group_tb WHERE projectId = :projectUuid")
    void deleteAllGroupByProjectUuid(String projectUuid);
}
