/*
 * Room entity for table group_tb, one row per group of a project. It keeps the generated row key
 * id and the string ids projectId and groupId, which every GroupDao lookup, update and delete keys
 * on. Room fills the fields through the no-argument constructor and the setters.
 */
package com.by.by_light.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A group row inside a project. count is the number of devices in the group, meshId the mesh
 * network id its devices are given; createTime is set when the model is built.
 */
@Entity(tableName = "group_tb")
public class DBGroupModel {
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Holds the owning project's projectId; GroupDao lists and deletes a project's groups by this
     * string.
     */
    private String projectId;
    private String groupId;
    private String name;
    private int meshId;
    private int count;
    /**
     * Room overwrites this with the stored value through setCreateTime when reading a row.
     * GroupDao.getAllGroup sorts on it, newest first.
     */
    private long createTime = System.currentTimeMillis();
    /**
     * Stays 0 until one of the GroupDao update queries writes it.
     */
    private long saveTime;

    public DBGroupModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMeshId() {
        return meshId;
    }

    public void setMeshId(int meshId) {
        this.meshId = meshId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
