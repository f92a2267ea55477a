/*
 * Holds the detail record of one school, extending BaseModel: identity, location, ratings, size,
 * admission, fee and favourite-status fields. All of them are stored as String except two lists,
 * one of TagBean and one of HighSchoolModel. Every accessor is a plain get or set with no parsing,
 * validation or defaults, so any field that was never set reads as null. Numeric-looking values
 * such as scores, counts, areas and coordinates must be parsed by the caller. The two lists are
 * kept by reference, so later changes to a list after it is set show through its getter.
 */
package com.cyreto.studentupzm.bean;

import java.util.List;

public class SchoolDetailModel extends BaseModel {
    // ID
    private String schoolId;
    // 学校Id
    private String code;
    // 学校名称
    private String schoolName;
    // 学校类别
    private String schoolType;
    // 学校收藏人数
    private String peopleCount;
    // 学校收藏数量
    private String collectionCount;
    // 学校logo
    private String logoImage;
    // 学校简介
    private String brief;
    // 教学评分
    private String teachingScore;
    // 师资评分
    private String teacherScore;
    // 硬件设施
    private String facilityScore;
    // 交通评分
    private String trafficScore;
    // 地址
    private String address;
    // 注意事项
    private String tips;
    // 班级情况
    private String classNumber;
    // 学校优势
    private List<TagBean> tagsList;
    // 美国评级
    private String graded;
    // 美国评级图片地址
    private String url;
    // 经度
    private String longitude;
    // 纬度
    private String latitude;
    // 区
    private String area;
    // 市
    private String city;
    // 省
    private String province;
    // 学校规模
    private String schoolScale;
    // 9年级以下人数
    private String nineYear;
    // 大学升学信息列表
    private List<HighSchoolModel> highSchool;
    // 学校园区面积
    private String floorArea;
    // 建筑面积
    private String buildingArea;
    // 绿化面积
    private String greeningArea;
    // 学生人数
    private String studentSize;
    // 教师人数
    private String teacherSize;
    // 评论非学生版模块ID
    private String bbsId;
    // 住宿 rank_house
    private String lodge;
    // 学生满意度排名
    private String studentPlace;
    /**
     * Kept separate from studentPlace above; its accessors sit at the end of the class, and
     * setting one of the pair leaves the other untouched.
     */
    private String studentPlaceScore;
    // 美国升学率评级 rank_graduation
    private String americanScore;
    // 就餐 rank_food
    private String foodSituation;
    // 学校文化 rank_culture
    private String schoolManagement;
    // 住校老师 rank_kept_teacher
    private String accommodation;
    // 语言学习程度
    private String languageLearning;
    // 作业大概情况
    private String homeworkSituation;
    // 住校情况 rank_school_situation
    private String schoolWay;
    // 教学风格 teaching_score
    private String teacherPower;
    // 英美学生数
    private String studentNumber;
    // 教师配置 rank_teacher
    private String teacherAllocation;
    // 公立私立
    private String schoolNature;
    // 办公电话
    private String telePhone;
    // 费用
    private String schoolFee;
    // 接送 rank_offer
    private String homeToSchool;
    // 特色课程 featured_courses
    private String specialCourse;
    // 入学申请条件 rank_bmktj
    private String applicationConditions;
    // 入学测评
    private String assessmentCategory;
    // 硬件设施 rank_hardware_facilities
    private String hardwareFacility;
    // 课外活动 rank_activity
    private String outActivities;
    // 是否收藏
    private String isCollection;
    // 创建时间
    private String createDate;
    // 修改时间
    private String updateDate;
    // rank_system 项目学校制度系数  评分
    private String score;
    // 注册信息
    private String registrationInformation;
    // charge
    private String charge;
    // 学生人数
    private String studentCount;

    /**
     * The favourite state is text rather than a boolean, so callers compare string values, and
     * null means the field was never set.
     */
    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    /**
     * Dates are kept as raw text with no parsing, so their format is whatever the setter received;
     * sorting by them compares strings, not times.
     */
    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Public or private status is free text here; nothing limits it to a fixed set of values.
     */
    public String getSchoolNature() {
        return schoolNature;
    }

