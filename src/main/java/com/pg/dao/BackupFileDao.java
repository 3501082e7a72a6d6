/*
 * Declares queries over backup records, plus one delete, with no behaviour of its own. Counts
 * return long, and the methods taking a BackupFileQueryElement come in pairs that differ only in
 * returning com.pg.domain.BackupFile or BackUpImage lists. Most scoped methods take cloudId,
 * userName, device id and backup set id as separate values in that order, so argument order is
 * what callers must get right.
 */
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
 * Most lookups are scoped by cloudId, userName, device and backup set.
 * getBackupFilesForBackupImageId takes no cloudId.
 */
public interface BackupFileDao {

  /**
   * 
   * Count the number of versions present in the DB for the given filename
   * 
   * @param cloudId
   * @param userName
   * @param deviceId
   * @param bkpSetId
   * @param path
   * @param name
   */
  public long totalCountOfAllFileVersions(int cloudId, String userName, String deviceId,
                                          String bkpSetId, String path, String name);

  /**
   * Takes exactly the same parameters as totalCountOfAllFileVersions, so nothing in the signature
   * tells the two apart; choose by name.
   */
  public long totalCountOfAllBackupFileVersions(int cloudId, String userName, String deviceId,
                                                String bkpSetId, String path, String name);

  public long countOfLatestRecords(int cloudId, String userName, String deviceId, String bkpSetId, String path,
                                   String name);

  public List<BackupFile> getLatestBackupFilesForGivenPath(int cloudId, String userName, String deviceId,
                                                           String bkpSetId, String path, String name, int offSet);

  /**
   * The id is a String here, while getBackupFileForIDOnly takes an ObjectId.
   */
  public BackupFile getBackupFilesForId(int cloudId, String userName, String deviceId, String bkpSetId, String id);
  
  /**
   * Backup set id comes before the device UUID, the reverse of the other methods; swapping these
   * two Strings still compiles.
   */
  public List<BackupFile> getBackupFilesForBackupImageId(String userName, String bkpSetId, String deviceUUID,
                                                         int offSet, Map<String, Long> timeStamps,
                                                         List<ObjectId> backupImageIds,
                                                         Map<String,String> searchQueryMap);

  public BackupBatch getBackupBatch(int cloudId, String userName, String deviceUUID);

  List<BackupFile> getBackupFilesForGivenPathfromBackup(BackupFileQueryElement queryParamsElement);

/**
 * Same query element as getBackupFilesForGivenPathfromBackup, but the result is BackUpImage
 * objects.
 */
public List<BackUpImage> getBackupFilesForGivenPathfromBackupImage(BackupFileQueryElement queryParamsElement);

List<BackupFile> getLatestBackupFilesForGivenPathFromBackup(BackupFileQueryElement queryParamsElement);

long countOfBackupFileLatestRecords(int cloudId, String userName, String deviceId, String bkpSetId, String path,
		String name);


List<BackUpImage> getLatestBackupFilesForGivenPathFromBackupImage(BackupFileQueryElement queryParamsElement);

/**
 * Scoped by cloud and md5 alone, with no user or device.
 */
BackUpImage getBackupImageForMd5(int cloudId, String md5);


List<User> getAllUsers(int cloudId);


List<PrivacyGateway> getAllGateways(int cloudId);


String getDeviceUUIDForId(int cloudId, String userName, String deviceId, String md5);


BackUpImage getBackupFileForIDOnly(int cloudId, ObjectId id);


boolean deleteBackupFileForIDFromReBackup(int cloudId, ObjectId id);

}
