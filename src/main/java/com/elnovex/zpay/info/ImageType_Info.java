/*
 * Holds two public list-row layout parameter slots, null until assigned.
 */
package com.elnovex.zpay.info;

import android.widget.AbsListView;

public class ImageType_Info {

	/** 支付界面参数 */
	public AbsListView.LayoutParams pay_param;

	/** 充值界面参数 */
	public AbsListView.LayoutParams payitem_param;
}
