/*
 * Plain holder for one entry of the list returned by Utils.get_Slist_Pay. It keeps string fields
 * for price, note, contact, coin count, coin description and type, index and value, an int
 * operator ID in val2, and the pay types offered. Strings are kept unparsed; val2 defaults to 0
 * and type_list to null until they are set.
 */
package com.elnovex.zpay.info;

import java.util.ArrayList;

/**
 * 超级点(opmoney节点):某运营商下一个价格的计费信息和支付方式
 */
public class Pay_SUPER {
	private String rmb;// 人民币
	private String st;// 说明
	private String kefu;// 客服
	private String coin;// 货币数量
	private String coindes;// 货币描述
	private String cointype;// 货币类型
	private String idx;// 序号
	private String val;// 计费值
	private int val2;// 运营商ID
	private ArrayList<Pay_Type_Info> type_list;// 支付方式

	public String getRmb() {
		return rmb;
	}
	public void setRmb(String rmb) {
		this.rmb = rmb;
	}
	public String getSt() {
		return st;
	}
	public void setSt(String st) {
		this.st = st;
	}
	public void setKefu(String kefu) {
		this.kefu = kefu;
	}
	public void setCoin(String coin) {
		this.coin = coin;
	}
	public String getCoindes() {
		return coindes;
	}
	public void setCoindes(String coindes) {
		this.coindes = coindes;
	}
	public void setCointype(String cointype) {
		this.cointype = cointype;
	}
	public void setIdx(String idx) {
		this.idx = idx;
	}
	public void setVal(String val) {
		this.val = val;
	}
	public int getVal2() {
		return val2;
	}
	public void setVal2(int val2) {
		this.val2 = val2;
	}
	public ArrayList<Pay_Type_Info> getType_list() {
		return type_list;
	}
	public void setType_list(ArrayList<Pay_Type_Info> type_list) {
		this.type_list = type_list;
	}
}
