/*
 * Lists offline ArticleFile items, each with a pdf row and an optional tw row, and drives their
 * downloads. getView binds each row and tags the pdf layout with the item id and the tw layout
 * with "tw" plus the id. A tap calls toggleItemDownload, which resolves a missing url through
 * ContentLoader, submits, resumes or cancels tasks in the TaskManager, and saves each new state to
 * MagazineDao. Download callbacks use the same key to find a visible row through findViewWithTag
 * and update it with setItemStatus, setItemProgress or resetItem.
 */
package com.bratevel.phone.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.common.task.DownloadTask;
import com.bratevel.common.task.TaskManager;
import com.bratevel.fileutil.FileSizeUtil;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.api.ContentLoader;
import com.bratevel.phone.api.LoadCallback;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.UpdateBean;
import com.bratevel.phone.util.ToastUtil;
import com.bratevel.phone.util.UserInfoPrefs;
import com.bratevel.phone.view.itemlist.OfflineItemRelativaLayout;
import com.bratevel.special.swipemenulistview.SwipeMenuListView;

import java.util.List;

public final class OfflineItemAdapter extends BaseListAdapter {
    Activity activity;
    /**
     * Tasks are keyed by the item id for pdf and by "tw" plus the id for tw. The same keys are
     * used in submit, resume and cancel.
     */
    TaskManager downloadQueue;
    /**
     * Persists each state change and each resolved url and file size.
     */
    MagazineDao itemStateStore;
    /**
     * Used when an item's url is a local path, to fetch the remote url and size before the
     * download is queued.
     */
    ContentLoader urlResolver;
    /**
     * Raw list of ArticleFile objects. It is null until setItems is called, and getCount reports 0
     * while it is null.
     */
    private List items;
    /**
     * Searched with findViewWithTag to reach a visible row by its key.
     */
    private SwipeMenuListView listView;
    private TextView emptyView;
    private LayoutInflater inflater;
    private int titleColor = 0;
    private int dimColor = 0;
    private ApiClient apiClient;

    public OfflineItemAdapter(Activity activity, TaskManager taskManager, MagazineDao magazineDao, SwipeMenuListView listView) {
        this.apiClient = ApiClient.getInstance(activity);
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.downloadQueue = taskManager;
        this.itemStateStore = magazineDao;
        this.listView = listView;
        this.urlResolver = new ContentLoader(this.apiClient);
        UserInfoPrefs.isReadModel(this.activity);
        this.dimColor = this.activity.getResources().getColor(R.color.gray);
        this.titleColor = this.activity.getResources().getColor(R.color.gray);
    }

    /**
     * Reads the file size at the given path and passes it with the expected size totalSize to
     * FileSizeUtil.
     */
    private static int usagePercent(String path, long totalSize) {
        return FileSizeUtil.getUsagePercent(FileSizeUtil.getFileSize(path), totalSize);
    }

    /**
     * Takes the same inputs as usagePercent, but FileSizeUtil formats the two sizes as a text
     * label.
     */
    private static String usageLabel(String path, long totalSize) {
        return FileSizeUtil.formatUsage(FileSizeUtil.getFileSize(path), totalSize);
    }

    /**
     * When isTw is true the tw path and size are used; otherwise the pdf ones.
     */
    static void refreshItemView(boolean isTw, int state, OfflineItemRelativaLayout offlineItemRelativaLayout, ArticleFile articleFile) {
        int percent;
        String label;
        if (isTw) {
            percent = usagePercent(articleFile.tuwenPath, articleFile.tuwenFileSize);
            label = usageLabel(articleFile.tuwenPath, articleFile.tuwenFileSize);
        } else {
            percent = usagePercent(articleFile.path, articleFile.fileSize);
            label = usageLabel(articleFile.path, articleFile.fileSize);
        }
        // The state is passed on as given, while the percent and label come from the size of the
        // file on disk at call time.
        offlineItemRelativaLayout.updateDownloadState(isTw, state, percent, label);
    }

    /**
     * Returns the first item whose id equals the given one, or null when items is null or no id
     * matches.
     */
    private ArticleFile findItem(String id) {
        if (this.items != null) {
            for (Object next : this.items) {
                if (((ArticleFile) next).id.equals(id)) {
                    return (ArticleFile) next;
                }
            }
        }
        return null;
    }

