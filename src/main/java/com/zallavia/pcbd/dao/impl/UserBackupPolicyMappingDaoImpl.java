/*
 * Manages mappings between users and backup policies in the per-cloud Mongo database that
 * BlukryptMongoFactoryUtils returns for cloudId. Mappings hold references to a User and a
 * BackupPolicy, so queries match either the whole referenced object or its stored id through
 * user.$id and backupPolicy.$id. getUser resolves user names to User documents with a
 * case-insensitive exact match before mapping lookups. updateBackupPolicy stamps mappings with the
 * current time, and isPolicyModified compares a caller's timestamp with that stamp. The factory
 * must be set through the setter before any method runs.
 */
package com.zallavia.pcbd.dao.impl;

import com.zallavia.pcbd.dao.UserBackupPolicyMappingDao;
import com.zallavia.pcbd.domain.BackupPolicy;
import com.zallavia.pcbd.domain.User;
import com.zallavia.pcbd.domain.UserBackupPolicyMapping;
import com.pg.factory.BlukryptMongoFactoryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.bson.types.ObjectId;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.util.CollectionUtils;

public class UserBackupPolicyMappingDaoImpl implements UserBackupPolicyMappingDao {

    Logger logger = LoggerFactory.getLogger(UserBackupPolicyMappingDaoImpl.class);
    
    BlukryptMongoFactoryUtils blukryptMongoFactoryUtils;

    private void logMessage(String message)
    {
	// Messages go out at trace level, so they appear only when this logger is set to trace.
	logger.trace(message);
    }    

    public BlukryptMongoFactoryUtils getBlukryptMongoFactoryUtils() {
	return blukryptMongoFactoryUtils;
    }

    public void setBlukryptMongoFactoryUtils(BlukryptMongoFactoryUtils blukryptMongoFactoryUtils) {
	this.blukryptMongoFactoryUtils = blukryptMongoFactoryUtils;
    }

    @Override
    public void updateBackupPolicy(int cloudId, String cloudName, ObjectId id) {
	// Matches mappings whose backupPolicy reference points at the policy with this id.
	Criteria criteria = Criteria.where("backupPolicy.$id").is(id);
	Query whereQuery = new Query(criteria);
	MongoTemplate paracloudMongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
	List<UserBackupPolicyMapping> userBackupPolicyMappings = paracloudMongoTemplate.find(whereQuery,
		UserBackupPolicyMapping.class);

	if (!CollectionUtils.isEmpty(userBackupPolicyMappings)) {
	    for (UserBackupPolicyMapping backupPolicyMapping : userBackupPolicyMappings) {
		// The new stamp makes any earlier timestamp held by a caller stop matching in
		// isPolicyModified.
		backupPolicyMapping.setLastUpdatedTimeStamp(System.currentTimeMillis());
		paracloudMongoTemplate.save(backupPolicyMapping);
		BackupPolicy backupPolicy = backupPolicyMapping.getBackupPolicy();
		// When the mapped policy has legal hold enabled, the mapped user's admin flag is cleared
		// and the user document is saved as well.
		if(backupPolicy != null && backupPolicy.isLegalHoldEnabled()){
		    User user = backupPolicyMapping.getUser();
		    user.setAdmin(false);
		    paracloudMongoTemplate.save(user);
		}
	    }
	}
    }    

