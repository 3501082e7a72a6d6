/*
 * Reads and writes NetworkThrottling documents in the Mongo database that
 * BlukryptMongoFactoryUtils returns for a cloud id. Every method first asks the factory for the
 * MongoTemplate of cloudId, so the setter must inject the factory before any call. Records are
 * found by throttle name, privacy gateway name, throttle type or id. Single-record lookups return
 * null when nothing matches.
 */
package com.zallavia.pcbd.dao.impl;

import com.zallavia.pcbd.dao.NetworkThrottlingDao;
import com.zallavia.pcbd.domain.NetworkThrottling;
import com.pg.factory.BlukryptMongoFactoryUtils;

import java.util.List;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

public class NetworkThrottlingDaoImpl implements NetworkThrottlingDao {

    BlukryptMongoFactoryUtils blukryptMongoFactoryUtils;

    public BlukryptMongoFactoryUtils getBlukryptMongoFactoryUtils() {
	return blukryptMongoFactoryUtils;
    }

    public void setBlukryptMongoFactoryUtils(BlukryptMongoFactoryUtils blukryptMongoFactoryUtils) {
	this.blukryptMongoFactoryUtils = blukryptMongoFactoryUtils;
    }

    @Override
    public void saveNetworkThrottling(int cloudId, String cloudName, NetworkThrottling networkThrottling){
	MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
	// save inserts the document when it has no id and otherwise replaces the stored document with
	// the same id.
	mongoTemplate.save(networkThrottling);
    }

    @Override
    public NetworkThrottling getNetworkThrottling(int cloudId, String cloudName, String policyName){
	MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
	// findOne returns only the first match, so if two documents share a networkThrottlingName just
	// one of them comes back.
	return mongoTemplate.findOne(new Query(
		Criteria.where("networkThrottlingName").is(policyName)), 
		NetworkThrottling.class);
    }

    @Override
    public List<NetworkThrottling> getAllNetworkThrottling(int cloudId, String cloudName){
        MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
        return mongoTemplate.findAll(NetworkThrottling.class);
    }

    @Override
    public List<NetworkThrottling> getNetworkThrottlings(int cloudId, String cloudName,
	    List<String> networkThrottlingNameList) {
	
	// An empty name list makes the in clause match nothing, so the method then returns an empty
	// list.
	Criteria criteria = Criteria.where("networkThrottlingName")
		.in(networkThrottlingNameList);
	Query query = new Query(criteria);
	MongoTemplate paracloudMongoTemplate = blukryptMongoFactoryUtils
		.getParacloudMongoTemplate(cloudId);
	return paracloudMongoTemplate.find(query, NetworkThrottling.class);
    }

    @Override
    public List<NetworkThrottling> getNetworkThrottlingsForPG(int cloudId, 
	    String cloudName, String pgName) {
	// An in clause with a single name matches the same documents as an equality test on
	// privacyGatewayName.
	Criteria criteria = Criteria.where("privacyGatewayName").in(pgName);
	Query query = new Query(criteria);
	MongoTemplate paracloudMongoTemplate = blukryptMongoFactoryUtils
		.getParacloudMongoTemplate(cloudId);
	return paracloudMongoTemplate.find(query, NetworkThrottling.class);
    }
    
    @Override
    public void deleteThrottle(int cloudId, String cloudName, String id) {
        Criteria criteria = new Criteria();
        // The single-value in clause on id matches at most the document with that id. remove
        // deletes every document the query matches, and nothing when there is no match.
        criteria.andOperator(Criteria.where("id").in(id));
        Query query = new Query(criteria);
        blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId).remove(query,
                NetworkThrottling.class);
        
    }

    @Override
    public NetworkThrottling getNetworkThrottle(int cloudId, String cloudName, String id) {
        Criteria criteria = new Criteria();
        criteria.andOperator(Criteria.where("id").in(id));
        Query query = new Query(criteria);
        MongoTemplate paracloudMongoTemplate = blukryptMongoFactoryUtils
                .getParacloudMongoTemplate(cloudId);
        return paracloudMongoTemplate.findOne(query, NetworkThrottling.class);
    }
    
    @Override
    public List<NetworkThrottling> getNetworkThrottlingsByType(int cloudId,
            String cloudName, String privacyGateway, String throttleType) {
        Criteria criteria = new Criteria();
        // Both conditions must hold. For example, gateway "gw1" with type "upload" returns only
        // that gateway's throttles of that type.
        criteria.andOperator(Criteria.where("privacyGatewayName").is(privacyGateway),
                Criteria.where("throttleType").is(throttleType));
        MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
        return mongoTemplate.find(new Query(criteria), NetworkThrottling.class);
    }
}
