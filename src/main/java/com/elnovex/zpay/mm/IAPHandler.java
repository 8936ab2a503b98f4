/*
 * Relays purchase SDK results to another handler. When an initialisation report carries 100 in
 * arg1, it posts message 20530 to the handler given to the constructor. Every other code and
 * message leads to no further action.
 */
package com.elnovex.zpay.mm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/** 
  * 利用Handler的sendMessage机制 
  *
  */ 
 public class IAPHandler extends Handler {
	 
	 private Context context;
	 private Handler handler;
         /**
          * 初始化成功
          */
	 public static final int INIT_FINISH = 10000;
		
	/**
	 * 计费点支付成功
	 */
	 public static final int BILL_FINISH = 10001;

	/**
	 * 查询计费点成功
	 */
	public static final int QUERY_FINISH = 10002;

	/**
	 * 退订成功
	 */
	public static final int UNSUB_FINISH = 10003;
	
	 public IAPHandler(Context context, Handler handler) {
		 this.context = context;
		 this.handler = handler;
	 }
	 
	  @Override
      public void handleMessage(Message msg) {
          super.handleMessage(msg);
          int rspCode;
          switch (msg.what) {
          // 初始化成功
          case INIT_FINISH:
        	  // arg1 holds the initialisation result code reported with INIT_FINISH.
        	  int init_errorcode = msg.arg1;
               if(init_errorcode == 100){
            	   // 通知支付界面开始MM支付
            	   Message messagePay = handler.obtainMessage(20530);  
               	   messagePay.sendToTarget();
               } 
              break;

          case BILL_FINISH:
        	  rspCode = msg.arg1;
              break;
         }
	 }       
 }
