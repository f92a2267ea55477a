/*
 * Plain holder for one image record, extending BaseModel: an ID, an access path and a type, each a
 * String with its own getter and setter, no validation, and null until set.
 */
package com.cyreto.studentupzm.bean;

public class PhotoModel extends BaseModel {
    // ID
    private String imageId;
    // 图片地址
    private String accessName;
    // 图片身份
    private String imageType;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getAccessName() {
        return accessName;
    }

    public void setAccessName(String accessName) {
        this.accessName = accessName;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }
}
