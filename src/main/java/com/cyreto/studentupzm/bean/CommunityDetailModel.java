/*
 * Serializable bean describing one community record: thirty-four String fields plus two lists, one
 * of TagBean and one of BelongToSchoolModel. All of them are set and read through plain accessors
 * that do not check what they are given. The list setters keep the caller's reference, so later
 * changes to that list show through the getter. toString renders the String fields from createDate
 * through province, then the tag list, which delegates to each TagBean's own toString.
 */
package com.cyreto.studentupzm.bean;

import java.util.List;

public class CommunityDetailModel extends BaseModel {

	/**
	 * createDate and updateDate are stored as given; no format or ordering between them is
	 * enforced.
	 */
	private String createDate;
	private String updateDate;
	private String communityId;
	private String communityName;
	/**
	 * peopleCount and collectionTimes are text, so arithmetic on them needs parsing first;
	 * Integer.parseInt throws NumberFormatException on null, empty or non-digit strings.
	 */
	private String peopleCount;
	private String collectionTimes;
	/**
	 * The four score fields are independent strings. Nothing here computes communityScore from the
	 * other three or checks any range, so each must be set on its own.
	 */
	private String communityScore;
	private String managementScore;
	private String peripheralScore;
	private String trafficScore;
	private String buildType;
	private String houseAge;
	private String houseYear;
	private String mainUnit;
	/**
	 * avgPrice, housingRate, greeningRate, parkingRatio and parkingFee are text, so any unit sign
	 * or decimal point stays inside the string. Double.parseDouble works only on a bare number,
	 * e.g. "35.5" gives 35.5.
	 */
	private String avgPrice;
	private String housingRate;
	private String greeningRate;
	private String developer;
	private String managementCompany;
	private String utility;
	private String parkingRatio;
	private String parkingFee;
	private String address;
	private String logoImage;
	/**
	 * primary and middle are plain strings kept apart from schoolAreaInfos; setting one does not
	 * change the list.
	 */
	private String primary;
	private String middle;
	/**
	 * longitude and latitude are kept as text, so code that places a point must parse both.
	 * Parsing throws on null or empty input, so check before converting.
	 */
	private String longitude;
	private String latitude;
	/**
	 * isCompany and, further down, isCollection hold text flags rather than booleans, so callers
	 * compare strings.
	 */
	private String isCompany;
	/**
	 * area, city and province are three separate strings; none is derived from the others.
	 */
	private String area;
	private String city;
	private String province;
	private String introduce;
	private String isCollection;
	/**
	 * tagsList and schoolAreaInfos read null until a setter runs, so callers that iterate them
	 * should check for null first.
	 */
	private List<TagBean> tagsList;
	private List<BelongToSchoolModel> schoolAreaInfos;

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

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(String peopleCount) {
		this.peopleCount = peopleCount;
	}

	public String getCollectionTimes() {
		return collectionTimes;
	}

	public void setCollectionTimes(String collectionTimes) {
		this.collectionTimes = collectionTimes;
	}

	public String getCommunityScore() {
		return communityScore;
	}

	public void setCommunityScore(String communityScore) {
		this.communityScore = communityScore;
	}

	public String getManagementScore() {
		return managementScore;
	}

	public void setManagementScore(String managementScore) {
		this.managementScore = managementScore;
	}

	public String getPeripheralScore() {
		return peripheralScore;
	}

	public void setPeripheralScore(String peripheralScore) {
		this.peripheralScore = peripheralScore;
	}

	public String getTrafficScore() {
		return trafficScore;
	}

	public void setTrafficScore(String trafficScore) {
		this.trafficScore = trafficScore;
	}

	public String getBuildType() {
		return buildType;
	}

	public void setBuildType(String buildType) {
		this.buildType = buildType;
	}

	public String getHouseAge() {
		return houseAge;
	}

	public void setHouseAge(String houseAge) {
		this.houseAge = houseAge;
	}

	public String getHouseYear() {
		return houseYear;
	}

	public void setHouseYear(String houseYear) {
		this.houseYear = houseYear;
	}

	public String getMainUnit() {
		return mainUnit;
	}

	public void setMainUnit(String mainUnit) {
		this.mainUnit = mainUnit;
	}

	public String getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(String avgPrice) {
		this.avgPrice = avgPrice;
	}

	public String getHousingRate() {
		return housingRate;
	}

	public void setHousingRate(String housingRate) {
		this.housingRate = housingRate;
	}

