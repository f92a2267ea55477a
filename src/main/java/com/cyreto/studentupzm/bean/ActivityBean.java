package com.cyreto.studentupzm.bean;

/**
 * A user activity entry; the screens that name it use it only as an adapter type argument.
 */
public class ActivityBean extends BaseModel {

}
