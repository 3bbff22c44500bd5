/*
 * Turns a choice in the purchase popup into one of two actions for the fragment's shown issue:
 * price id 0 launches BuyActivity with a content request built from the issue ids, and price id 1
 * starts a buy task through DetailFragment with the chosen price name.
 */
package com.bratevel.phone.fragment.store;

import android.content.Context;
import android.content.Intent;

import com.bratevel.common.file.RequestBuilder;
import com.bratevel.phone.activity.BuyActivity;
import com.bratevel.phone.bean.PriceBean;
import com.bratevel.phone.util.BuyPopupWindow;

final class DetailBuyPopup extends BuyPopupWindow {
	final DetailFragment fragment;

	DetailBuyPopup(DetailFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected final void onItemSelected(PriceBean bean, int position) {
		super.onItemSelected(bean, position);
		// Position 0 buys the single issue by magazineId as "mag". Positions 1 and 2 buy the
		// series by superId as "submag" with tag 6 or 12, so any position above 1 also gets 12.
		if (bean.id == 0) {
			String magId = null;
			int tag = 0;
			String type = "mag";
			if (position == 0) {
				magId = fragment.issue.magazineId;
			} else if (position == 1) {
				magId = fragment.issue.superId;
				type = "submag";
				tag = 6;
			} else {
				magId = fragment.issue.superId;
				type = "submag";
				tag = 12;
			}
			String jsonData = RequestBuilder.buildContentRequest(
					fragment.hostActivity, type, magId, tag);
			Intent intent = new Intent(fragment.hostActivity, BuyActivity.class);
			intent.putExtra("jsonData", jsonData);
			// The result comes back to DetailFragment.onActivityResult under bookRequestCode.
			fragment.startActivityForResult(intent, fragment.bookRequestCode);
		} else if (bean.id == 1) {
			DetailFragment.startBuyTask(fragment, bean.name);
		}
	}
}
