/*
 * Reports an id as purchased only when appManager finds the magazine and its tuwenState is 2; an
 * unknown id gives false.
 */
package com.bratevel.phone.activity;

import com.bratevel.pdfreadlib.callback.PurchaseChecker;
import com.bratevel.phone.bean.ArticleFile;

final class BookPurchaseChecker implements PurchaseChecker {
	final MainActivity activity;

	BookPurchaseChecker(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final boolean check(String id) {
		ArticleFile file = activity.appManager.findMagazineById(id);
		return file != null && file.tuwenState == 2;
	}
}
