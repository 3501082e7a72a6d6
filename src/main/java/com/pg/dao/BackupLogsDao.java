/*
 * Single-method contract, implementable by a lambda, for saving a BackupLog.
 */
package com.pg.dao;

import com.pg.domain.BackupLog;

@FunctionalInterface
public interface BackupLogsDao {

	public void saveBackupLog(int cloudId, String userName, BackupLog backupLog);

}
