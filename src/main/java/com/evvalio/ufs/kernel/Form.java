/*
 * Holds a form id and its page sequence number, both fixed at construction.
 */
package com.evvalio.ufs.kernel;

/**
 * A form and the sequence number of the page it shows.
 */
public class Form {

	private String id;
	private int pageSeq;

	public Form(String id, int pageSeq) {
		this.id = id;
		this.pageSeq = pageSeq;
	}

	public String getId() {
		return id;
	}

	public int getPageSeq() {
		return pageSeq;
	}
}
