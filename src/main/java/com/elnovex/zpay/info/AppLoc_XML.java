/*
 * Holds one set of application, partner, channel, device and carrier settings in private fields,
 * each read and written through a plain getter and setter pair. No setter checks or converts its
 * argument, and nothing links one field to another, so callers must set every value they need.
 * String fields stay null and int fields stay 0 until set.
 */
package com.elnovex.zpay.info;

public class AppLoc_XML {
	
	
	private String CPID;//合作者ID
	private String CPCODE;//合作者code
	private String CPKEY;//合作者KEY
	private String ComPany;//合作单位
	private String ComPhone;//单位电话,联系信息
	private String gid;//游戏id号
	private String sp;//支付产品
	private String ver;//游戏版本号
	/**
	 * Numeric version code, kept apart from the string fields ver and verName; nothing keeps the
	 * three in step.
	 */
	private int verCode;//版本code
	private String qdid;//渠道id
	private String math;//加密key
	private String payType;//支付种类，充值界面是否显示换一种支付方式
	/**
	 * These int codes have no range check, so any int is stored as is, and 0 is read back before
	 * the setter runs.
	 */
	private int payFlag;//支付类型：短代；充值中心；其他
	private int logType;//登陆类型：手机登录；快速登陆
	private int talkingdata;//talkingdata
	private int thirdAcccount;//第三方账号
	private int hall;//悬浮按钮
	private String PName;//包名
	private String verName;//版本名
	private String providersName;//运营商名字
	/**
	 * Device identifiers are stored exactly as passed, with no check on format or length.
	 */
	private String IMSI;//IMSI
	private String IMEI;//IMEI
	/**
	 * Numeric carrier id, set independently of providersName, so a caller that changes one must
	 * set the other as well.
	 */
	private int providersID;//运营商ID
	private String APPName;//游戏名字
	
	public String getCPID() {
		return CPID;
	}
	public void setCPID(String cPID) {
		CPID = cPID;
	}
	public String getCPCODE() {
		return CPCODE;
	}
	public void setCPCODE(String cPCODE) {
		CPCODE = cPCODE;
	}
	public String getCPKEY() {
		return CPKEY;
	}
	public void setCPKEY(String cPKEY) {
		CPKEY = cPKEY;
	}
	public String getComPany() {
		return ComPany;
	}
	public void setComPany(String comPany) {
		ComPany = comPany;
	}
	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public String getSp() {
		return sp;
	}
	public void setSp(String sp) {
		this.sp = sp;
	}
	public String getVer() {
		return ver;
	}
	public void setVer(String ver) {
		this.ver = ver;
	}
	public String getQdid() {
		return qdid;
	}
	public void setQdid(String qdid) {
		this.qdid = qdid;
	}
	public String getMath() {
		return math;
	}
	public void setMath(String math) {
		this.math = math;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getvGameid() {
		return vGameid;
	}
	public void setvGameid(String vGameid) {
		this.vGameid = vGameid;
	}
	/**
	 * Declared among the accessors, but it is an ordinary instance field and stays null until
	 * setvGameid runs.
	 */
	private String vGameid;//换一支付展示界面需要
	public int getPayFlag() {
		return payFlag;
	}
	public void setPayFlag(int payFlag) {
		this.payFlag = payFlag;
	}
	public int getLogType() {
		return logType;
	}
	public void setLogType(int logType) {
		this.logType = logType;
	}
	public int getTalkingdata() {
		return talkingdata;
	}
	public void setTalkingdata(int talkingdata) {
		this.talkingdata = talkingdata;
	}
	public int getThirdAcccount() {
		return thirdAcccount;
	}
	public void setThirdAcccount(int thirdAcccount) {
		this.thirdAcccount = thirdAcccount;
	}
	public int getHall() {
		return hall;
	}
	public void setHall(int hall) {
		this.hall = hall;
	}
	public int getVerCode() {
		return verCode;
	}
	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}
	public String getPName() {
		return PName;
	}
	public void setPName(String pName) {
		PName = pName;
	}
	public String getVerName() {
		return verName;
	}
	public void setVerName(String verName) {
		this.verName = verName;
	}
	public String getProvidersName() {
		return providersName;
	}
	public void setProvidersName(String providersName) {
		this.providersName = providersName;
	}
	public String getIMSI() {
		return IMSI;
	}
	public void setIMSI(String iMSI) {
		IMSI = iMSI;
	}
	public String getIMEI() {
		return IMEI;
	}
	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}
	public int getProvidersID() {
		return providersID;
	}
	public void setProvidersID(int providersID) {
		this.providersID = providersID;
	}
	public String getAPPName() {
		return APPName;
	}
	/**
	 * Setters that assign to capitalised fields need no this prefix, because the parameter name
	 * differs from the field name in case.
	 */
	public void setAPPName(String aPPName) {
		APPName = aPPName;
	}
	/**
	 * Like every getter here, returns the stored reference, or null, with no default put in its
	 * place.
	 */
	public String getComPhone() {
		return ComPhone;
	}
	public void setComPhone(String comPhone) {
		ComPhone = comPhone;
	}
	
}
