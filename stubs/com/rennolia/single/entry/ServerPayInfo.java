// Stand-in for the Kaiser host SDK: one order, its number and the channel's product code.
package com.rennolia.single.entry;

public class ServerPayInfo {
	private final String kaiserOrderNum;
	private final FixPayItem fixPayItem;

	public ServerPayInfo(String kaiserOrderNum, String productCode) {
		this.kaiserOrderNum = kaiserOrderNum;
		this.fixPayItem = new FixPayItem(productCode);
	}

	public String getKaiserOrderNum() {
		return kaiserOrderNum;
	}

	public FixPayItem getFixPayItem() {
		return fixPayItem;
	}

	public static class FixPayItem {
		private final String productCode;

		FixPayItem(String productCode) {
			this.productCode = productCode;
		}

		public String getProductCode() {
			return productCode;
		}
	}
}
