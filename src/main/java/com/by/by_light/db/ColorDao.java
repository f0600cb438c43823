/*
 * Declares access to the color_tb table: inserting color rows that overwrite on conflict, finding
 * one row by its color string, and reading all rows.
 */
package com.by.by_light.db;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ColorDao {

    @Insert(onConflict = REPLACE)
    void insertColor(DBColorModel... colorModels);

    @Query("SELECT * FROM color_tb WHERE color = :color")
    DBColorModel getColorModelByColor(String color);
    

    @Query("SELECT * FROM color_tb")
    List<DBColorModel> getAllColorModel();
}
