/*
 * Stores a Policy in BACKUP_POLICY with a legal-hold flag; the id and policyName inherited from
 * Policy are written into the same document.
 */
package com.zallavia.pcbd.domain;

import java.io.Serializable;

import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "BACKUP_POLICY")
public class BackupPolicy extends Policy implements Serializable {

  private static final long serialVersionUID = 1L;

  @Field
  private boolean legalHoldEnabled;

  public boolean isLegalHoldEnabled() {
    return legalHoldEnabled;
  }

  public void setLegalHoldEnabled(boolean legalHoldEnabled) {
    this.legalHoldEnabled = legalHoldEnabled;
  }
}
