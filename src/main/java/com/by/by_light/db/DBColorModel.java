/*
 * Room entity for one row of color_tb, read and written through getters and setters.
 */
package com.by.by_light.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A gel colour from the colour card: "#RRGGBB" color, name and description. isSelected marks the
 * colour chosen in the list.
 */
@Entity(tableName = "color_tb")
public class DBColorModel {
    /**
     * Left at 0, Room assigns the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String color;
    private String name;
    private String desc;
    private boolean isSelected;

    /**
     * Room builds rows with this constructor, then fills fields through the setters.
     */
    public DBColorModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
