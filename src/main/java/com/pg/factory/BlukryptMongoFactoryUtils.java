package com.pg.factory;

import com.mongodb.MongoClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.data.mongodb.core.MongoTemplate;

/**
 * Hands out one MongoTemplate for each cloudId, each over its own database of the MongoClient that
 * the caller sets.
 */
public class BlukryptMongoFactoryUtils {

  private static final String DATABASE_PREFIX = "paracloud_";

  private MongoClient mongoClient;

  private final Map<Integer, MongoTemplate> templates = new ConcurrentHashMap<>();

  public MongoClient getMongoClient() {
    return mongoClient;
  }

  public void setMongoClient(MongoClient mongoClient) {
    this.mongoClient = mongoClient;
  }

  public MongoTemplate getParacloudMongoTemplate(int cloudId) {
    return templates.computeIfAbsent(cloudId, id -> new MongoTemplate(mongoClient, DATABASE_PREFIX + id));
  }
}
