/*
 * Holds the version-check result parsed by Utils.XMLtoVersionInfo: update state, apk URL and md5,
 * dialog title and text, and the stats app ID. Every field is a String, so the update state
 * arrives as text such as "1", not as a number.
 */
package com.elnovex.zpay.info;

/**
 * 版本检测返回的信息
 */
public class VersionInfo {
	private String update;// 更新状态 0不更新 1强制更新 2可选更新
	private String url;// apk下载地址
	private String md5;// apk的md5
	private String title;// 更新标题
	private String des;// 更新内容,以+分行
	private String us_appid;// 统计appid

	public String getUpdate() {
		return update;
	}
	public void setUpdate(String update) {
		this.update = update;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public String getUs_appid() {
		return us_appid;
	}
	public void setUs_appid(String us_appid) {
		this.us_appid = us_appid;
	}
}
