/*
 * Loads a book's details by id. On status 1 it stores the book in the fragment and fills the
 * header image, cover, title, date, favourite icon, file size, purchase state, download state,
 * prices and intro, then starts the comment and related-book loads. Any other status shows the
 * returned text as a toast. onPreExecute shows loading and onPostExecute hides it.
 */
package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;
import android.view.View;

import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.Book;
import com.bratevel.phone.bean.ContentBean;
import com.bratevel.phone.util.ToastUtil;

final class BookInfoLoadTask extends AsyncTask {
    final String bookId;
    final BookDetailFragment fragment;

    BookInfoLoadTask(BookDetailFragment fragment, String bookId) {
    	this.fragment = fragment;
    	this.bookId = bookId;
    }
    
    @Override
    protected final Object doInBackground(Object[] objects) {
        return fragment.bookService.getBookIssues(bookId);
    }

    @Override
    protected final void onPostExecute(Object o) {
        ContentBean contentBean = (ContentBean) o;
        super.onPostExecute(contentBean);
        // Loading is hidden before the cancellation check, so it disappears for a null or an error
        // result too.
        fragment.stopLoading();
        if (!isCancelled() && contentBean != null) {
            if (contentBean.status == 1) {
                Book book = contentBean.info;
                // The scroll resets to the top, so a reload after a login change starts at the
                // top.
                fragment.detailScroll.scrollTo(0, 0);
                // The book must be set before refreshStoreIcon and refreshDownloadState, because
                // both return early while it is null.
                fragment.book = book;
                ImageHelper.displayImage(fragment.topContainer, book.coverUrl);
                ImageHelper.displayImageIfEnabled(fragment.coverImage, book.coverUrl);
                fragment.titleText.setText(book.title);
                fragment.dateText.setText(book.date);
                fragment.refreshStoreIcon();
                fragment.downloadLayout.setFileSizes(book.fileSizeText, "0M");
                fragment.downloadLayout.showPurchaseState(book.purchased);
                fragment.refreshDownloadState();

                fragment.purchaseHelper.setData(book.prices);

                /*简介text*/
                fragment.introText.setSingleLine(false); //多行
                fragment.introText.setText("简介：" + book.bookDes);
                // BookDetailClickListener reads this tag to decide whether a tap expands or
                // collapses the intro.
                fragment.introText.setTag("hide"); //hide显示默认状态(3行)
                fragment.introLineCount = fragment.introText.getLineCount(); //设置setSingleLine(false);后再调用
                // For example, a 5-line intro is cut to 3 lines with the expand text shown. A
                // 2-line intro hides the expand text and removes both listeners, so taps do
                // nothing.
                if (fragment.introLineCount > 3) {
                    fragment.introText.setLines(3);
                    fragment.introText.setOnClickListener(fragment.clickListener);
                    fragment.expandText.setOnClickListener(fragment.clickListener);
                    fragment.expandText.setVisibility(View.VISIBLE);
                    fragment.expandText.setText(R.string.zhankai);
                } else {
                    fragment.expandText.setVisibility(View.GONE);
                    fragment.introText.setOnClickListener(null);
                    fragment.expandText.setOnClickListener(null);
                }
                fragment.periodText.setText("版权：" + book.pressName);
                // Comments and related books load only after a successful book load. Each load
                // cancels its own earlier task before starting.
                fragment.loadComments(book.id);

                fragment.cancelRelatedBooksTask();
                fragment.relatedBooksTask = new LoadRelatedBooksTask(fragment, book.id);
                fragment.relatedBooksTask.execute();
            } else {
                ToastUtil.show(fragment.hostActivity, contentBean.text);
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.startLoading();
    }
}
