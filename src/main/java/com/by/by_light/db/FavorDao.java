/*
 * Declares the favor_tb operations: update, insert with replace, delete by content, lookups by
 * content or name, and the full list in create-time order.
 */
package com.by.by_light.db;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface FavorDao {
    @Update
    void updateCollection(DBFavorModel... dbFavorModel);

    @Insert(onConflict = REPLACE)
    void insertCollection(DBFavorModel... dbFavorModels);

    @Query("DELETE FROM favor_tb WHERE content = :content")
    void deleteCollection(String content);

    /**
     * Newest create time first, and since DBDao resets that time on update, an edited favor moves
     * to the top.
     */
    @Query("SELECT * FROM favor_tb ORDER BY createTime DESC")
    public List<DBFavorModel> getAllCollection();

    @Query("SELECT * FROM favor_tb WHERE content = :content")
    DBFavorModel getCollectionByContent(String content);


    @Query("SELECT * FROM favor_tb WHERE name = :name")
    DBFavorModel getCollectionByName(String name);
}
