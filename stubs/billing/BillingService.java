package billing;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the store's billing service: holds the purchase tokens this install owns, none at
 * start; only a test adds one. Consuming a token it does not hold fails.
 */
public class BillingService {

	public static final int RESULT_OK = 0;
	public static final int RESULT_ITEM_NOT_OWNED = 8;

	static final Set<String> purchases = ConcurrentHashMap.newKeySet();

	public static void addPurchase(String purchaseToken) {
		purchases.add(purchaseToken);
	}

	public static int consumePurchase(String packageName, String purchaseToken) {
		return purchases.remove(purchaseToken) ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}
}
