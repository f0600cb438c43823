/*
 * Gives the app one shared entry point to the database: a lazily created singleton whose methods
 * forward to the project, group, device, favor and color data access objects from AppDatabase.
 * Most writes and lookups are synchronized on the instance. The list getters, insertColors and
 * findOneProjectByProjectId are not. Each list getter clears a list field kept on the instance and
 * refills it from its query, so repeated calls return the same list object. Several update methods
 * stamp the current time before writing.
 */
package com.by.by_light.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 数据库操作
 */
public class DBDao {
    /**
     * volatile, so a thread that sees a non-null reference in the unlocked check also sees a fully
     * built instance.
     */
    private static volatile DBDao dbDao;
    /**
     * Reused result buffer for findAllFavors; the other list fields serve their getters the same
     * way.
     */
    ArrayList<DBFavorModel> favorList = new ArrayList<>();
    ArrayList<DBProjectModel> projectList = new ArrayList<>();

    ArrayList<DBGroupModel> groupList = new ArrayList<>();
    ArrayList<DBDeviceModel> deviceList = new ArrayList<>();
    ArrayList<DBColorModel> colorList = new ArrayList<>();

    public static DBDao getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists. The
        // inner check stops two threads that both saw null from each creating one.
        if (dbDao == null) {
            synchronized (DBDao.class) {
                if (dbDao == null) {
                    dbDao = new DBDao();
                }
            }
        }
        return dbDao;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private DBDao() {
    }

    public List<DBProjectModel> getAllProject() {
        // Clearing first replaces the old results instead of appending to them. A caller still
        // holding an earlier return value sees it change too.
        projectList.clear();
        projectList.addAll(AppDatabase.getDatabase().getProjectDao().getAllProject());
        return projectList;
    }

    public DBProjectModel findOneProjectByProjectId(String uuid) {
       return AppDatabase.getDatabase().getProjectDao().findProjectById(uuid);
    }

    public synchronized void insertProjcet(DBProjectModel dbProjectModel) {
        AppDatabase.getDatabase().getProjectDao().insertProject(dbProjectModel);
    }

    public synchronized void updateProject(DBProjectModel dbProjectModel) {
        // The save time is set to the current millis before the update, overwriting any value the
        // caller set.
        dbProjectModel.setSaveTime(System.currentTimeMillis());
        AppDatabase.getDatabase().getProjectDao().updateProject(dbProjectModel);
    }

    public synchronized void updateProjectByProjectId(String projectUuid, String projectName) {
        // The current time is passed along with the new name so that the save time is refreshed in
        // the same update.
        AppDatabase.getDatabase().getProjectDao().updateProjectByProjectId(projectUuid, projectName, System.currentTimeMillis());
    }

    public synchronized void updateProjectByProjectId(String projectUuid, int executeType) {
        AppDatabase.getDatabase().getProjectDao().updateProjectByProjectId(projectUuid, executeType, System.currentTimeMillis());
    }

    public synchronized void deleteOneProjectByProjectId(String projectUuid) {
        AppDatabase.getDatabase().getProjectDao().deleteOneProjectByProjectId(projectUuid);
    }

    public synchronized void deleteProjcet(DBProjectModel dbProjectModel) {
        AppDatabase.getDatabase().getProjectDao().deleteProject(dbProjectModel);
    }

    /**
     * Returns true when a project with that name is found and false when the lookup gives null.
     */
    public synchronized boolean findIfExistProject(String projectName) {
        DBProjectModel project = AppDatabase.getDatabase().getProjectDao()
                            .findProjectByName(projectName);
        return project != null;
    }

    public List<DBGroupModel> findAllGroupByProjectId(String projectUUID) {
        groupList.clear();
        groupList.addAll(AppDatabase.getDatabase().getGroupDao().getAllGroup(projectUUID));
        return groupList;
    }
    public synchronized boolean findIfExistGroup(String projectUUID, String groupName) {
         DBGroupModel  groupModel = AppDatabase.getDatabase().getGroupDao().getGroupByIdAndName(projectUUID,groupName);
         return groupModel != null;
    }

    public synchronized DBGroupModel getGroupByGroupId(String groupUUID) {
        return AppDatabase.getDatabase().getGroupDao().getGroupByGroupId(groupUUID);
    }

    public synchronized void updateOneGroup(DBGroupModel dbGroupModel) {
        dbGroupModel.setSaveTime(System.currentTimeMillis());
        AppDatabase.getDatabase().getGroupDao().updateGroup(dbGroupModel);
    }

    public synchronized void updateGroupByGroupId(String groupUuid, int executeType) {
        AppDatabase.getDatabase().getGroupDao().updateGroupByGroupId(groupUuid, executeType, System.currentTimeMillis());
    }

