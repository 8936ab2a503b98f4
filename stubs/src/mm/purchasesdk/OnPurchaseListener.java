/*
 * Stand-in for the China Mobile MM billing SDK's listener (mm.purchasesdk), a vendor jar that
 * no registry serves. Only the two callbacks the project implements are kept.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap arg1);
}
