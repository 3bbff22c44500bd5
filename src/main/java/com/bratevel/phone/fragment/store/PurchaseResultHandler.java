/*
 * The price popup for the current book. Picking a price with id 0 opens BuyActivity for
 * startActivityForResult, and the fragment's onActivityResult handles the result through
 * buyRequestCode. Any other id runs PurchaseTask with the price's name.
 */
package com.bratevel.phone.fragment.store;

import android.content.Context;
import android.content.Intent;

import com.bratevel.common.file.RequestBuilder;
import com.bratevel.phone.activity.BuyActivity;
import com.bratevel.phone.bean.PriceBean;
import com.bratevel.phone.util.BuyPopupWindow;

final class PurchaseResultHandler extends BuyPopupWindow {
    final BookDetailFragment fragment;

    PurchaseResultHandler(BookDetailFragment fragment, Context context) {
    	super(context);
    	this.fragment = fragment;
    }
    
    @Override
    protected final void onItemSelected(PriceBean priceBean, int position) {
        super.onItemSelected(priceBean, position);

        if (priceBean.id == 0) {
            // This needs fragment.book. The popup is reached only through onBuyNowClick, which
            // checks that the book is loaded.
            String jsonData = RequestBuilder.buildContentRequest(fragment.hostActivity, "book", fragment.book.id, 0);
            Intent intent = new Intent(fragment.hostActivity, BuyActivity.class);
            intent.putExtra("jsonData", jsonData);
            fragment.startActivityForResult(intent, fragment.buyRequestCode);
        } else {
            new PurchaseTask(fragment, priceBean.name).execute();
        }
    }
}