    public synchronized void updateGroupByGroupId(String groupUuid, String name) {
        AppDatabase.getDatabase().getGroupDao().updateGroupByGroupId(groupUuid, name, System.currentTimeMillis());
    }

    public synchronized void insertOneGroup(DBGroupModel dbGroupModel) {
        AppDatabase.getDatabase().getGroupDao().insertGroup(dbGroupModel);
    }

    public synchronized void deleteOneGroup(DBGroupModel dbGroupModel) {
        AppDatabase.getDatabase().getGroupDao().deleteGroup(dbGroupModel);
    }

    public synchronized void deleteOneGroupByUuid(String groupUuid) {
        AppDatabase.getDatabase().getGroupDao().deleteOneGroupByUuid(groupUuid);
    }

    public synchronized void deleteAllGroupByUuid(String parentUuid) {
        AppDatabase.getDatabase().getGroupDao().deleteAllGroupByProjectUuid(parentUuid);
    }

    public List<DBDeviceModel> findAllDeviceByGroupUUID(String groupUuid) {
        deviceList.clear();
        // A null or empty group id skips the query and returns the cleared, empty list.
        if (!TextUtils.isEmpty(groupUuid)) {
            deviceList.addAll(AppDatabase.getDatabase().getDeviceDao().getAllDeice(groupUuid));
        }
        return deviceList;
    }


    public synchronized void updateOneDevice(DBDeviceModel dbDeviceModel) {
        dbDeviceModel.setSaveTime(System.currentTimeMillis());
        AppDatabase.getDatabase().getDeviceDao().updateDevice(dbDeviceModel);
    }

    public synchronized void updateOneDeviceIsChecked(boolean isChecked,String macAddress) {
        AppDatabase.getDatabase().getDeviceDao().updateDeviceChecked(isChecked,macAddress);
    }

    public synchronized void updateOneDevice(String version,String macAddress) {
        AppDatabase.getDatabase().getDeviceDao().updateDevice( version,macAddress);
    }

    public synchronized void updateOneDeviceByName(String name, String macAddress) {
        AppDatabase.getDatabase().getDeviceDao().updateDeviceByName(name, macAddress);
    }

    /**
     * Returns the list from insertDevice, which holds the row ids Room gives for the inserted
     * models.
     */
    public synchronized List<Long> insertOneDevice(DBDeviceModel dbDeviceModel) {
        return AppDatabase.getDatabase().getDeviceDao().insertDevice(dbDeviceModel);
    }

    public synchronized void deleteOneDevice(DBDeviceModel dbDeviceModel) {
        AppDatabase.getDatabase().getDeviceDao().deleteDevice(dbDeviceModel);
    }

    public synchronized void deleteOneDeviceByMac(String groupId, String macAddress) {
        AppDatabase.getDatabase().getDeviceDao().deleteDeviceByMac(groupId, macAddress);
    }

    public synchronized void deleteAllDeviceByGroupId(String groupId) {
        AppDatabase.getDatabase().getDeviceDao().deleteAllDeviceByGroupId(groupId);
    }


    public List<DBFavorModel> findAllFavors() {
        favorList.clear();
        favorList.addAll(AppDatabase.getDatabase().getFavorDao().getAllCollection());
        return favorList;
    }

    /**
     * When isAdd is true the model is inserted with replace on conflict. Otherwise its create time
     * is reset to now and it is updated by primary key.
     */
    public synchronized void addOrUpdateOneFavor(DBFavorModel dbFavorModel, boolean isAdd) {
        if (isAdd) {
            AppDatabase.getDatabase().getFavorDao().insertCollection(dbFavorModel);
        } else {
            dbFavorModel.setCreateTime(System.currentTimeMillis());
            AppDatabase.getDatabase().getFavorDao().updateCollection(dbFavorModel);
        }
    }

    /**
     * Deletes every favor whose content equals the given string.
     */
    public synchronized void deleteOneFavor( String content) {
        AppDatabase.getDatabase().getFavorDao().deleteCollection(content);
    }

    public synchronized DBFavorModel findIfExistFavor(String content) {
        return AppDatabase.getDatabase().getFavorDao()
                .getCollectionByContent(content);
    }

    public synchronized DBFavorModel findIfExistFavorName(String name) {
        return AppDatabase.getDatabase().getFavorDao()
                .getCollectionByName(name);
    }
    // color
    public void insertColors(DBColorModel... colorModels){
        // All models are forwarded in one call; this method is not synchronized.
        AppDatabase.getDatabase().getColorDao().insertColor(colorModels);
    }

    public List<DBColorModel> getAllColors() {
        // Same shared-buffer pattern as the other list getters.
        colorList.clear();
        colorList.addAll(AppDatabase.getDatabase().getColorDao().getAllColorModel());
        return colorList;
    }



}
