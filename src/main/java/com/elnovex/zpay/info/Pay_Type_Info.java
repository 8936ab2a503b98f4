/*
 * Pairs a pay method's display name with its integer type code; Pay_Money_Info and Pay_SUPER both
 * keep lists of these.
 */
package com.elnovex.zpay.info;

/**
 * 一种支付方式:名字和类型号
 */
public class Pay_Type_Info {
	private String pay_Type_Info;// 支付方式名字
	private int pay_Type_Type;// 支付方式类型号

	public String getPay_Type_Info() {
		return pay_Type_Info;
	}
	public void setPay_Type_Info(String pay_Type_Info) {
		this.pay_Type_Info = pay_Type_Info;
	}
	public int getPay_Type_Type() {
		return pay_Type_Type;
	}
	public void setPay_Type_Type(int pay_Type_Type) {
		this.pay_Type_Type = pay_Type_Type;
	}
}
