package com.pg.factory;

import com.mongodb.MongoClient;
import com.mongodb.ServerAddress;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import org.junit.Before;

/**
 * Starts one in-memory mongo-java-server on 127.0.0.1 for all DAO tests and hands out a factory
 * over a client connected to it. Every test starts with no databases.
 */
public abstract class MongoTestBase {

  protected static final int CLOUD_ID = 1;

  protected static final BlukryptMongoFactoryUtils FACTORY = new BlukryptMongoFactoryUtils();

  static {
    MongoServer server = new MongoServer(new MemoryBackend());
    server.bind("127.0.0.1", 0);
    FACTORY.setMongoClient(new MongoClient(new ServerAddress(server.getLocalAddress())));
  }

  @Before
  public void dropDatabases() {
    MongoClient client = FACTORY.getMongoClient();
    for (String name : client.listDatabaseNames()) {
      client.dropDatabase(name);
    }
  }
}
