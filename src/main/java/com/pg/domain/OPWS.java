/*
 * Plain mutable holder of an id, a rev string and a boxed thread size; setters store any value,
 * including null, without checks.
 */
package com.pg.domain;

public class OPWS {

	private String id;
	private String rev;
	private Long threadSize;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getThreadSize() {
		return threadSize;
	}

	public void setThreadSize(Long threadSize) {
		this.threadSize = threadSize;
	}


	public String getRev() {
		return rev;
	}

	public void setRev(String rev) {
		this.rev = rev;
	}

}
