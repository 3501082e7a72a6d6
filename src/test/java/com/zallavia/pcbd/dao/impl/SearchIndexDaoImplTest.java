package com.zallavia.pcbd.dao.impl;

import static org.junit.Assert.assertEquals;

import com.pg.factory.MongoTestBase;
import com.zallavia.pcbd.domain.SearchIndex;

import org.junit.Test;

public class SearchIndexDaoImplTest extends MongoTestBase {

  @Test
  public void addedFilesAreLoadedBack() {
    SearchIndexDaoImpl dao = new SearchIndexDaoImpl();
    dao.setMongoOps(FACTORY.getParacloudMongoTemplate(CLOUD_ID));
    SearchIndex first = new SearchIndex();
    SearchIndex second = new SearchIndex();
    dao.addFileToBeIndexed(first);
    dao.addFileToBeIndexed(second);

    assertEquals(second.getId(), dao.loadAllSearchIndex().get(1).getId());
    assertEquals(2, dao.loadAllSearchIndex().size());
  }
}
