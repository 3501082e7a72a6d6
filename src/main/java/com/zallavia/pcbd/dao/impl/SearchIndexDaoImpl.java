/*
 * Saves SearchIndex entries through an injected MongoOperations and loads them all back.
 * setMongoOps must be called before either method.
 */
package com.zallavia.pcbd.dao.impl;

import com.zallavia.pcbd.dao.SearchIndexDao;
import com.zallavia.pcbd.domain.SearchIndex;

import java.util.List;

import org.springframework.data.mongodb.core.MongoOperations;

public class SearchIndexDaoImpl implements SearchIndexDao{
	
	private MongoOperations mongoOps;

	public MongoOperations getMongoOps() {
		return mongoOps;
	}

	public void setMongoOps(MongoOperations mongoOps) {
		this.mongoOps = mongoOps;
	}

	@Override
	public void addFileToBeIndexed(SearchIndex searchIndex) {
		// save inserts an entry that has no id and replaces the stored one when it has an id.
		mongoOps.save(searchIndex);
	}

	@Override
	public List<SearchIndex> loadAllSearchIndex() {
		return mongoOps.findAll(SearchIndex.class);
	}

	
}
