/*
 * Buys the book in the background using the chosen price's name as the pay mode. When the result's
 * index is 1, it shows a success toast and the download buttons, then starts the book's download.
 * Otherwise it shows the result's url field as the failure message. Loading is shown for the whole
 * request.
 */
package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;

import com.bratevel.common.task.DownloadStarter;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.PageBean;
import com.bratevel.phone.util.ToastUtil;

final class PurchaseTask extends AsyncTask {
    final BookDetailFragment fragment;
    final String payMode;

    PurchaseTask(BookDetailFragment fragment, String payMode) {
    	this.fragment = fragment;
    	this.payMode = payMode;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        // payMode is the name of the PriceBean chosen in PurchaseResultHandler.
        return fragment.bookService.buyBookByCard(fragment.book.id, payMode);
    }

    @Override
    protected final void onPostExecute(Object o) {
        PageBean pageBean = (PageBean) o;
        super.onPostExecute(pageBean);

        fragment.stopLoading();
        if (!isCancelled()) {
            // Index 1 means success. The follow-up matches onActivityResult after a BuyActivity
            // purchase.
            if (pageBean.index == 1) {
                ToastUtil.show(fragment.hostActivity, R.string.buy_success);
                fragment.downloadLayout.showDownloadButtons();
                if (fragment.book != null) {
                	new DownloadStarter(fragment.hostActivity).startBookDownload(fragment.book);
                }
            } else {
                ToastUtil.show(fragment.hostActivity, pageBean.url); //购买失败提示语
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.startLoading();
    }
}
