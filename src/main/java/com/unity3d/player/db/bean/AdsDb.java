/*
 * Plain data holder for one stored ad row, with a getter and setter per field and constructors for
 * an empty row, an id-only row and every field in declaration order. All fields use boxed types,
 * so any of them may be null. Dbutils unboxes adweight, showTimes and the flags when choosing ads,
 * so those need values before a row goes through PickOneAds.
 */
package com.unity3d.player.db.bean;

public class AdsDb {

	/**
	 * Null until the row is inserted; Dbutils.SaveAdsDb inserts when id is null and updates
	 * otherwise, and newest-first queries sort on it.
	 */
	private Long id;
	/**
	 * Relative weight in the draws of PickOneAds; an ad's chance is its weight over its group's
	 * total.
	 */
	private Integer adweight;
	private String adid;
	private String adtype;
	private String adtitle;
	private String adcontent;
	private String adurl;
	private String appName;
	private String iconUrl;
	private String bigUrl;
	/**
	 * Package checked for installation; outside the isEc branch, ads whose package is installed
	 * are never picked.
	 */
	private String packName;
	private Long pickTime;
	/**
	 * Times the ad has been picked; PickOneAds adds one per non-isEc pick and prefers ads at 0,
	 * while the isEc branch skips ads above 3.
	 */
	private Integer showTimes;
	/**
	 * Forced ads take priority over all other uninstalled ads in PickOneAds.
	 */
	private Boolean isForce;
	private Boolean isEc;
	/**
	 * Clicked ads are left out of the isEc draw.
	 */
	private Boolean isClicked;

	public AdsDb() {
	}

	public AdsDb(Long id) {
		this.id = id;
	}

	/**
	 * Assigns every field as passed, nulls included; a null id makes a later save insert the row.
	 */
	public AdsDb(Long id, Integer adweight, String adid, String adtype,
			String adtitle, String adcontent, String adurl, String appName,
			String iconUrl, String bigUrl, String packName, Long pickTime,
			Integer showTimes, Boolean isForce, Boolean isEc, Boolean isClicked) {
		this.id = id;
		this.adweight = adweight;
		this.adid = adid;
		this.adtype = adtype;
		this.adtitle = adtitle;
		this.adcontent = adcontent;
		this.adurl = adurl;
		this.appName = appName;
		this.iconUrl = iconUrl;
		this.bigUrl = bigUrl;
		this.packName = packName;
		this.pickTime = pickTime;
		this.showTimes = showTimes;
		this.isForce = isForce;
		this.isEc = isEc;
		this.isClicked = isClicked;
	}

	public String getAdcontent() {
		return adcontent;
	}

	public String getAdid() {
		return adid;
	}

	public String getAdtitle() {
		return adtitle;
	}

	public String getAdtype() {
		return adtype;
	}

	public String getAdurl() {
		return adurl;
	}

	public Integer getAdweight() {
		return adweight;
	}

	public String getAppName() {
		return appName;
	}

	public String getBigUrl() {
		return bigUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public Long getId() {
		return id;
	}

	public Boolean getIsClicked() {
		return isClicked;
	}

	public Boolean getIsEc() {
		return isEc;
	}

	public Boolean getIsForce() {
		return isForce;
	}

	public String getPackName() {
		return packName;
	}

	public Long getPickTime() {
		return pickTime;
	}

	public Integer getShowTimes() {
		return showTimes;
	}

	public void setAdcontent(String adcontent) {
		this.adcontent = adcontent;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public void setAdtitle(String adtitle) {
		this.adtitle = adtitle;
	}

	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}

	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}

	public void setAdweight(Integer adweight) {
		this.adweight = adweight;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setBigUrl(String bigUrl) {
		this.bigUrl = bigUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIsClicked(Boolean isClicked) {
		this.isClicked = isClicked;
	}

	public void setIsEc(Boolean isEc) {
		this.isEc = isEc;
	}

	public void setIsForce(Boolean isForce) {
		this.isForce = isForce;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public void setPickTime(Long pickTime) {
		this.pickTime = pickTime;
	}

	public void setShowTimes(Integer showTimes) {
		this.showTimes = showTimes;
	}

}
