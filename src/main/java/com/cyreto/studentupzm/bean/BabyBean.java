package com.cyreto.studentupzm.bean;

/**
 * Baby record held by the baby screen; no field of it is read.
 */
public class BabyBean extends BaseModel {

}
