/*
 * Declares persistence for consolidated images, file revisions, mini clouds and sync files. Most
 * methods take both an int cloud id and a cloud name string; getAllMiniClouds takes only the id.
 * Revisions are reached through a consolidated image's ObjectId.
 */
package com.pg.dao;

import com.zallavia.pcbd.domain.BackupFile;
import com.zallavia.pcbd.domain.ConsolidatedImage;
import com.zallavia.pcbd.domain.FileRevision;
import com.zallavia.pcbd.domain.MiniCloud;

import java.util.List;

import org.bson.types.ObjectId;

/**
 * Two BackupFile types meet here. getLastSyncFile returns the imported
 * com.zallavia.pcbd.domain.BackupFile, while getSyncFileForId and getSyncFileForMd5 return
 * com.pg.domain.BackupFile.
 */
public interface SyncFileDao {

  /**
   * Returns one ConsolidatedImage, not a list, for a user, device path and file name.
   */
  public ConsolidatedImage getConsolidatedImageDBRecordByDevicePath(int cloudId, String userName, String cloudName,
                                                                    String devicePath, String fileName);
  public void saveToConsolidatedImageDB(int cloudId, String cloudName, ConsolidatedImage consolidatedImage);
  
  public void saveRevision(int cloudId, String cloudName, FileRevision fileRevision);
  public List<MiniCloud> getAllMiniClouds(int cloudId);
  public FileRevision getLatestRevision(int cloudId, String cloudName, ObjectId consolidatedImageId);
  public BackupFile getLastSyncFile(int cloudId, String cloudName, String userName);
  /**
   * Returns an int count, unlike the long counts in BackupFileDao.
   */
  public int getChunkFileCountForGivenPath(int cloudId, String cloudName, String cloudStoragePath);
  public com.pg.domain.BackupFile getSyncFileForId(int cloudId, String cloudName, String userName, String deviceUUID,
                                                   String backupId);
/**
 * deleteRevision is overloaded: one version takes a FileRevision, the other takes the
 * revision's id as a String, not an ObjectId.
 */
public void deleteRevision(int cloudId, String cloudName, FileRevision fileRevision);
/**
 * Takes userName and deviceUUID before the md5, matching getSyncFileForId's order.
 */
public com.pg.domain.BackupFile getSyncFileForMd5(int cloudId, String cloudName, String userName, String deviceUUID,
		String md5);
public void deleteRevision(int cloudId, String cloudName, String revisionId);
/**
 * Selects by consolidated image ObjectId plus an int revision number, where getLatestRevision
 * takes the id alone.
 */
public FileRevision getPresentRevisionByRevisionNumber(int cloudId, String cloudName, ObjectId consolidatedImageId, int revisionNumber);
}
