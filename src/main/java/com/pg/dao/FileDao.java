/*
 * Declares save, lookup, update and delete operations on FileInfo and BackupFile records, plus
 * queue moves; lookups are keyed by tenant, user, device and path strings.
 */
package com.pg.dao;

import com.zallavia.pcbd.domain.Cloud;
import com.pg.domain.BackupFile;
import com.pg.domain.ChunkFile;
import com.pg.domain.FileInfo;

import java.util.List;

/**
 * tenantId is a String here, unlike the int used by the other DAOs. BackupFile is
 * com.pg.domain.BackupFile, not the com.zallavia.pcbd.domain class of the same name.
 */
public interface FileDao {

  /**
   * Overloaded with saveFileInfo(FileInfo, boolean, String); this form takes current and previous
   * device UUIDs instead of a flag.
   */
  public void saveFileInfo(FileInfo fileInfo, String userName, String deviceUUID, String prevDeviceUUID);

  public  void deleteFile(FileInfo fileInfo, String userName);

  public void deleteSyncFile(FileInfo fileInfo, String userName, String bkpSetId);

  public BackupFile getBackupFile(String tenantId, String userName, String deviceId, String path);
  
  public BackupFile getSyncFile(String tenantId, String userName, String deviceId, String path);

  public void deleteBackupFile(String tenantId, String userName, String deviceId, String path);

  public FileInfo getFileInfo(String tenantId, String userName, String deviceId, String path);

  public FileInfo getBackupFileInfo(String tenantId, String userName, String deviceId, String path);

  /**
   * Returns ChunkFile entries rather than one record.
   */
  public List<ChunkFile> getBackupFileIfExists(String tenantId, String userName, String deviceId, String path);

  public long getThreadSize(String threadName);

  public void saveFileInfoForTrends(BackupFile backupFile, String userName, String deviceUUID, String prevDeviceUUID);

  public void saveFileInfoForSync(FileInfo fileInfo, String userName, String bkpSetId);

  /**
   * Takes no path; besides the tenant, user and device, a boolean is the only selector.
   */
  public FileInfo getFileFromPG(String tenantId, String userName, String deviceId, boolean findInSync);

  public void saveFileInfo(FileInfo fileInfo, boolean syncInfo, String userName);

  public void updateFileInfo(String status, String endPgName, FileInfo fileInfo);

  /**
   * Only method here that reports success through a boolean result, and the only one taking a
   * Cloud.
   */
  public boolean restoreQueue(FileInfo fileInfo, Cloud cloud);

  public void moveFailedFilesToBkpQueue(FileInfo fileInfo, String privacyGateway);
}
