/*
 * Three void operations; two take user and backup set ids, one a landlord name and path.
 */
package com.pg.dao;

public interface CleanAndMovePGInfoDao {

	public void getInfoFromLocalPGAndSaveToMainDB(String userName, String bkpsetid);

	public void getInfoFromLocalODPGAndSaveToMainDB(String userName, String bkpsetid);

	public void getSizeOfBlobPGAndSaveToMainDB(String landLordName, String path);
}
