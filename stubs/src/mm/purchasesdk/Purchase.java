/*
 * Stand-in for the China Mobile MM billing SDK (mm.purchasesdk.Purchase), a vendor jar that no
 * registry serves and whose billing service cannot be reached here. init answers INIT_OK only
 * when an app id and key were set; order records the order and always answers unpaid
 * (BILL_UNPAID), unless a test itself sets {@link #paid}.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int INIT_NO_APP_INFO = 101;
	public static final int BILL_OK = 102;
	public static final int BILL_UNPAID = 401;

	/** Only a test's own call may set this. */
	public static boolean paid = false;
	/** Each order: {code, count, tradeId}. */
	public static final List<String[]> orders = new ArrayList<String[]>();

	private static Purchase instance;
	private String appId;
	private String appKey;

	public static Purchase getInstance() {
		if (instance == null)
			instance = new Purchase();
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		boolean ready = appId != null && !appId.equals("") && appKey != null && !appKey.equals("");
		listener.onInitFinish(ready ? INIT_OK : INIT_NO_APP_INFO);
	}

	public void order(Context context, String code, int count, String tradeId, boolean multi,
			OnPurchaseListener listener) {
		orders.add(new String[] { code, count + "", tradeId });
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", code);
		result.put("TradeID", tradeId);
		listener.onBillingFinish(paid ? BILL_OK : BILL_UNPAID, result);
	}
}