    public void setSchoolNature(String schoolNature) {
        this.schoolNature = schoolNature;
    }

    public String getTeacherPower() {
        return teacherPower;
    }

    public void setTeacherPower(String teacherPower) {
        this.teacherPower = teacherPower;
    }

    /**
     * The phone number is returned exactly as stored, with no formatting or checking.
     */
    public String getTelePhone() {
        return telePhone;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }

    /**
     * Image address paired with the graded value and kept apart from logoImage; neither string is
     * checked to be a valid URL.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * schoolFee and charge are two independent fields; setting one never changes the other.
     */
    public String getSchoolFee() {
        return schoolFee;
    }

    public void setSchoolFee(String schoolFee) {
        this.schoolFee = schoolFee;
    }

    /**
     * code and schoolId are distinct fields, and neither setter fills in the other.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSchoolWay() {
        return schoolWay;
    }

    public void setSchoolWay(String schoolWay) {
        this.schoolWay = schoolWay;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public String getSchoolScale() {
        return schoolScale;
    }

    public void setSchoolScale(String schoolScale) {
        this.schoolScale = schoolScale;
    }

    public String getTeacherAllocation() {
        return teacherAllocation;
    }

    public void setTeacherAllocation(String teacherAllocation) {
        this.teacherAllocation = teacherAllocation;
    }

    public String getHardwareFacility() {
        return hardwareFacility;
    }

    public void setHardwareFacility(String hardwareFacility) {
        this.hardwareFacility = hardwareFacility;
    }

    /**
     * Returned as text, so a value such as "4.5" needs Float.parseFloat before use. That call
     * throws NumberFormatException on non-numeric text and NullPointerException when the field is
     * unset.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * studentPlace and studentPlaceScore are independent; reading one tells nothing about whether
     * the other is set.
     */
    public String getStudentPlace() {
        return studentPlace;
    }

