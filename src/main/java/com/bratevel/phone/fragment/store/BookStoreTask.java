/*
 * Adds the current book to the user's local favourites when fragment.storeOp is 1, and removes it
 * for any other value. The database work runs in the background. On the main thread it then sets
 * the store icon's selection and shows a toast. The icon cannot be tapped while the task runs and
 * is made clickable again on completion or cancellation.
 */
package com.bratevel.phone.fragment.store;

import android.content.Intent;
import android.os.AsyncTask;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.BookItem;
import com.bratevel.phone.bean.PageBean;
import com.bratevel.phone.util.GlobalFlags;
import com.bratevel.phone.util.ToastUtil;
import com.bratevel.phone.util.UserInfoPrefs;

final class BookStoreTask extends AsyncTask {
    final BookDetailFragment fragment;

    BookStoreTask(BookDetailFragment fragment) {
    	this.fragment = fragment;
    }
    
    @Override
    protected final Object doInBackground(Object[] objects) {
        // The user id is read again here. BookDetailClickListener has already checked that it is
        // non-empty before starting this task.
        String uid = UserInfoPrefs.getUserId(fragment.hostActivity);

        if (fragment.storeOp == 1) {
            BookItem bookItem = new BookItem();
            bookItem.coverUrl = fragment.book.coverUrl;
            bookItem.title = fragment.book.title;
            bookItem.type = "book";
            bookItem.date = fragment.book.date;
            bookItem.bookId = fragment.book.id;
            fragment.bookDb.insertLocalStore(uid, bookItem);
        } else {
            // Removal uses the same book id and flag that refreshStoreIcon passes to
            // existsLocalStore.
            fragment.bookDb.deleteLocalStore(uid, fragment.book.id, true);
        }

        PageBean pageBean = new PageBean();
        // onPostExecute reads index 1 as success.
        pageBean.index = 1;
        return pageBean;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        fragment.stopLoading();
        // onPostExecute does not run after cancellation, so loading is hidden and the icon
        // re-enabled here.
        fragment.storeIcon.setClickable(true);
    }

    @Override
    protected final void onPostExecute(Object o) {
        PageBean pageBean = (PageBean) o;
        super.onPostExecute(pageBean);
        fragment.storeIcon.setClickable(true);
        fragment.stopLoading();
        if (!isCancelled() && pageBean != null) {
            if (pageBean.index == 1) {
                // storeOp is read again on the main thread. A new tap changes it only after this
                // task has been cancelled.
                if (fragment.storeOp == 1) {
                    fragment.storeIcon.setSelected(true);
                    ToastUtil.show(fragment.hostActivity, R.string.store_success);
                } else {
                    fragment.storeIcon.setSelected(false);
                    ToastUtil.show(fragment.hostActivity, R.string.cancel_store_success);
                }
                // Broadcast so other screens can refresh their favourite lists.
                // Nothing receives the broadcast; the favourites page reloads on this flag, as StoreTask sets it.
                GlobalFlags.refreshPending = true;
                fragment.hostActivity.sendBroadcast(new Intent("store_action"));
            } else {
                ToastUtil.show(fragment.hostActivity, pageBean.url);//收藏失败提示语
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.storeIcon.setClickable(false);
        fragment.startLoading();
    }
}
