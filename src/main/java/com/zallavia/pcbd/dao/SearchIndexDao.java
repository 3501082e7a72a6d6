/*
 * Declares adding one SearchIndex entry and loading every entry, without a cloud id.
 */
package com.zallavia.pcbd.dao;

import com.zallavia.pcbd.domain.SearchIndex;

import java.util.List;

public interface SearchIndexDao {

  void addFileToBeIndexed(SearchIndex searchIndex);

  List<SearchIndex> loadAllSearchIndex();
}
