/*
 * Binds the bookshelf grid, where each row is a single book (view type 0), a folder (1) or the
 * add-folder tile (2). getView inflates or reuses a holder per type, fills it from the ArticleFile
 * and the MagazineDao, and attaches ItemClickListener and ItemLongClickListener, which keep this
 * adapter and read its fields and mode flags. Download updates reach the grid through a
 * DownloadProgressListener registered with the shared TaskManager and posted onto the adapter's
 * Handler. A long press turns on edit mode and may start a drag whose item and view are kept for
 * onItemDropped and showDragView.
 */
package com.bratevel.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.common.file.FileUtil;
import com.bratevel.common.task.ProgressListener;
import com.bratevel.common.task.TaskManager;
import com.bratevel.fileutil.FileSizeUtil;
import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pdfreadlib.BratevelReader;
import com.bratevel.pdfreadlib.dialog.ConfirmDialog;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.util.LoadingDialog;
import com.bratevel.phone.view.BookselfGridView;
import com.bratevel.phone.view.DownloadImageView;

import java.util.List;

/**
 * 书架的适配器，散本、文件夹和添加按钮
 */
public class BookshelfAdapter extends BaseDataAdapter {
	/**
	 * True while delete icons show; getView then removes the row's click listener, so only the
	 * delete icon reacts to taps.
	 */
	boolean editMode;

	boolean dragMode;// 进入编辑模式时是否可拖拽
	boolean allowDrop;// 进入编辑模式后是否允许拖拽到别的文件夹
	boolean showMark;// 是否显示有新刊未读的标记
	/**
	 * Shared singletons; BookRemoveTask and the click listeners reach them through this adapter.
	 */
	MagazineDao bookDb;
	TaskManager downloadManager;
	/**
	 * Used by BookRemoveTask to delete a book's whole directory.
	 */
	FileUtil fileHelper = new FileUtil();
	/**
	 * Shown and hidden by BookRemoveTask around its background work.
	 */
	LoadingDialog loadingHelper;
	GridView gridView;
	ConfirmDialog confirmDialog;
	/**
	 * Created with no Looper argument, so it is bound to the thread that runs the constructor;
	 * DownloadProgressListener posts every callback here.
	 */
	Handler handler = new Handler();
	/**
	 * Set by a long press in drag mode; onItemDropped reads dragItem and showDragView shows
	 * dragView again, so both need a drag to have started first.
	 */
	ArticleFile dragItem;
	View dragView;

	/**
	 * Registered with the shared TaskManager by the constructor; release removes it.
	 */
	ProgressListener progressListener;

	/**
	 * The context must be an Activity, because the confirm dialog casts it. The adapter registers
	 * a download listener with the shared TaskManager; its screen calls release when destroyed.
	 */
	public BookshelfAdapter(Context context, BookselfGridView gridView, boolean dragMode, boolean allowDrop, boolean showMark) {
		super(context);
		this.dragMode = dragMode;
		this.allowDrop = allowDrop;
		this.showMark = showMark;
		this.gridView = gridView;
		bookDb = MagazineDao.getInstance();
		downloadManager = TaskManager.getInstance();
		loadingHelper = new LoadingDialog(context);
		confirmDialog = new ConfirmDialog((Activity) context);
		progressListener = new DownloadProgressListener(this);
		downloadManager.addListener(progressListener);
	}

	/**
	 * Removes the download listener, so the shared TaskManager no longer holds this adapter.
	 */
	public final void release() {
		downloadManager.removeListener(progressListener);
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every viewType returned by getItemViewType, which are 0 to 2; the grid
		// recycles views per type, so each convertView's tag matches the holder cast in getView.
		return 3;
	}

	/**
	 * 项目拖拽到根目录或文件夹的回调
	 * 
	 * @param newPosition
	 *            文件夹拖拽目标位置
	 * @param toRoot
	 *            true表示拖拽到根目录
	 */
	public final void onItemDropped(int oldPosition, int newPosition, boolean toRoot) {
		// Dropping onto the root moves the item to folder type 0. For fileType 1 it keeps superId
		// as the folder key; for other types a new key is made from the current time in
		// milliseconds.
		if (toRoot) {
			if (dragItem.fileType == 1) {
				bookDb.updateFileFolder(dragItem.id, dragItem.title, dragItem.superId, 0);
			} else {
				bookDb.updateFileFolder(dragItem.id, dragItem.title, System.currentTimeMillis() + "", 0);
			}
			// The moved item's read time becomes the current milliseconds as a string, and
			// onRefresh lets a subclass reload the list.
			bookDb.updateReadTimeById(dragItem.id, System.currentTimeMillis() + "");
			onRefresh();
		} else if (newPosition >= 0 && newPosition < getCount()) {
			ArticleFile destItem = (ArticleFile) getItem(newPosition);
			// Only folder targets (folderType not 0) take the source item. The source gets the
			// folder's name, id and type and copies its read time, so it sorts with that folder.
			if (destItem.folderType != 0) {
				ArticleFile srcItem = (ArticleFile) getItem(oldPosition);
				bookDb.updateFileFolder(srcItem.id, destItem.folderName, destItem.folderId, destItem.folderType);
				bookDb.updateReadTimeById(srcItem.id, destItem.readTime);
				onItemsChanged();
			}
		}
	}

