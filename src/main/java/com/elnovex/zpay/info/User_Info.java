/*
 * Holds the paying user's id, name, product and game ID. Utils.getUnicom_Info and
 * ZPay_Object.set_AliPay read id and gameid from the shared instance in Utils.user_info.
 */
package com.elnovex.zpay.info;

/**
 * 当前支付的用户信息,由Unity在发起支付时设置
 */
public class User_Info {
	private String id;// 用户id
	private String uname;// 用户名
	private int sp;// 支付产品
	private int gameid;// 游戏id

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUname() {
		return uname;
	}
	public int getSp() {
		return sp;
	}
	public void setSp(int sp) {
		this.sp = sp;
	}
	public int getGameid() {
		return gameid;
	}
	public void setGameid(int gameid) {
		this.gameid = gameid;
	}
}
