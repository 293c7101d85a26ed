// Stand-in for the Google Play billing helper's Inventory: the purchases the user owns and has
// not consumed yet, as queryInventoryAsync reports them.
package com.garlelio.sdk.util.iab;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
	Map<String, Purchase> purchases = new LinkedHashMap<String, Purchase>();

	Inventory(List<Purchase> owned) {
		for (Purchase p : owned) {
			purchases.put(p.getSku(), p);
		}
	}

	/** itemType null means every type; this stand-in knows only in-app items. */
	public List<String> getAllOwnedSkus(String itemType) {
		return new ArrayList<String>(purchases.keySet());
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
