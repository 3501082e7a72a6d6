/*
 * Stores and looks up PciAuthorizationTokens and CloudStorageType documents in the per-cloud Mongo
 * database chosen through BlukryptMongoFactoryUtils by cloudId. Token records are keyed by the
 * owning user's ObjectId in userId, and a record flagged serviceAccount is read separately. The
 * user-name lookup first resolves a User document by name and then reads the tokens by that user's
 * id, so both collections must live in the same cloud database. The factory must be injected
 * through the setter before any method runs.
 */
package com.zallavia.pcbd.dao.impl;

import com.zallavia.pcbd.dao.PciAuthorizationTokensDao;
import com.zallavia.pcbd.domain.CloudStorageType;
import com.zallavia.pcbd.domain.PciAuthorizationTokens;
import com.zallavia.pcbd.domain.User;
import com.pg.factory.BlukryptMongoFactoryUtils;

import java.util.List;
import java.util.regex.Pattern;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

public class PciAuthorizationTokensDaoImpl implements PciAuthorizationTokensDao{

    BlukryptMongoFactoryUtils blukryptMongoFactoryUtils;

    public BlukryptMongoFactoryUtils getBlukryptMongoFactoryUtils() {
        return blukryptMongoFactoryUtils;
    }

    public void setBlukryptMongoFactoryUtils(
            BlukryptMongoFactoryUtils blukryptMongoFactoryUtils) {
        this.blukryptMongoFactoryUtils = blukryptMongoFactoryUtils;
    }

    @Override
    public void savePciAuthorizationTokens(int cloudId, String blukryptPackname, 
	    PciAuthorizationTokens pciAuthorizationTokens) {		
	// save inserts when the object has no id and otherwise replaces the stored record with that
	// id. It does not look for an existing record by userId, so a new object without an id for a
	// user who already has tokens is stored as a second record.
	blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId).save(pciAuthorizationTokens);	
    }

    @Override
    public PciAuthorizationTokens getPciAuthorizationTokensForUserId(int cloudId, 
	    String blukryptPackname, ObjectId userId) {
	Query query = new Query(Criteria.where("userId").is(userId));    	
	// Returns null when the user has no token record. When there are several, only the first found
	// is returned.
	return blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId).findOne(query, PciAuthorizationTokens.class);
    }

    @Override
    public void saveCloudStorageType(int cloudId, String blukryptPackname, 
	    CloudStorageType cloudStorageType) {		
	blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId).save(cloudStorageType);	
    }

    @Override
    public CloudStorageType getCloudStorageTypeByName(int cloudId, String blukryptPackname, 
	    String cloudStorageTypeName) {
	Query query = new Query(Criteria.where("name").is(cloudStorageTypeName));    	
	// The match on name is exact and case-sensitive, unlike the case-insensitive user-name lookup
	// further down.
	return blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId).findOne(query, CloudStorageType.class);
    }

    @Override
    public PciAuthorizationTokens getPciAuthorizationTokensForServiceAccount(int cloudId, 
	    String blukryptPackname) {
	// Returns the first record found with serviceAccount set to true, or null if there is none.
	Query query = new Query(Criteria.where("serviceAccount").is(true));    	
	return blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId).findOne(query, PciAuthorizationTokens.class);
    }

    @Override
    public List<PciAuthorizationTokens> getAllPciAuthorizationTokens(int cloudId, 
    	    String blukryptPackageName) {
	MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
	return mongoTemplate.findAll(PciAuthorizationTokens.class);
    }

    @Override
    public void deletePciAuthorizationTokensForUserId(int cloudId, 
    String blukryptPackageName, ObjectId userId) {
	Query query = new Query(Criteria.where("userId").is(userId));
	// remove deletes every token record for this user, not just one.
	blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId).remove(query, 
		PciAuthorizationTokens.class); 	
    }

    @Override
    public void updatePciAuthorizationTokensForUserId(int cloudId, String blukryptPackageName, 
	    ObjectId userId, String accessToken, String refreshToken) {    	
	Criteria criteria = Criteria.where("userId").is(userId);
	Query query = new Query(criteria);
	Update update = new Update();
	update.set("accessToken", accessToken);
	update.set("refreshToken", refreshToken);
	MongoTemplate mongoTemplate=blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
	// updateFirst changes only the first record for the user and creates nothing when none exists.
	// Null arguments are written as null fields.
	mongoTemplate.updateFirst(query, update, PciAuthorizationTokens.class);
    }

    @Override
    public PciAuthorizationTokens getPciAuthorizationTokensForUserName(int cloudId,
	    String userName) {
	PciAuthorizationTokens pciAuthorizationTokens = null;        
        Criteria criteria = new Criteria();
        // The name is wrapped in Pattern.quote and anchored with ^ and $, so it must match the
        // whole stored userName, ignoring case, with regex characters taken literally.
        // String.valueOf turns a null name into the text "null".
        criteria.andOperator(
                Criteria.where("userName").regex(
                        Pattern.compile("^" + Pattern.quote(String.valueOf(userName)) + "$", Pattern.CASE_INSENSITIVE)),
                criteria.orOperator(Criteria.where("deleted").is(false),
                        Criteria.where("deleted").exists(false)));
        Query query = new Query(criteria);
        MongoTemplate paracloudMongoTemplate = blukryptMongoFactoryUtils
                .getParacloudMongoTemplate(cloudId);
        User user = paracloudMongoTemplate.findOne(query, User.class);
        // Without a matching user the method returns null and makes no token query. Otherwise it
        // returns the token record for that user's id, or null if there is none.
        if (user != null) {
            query = new Query(Criteria.where("userId").is(
                    user.getUserId()));
            pciAuthorizationTokens = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId).findOne(query, 
        	    PciAuthorizationTokens.class);
        }
        return pciAuthorizationTokens;
    }
}
