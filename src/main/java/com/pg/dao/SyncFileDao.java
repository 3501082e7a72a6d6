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

  public ConsolidatedImage getConsolidatedImageDBRecordByDevicePath(int tenantId, String userName, String deviceId,
                                                                    String bkpSetId, String file);
  public void saveToConsolidatedImageDB(int tenantId, String userName, ConsolidatedImage consolidatedImage);
  
  public void saveRevision(int tenantId, String userName, FileRevision revision);
  public List<MiniCloud> getAllMiniClouds(int tenantId);
  public FileRevision getLatestRevision(int tenantId, String userName, ObjectId consolidatedImageId);
  public BackupFile getLastSyncFile(int tenantId, String userName, String bkpSetId);
  public int getChunkFileCountForGivenPath(int tenantId, String userName, String path);
  public com.pg.domain.BackupFile getSyncFileForId(int tenantId, String userName, String deviceId, String bkpSetId,
                                                   String path);
/**
 * deleteRevision is overloaded: one version takes a FileRevision, the other takes a
 * consolidatedImageId as a String, not an ObjectId.
 */
public void deleteRevision(int tenantId, String userName, FileRevision revision);
public com.pg.domain.BackupFile getSyncFileForMd5(int tenantId, String userName, String deviceId, String bkpSetId,
		String path);
public void deleteRevision(int tenantId, String userName, String consolidatedImageId);
/**
 * revisionNumber is an int. Like getLatestRevision, this lookup is keyed by one
 * consolidatedImageId.
 */
public FileRevision getPresentRevisionByRevisionNumber(int tenantId, String userName, ObjectId consolidatedImageId, int revisionNumber);
}