    @Override
    public void saveUserBackupPolicyMapping(int cloudId, String cloudName,
	    UserBackupPolicyMapping userBackupPolicyMapping) {
	blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId).save(userBackupPolicyMapping);

    }
    @Override
    public Boolean isPolicyModified(int cloudId, String cloudName,String userName,
	    Long lastModifiedTimeVal) {        
	MongoTemplate paracloudMongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
	Criteria criteria = new Criteria();
	// When no user has this name, the method returns false without querying mappings.
	User user = getUser(cloudId,userName);
	if(user!=null)
	{
	    logger.debug("####ispolicy modified new query......");
	    criteria.andOperator(Criteria.where("user").is(user));
	    Query whereQuery = new Query(criteria);
	    UserBackupPolicyMapping backupPolicyMapping = paracloudMongoTemplate.findOne(whereQuery,UserBackupPolicyMapping.class);
	    // Returns true only when a mapping exists and its stored stamp equals the caller's value.
	    // For example, a caller holding 1000 gets false once updateBackupPolicy has set a newer
	    // stamp.
	    if(backupPolicyMapping != null && backupPolicyMapping.getLastUpdatedTimeStamp().longValue() == lastModifiedTimeVal.longValue()) {		
		return true;
	    }
	}    
	logger.debug("false UserBackupPolicyMappingDaoImpl .... false.....  ");
	return false;


    }

    private User getUser(int cloudId,String userName) {
	// Pattern.quote together with ^, $ and the i option makes the whole name match while ignoring
	// case. So "Alice" finds "alice" but not "alice2", and a null name becomes the text "null".
	Criteria criteria = Criteria.where("userName").regex("^" + Pattern.quote(String.valueOf(userName)) + "$","i");
	Query query = new Query(criteria);
	return blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId).findOne(query, User.class);

    }

    @Override
    public UserBackupPolicyMapping getUserBackupPolicyMapping(int cloudId, User user) {
	logMessage("@@@@@Before getting user backup policy mapping@@@");
	// A null user returns null before any database call.
	if(user == null)
	{
	    return null;
	}
	MongoTemplate paracloudMongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
	Criteria criteria = Criteria.where("user").is(user);
	Query whereQuery = new Query(criteria);
	logMessage("@@@@@After getting user backup policy mapping@@@");
	return paracloudMongoTemplate.findOne(whereQuery, UserBackupPolicyMapping.class);
    }

    /**
     * With Spring caching enabled, results are cached under getUserBackupPolicyMapping by cloudId
     * and userName. A repeat call can then return the stored mapping without reading the database,
     * even after updateBackupPolicy has changed it.
     */
    @Override
    @Cacheable(value="getUserBackupPolicyMapping")
    public UserBackupPolicyMapping getUserBackupPolicyMapping(int cloudId, String userName) {
	logMessage("@@@@@Before getting user backup policy mapping@@@");
        User user = getUser(cloudId,userName);
        if(user == null)
        {
            return null;
        }
        
	Criteria criteria = Criteria.where("user").is(user);
	Query whereQuery = new Query(criteria);
	logMessage("@@@@@After getting user backup policy mapping@@@");
	return blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId).findOne(whereQuery, UserBackupPolicyMapping.class);
	
    }

    /**
     * new ObjectId throws IllegalArgumentException when userId is not a valid 24-character hex id,
     * so no query is made in that case.
     */
    @Override
    public UserBackupPolicyMapping getUserBackupPolicyMappingForUserId(int cloudId, String userId) {
	// The reference holds the user's id as an ObjectId.
	Criteria criteria = Criteria.where("user.$id").is(new ObjectId(userId));
	Query whereQuery = new Query(criteria);
	MongoTemplate paracloudMongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
	return paracloudMongoTemplate.findOne(whereQuery, UserBackupPolicyMapping.class);
    }

    @Override
    public List<UserBackupPolicyMapping> getAllMappings(int cloudId, String paracloudName) {
	return blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId).findAll(
		UserBackupPolicyMapping.class);
    }

    @Override
    public List<UserBackupPolicyMapping> getUsersListForPolicy(int cloudId, String paracloudName,
	    String policyId) {
	// An invalid policyId throws here before any query. Otherwise every mapping that references
	// this policy is returned.
	ObjectId objectId = new ObjectId(policyId);
	Criteria criteria = Criteria.where("backupPolicy.$id").is(objectId);
	Query whereQuery = new Query(criteria);
	return blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId).find(whereQuery, UserBackupPolicyMapping.class);
    }

    @Override
    public Map<String, UserBackupPolicyMapping> getAllMappings(int cloudId,
	    List<User> users) {
	MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
	Map<String, UserBackupPolicyMapping> backupPolicyMappings = new HashMap<>();
	Map<String, UserBackupPolicyMapping> queryBackupPolicyMappings = new HashMap<>();
	
	// Null entries in users are skipped here and again when the result is filled.
	List<ObjectId> userIdList = new ArrayList<>();
	for (User u : users) {
		if(u == null) continue;
	    userIdList.add(u.getUserId());
	}
	
	Criteria criteria=new Criteria();
	Query query;
	// With no ids the query has no criteria and loads every mapping in the database. The loop
	// below then narrows these to the requested users by name.
	if (!CollectionUtils.isEmpty(userIdList)) {
	    criteria.andOperator(Criteria.where("user.$id").in(userIdList));
	    query = new Query(criteria);
	} else {
	    query = new Query();
	}

	List<UserBackupPolicyMapping> userBackupPolicyMappingList = mongoTemplate
		.find(query, UserBackupPolicyMapping.class);

	
	for (UserBackupPolicyMapping mapping : userBackupPolicyMappingList) {
	    User user = mapping.getUser();
	    if(user != null){
		// Keyed by user name, so if two mappings share a user, the later one read wins.
		queryBackupPolicyMappings.put(user.getUserName(), mapping);
	    }
	}
	// Every non-null requested user gets an entry, with null as the value when no mapping was
	// found. For example, users a and b with only a mapped give {a: mapping, b: null}.
	for (User u : users) {
		if(u == null) continue;
	    String username = u.getUserName();
	    backupPolicyMappings.put(username, queryBackupPolicyMappings.get(username));
	}
	return backupPolicyMappings;
    }

    @Override
    public Object[] getBackupPolicyElements(int cloudId,List<String> users) {
	
	MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);

	// Slot 0 holds up to 25 mappings for the resolved users, slot 1 an empty list, and slot 2 the
	// names of all backup policies.
	Object[] arr = new Object[3];
	
	List<User> usrLst = getUserList(users,cloudId);
	Criteria criteria = new Criteria();	
	Query query = null;
	if(!CollectionUtils.isEmpty(usrLst)){
	// Matches mappings whose user reference equals one of the resolved User objects.
	criteria.andOperator(Criteria.where("user").in(usrLst));
	}else
	{
	    // fallback id used when none of the names resolve to a user
	    List<ObjectId> userIdLst = new ArrayList<ObjectId>();
	    userIdLst.add(new ObjectId("557fff0b0cf2a8dc425d638e"));
	    criteria.andOperator(Criteria.where("user.$id").in(userIdLst));
	}
	    query = new Query(criteria);
	    
	    // The limit caps slot 0 at 25 mappings, whatever the number of users.
	    query.limit(25);
	
	List<UserBackupPolicyMapping>userBkpPolicyMappingList = mongoTemplate.find(query, UserBackupPolicyMapping.class);
	    
	arr[0] = userBkpPolicyMappingList;
	List<UserBackupPolicyMapping> uBPMappingList = new ArrayList<UserBackupPolicyMapping>();
	arr[1] = uBPMappingList;
	List<String> bkpPolicyList = new ArrayList<String>();
	List<BackupPolicy> bpList = mongoTemplate.findAll(BackupPolicy.class);
	for (BackupPolicy backupPolicy : bpList) {
	    bkpPolicyList.add(backupPolicy.getPolicyName());
	}
	arr[2] = bkpPolicyList;
	
	return arr;
    }

    /**
     * Resolves names through getUser and drops those with no match. The counter check comes after
     * the lookup, so the names at positions 0 through 25, 26 in all, are looked up before the loop
     * stops.
     */
    private List<User> getUserList(List<String> users, int cloudId)
    {
	List<User> resultList = new ArrayList<>();
	int i = 0;
	for (String user : users) {
	    User userObj = getUser(cloudId, user);
	    if(userObj != null)
	    {
		resultList.add(userObj);
	    }
	    if(i >= 25)
	    {
		break;
	    }
	    i++;
	}
	return resultList;
    }
    
    @Override
    public Map<String, String> getAllMappings(int cloudId) {
	MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
	Map<String, String> backupPolicyMappings = new HashMap<>();
	List<UserBackupPolicyMapping> userBackupPolicyMappingList = mongoTemplate.findAll(UserBackupPolicyMapping.class);
	for (UserBackupPolicyMapping userBackupPolicyMapping : userBackupPolicyMappingList) {
	    // Null mappings and mappings lacking a user or policy are skipped. A user with several
	    // mappings keeps the policy name of the last one read.
	    if(userBackupPolicyMapping == null) continue;
	    User user = userBackupPolicyMapping.getUser();
	    if (user != null && userBackupPolicyMapping.getBackupPolicy() != null) {
		backupPolicyMappings.put(user.getUserName(), userBackupPolicyMapping
			.getBackupPolicy().getPolicyName());
	    }
	}
	return backupPolicyMappings;
    }
    
    @Override
    public void deletePolicyMappingForUser(int cloudId, String cloudName, String userName) {
        User user = getUser(cloudId, userName);        
        // An unknown user name makes this method do nothing.
        if (user == null) {
            return;
        }
        Criteria criteria = new Criteria();
        criteria.andOperator(Criteria.where("user").is(user));
        Query query = new Query(criteria);
        MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
        // remove deletes every mapping that references this user.
        mongoTemplate.remove(query, UserBackupPolicyMapping.class);
    }

    @Override
    public List<UserBackupPolicyMapping> getAllLegalHoldUserMappings(int cloudId, String paracloudName,
            List<BackupPolicy> policies) {
        // Only the policies passed in decide what matches: mappings whose backupPolicy equals any
        // of them are returned, and an empty list matches none.
        Criteria criteria = Criteria  
                .where("backupPolicy").in(policies);
        Query whereQuery = new Query(criteria);
        return blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId).find(whereQuery, UserBackupPolicyMapping.class); 
    }
}