    /**
     * Moves one side of an item, pdf or tw, through its download states on each tap. State -1
     * submits a new DownloadTask, 0 resumes the task, 2 is left unchanged, and any other value
     * cancels the task and sets 0. Each new state is set on the item, shown on the layout and
     * saved with updateOfflineState.
     */
    private void toggleItemDownload(final OfflineItemRelativaLayout offlineItemRelativaLayout, final boolean isTw, final ArticleFile articleFile) {
        // newState stays 1 unless the queue has no capacity after the submit or resume, in which
        // case it becomes 3. For example, a tap on state 0 with a full queue resumes the task and
        // stores 3.
        int newState = 1;
        int state;
        if (isTw) {
            state = articleFile.tuwenState;
        } else {
            state = articleFile.state;
        }
        if (state == -1) {
            String url;
            if (isTw) {
                articleFile.tuwenState = state;
                url = articleFile.tuwenFile;
            } else {
                articleFile.state = state;
                url = articleFile.url;
            }
            if (ContentLoader.isLocalPath(url)) {
                // The download address is not known yet: fetch it first, then try again
                if (isTw) {
                    // The callback saves the resolved tw url and size, then calls
                    // toggleItemDownload again for the same item. The state is still -1, so that
                    // second call submits the task. If no tw file comes back, twRead is set to 0
                    // so the next bind hides the tw row, and the item is saved.
                    this.urlResolver.load(articleFile.id, articleFile.fileType, new LoadCallback() {
                        @Override
                        public final void onLoaded(UpdateBean updateBean) {
                            if (updateBean == null || updateBean.info == null || ContentLoader.isLocalPath(updateBean.info.tuwenFile)) {
                                ToastUtil.show(OfflineItemAdapter.this.activity, OfflineItemAdapter.this.activity.getResources().getString(R.string.down_load_notw));
                                articleFile.twRead = 0;
                                OfflineItemAdapter.this.notifyDataSetChanged();
                                OfflineItemAdapter.this.itemStateStore.updateMagazineFile(articleFile, true);
                                return;
                            }
                            articleFile.tuwenFile = updateBean.info.tuwenFile;
                            articleFile.tuwenFileSize = updateBean.info.tuwenFileSize;
                            OfflineItemAdapter.this.itemStateStore.updateMagazineFile(articleFile, true);
                            OfflineItemAdapter.this.toggleItemDownload(offlineItemRelativaLayout, true, articleFile);
                        }
                    });
                } else {
                    // For pdf, a failed lookup only shows an error toast. The state stays -1, so a
                    // later tap tries the lookup again.
                    this.urlResolver.load(articleFile.id, articleFile.fileType, new LoadCallback() {
                        @Override
                        public final void onLoaded(UpdateBean updateBean) {
                            if (updateBean == null || updateBean.info == null || ContentLoader.isLocalPath(updateBean.info.url)) {
                                ToastUtil.show(OfflineItemAdapter.this.activity, OfflineItemAdapter.this.activity.getResources().getString(R.string.down_error_url));
                                return;
                            }
                            articleFile.url = updateBean.info.url;
                            articleFile.fileSize = updateBean.info.fileSize;
                            OfflineItemAdapter.this.itemStateStore.updateMagazineFile(articleFile, false);
                            OfflineItemAdapter.this.toggleItemDownload(offlineItemRelativaLayout, false, articleFile);
                        }
                    });
                }
            } else {
                if (isTw) {
                    // The tw task key is "tw" plus the id, which matches the tag on the tw layout
                    // so progress and status callbacks reach that row.
                    DownloadTask twTask = new DownloadTask(this.activity, "tw" + articleFile.id, articleFile.tuwenFile, articleFile.tuwenPath, articleFile.tuwenFileSize);
                    this.downloadQueue.submit(twTask);
                } else {
                    DownloadTask downloadTask = new DownloadTask(this.activity, articleFile.id, articleFile.url, articleFile.path, articleFile.fileSize);
                    this.downloadQueue.submit(downloadTask);
                }
                // Capacity is checked after the task is queued, so the item gets 3 when the queue
                // is then full and 1 otherwise.
                if (!this.downloadQueue.hasCapacity()) {
                    newState = 3;
                }
                if (isTw) {
                    articleFile.tuwenState = newState;
                } else {
                    articleFile.state = newState;
                }
                refreshItemView(isTw, newState, offlineItemRelativaLayout, articleFile);
                this.itemStateStore.updateOfflineState(articleFile.id, newState, isTw);
            }
        } else if (state != 2) {
            if (state == 0) {
                if (!this.downloadQueue.hasCapacity()) {
                    newState = 3;
                }
                if (isTw) {
                    articleFile.tuwenState = newState;
                    this.downloadQueue.resume("tw" + articleFile.id);
                } else {
                    articleFile.state = newState;
                    this.downloadQueue.resume(articleFile.id);
                }
                refreshItemView(isTw, newState, offlineItemRelativaLayout, articleFile);
                this.itemStateStore.updateOfflineState(articleFile.id, newState, isTw);
                return;
            }
            // Every state other than -1, 0 and 2 reaches this point. The task is cancelled and the
            // item goes back to 0, so the next tap resumes it.
            if (isTw) {
                articleFile.tuwenState = 0;
                this.downloadQueue.cancel("tw" + articleFile.id);
            } else {
                articleFile.state = 0;
                this.downloadQueue.cancel(articleFile.id);
            }
            refreshItemView(isTw, 0, offlineItemRelativaLayout, articleFile);
            this.itemStateStore.updateOfflineState(articleFile.id, 0, isTw);
        }
    }

