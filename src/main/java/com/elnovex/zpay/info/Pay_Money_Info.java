/*
 * Plain holder for one top-up amount: version, description, the Ld and Ld2 amounts, price, a note
 * and the pay types allowed for it. Utils.madePay_JSON copies price, Ld, Ld2, description and note
 * into the JSON as rmb, ld, ld2, des and st. All values are Strings, so no numeric parsing or
 * range checks happen here, and type_list stays null until it is set.
 */
package com.elnovex.zpay.info;

import java.util.ArrayList;

/**
 * 直充金额(money节点)和它可用的支付方式
 */
public class Pay_Money_Info {
	private String pay_money_Ver;// 计费XML版本
	private String pay_money_Des;// 描述
	private String pay_money_Ld;// 来豆
	private String pay_money_Ld2;// 赠送来豆
	private String pay_money_Price;// 人民币
	private String pay_money_ST;// 说明
	private ArrayList<Pay_Type_Info> type_list;// 支付方式

	public String getPay_money_Ver() {
		return pay_money_Ver;
	}
	public void setPay_money_Ver(String pay_money_Ver) {
		this.pay_money_Ver = pay_money_Ver;
	}
	public String getPay_money_Des() {
		return pay_money_Des;
	}
	public void setPay_money_Des(String pay_money_Des) {
		this.pay_money_Des = pay_money_Des;
	}
	public String getPay_money_Ld() {
		return pay_money_Ld;
	}
	public void setPay_money_Ld(String pay_money_Ld) {
		this.pay_money_Ld = pay_money_Ld;
	}
	public String getPay_money_Ld2() {
		return pay_money_Ld2;
	}
	public void setPay_money_Ld2(String pay_money_Ld2) {
		this.pay_money_Ld2 = pay_money_Ld2;
	}
	public String getPay_money_Price() {
		return pay_money_Price;
	}
	public void setPay_money_Price(String pay_money_Price) {
		this.pay_money_Price = pay_money_Price;
	}
	public String getPay_money_ST() {
		return pay_money_ST;
	}
	public void setPay_money_ST(String pay_money_ST) {
		this.pay_money_ST = pay_money_ST;
	}
	public ArrayList<Pay_Type_Info> getType_list() {
		return type_list;
	}
	public void setType_list(ArrayList<Pay_Type_Info> type_list) {
		this.type_list = type_list;
	}
}