	/**
	 * Reads the file's current size on disk and turns it into a percent of the expected total
	 * through FileSizeUtil; getView uses it for both the main and the second-version file.
	 */
	private static int computeUsagePercent(String filePath, long totalSize) {
		long size = FileSizeUtil.getFileSize(filePath);
		return FileSizeUtil.getUsagePercent(size, totalSize);
	}

	/**
	 * Changes only the loaded rows in memory, with no database write and no redraw; every row with
	 * a matching id is updated, and isTw picks tuwenState over state. Rows with an empty id, such
	 * as folder records, never match, and a null list does nothing.
	 */
	public final void setItemState(String id, int state, boolean isTw) {
		List<ArticleFile> list = getItems();
		if (list != null) {
			for (ArticleFile item : list) {
				if (!TextUtils.isEmpty(item.id)) {
					if (item.id.equals(id)) {
						if (isTw) {
							item.tuwenState = state;
						} else {
							item.state = state;
						}
					}
				}
			}
		}
	}

	@Override
	public final void setItems(List list) {
		super.setItems(list);
	}

	/**
	 * Empty hook called after database changes by BookRemoveTask, a drop into a folder and the
	 * add-folder tile; a subclass reloads the items here.
	 */
	public void onItemsChanged() {
	}

	/**
	 * Empty hook called after a drop onto the root.
	 */
	public void onRefresh() {
	}

	/**
	 * Empty hook called when a long press turns edit mode on and when exitEditMode turns it off.
	 */
	public void onEditModeChanged(boolean on) {
	}

