/*
 * Room entity for table project_tb. The string projectId is the key ProjectDao queries use and the
 * one group rows point to. Room builds rows through the no-argument constructor and the setters.
 */
package com.by.by_light.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A project row. count is the number of groups in the project; createTime is set when the model
 * is built.
 */
@Entity(tableName = "project_tb")
public class DBProjectModel {
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Group rows store this value in their own projectId to say they belong to this project.
     */
    private String projectId;
    private String name;
    private int count;
    /**
     * ProjectDao.getAllProject sorts on it; a row read back gets the stored value through the
     * setter.
     */
    private long createTime = System.currentTimeMillis();
    /**
     * Written by the ProjectDao update queries; 0 until then.
     */
    private long saveTime;

    public DBProjectModel() {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
