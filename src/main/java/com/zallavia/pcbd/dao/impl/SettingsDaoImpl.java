/*
 * Keeps proxy settings for a cloud in the Mongo database that BlukryptMongoFactoryUtils picks by
 * cloudId. saveProxy updates the record with the same host or inserts a new one. getProxy returns
 * the first proxy record found, so only one stored proxy is ever handed back.
 */
package com.zallavia.pcbd.dao.impl;

import com.zallavia.pcbd.dao.SettingsDao;
import com.zallavia.pcbd.domain.Proxy;
import com.pg.factory.BlukryptMongoFactoryUtils;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

public class SettingsDaoImpl implements SettingsDao{

    BlukryptMongoFactoryUtils blukryptMongoFactoryUtils;

    public BlukryptMongoFactoryUtils getBlukryptMongoFactoryUtils() {
	return blukryptMongoFactoryUtils;
    }

    public void setBlukryptMongoFactoryUtils(BlukryptMongoFactoryUtils blukryptMongoFactoryUtils) {
	this.blukryptMongoFactoryUtils = blukryptMongoFactoryUtils;
    }

    /*
     * Save proxy information in to database.
     */
    @Override
    public void saveProxy(int cloudId, Proxy proxy) {
	MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
	Criteria criteria = new Criteria();
	criteria.andOperator(Criteria.where("host").is(proxy.getHost()));
	// Looking up by host and copying the new values onto the found record keeps its id. The save
	// below therefore replaces that record instead of adding a second one for the same host.
	Proxy oldProxy = mongoTemplate.findOne(new Query(criteria), Proxy.class);
	if (oldProxy == null) {
	    mongoTemplate.save(proxy);
	} else {
	    oldProxy.setUserName(proxy.getUserName());
	    oldProxy.setPassword(proxy.getPassword());
	    oldProxy.setPort(proxy.getPort());
	    oldProxy.setHost(proxy.getHost());
	    mongoTemplate.save(oldProxy);	    
	}
    }
    
    /*
     * Get Proxy details from the database. If there is no proxy information NULL is returned
     */
    @Override
    public Proxy getProxy(int cloudId)
    {
	MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
	// findAll has no sort, so with several proxies stored, the one that comes first follows the
	// database's natural order. An empty or null list gives null.
	List<Proxy> proxyList = mongoTemplate.findAll(Proxy.class);
	    if(!CollectionUtils.isEmpty(proxyList))
	    {
		return proxyList.get(0);
	    }
	return null;
    }
}
