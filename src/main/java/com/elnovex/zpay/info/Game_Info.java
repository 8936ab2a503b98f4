/*
 * Plain holder for one game entry, filled by Utils.get_GameInfo from the attributes of a game
 * element: name, package, activity to launch, apk md5 and download URL. An attribute missing from
 * the element leaves its field null.
 */
package com.elnovex.zpay.info;

/**
 * 游戏信息,由游戏XML解析得到
 */
public class Game_Info {
	private String name;// 游戏名字
	private String apkPackageName;// 包名
	private String act;// 启动的Activity
	private String md5;// apk的md5
	private String apkUrl;// apk下载地址

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getApkPackageName() {
		return apkPackageName;
	}
	public void setApkPackageName(String apkPackageName) {
		this.apkPackageName = apkPackageName;
	}
	public String getAct() {
		return act;
	}
	public void setAct(String act) {
		this.act = act;
	}
	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public String getApkUrl() {
		return apkUrl;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
}
