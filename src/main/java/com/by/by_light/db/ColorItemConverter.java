/*
 * Converts a list of color models to a JSON string and back with Gson, so that such a list can be
 * kept in one text column.
 */
package com.by.by_light.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ColorItemConverter {

    Gson gson = new Gson();
    @TypeConverter
    public String objectToString(List<DBColorModel> list) {
        return gson.toJson(list);
    }

    @TypeConverter
    public List<DBColorModel> stringToObject(String json) {
            // Captures the generic list type so that Gson can read the items back as DBColorModel.
            Type listType = new TypeToken<List<DBColorModel>>() {
            }.getType();
            return gson.fromJson(json, listType);
    }

}