	@Override
	public int getItemViewType(int position) {
		// The item's own viewType picks the layout and holder used in getView.
		return ((ArticleFile) getItem(position)).viewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 0：单本，1：文件夹，2：添加文件夹
		final int holderId = getItemViewType(position);
		// Only the holder matching the view type gets set; the other two stay null.
		AddFolderHolder addFolderHolder = null;
		FolderHolder folderHolder = null;
		ItemHolder itemHolder = null;
		// A new view has its children looked up once and stored as its tag; a recycled view hands
		// that holder back, and it is the right class because the grid recycles by view type.
		if (convertView == null) {
			switch (holderId) {
			case 0:
				convertView = getInflater().inflate(R.layout.item_bookself, null);
				itemHolder = new ItemHolder(this);
				itemHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.item_parant_rl0);
				itemHolder.cover = (ImageView) convertView.findViewById(R.id.item_iv);
				itemHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.item_delete_iv);
				itemHolder.pointIcon = (ImageView) convertView.findViewById(R.id.item_point_iv);
				itemHolder.progressView = (DownloadImageView) convertView.findViewById(R.id.item_progress_v);
				itemHolder.titleText = (TextView) convertView.findViewById(R.id.item_title_tv);
				itemHolder.dateText = (TextView) convertView.findViewById(R.id.item_date_tv);
				itemHolder.readText = (TextView) convertView.findViewById(R.id.item_read_tv);
				convertView.setTag(itemHolder);
				break;
			case 1:
				convertView = getInflater().inflate(R.layout.item_bookself_folder, null);
				folderHolder = new FolderHolder(this);
				folderHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.item_parant_rl1);
				folderHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.item_delete_iv);
				folderHolder.pointIcon = (ImageView) convertView.findViewById(R.id.item_point_iv);
				folderHolder.folderCovers[0] = (ImageView) convertView.findViewById(R.id.item_infolder_iv0);
				folderHolder.folderCovers[1] = (ImageView) convertView.findViewById(R.id.item_infolder_iv1);
				folderHolder.folderCovers[2] = (ImageView) convertView.findViewById(R.id.item_infolder_iv2);
				folderHolder.folderCovers[3] = (ImageView) convertView.findViewById(R.id.item_infolder_iv3);
				folderHolder.titleText = (TextView) convertView.findViewById(R.id.item_title_tv);
				folderHolder.dateText = (TextView) convertView.findViewById(R.id.item_date_tv);
				folderHolder.readText = (TextView) convertView.findViewById(R.id.item_read_tv);
				convertView.setTag(folderHolder);
				break;
			case 2:
				convertView = getInflater().inflate(R.layout.item_bookself_folder_add, null);
				addFolderHolder = new AddFolderHolder(this);
				addFolderHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.item_parant_rl2);
				addFolderHolder.cover = (ImageView) convertView.findViewById(R.id.item_iv);
				addFolderHolder.titleText = (TextView) convertView.findViewById(R.id.item_title_tv);
				convertView.setTag(addFolderHolder);
				break;
			}
		} else {
			switch (holderId) {
			case 0:
				itemHolder = (ItemHolder) convertView.getTag();
				break;
			case 1:
				folderHolder = (FolderHolder) convertView.getTag();
				break;
			case 2:
				addFolderHolder = (AddFolderHolder) convertView.getTag();
				break;
			}
		}
		final ArticleFile item = (ArticleFile) getItem(position);
		switch (holderId) {
		case 0:
			ImageHelper.displayImageIfEnabled(itemHolder.cover, item.thumbnailUrl);
			itemHolder.titleText.setText(item.title);
			itemHolder.dateText.setText(item.issue);
			// Visibilities are reset on every bind, because a recycled view may still show the
			// previous row's icons.
			itemHolder.progressView.setVisibility(View.VISIBLE);
			itemHolder.deleteIcon.setVisibility(View.INVISIBLE);
			itemHolder.pointIcon.setVisibility(View.INVISIBLE);
			// The red dot needs showMark on, fileType 1, an id different from newestId,
			// notifyUpdate 1 and showSubtitle 0; ItemClickListener uses the same test before
			// opening.
			if (showMark && item.fileType == 1 && !item.id.equals(item.newestId) && item.notifyUpdate == 1 && item.showSubtitle == 0) {
				itemHolder.pointIcon.setVisibility(View.VISIBLE);
			}
			if (item.twRead == 1) {
				// A tuwenState of -1 means the second version was never started. In that case
				// the row shows the main version's progress.
				if (item.tuwenState != -1) {
					// Tags join the download id ("tw" plus the item id for the second version)
					// with a "pre" or "date" suffix, so each tag names both the download and the
					// view.
					itemHolder.progressView.setTag("tw" + item.id + "pre");
					itemHolder.readText.setTag("tw" + item.id + "date");
					int percent = computeUsagePercent(item.tuwenPath, item.tuwenFileSize);
					itemHolder.progressView.setProgress(percent);
					// State 1 shows the download percent, 0 paused and 3 waiting; any other value
					// hides the bar and shows the read percent stored in tuwenReadProgress.
					if (item.tuwenState == 1) {
						itemHolder.readText.setText(getContext().getResources().getString(R.string.down_ing, percent));
					} else if (item.tuwenState == 0) {
						itemHolder.readText.setText(getContext().getResources().getString(R.string.down_pasue));
					} else if (item.tuwenState == 3) {
						itemHolder.readText.setText(getContext().getResources().getString(R.string.down_wait));
					} else {
						itemHolder.readText.setText(getContext().getResources().getString(R.string.has_read) + ":" + item.tuwenReadProgress + "%");
						itemHolder.progressView.setVisibility(View.GONE);
					}
				} else {
					// Here the main file's progress is shown, and the tags use the plain id.
					int percent = computeUsagePercent(item.path, item.fileSize);
					itemHolder.progressView.setProgress(percent);
					itemHolder.progressView.setTag(item.id + "pre");
					itemHolder.readText.setTag(item.id + "date");
					// A main download never started shows "not downloaded" but retags both views
					// with the "tw" prefix.
					if (item.state == -1) {
						itemHolder.progressView.setTag("tw" + item.id + "pre");
						itemHolder.readText.setTag("tw" + item.id + "date");
						itemHolder.readText.setText(getContext().getResources().getString(R.string.down_no));
					} else if (item.state == 1) {
						itemHolder.readText.setText(getContext().getResources().getString(R.string.down_ing, percent));
					} else if (item.state == 0) {
						itemHolder.readText.setText(getContext().getResources().getString(R.string.down_pasue));
					} else if (item.state == 3) {
						itemHolder.readText.setText(getContext().getResources().getString(R.string.down_wait));
					} else {
						itemHolder.readText.setText(getContext().getResources().getString(R.string.has_read) + ":" + BratevelReader.getReadProgress(getContext(), item.id) + "%");
						itemHolder.progressView.setVisibility(View.GONE);
					}
				}
			} else {
				// Books without a second version use the same state mapping on the main file and
				// take the read percent from BratevelReader.
				int percent = computeUsagePercent(item.path, item.fileSize);
				itemHolder.progressView.setProgress(percent);
				itemHolder.progressView.setTag(item.id + "pre");
				itemHolder.readText.setTag(item.id + "date");
				if (item.state == -1) {
					itemHolder.readText.setText(getContext().getResources().getString(R.string.down_no));
				} else if (item.state == 1) {
					itemHolder.readText.setText(getContext().getResources().getString(R.string.down_ing, percent));
				} else if (item.state == 0) {
					itemHolder.readText.setText(getContext().getResources().getString(R.string.down_pasue));
				} else if (item.state == 3) {
					itemHolder.readText.setText(getContext().getResources().getString(R.string.down_wait));
				} else {
					itemHolder.progressView.setVisibility(View.GONE);
					itemHolder.readText.setText(getContext().getResources().getString(R.string.has_read) + ":" + BratevelReader.getReadProgress(getContext(), item.id) + "%");
				}
			}
			// In edit mode the delete icon gets a listener with no status text and the root loses
			// its click listener; outside edit mode the root's listener gets readText so a tap can
			// update it in place.
			if (editMode) {
				itemHolder.deleteIcon.setVisibility(View.VISIBLE);
				itemHolder.deleteIcon.setOnClickListener(new ItemClickListener(this, null, item));
				itemHolder.rootLayout.setOnClickListener(null);
			} else {
				itemHolder.deleteIcon.setOnClickListener(null);
				itemHolder.rootLayout.setOnClickListener(new ItemClickListener(this, itemHolder.readText, item));
			}
			// The long press is bound in both modes; once edit mode is on, a long press on a book
			// only starts a drag, and only in drag mode.
			itemHolder.rootLayout.setOnLongClickListener(new ItemLongClickListener(this, item, position));
			break;
		case 1:
			// The count comes from the database on each bind, not from the loaded list.
			int dbCount = bookDb.countFolderMagazines(item.folderId);
			// All four covers are hidden first and up to four are shown again below; for example
			// two listed books show two covers and leave two slots hidden.
			folderHolder.folderCovers[0].setVisibility(View.GONE);
			folderHolder.folderCovers[1].setVisibility(View.GONE);
			folderHolder.folderCovers[2].setVisibility(View.GONE);
			folderHolder.folderCovers[3].setVisibility(View.GONE);
			folderHolder.deleteIcon.setVisibility(View.INVISIBLE);
			folderHolder.pointIcon.setVisibility(View.INVISIBLE);
			folderHolder.titleText.setText(item.folderName);
			folderHolder.dateText.setText("");
			folderHolder.readText.setText("");
			if (dbCount > 0) {
				final List<ArticleFile> list = bookDb.listFolderMagazinesSorted(item.folderId, 3);
				final int length = Math.min(list.size(), 4);
				for (int i = 0; i < length; i++) {
					folderHolder.folderCovers[i].setVisibility(View.VISIBLE);
					ImageHelper.displayImageIfEnabled(folderHolder.folderCovers[i], list.get(i).thumbnailUrl);
				}
				if (item.folderType == 1) {
					// In a user folder (folderType 1) one row is the folder record itself, so 5 rows
					// show as 4 books.
					folderHolder.dateText.setText("共" + (dbCount - 1) + "本");
				} else {
					// Magazine folders count issues and take the red dot and the subtitle from the
					// first row of the sorted list.
					folderHolder.dateText.setText("共" + dbCount + "期");
					final ArticleFile magazine = list.get(0);
					if (showMark && !magazine.id.equals(magazine.newestId) && magazine.notifyUpdate == 1 && magazine.showSubtitle == 0) {
						folderHolder.pointIcon.setVisibility(View.VISIBLE);
					}
					if (magazine.showSubtitle == 1) {
						folderHolder.readText.setText(magazine.subtitle);
					}
				}
			}
			if (editMode) {
				folderHolder.deleteIcon.setVisibility(View.VISIBLE);
				folderHolder.deleteIcon.setOnClickListener(new ItemClickListener(this, null, item));
				folderHolder.rootLayout.setOnClickListener(null);
			} else {
				folderHolder.deleteIcon.setOnClickListener(null);
				folderHolder.rootLayout.setOnClickListener(new ItemClickListener(this, null, item));
			}
			folderHolder.rootLayout.setOnLongClickListener(new ItemLongClickListener(this, item, position));
			break;
		case 2:
			// The add tile's listener has no item; the add-folder branch of ItemClickListener does
			// not read it.
			addFolderHolder.rootLayout.setOnClickListener(new ItemClickListener(this, null, null));
			break;
		}
		return convertView;
	}

	public final void setEditMode(boolean isOn) {
		editMode = isOn;
		// Redraws every row so each one rebinds its delete icon and click listeners for the new
		// mode.
		notifyDataSetChanged();
	}

	public final void showDragView() {
		// Shows again the cell that was hidden when the drag began; dragView must have been set by
		// a drag.
		dragView.setVisibility(View.VISIBLE);
	}

	public final void exitEditMode() {
		// Does nothing when edit mode is already off, so the hook fires only on a real change.
		if (editMode) {
			setEditMode(false);
			onEditModeChanged(false);
		}
	}
}
