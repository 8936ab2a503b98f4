/*
 * Shows a card-number entry view inside a dialog. The OK button posts the entered number with the
 * user's id and game id on a background Thread_Post, and the handler displays the server's info
 * text once the JSON reply arrives. pay_LYX_Card builds the view and dialog on the UI thread and
 * keeps them in static fields. cancelCard_View and the Cancel button later use those fields to
 * close the dialog.
 */
package com.elnovex.zpay.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnovex.utils.Utils;
import com.elnovex.zoxunsdk.v2.R;
import com.elnovex.zpay.thread.Thread_Post;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Zpay_LYX_View extends LinearLayout {
	private EditText pay_card_num;
	private TextView pay_card_info;
	private Button pay_card_ok;
	private Button pay_card_cancel;
	private Handler handler;
	/**
	 * Set from the reply's status field; it stays null until a reply parses.
	 */
	private String status = null;

	/**
	 * Static, so only the most recently opened dialog is tracked, and opening another replaces
	 * this reference.
	 */
	static Dialog dialog_pay_LYX_Card;
	static Activity activity;
	static String price;
	static Zpay_LYX_View pay_LYX_Card;

	@SuppressLint("HandlerLeak")
	public Zpay_LYX_View(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.zpay_lyx_view, this, true);
		pay_card_num = (EditText) findViewById(R.id.pay_card_num);
		pay_card_info = (TextView) findViewById(R.id.pay_card_info);
		pay_card_ok = (Button) findViewById(R.id.pay_card_ok);
		pay_card_cancel = (Button) findViewById(R.id.pay_card_cancel);
		// The handler is bound to the thread that runs the constructor. pay_LYX_Card constructs
		// the view on the UI thread, which lets handleMessage update pay_card_info directly.
		handler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				// 5 matches the code passed to Thread_Post below. A reply that is not JSON, or
				// that lacks info or status, shows the fallback text instead.
				case 5:
					String res = (String) msg.obj;
					try {
						JSONObject object_Json = new JSONObject(res);
						String info = object_Json.getString("info");
						status = object_Json.getString("status");
						pay_card_info.setText(info);
					} catch (JSONException e) {
						pay_card_info.setText("充值异常");
					}
					break;

				default:
					break;
				}
			}
		};
		pay_card_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty field is refused; a number made of spaces is still sent.
				if (!pay_card_num.getText().toString().equals("") ) {
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("uid", Utils.user_info.getId());
					hashMap.put("kami", pay_card_num.getText().toString());
					hashMap.put("gameid", Utils.user_info.getGameid() + "");
					Thread_Post newThread = new Thread_Post(handler,"http://www.pay-service.example/mobile/ChargeMobile/cardChargeOpr20140606",hashMap, 5);
					newThread.start();
				}else{
					pay_card_info.setText("卡号不能为空");
				}
			}
		});
		pay_card_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.CancelDialog(dialog_pay_LYX_Card);
			}
		});
		pay_card_num.setOnKeyListener(onKey);
	}

	public static void cancelCard_View(){
		if(dialog_pay_LYX_Card!=null && dialog_pay_LYX_Card.isShowing()){
			Utils.CancelDialog(dialog_pay_LYX_Card);
		}
	}
	public static void pay_LYX_Card(final Activity act,final String money ) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pay_LYX_Card = new Zpay_LYX_View(act);
				activity = act;
				price = money;
				dialog_pay_LYX_Card = new Dialog(act, R.style.DialogSplash);
				dialog_pay_LYX_Card.setContentView(pay_LYX_Card);
				dialog_pay_LYX_Card.show();
			}
		});
	}

	OnKeyListener onKey = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean isclick = false;
			switch (keyCode) {
			// Enter hides the soft keyboard and returns true to consume the key. Every other key
			// returns false, so the EditText handles it normally.
			case KeyEvent.KEYCODE_ENTER:
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				isclick = true;
			default:
				break;
			}
			return isclick;
		}
	};


}
