/*
 * Serializable root for the model beans, with a fixed serialVersionUID.
 */
package com.cyreto.studentupzm.bean;

import java.io.Serializable;

public class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

}
