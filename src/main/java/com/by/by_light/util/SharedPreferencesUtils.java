/*
 * Stores the app's settings as key/value pairs in one private SharedPreferences file. Each typed
 * getter/setter pair uses a fixed key, while putValue and getValue take any key and choose the
 * type from the value or the requested class. The mesh ID and mesh group ID getters return the
 * stored value plus one, so storing a returned ID back makes the next get yield the following one.
 */
package com.by.by_light.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 共享信息工具类
 */
public class SharedPreferencesUtils {

    /**
     * 多选键名
     */
    public final static String MULTI_SELECT = "Multiselect";

    /**
     * Every getter and setter here opens this same file, so all keys share one namespace and a key
     * reused with another type clashes.
     */
    private static final String FILE_NAME = "pixcl_config";

    private static final String IF_FIRST_IN = "if_login";
    private static final String GET_PERMISSION = "get_permission";
    private static final String GET_Ble_PERMISSION = "get_ble_permission";
    private static final String LANGUAGE = "language";
    private static final String MESH_ID = "mesh_id";
    private static final String MESH_GROUP_ID = "mesh_group_id";
    private static final String FAVOR_POSITION = "favor_position";

    //获取是否第一次登录
    public static boolean getIfFirstIn(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Returns false until setIfFirstIn has stored a value.
        return sharedPreferences.getBoolean(IF_FIRST_IN,false);
    }

    //设置是否第一次登录
    public static void setIfFirstIn(Context context,boolean ifFirst){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IF_FIRST_IN,ifFirst);
        // apply updates the in-memory values at once and writes to disk in the background, so it
        // reports no failure.
        editor.apply();
    }


    public static boolean getIfGetBlePermission(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(GET_Ble_PERMISSION,false);
    }

    public static void setIfGetBlePermission(Context context,boolean ifGet) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(GET_Ble_PERMISSION,ifGet);
        editor.apply();
    }

    public static boolean getIfGetPermission(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(GET_PERMISSION,false);
    }

    public static void setIfGetPermission(Context context,boolean ifGet){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(GET_PERMISSION,ifGet);
        editor.apply();
    }

    //获取语言
    public static String getLanguage(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // An unset language comes back as an empty string, not null.
        return sharedPreferences.getString(LANGUAGE,"");
    }

    //设置语言
    public static void setLanguage(Context context,String language){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LANGUAGE,language);
        editor.apply();
    }

    //获取meshId
    public static int getMeshID(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Returns the stored ID plus one, or 0x1189 plus one when nothing is stored; stored 100
        // gives 101.
        int meshId = sharedPreferences.getInt(MESH_ID,0x1189)+1;
        // A sum of exactly 65535 is skipped: stored 65534 returns 65536, and larger values are not
        // capped.
        if (meshId==65535)meshId++;
        return meshId;
    }

    //设置meshId
    public static void setMeshID(Context context,int meshId){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(MESH_ID,meshId);
        editor.apply();
    }

    /**
     * Only String, Boolean and Integer values are written; any other type, or null, leaves the
     * file unchanged, though apply still runs.
     */
    public static void putValue(Context context,String key, Object value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof String)
            editor.putString(key,(String)value);
        else if (value instanceof Boolean)
            editor.putBoolean(key,(Boolean) value);
        else if (value instanceof Integer)
            editor.putInt(key,(Integer) value);
        editor.apply();
    }

    /**
     * Defaults differ from the typed getters: an unset Integer key gives -1, an unset Boolean
     * gives true, and any other class reads a String defaulting to empty. A key stored with
     * another type makes SharedPreferences throw ClassCastException.
     */
    public static Object getValue(Context context,String key,Class<? extends Object> tClass){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (tClass==Integer.class){
            return sharedPreferences.getInt(key,-1);
        }else if (tClass==Boolean.class){
            return sharedPreferences.getBoolean(key,true);
        } else {
            return sharedPreferences.getString(key,"");
        }
    }

    //获取MeshGroupId
    public static int getMeshGroupId(Context context){
        // Unboxes the Integer from getValue and adds one, so an unset group ID gives -1 + 1 = 0
        // and stored 5 gives 6.
        return (Integer) getValue(context,MESH_GROUP_ID,Integer.class)+1;
    }

    //设置MeshGroupId
    public static void setMeshGroupId(Context context,int meshGroupId){
        putValue(context,MESH_GROUP_ID,meshGroupId);
    }
}