    /**
     * Throws if items is null or position is out of range.
     */
    public final ArticleFile getItemAt(int position) {
        return (ArticleFile) this.items.get(position);
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        final ArticleFile articleFile;
        ItemViewHolder itemViewHolder;
        // A new row is inflated and its three views are cached in an ItemViewHolder. A recycled
        // row reuses its holder, and the layout tags are cleared before the new keys are set.
        if (view == null) {
            view = this.inflater.inflate(R.layout.list_offline_item_down, null);
            itemViewHolder = new ItemViewHolder();
            itemViewHolder.pdfLayout = (OfflineItemRelativaLayout) view.findViewById(R.id.list_offline_down_pdf_rl);
            itemViewHolder.twLayout = (OfflineItemRelativaLayout) view.findViewById(R.id.list_offline_down_tw_rl);
            itemViewHolder.titleView = (TextView) view.findViewById(R.id.list_offline_item_title_tv);
            view.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) view.getTag();
            itemViewHolder.pdfLayout.setTag(null);
            itemViewHolder.twLayout.setTag(null);
        }
        // Because rows are recycled, the tw layout is hidden first and shown again only for items
        // with twRead 1.
        itemViewHolder.twLayout.setVisibility(View.GONE);
        articleFile = getItemAt(position);
        if (articleFile.twRead == 1) {
            itemViewHolder.twLayout.setVisibility(View.VISIBLE);
            itemViewHolder.twLayout.setReadState(true);
        }
        itemViewHolder.titleView.setTextColor(this.titleColor);
        // Items with fileType 1 show the issue after the title.
        if (articleFile.fileType == 1) {
            itemViewHolder.titleView.setText(articleFile.title + " " + articleFile.issue);
        } else {
            itemViewHolder.titleView.setText(articleFile.title);
        }
        // These tags are the keys that setItemStatus, setItemProgress and resetItem look up. They
        // match the DownloadTask keys built in toggleItemDownload.
        itemViewHolder.pdfLayout.setTag(articleFile.id);
        itemViewHolder.twLayout.setTag("tw" + articleFile.id);
        final OfflineItemRelativaLayout pdfLayout = itemViewHolder.pdfLayout;
        // Each listener captures this position's item, and the listener is set again on every
        // bind, so a recycled row never acts on the item it showed before.
        itemViewHolder.pdfLayout.setReadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OfflineItemAdapter.this.toggleItemDownload(pdfLayout, false, articleFile);
            }
        });
        final OfflineItemRelativaLayout twLayout = itemViewHolder.twLayout;
        itemViewHolder.twLayout.setReadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OfflineItemAdapter.this.toggleItemDownload(twLayout, true, articleFile);
            }
        });
        // The pdf row is always refreshed, and the tw row only when twRead is 1, which is also the
        // only case in which it is visible.
        refreshItemView(false, articleFile.state, itemViewHolder.pdfLayout, articleFile);
        if (articleFile.twRead == 1) {
            refreshItemView(true, articleFile.tuwenState, itemViewHolder.twLayout, articleFile);
        }
        return view;
    }

    /**
     * The key is either an id, for the pdf side, or "tw" plus the id, for the tw side. The row is
     * redrawn with state 0 only if it is on screen, but the stored item state is set to 0 in
     * either case.
     */
    public final void resetItem(String key) {
        boolean isTw = key.startsWith("tw");
        String id;
        if (isTw) {
            // For example, the key "tw42" gives the id "42".
            id = key.replace("tw", "");
        } else {
            id = key;
        }
        OfflineItemRelativaLayout offlineItemRelativaLayout = (OfflineItemRelativaLayout) this.listView.findViewWithTag(key);
        if (offlineItemRelativaLayout != null) {
            refreshItemView(isTw, 0, offlineItemRelativaLayout, findItem(id));
        }
        updateItemStatus(id, 0, isTw);
    }

    /**
     * Handles the key in the same way as resetItem, but uses the given state. A state of 2 can
     * remove the item from the list through updateItemStatus.
     */
    public final void setItemStatus(String key, int state) {
        boolean isTw;
        if (key.startsWith("tw")) {
            isTw = true;
        } else {
            isTw = false;
        }
        String id;
        if (isTw) {
            id = key.replace("tw", "");
        } else {
            id = key;
        }
        OfflineItemRelativaLayout offlineItemRelativaLayout = (OfflineItemRelativaLayout) this.listView.findViewWithTag(key);
        if (offlineItemRelativaLayout != null) {
            refreshItemView(isTw, state, offlineItemRelativaLayout, findItem(id));
        }
        updateItemStatus(id, state, isTw);
    }

    /**
     * Progress is not stored on the item, and rows not on screen are skipped.
     */
    public final void setItemProgress(String key, int progress, String message) {
        OfflineItemRelativaLayout offlineItemRelativaLayout = (OfflineItemRelativaLayout) this.listView.findViewWithTag(key);
        if (offlineItemRelativaLayout != null) {
            offlineItemRelativaLayout.updateProgressText(progress, message, 1);
        }
    }

    public final void setItems(List list) {
        // The adapter keeps the caller's list object, so removeItem and updateItemStatus change
        // that same list.
        this.items = list;
        this.emptyView = null;
        boolean empty = getCount() == 0;
        if (this.emptyView != null) {
            if (empty) {
                this.emptyView.setVisibility(View.VISIBLE);
                Drawable drawable;
                if (UserInfoPrefs.isReadModel(this.activity)) {
                    drawable = this.activity.getResources().getDrawable(R.drawable.ic_shelf_empty_black);
                } else {
                    drawable = this.activity.getResources().getDrawable(R.drawable.ic_shelf_empty);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                this.emptyView.setCompoundDrawables(null, drawable, null, null);
            } else {
                this.emptyView.setVisibility(View.GONE);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Throws if items is null or position is out of range.
     */
    public final void removeItem(int position) {
        this.items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Returns the same list object the adapter holds.
     */
    public final List getItems() {
        return this.items;
    }

    /**
     * Sets the state on the first item with this id. An item leaves the list once it reaches 2: on
     * the tw side this also needs the pdf state to be 2, and on the pdf side it needs the tw state
     * to be 2 only when twRead is 1. For example, if pdf reaches 2 with twRead 0, the item is
     * removed and the list is refreshed. Every branch returns right after a match, so the for-each
     * loop never continues over a list it has just changed.
     */
    private void updateItemStatus(String id, int state, boolean isTw) {
        if (this.items != null) {
            for (Object next : this.items) {
                ArticleFile articleFile = (ArticleFile) next;
                if (articleFile.id.equals(id)) {
                    if (isTw) {
                        articleFile.tuwenState = state;
                        if (state != 2 || articleFile.state != 2) {
                            return;
                        }
                        if (this.items.contains(articleFile)) {
                            this.items.remove(articleFile);
                            notifyDataSetChanged();
                            return;
                        }
                        return;
                    }
                    articleFile.state = state;
                    if (state != 2 || (articleFile.twRead == 1 && articleFile.tuwenState != 2)) {
                        return;
                    }
                    if (this.items.remove(articleFile)) {
                        this.items.remove(articleFile);
                        notifyDataSetChanged();
                        return;
                    }
                    return;
                }
            }
        }
    }
}