    public void setStudentPlace(String studentPlace) {
        this.studentPlace = studentPlace;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through the result change this
     * model; the result is null if nothing was set.
     */
    public List<HighSchoolModel> getHighSchool() {
        return highSchool;
    }

    /**
     * Keeps the caller's list reference; later additions or removals on that list are visible
     * here.
     */
    public void setHighSchool(List<HighSchoolModel> highSchool) {
        this.highSchool = highSchool;
    }

    /**
     * accommodation, lodge and schoolWay are three separate housing-related strings with no link
     * between them in this class.
     */
    public String getAccommodation() {
        return accommodation;
    }

    public void setAccommodation(String accommodation) {
        this.accommodation = accommodation;
    }

    public String getSchoolManagement() {
        return schoolManagement;
    }

    public void setSchoolManagement(String schoolManagement) {
        this.schoolManagement = schoolManagement;
    }

    public String getFoodSituation() {
        return foodSituation;
    }

    public void setFoodSituation(String foodSituation) {
        this.foodSituation = foodSituation;
    }

    public String getLanguageLearning() {
        return languageLearning;
    }

    public void setLanguageLearning(String languageLearning) {
        this.languageLearning = languageLearning;
    }

    public String getHomeworkSituation() {
        return homeworkSituation;
    }

    public void setHomeworkSituation(String homeworkSituation) {
        this.homeworkSituation = homeworkSituation;
    }

    /**
     * Course text is stored as one string; any splitting into items is left to the caller.
     */
    public String getSpecialCourse() {
        return specialCourse;
    }

    public void setSpecialCourse(String specialCourse) {
        this.specialCourse = specialCourse;
    }

    public String getOutActivities() {
        return outActivities;
    }

    public void setOutActivities(String outActivities) {
        this.outActivities = outActivities;
    }

    public String getHomeToSchool() {
        return homeToSchool;
    }

    public void setHomeToSchool(String homeToSchool) {
        this.homeToSchool = homeToSchool;
    }

    public String getAssessmentCategory() {
        return assessmentCategory;
    }

    public void setAssessmentCategory(String assessmentCategory) {
        this.assessmentCategory = assessmentCategory;
    }

    public String getApplicationConditions() {
        return applicationConditions;
    }

    public void setApplicationConditions(String applicationConditions) {
        this.applicationConditions = applicationConditions;
    }

    public String getRegistrationInformation() {
        return registrationInformation;
    }

    public void setRegistrationInformation(String registrationInformation) {
        this.registrationInformation = registrationInformation;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    /**
     * studentCount and studentSize both hold a student number in separate fields; updating one
     * does not update the other.
     */
    public String getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(String studentCount) {
        this.studentCount = studentCount;
    }

    public String getFloorArea() {
        return floorArea;
    }

    public void setFloorArea(String floorArea) {
        this.floorArea = floorArea;
    }

    public String getBuildingArea() {
        return buildingArea;
    }

    public void setBuildingArea(String buildingArea) {
        this.buildingArea = buildingArea;
    }

    public String getGreeningArea() {
        return greeningArea;
    }

    public void setGreeningArea(String greeningArea) {
        this.greeningArea = greeningArea;
    }

    /**
     * Like the other rating fields this is plain text, so comparing two schools by it needs
     * parsing first.
     */
    public String getAmericanScore() {
        return americanScore;
    }

    public void setAmericanScore(String americanScore) {
        this.americanScore = americanScore;
    }

    public String getStudentSize() {
        return studentSize;
    }

    public void setStudentSize(String studentSize) {
        this.studentSize = studentSize;
    }

    public String getTeacherSize() {
        return teacherSize;
    }

    public void setTeacherSize(String teacherSize) {
        this.teacherSize = teacherSize;
    }

    /**
     * The record key as text; an empty or null value is accepted without complaint.
     */
    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(String schoolType) {
        this.schoolType = schoolType;
    }

    /**
     * peopleCount and collectionCount are independent strings; nothing here derives either one
     * from the other or from isCollection.
     */
    public String getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(String peopleCount) {
        this.peopleCount = peopleCount;
    }

    public String getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(String collectionCount) {
        this.collectionCount = collectionCount;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    /**
     * teachingScore and teacherPower are separate fields, and setting either leaves the other as
     * it was.
     */
    public String getTeachingScore() {
        return teachingScore;
    }

    public void setTeachingScore(String teachingScore) {
        this.teachingScore = teachingScore;
    }

    public String getTeacherScore() {
        return teacherScore;
    }

    public void setTeacherScore(String teacherScore) {
        this.teacherScore = teacherScore;
    }

    public String getFacilityScore() {
        return facilityScore;
    }

    public void setFacilityScore(String facilityScore) {
        this.facilityScore = facilityScore;
    }

    public String getTrafficScore() {
        return trafficScore;
    }

    public void setTrafficScore(String trafficScore) {
        this.trafficScore = trafficScore;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getClassNumber() {
        return classNumber;
    }

    public void setClassNumber(String classNumber) {
        this.classNumber = classNumber;
    }

    /**
     * Same reference behaviour as highSchool: the stored list is returned directly, or null if
     * never set.
     */
    public List<TagBean> getTagsList() {
        return tagsList;
    }

    public void setTagsList(List<TagBean> tagsList) {
        this.tagsList = tagsList;
    }

    public String getGraded() {
        return graded;
    }

    public void setGraded(String graded) {
        this.graded = graded;
    }

    /**
     * Coordinates are text. To place a point, a caller parses both longitude and latitude, e.g.
     * "121.5" with Double.parseDouble giving 121.5, and must handle null when either is unset.
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * area, city and province are stored separately, with no combined form; address is its own
     * field and is not built from them.
     */
    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getLodge() {
        return lodge;
    }

    public void setLodge(String lodge) {
        this.lodge = lodge;
    }

    /**
     * A count stored as text; arithmetic on it requires parsing first.
     */
    public String getNineYear() {
        return nineYear;
    }

    public void setNineYear(String nineYear) {
        this.nineYear = nineYear;
    }

    /**
     * Identifier kept as text for a separate comment module; this class does nothing with it
     * beyond storing it.
     */
    public String getBbsId() {
        return bbsId;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public String getStudentPlaceScore() {
        return studentPlaceScore;
    }

    /**
     * Stores the value as given; no range or numeric check is made.
     */
    public void setStudentPlaceScore(String studentPlaceScore) {
        this.studentPlaceScore = studentPlaceScore;
    }
}
