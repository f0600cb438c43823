/*
 * Room entity for favor_tb, one saved favourite per row with an auto-assigned id.
 */
package com.by.by_light.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A saved favourite. type is the mode ("CCT", "RGBW", "HSI", "GEL", "CAMERA", "EFFECTS"), content
 * the text the favourite is looked up by, color a "#RRGGBB" swatch, resourceId the effect's
 * drawable and directOrderList the stored orders. createTime is set when the model is built.
 */
@Entity(tableName = "favor_tb")
public class DBFavorModel {
    /**
     * Left at 0 on a new favourite so Room assigns the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String type;
    private String name;
    private String content;
    private String color;
    /**
     * An int resource id saved in the row; it matches a drawable only in the build that stored it.
     */
    private int resourceId;
    /**
     * Kept as one string column, because Room stores no list type without a converter; whoever
     * sets it packs the orders into text.
     */
    private String directOrderList;
    /**
     * Room's load calls setCreateTime, so a stored row keeps its original time instead of the load
     * time.
     */
    private long createTime = System.currentTimeMillis();

    public DBFavorModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getDirectOrderList() {
        return directOrderList;
    }

    public void setDirectOrderList(String directOrderList) {
        this.directOrderList = directOrderList;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
