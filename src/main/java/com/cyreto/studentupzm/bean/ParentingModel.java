package com.cyreto.studentupzm.bean;

/**
 * 辅导
 */

public class ParentingModel extends BaseModel {
}
