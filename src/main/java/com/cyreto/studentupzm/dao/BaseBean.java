/*
 * Serializable common parent for the database beans.
 */
package com.cyreto.studentupzm.dao;

import java.io.Serializable;

/**   
 * database bean基类   
 */
public class BaseBean implements Serializable {

	/**
	 * A fixed id keeps saved serialized beans loadable after compatible edits.
	 */
	private static final long serialVersionUID = 1L;
	
}