	public String getGreeningRate() {
		return greeningRate;
	}

	public void setGreeningRate(String greeningRate) {
		this.greeningRate = greeningRate;
	}

	public String getDeveloper() {
		return developer;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	public String getManagementCompany() {
		return managementCompany;
	}

	public void setManagementCompany(String managementCompany) {
		this.managementCompany = managementCompany;
	}

	public String getUtility() {
		return utility;
	}

	public void setUtility(String utility) {
		this.utility = utility;
	}

	public String getParkingRatio() {
		return parkingRatio;
	}

	public void setParkingRatio(String parkingRatio) {
		this.parkingRatio = parkingRatio;
	}

	public String getParkingFee() {
		return parkingFee;
	}

	public void setParkingFee(String parkingFee) {
		this.parkingFee = parkingFee;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLogoImage() {
		return logoImage;
	}

	public void setLogoImage(String logoImage) {
		this.logoImage = logoImage;
	}

	public String getPrimary() {
		return primary;
	}

	public void setPrimary(String primary) {
		this.primary = primary;
	}

	public String getMiddle() {
		return middle;
	}

	public void setMiddle(String middle) {
		this.middle = middle;
	}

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

	public String getIsCompany() {
		return isCompany;
	}

	public void setIsCompany(String isCompany) {
		this.isCompany = isCompany;
	}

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

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}

	public List<TagBean> getTagsList() {
		return tagsList;
	}

	/**
	 * Stores the given list itself, not a copy. Null is accepted and is then returned by
	 * getTagsList.
	 */
	public void setTagsList(List<TagBean> tagsList) {
		this.tagsList = tagsList;
	}

	public List<BelongToSchoolModel> getSchoolAreaInfos() {
		return schoolAreaInfos;
	}

	public void setSchoolAreaInfos(List<BelongToSchoolModel> schoolAreaInfos) {
		this.schoolAreaInfos = schoolAreaInfos;
	}

	@Override
	public String toString() {
		// Appends each String field as name='value' and a newline, so a city of "X" gives
		// city='X'. tagsList is appended through List.toString, e.g. [a, b] using each element's
		// own text, or null when unset. introduce, isCollection and schoolAreaInfos are not
		// printed, and the closing brace follows the list with no newline.
		final StringBuffer sb = new StringBuffer("CommunityDetailModel{\n");
		sb.append("createDate='").append(createDate).append("'\n");
		sb.append("updateDate='").append(updateDate).append("'\n");
		sb.append("communityId='").append(communityId).append("'\n");
		sb.append("communityName='").append(communityName).append("'\n");
		sb.append("peopleCount='").append(peopleCount).append("'\n");
		sb.append("collectionTimes='").append(collectionTimes).append("'\n");
		sb.append("communityScore='").append(communityScore).append("'\n");
		sb.append("managementScore='").append(managementScore).append("'\n");
		sb.append("peripheralScore='").append(peripheralScore).append("'\n");
		sb.append("trafficScore='").append(trafficScore).append("'\n");
		sb.append("buildType='").append(buildType).append("'\n");
		sb.append("houseAge='").append(houseAge).append("'\n");
		sb.append("houseYear='").append(houseYear).append("'\n");
		sb.append("mainUnit='").append(mainUnit).append("'\n");
		sb.append("avgPrice='").append(avgPrice).append("'\n");
		sb.append("housingRate='").append(housingRate).append("'\n");
		sb.append("greeningRate='").append(greeningRate).append("'\n");
		sb.append("developer='").append(developer).append("'\n");
		sb.append("managementCompany='").append(managementCompany).append("'\n");
		sb.append("utility='").append(utility).append("'\n");
		sb.append("parkingRatio='").append(parkingRatio).append("'\n");
		sb.append("parkingFee='").append(parkingFee).append("'\n");
		sb.append("address='").append(address).append("'\n");
		sb.append("logoImage='").append(logoImage).append("'\n");
		sb.append("primary='").append(primary).append("'\n");
		sb.append("middle='").append(middle).append("'\n");
		sb.append("longitude='").append(longitude).append("'\n");
		sb.append("latitude='").append(latitude).append("'\n");
		sb.append("isCompany='").append(isCompany).append("'\n");
		sb.append("area='").append(area).append("'\n");
		sb.append("city='").append(city).append("'\n");
		sb.append("province='").append(province).append("'\n");
		sb.append("tagsList=").append(tagsList);
		sb.append('}');
		return sb.toString();
	}
}
