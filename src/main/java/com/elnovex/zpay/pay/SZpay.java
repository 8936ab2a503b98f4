/*
 * Shows a full-screen payment dialog for one price, fills it with the pay options that match that
 * price, and starts the chosen payment. The constructor inflates the layout, creates the handler
 * and starts a thread whose THREAD_DOWN_PAYXML_END reply either starts the only option at once or
 * lists the options for a row click. Price, flag, handler, key_Info and the dialog are static, so
 * each pay() call replaces the previous call's values.
 */
package com.elnovex.zpay.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.elnovex.utils.MSG_TYPE;
import com.elnovex.utils.Utils;
import com.elnovex.zoxunsdk.v2.R;
import com.elnovex.zpay.adapter.Zpay_PayType_Adapter_full;
import com.elnovex.zpay.info.Pay_Money_Info;
import com.elnovex.zpay.info.Pay_SUPER;
import com.elnovex.zpay.info.Pay_Type_Info;
import com.elnovex.zpay.info.ZPay_Object;
import com.elnovex.zpay.mm.IAPHandler;
import com.elnovex.zpay.mm.IAPListener;
import com.elnovex.zpay.thread.Thread_WritePayList;

import java.util.ArrayList;

import mm.purchasesdk.Purchase;

@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class SZpay extends LinearLayout {

	
	
	
	public static ZPay_Object.KeyID_Info key_Info = null;
	private static int flag;

	private String YinLianXML;// 银联信息

	private String orderID = "";// 银联订单号

	private TextView zpay_bili, zpay_bili2, zpay_jiage, zpay_shuliang;
	private ListView zpay_ListView;

	/** 消息句柄 */
	static Handler handler;

	/** 计费点内容 */
	private ArrayList<Pay_Type_Info> type_List;
	/** 充值金额内容 */
	private ArrayList<Pay_Money_Info> money_List;

	/** 超级点 */
	private ArrayList<Pay_SUPER> smoney_List;

	private LinearLayout pay_list;// 布局
	private static LinearLayout pay_porbar;

	/** Adapter */
	private Zpay_PayType_Adapter_full adapter;

	static String id_2;// 用户id
	static String price;// 价格
	/** dialog */
	public static Dialog dialog_Zpay;

	/** 超级点还是直充 */
	static int pay_Moeny_type;

	static SZpay zpay;
	
	public SZpay(Context context, String info) {
		super(context);
		init(context);
	}

	// Returns the percentage by which Bl exceeds 30, computed as 100*(Bl*price -
	// 30*price)/(30*price). For price "10" and Bl 36 that is (360-300)/300*100 = 20.0. A price of
	// "0" gives 0.0/0, which is NaN, and the int products can overflow for large values.
	public double rePCT(int Bl) {

		int s3 = Bl * Integer.parseInt(price);
		int s1 = 3 * 10 * Integer.parseInt(price);
		double aa = s3 - s1;
		double ss = aa / s1;
		double ff = 100 * ss;
		return ff;
	}

	public static void pay(final Activity act, final String val,int i) {

		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Constructing the view starts the loader thread, but its reply goes through a
				// handler on this same main looper. It is handled only after run() returns, so the
				// price and flag assigned below are already in place by then.
				zpay = new SZpay(act, val);
				// Must be set before the pay-list thread posts THREAD_DOWN_PAYXML_END, because the
				// handler branches on flag to choose the super-point list (1) or the direct list (2).
				flag=i;
				Utils.activity = act;
				price = val;
				dialog_Zpay = new Dialog(act, R.style.DialogSplash);
				dialog_Zpay.setContentView(zpay);

				dialog_Zpay.show();

				WindowManager.LayoutParams params = dialog_Zpay.getWindow().getAttributes();
				params.width = Utils.dm.widthPixels;
				params.height = Utils.dm.heightPixels;
				dialog_Zpay.getWindow().setAttributes(params);
			}
		});
	}

	private void init(final Context context) {
		/** 导入布局 */
		LayoutInflater.from(context).inflate(R.layout.zpay_layout, this, true);

		/** 进度条 */
		pay_porbar = (LinearLayout) findViewById(R.id.pay_porbar);

		pay_list = (LinearLayout) findViewById(R.id.pay_list);

		zpay_bili = (TextView) findViewById(R.id.zpay_bili);
		zpay_bili2 = (TextView) findViewById(R.id.zpay_bili2);
		zpay_jiage = (TextView) findViewById(R.id.zpay_jiage);
		zpay_ListView = (ListView) findViewById(R.id.zpay_list);
		zpay_shuliang = (TextView) findViewById(R.id.zpay_shuliang);

		pay_porbar.setVisibility(View.VISIBLE);

		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case MSG_TYPE.THREAD_DOWN_PAYXML_END: // 数据读取

					try {
						smoney_List = (ArrayList<Pay_SUPER>) Utils.get_Slist_Pay(context);

						money_List = (ArrayList<Pay_Money_Info>) Utils.get_List_Pay_Money(context);

						// The carrier name picks key code "1", "2" or "11". With any other name,
						// key_Info keeps its earlier value, which may be null or left over from a
						// previous pay() call.
						if ("中国移动".equals(Utils.AppInfo.getProvidersName())) {
							key_Info = Utils.get_PayKey("1");
						} else if ("中国联通".equals(Utils.AppInfo.getProvidersName())) {
							key_Info = Utils.get_PayKey("2");
						} else if ("中国电信".equals(Utils.AppInfo.getProvidersName())) {
							key_Info = Utils.get_PayKey("11");
						}

						if (flag == 1) {
							for (Pay_SUPER list_info : smoney_List) {

								// Both the price string and the carrier id must match. When
								// several entries match, each one overwrites type_List and the
								// texts, so the last match is what is shown.
								if (price.equals(list_info.getRmb()) && list_info.getVal2() == Utils.AppInfo.getProvidersID()) {

									type_List = list_info.getType_list();

									// 只有一种支付方式时直接发起支付
									if (type_List.size() == 1) {
										int pay_type = type_List.get(0).getPay_Type_Type();
										if (pay_type == MSG_TYPE.PAY_TYPE_MM && "中国移动".equals(Utils.AppInfo.getProvidersName())) {
											initMM();
										} else if((Utils.AppInfo.getProvidersName() == null || Utils.AppInfo.getProvidersName().equals(""))){
											ZpayUtils.pay_Show(MSG_TYPE.PAY_TYPE_ALI, Utils.activity, Integer.parseInt(price));
											pay_porbar.setVisibility(View.GONE);
										}else {
											ZpayUtils.pay_Show(pay_type, Utils.activity, Integer.parseInt(price));
											pay_porbar.setVisibility(View.GONE);
										}

										if (dialog_Zpay != null) {
											Utils.CancelDialog(dialog_Zpay);
										}
										// continue keeps scanning, so a later matching entry can
										// still fill the list after this dialog has been
										// cancelled.
										continue;
									}

									zpay_bili.setText(price + "元" + list_info.getCoindes());
									zpay_bili2.setText(list_info.getSt());
									zpay_jiage.setText("￥" + price);
									zpay_shuliang.setText(list_info.getCoindes());
									adapter = new Zpay_PayType_Adapter_full(context, type_List);
									zpay_ListView.setAdapter(adapter);
									zpay_ListView.setVisibility(View.VISIBLE);

									pay_porbar.setVisibility(View.GONE);
								}
							}

							// no entry for this price and carrier: the catch below closes the dialog
							if (type_List == null)
								throw new IllegalStateException("no super point for " + price);
						} else if (flag == 2) {
							// Only this branch shows pay_list; with flag 1 it keeps its layout
							// default. Any flag other than 1 or 2 fills nothing and leaves the
							// progress bar visible.
							pay_list.setVisibility(View.VISIBLE);
							for (Pay_Money_Info list_pay : money_List) {
								// Unlike the flag 1 search, only the price is compared, and the
								// type list of the last matching entry is kept.
								if (price.equals(list_pay.getPay_money_Price())) {
									zpay_bili.setText(price + "元" + list_pay.getPay_money_Ld() + "来豆");
									zpay_bili2.setText(list_pay.getPay_money_ST());
									zpay_jiage.setText("￥" + price);
									zpay_shuliang.setText(list_pay.getPay_money_Des());
									type_List = list_pay.getType_list();
								}
							}
							// If no price matched, type_List stays null, the adapter's getCount
							// throws on null and the catch below closes the dialog.
							adapter = new Zpay_PayType_Adapter_full(context, type_List);
							zpay_ListView.setAdapter(adapter);
							zpay_ListView.setVisibility(View.VISIBLE);
							pay_porbar.setVisibility(View.GONE);
						}

					} catch (Exception e) {
						// Any failure in this step, including a price that is not a number, logs a
						// message and closes the dialog instead of propagating to the looper.
						Utils.Log2(context, "支付信息读取失败");
						Utils.CancelDialog(dialog_Zpay);
					}
					break;

				case MSG_TYPE.PAY_MM_GO:
					System.out.println("PAY_MM_GO");
					ZpayUtils.pay_Show(MSG_TYPE.PAY_TYPE_MM, Utils.activity, Integer.parseInt(price));
					break;

				case MSG_TYPE.THREAD_YINLIAN: // 银联超地址XML

					YinLianXML = (String) msg.obj;
					try {

						// msg.obj is expected in the form code_orderID, e.g. "0_123" gives code
						// "0" and orderID "123". Because split drops trailing empty parts, "0_"
						// yields one element and is only logged, as is any string with extra
						// underscores. A null obj throws here and lands in the catch.
						String[] strarray = msg.obj.toString().split("\\_");
						if (strarray.length == 2) {
							String code = strarray[0];
							orderID = strarray[1];
							Utils.Log("orderID", orderID);
							if (code.equals("0")) {
								UPPayAssistEx.startPayByJAR(Utils.activity, PayActivity.class, null, null, orderID, "00");
							} else {
								Utils.Log("YinLianXML==(code!=0)_msg", YinLianXML);
							}
						} else {
							Utils.Log("YinLianXML==(info.length!=2)_msg", YinLianXML);
						}

					} catch (Exception e) {
						Utils.Log("YinLianXML", "接收数据tn错误");
					}
					if (dialog_Zpay != null) {
						pay_porbar.setVisibility(View.GONE);
						Utils.CancelDialog(dialog_Zpay);
					}
					break;

				}
			};
		};

		// The worker thread loads Utils.PAY_XML and signals THREAD_DOWN_PAYXML_END, so the handler
		// must already be assigned at this point.
		new Thread_WritePayList(context, handler, Utils.PAY_XML).start();

		// 给listview添加点击事件
		zpay_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The type code is read back from the hidden row text the adapter filled, not from the
			// list, and the dialog is closed before any payment starts.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView type_pay = (TextView) view.findViewById(R.id.pay_type_full_type);
				String type = type_pay.getText().toString();
				/** 正在支付框架 */
				if (dialog_Zpay != null) {
					Utils.CancelDialog(dialog_Zpay);
				}
				// The type text comes from the adapter row and is always numeric. Type 1 goes
				// through MM initialisation, and payment starts only after IAPHandler relays
				// success as PAY_MM_GO.
				if (Integer.parseInt(type) == MSG_TYPE.PAY_TYPE_MM) {
					pay_porbar.setVisibility(View.VISIBLE);
					initMM();
				} else {
					ZpayUtils.pay_Show(Integer.parseInt(type), Utils.activity, Integer.parseInt(price));
				}

			}
		});

	}

	// Passes the static handler to IAPHandler, so initialisation results reach whichever SZpay was
	// built last. A null key_Info makes setAppInfo throw inside the try, which logs a failure
	// message instead of crashing.
	public static void initMM() {

		// MM is only set up on this carrier, and key_Info must already hold the MM app id and key
		// from the THREAD_DOWN_PAYXML_END step.
		if ("中国移动".equals(Utils.AppInfo.getProvidersName())) {
			ZpayUtils.iapHandler = new IAPHandler(Utils.activity, handler);
			ZpayUtils.iapListener = new IAPListener(Utils.activity, ZpayUtils.iapHandler);
			ZpayUtils.purchase = Purchase.getInstance();
			try {
				ZpayUtils.purchase.setAppInfo(key_Info.AID, key_Info.AKEY);
				ZpayUtils.purchase.init(Utils.activity, ZpayUtils.iapListener);
			} catch (Exception e) {
				e.printStackTrace();
				Utils.Log2(Utils.activity, "支付初始化失败");
			}
		}

	}

}
