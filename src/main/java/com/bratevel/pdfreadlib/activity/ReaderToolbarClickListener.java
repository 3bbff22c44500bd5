/*
 * One listener for the reader's toolbar, dispatching on the clicked view's id. The buttons toggle
 * the bookmark panel, flip the read direction, close the screen, add or remove a mark for the
 * current page, switch between single and double pages, and open the issue. controlsLocked and
 * verticalReading are flags on the activity that their buttons read and then flip, so each button
 * alternates between two actions.
 */
package com.bratevel.pdfreadlib.activity;

import android.util.Log;
import android.view.View;

import com.bratevel.pdfreadlib.BratevelReader;
import com.bratevel.pdfreadlib.DrawableRes;
import com.bratevel.pdfreadlib.StringRes;
import com.bratevel.pdfreadlib.ViewIdRes;
import com.bratevel.pdfreadlib.bookmark.BookmarkBean;
import com.bratevel.pdfreadlib.util.MessageDialog;
import com.bratevel.pdfreadlib.view.mupdf.ReadDirection;

final class ReaderToolbarClickListener implements View.OnClickListener {
    final MuPDFActivity activity;

    ReaderToolbarClickListener(MuPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The list is shown if any marks exist, otherwise the no-marks text. The panel is hidden
        // while controlsLocked is true and shown while it is false, then the flag flips.
        if (view.getId() == ViewIdRes.markListButton) {
            if (this.activity.markListAdapter.getCount() > 0) {
                this.activity.noMarksText.setVisibility(View.GONE);
                this.activity.markList.setVisibility(View.VISIBLE);
            } else {
                this.activity.noMarksText.setVisibility(View.VISIBLE);
                this.activity.markList.setVisibility(View.GONE);
            }
            if (this.activity.controlsLocked) {
                this.activity.markPanel.setVisibility(View.GONE);
            } else {
                this.activity.markPanel.setVisibility(View.VISIBLE);
            }
            this.activity.controlsLocked = !this.activity.controlsLocked;
        } else if (view.getId() == ViewIdRes.readDirectionButton) {
            // verticalReading is the direction toggle: false switches to vertical, true
            // switches to horizontal. It is flipped after use.
            if (!this.activity.verticalReading) {
                this.activity.pageView.setReadDirection(ReadDirection.VERTICAL);
                this.activity.readDirectionButton.setImageResource(DrawableRes.iconThumb);
                MessageDialog.show(this.activity, "竖向阅读");
            } else {
                this.activity.pageView.setReadDirection(ReadDirection.HORIZONTAL);
                this.activity.readDirectionButton.setImageResource(DrawableRes.iconBookmark);
                MessageDialog.show(this.activity, "横向阅读");
            }
            this.activity.verticalReading = !this.activity.verticalReading;
        } else if (view.getId() == ViewIdRes.nextButton) {
            // 不做处理
        } else if (view.getId() == ViewIdRes.backButton) {
            this.activity.finish();
        } else if (view.getId() == ViewIdRes.addMarkButton) {
            // A fresh bean is built on each click; fileId and pageNum are what the record lookup
            // below uses.
            BookmarkBean bookmarkBean = new BookmarkBean();
            // In two-page mode a screen index maps to a page number: screen 0 gives 0, and screen
            // n≥1 gives 2n-1, so screen 2 gives 3.
            if (this.activity.muPdfCore.getDisplayPages() == 2) {
                if (this.activity.currentPage < 1)
                    bookmarkBean.pageNum = this.activity.currentPage * 2;
                else
                    bookmarkBean.pageNum = (this.activity.currentPage - 1) * 2 + 1;
            } else
                bookmarkBean.pageNum = this.activity.currentPage;
            bookmarkBean.fileId = this.activity.magId;
            // A mark added here starts with an empty note and type 0.
            bookmarkBean.des = "";
            bookmarkBean.type = 0;

            Log.i("nb", "save =" + bookmarkBean.toString());

            // The same button adds or removes a mark: an existing mark for this page is deleted,
            // otherwise one is added, and the icon follows the new state.
            if (this.activity.readingRecord.hasBookmark(bookmarkBean.fileId, bookmarkBean.pageNum)) {
                this.activity.readingRecord.deleteBookmark(bookmarkBean.fileId, bookmarkBean.pageNum);
                this.activity.updateMarkIcon(false);
            } else {
                this.activity.readingRecord.addBookmark(bookmarkBean);
                this.activity.updateMarkIcon(true);
            }

            // Reloading from readingRecord also reapplies the adapter's one-mark-per-screen filter
            // in two-page mode.
            this.activity.markListAdapter.setMarks(this.activity.readingRecord.getBookmarks(this.activity.magId));

            // The mark list is visible only when controls are locked and at least one mark exists;
            // otherwise the no-marks text is shown.
            if (this.activity.controlsLocked && this.activity.markListAdapter.getCount() > 0) {
                this.activity.noMarksText.setVisibility(View.GONE);
                this.activity.markList.setVisibility(View.VISIBLE);
            } else {
                this.activity.noMarksText.setVisibility(View.VISIBLE);
                this.activity.markList.setVisibility(View.GONE);
            }
        } else if (view.getId() == ViewIdRes.displayModeToggle) {
            // The toggle's text decides the next text. The double-page label becomes the
            // single-page label, and any other text becomes the double-page label.
            // toggleDisplayMode then runs in both cases.
            if (this.activity.displayModeToggle.getText().toString().equals(this.activity.getString(StringRes.labelDoublePage))) {
                this.activity.displayModeToggle.setText(this.activity.getString(StringRes.labelSinglePage));
            } else {
                this.activity.displayModeToggle.setText(this.activity.getString(StringRes.labelDoublePage));
            }
            this.activity.toggleDisplayMode();
        } else if (view.getId() == ViewIdRes.tuwenLabel) {
            // Opens the issue for magId from the activity's self context.
            BratevelReader.openIssue(this.activity.self, this.activity.magId);
        }
    }
}
