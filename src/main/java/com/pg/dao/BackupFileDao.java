package com.pg.dao;

import com.zallavia.pcbd.domain.BackUpImage;
import com.zallavia.pcbd.domain.BackupBatch;
import com.zallavia.pcbd.domain.PrivacyGateway;
import com.zallavia.pcbd.domain.User;
import com.zallavia.query.util.BackupFileQueryElement;
import com.pg.domain.BackupFile;

import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

/**
 * Most lookups are scoped by tenantId, userName, device and backup set.
 * getBackupFilesForBackupImageId takes no tenantId.
 */
public interface BackupFileDao {

  /**
   * 
   * Count the number of versions present in the DB for the given filename
   * 
   * @param tenantId
   * @param userName
   * @param deviceId
   * @param bkpSetId
   * @param path
   * @param name
   */
  public long totalCountOfAllFileVersions(int tenantId, String userName, String deviceId,
                                          String bkpSetId, String path, String name);

  /**
   * Shares the exact parameter list of totalCountOfAllFileVersions, so swapping one call for the
   * other still compiles.
   */
  public long totalCountOfAllBackupFileVersions(int tenantId, String userName, String deviceId,
                                                String bkpSetId, String path, String name);

  public long countOfLatestRecords(int tenantId, String userName, String deviceId, String bkpSetId, String path,
                                   String name);

  /**
   * offSet is the only argument this method has beyond the count methods' filters.
   */
  public List<BackupFile> getLatestBackupFilesForGivenPath(int tenantId, String userName, String deviceId,
                                                           String bkpSetId, String path, String name, int offSet);

  public BackupFile getBackupFilesForId(int tenantId, String userName, String deviceId, String bkpSetId, String id);
  
  public List<BackupFile> getBackupFilesForBackupImageId(String userName, String bkpSetId, String deviceUUID,
                                                         int offSet, Map<String, Long> timeStamps,
                                                         List<ObjectId> backupImageIds,
                                                         Map<String,String> searchQueryMap);

  public BackupBatch getBackupBatch(int tenantId, String userName, String deviceUUID);

  /**
   * Calls taking BackupFileQueryElement return BackupFile for the backup lookups and BackUpImage
   * for the image lookups. The two result types are not interchangeable.
   */
  List<BackupFile> getBackupFilesForGivenPathfromBackup(BackupFileQueryElement queryParamsElement);

public List<BackUpImage> getBackupFilesForGivenPathfromBackupImage(BackupFileQueryElement queryParamsElement);

List<BackupFile> getLatestBackupFilesForGivenPathFromBackup(BackupFileQueryElement queryParamsElement);

/**
 * Same parameters as countOfLatestRecords, so a mistaken swap compiles without error.
 */
long countOfBackupFileLatestRecords(int tenantId, String userName, String deviceId, String bkpSetId, String path,
		String name);


List<BackUpImage> getLatestBackupFilesForGivenPathFromBackupImage(BackupFileQueryElement queryParamsElement);

BackUpImage getBackupImageForMd5(int tenantId, String md5);


List<User> getAllUsers(int landlordId);


List<PrivacyGateway> getAllGateways(int tenantId);


String getDeviceUUIDForId(int tenantId, String userName, String deviceId, String md5);


BackUpImage getBackupFileForIDOnly(int tenantId, ObjectId id);


/**
 * The outcome comes back only as a boolean, so a caller that ignores it cannot tell success from
 * failure.
 */
boolean deleteBackupFileForIDFromReBackup(int tenantId, ObjectId id);

}
