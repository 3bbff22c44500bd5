/*
 * Builds an untitled dialog from the update layout and drives a DownloadHelper from its buttons.
 * show fills the message, stores the book fields, attaches the button listeners and returns the
 * dialog for the caller to display. Confirming sets url and calls startDownload, which reopens a
 * saved download when its url matches and otherwise starts a new one; cancelDownload unregisters
 * the helper.
 */
package com.bratevel.common.update;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bratevel.download.DownloadHelper;
import com.bratevel.stringids.ViewIds;
import com.bratevel.stringids.LayoutIds;
import com.bratevel.stringids.ColorIds;

public final class UpdateDialog
{
    private Context context;

    private TextView messageView;

    private Button confirmButton;

    private Button cancelButton;

    private View contentView;

    private DownloadHelper downloader;

    // 对话框
    Dialog dialog;

    /**
     * Set by ConfirmClickListener just before startDownload; the url passed to show goes to that
     * listener, not here.
     */
    String url = null;

    private String bookTitle = null;

    private String bookId = null;

    private String bookFormat;

    public UpdateDialog(Context context)
    {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(LayoutIds.updateDialog, null);

        messageView = (TextView) contentView.findViewById(ViewIds.messageView);
        confirmButton = (Button) contentView.findViewById(ViewIds.confirmButton);
        cancelButton = (Button) contentView.findViewById(ViewIds.cancelButton);

        // 声明一个自定义风格的对话框
        dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(ColorIds.dialogBackground);

    }

    /**
     * 可通过改方法获得dialog对象关闭或者取消dialog
     * 
     * @param message
     *            显示信息
     * @param url
     *            url链接
     * @param bookId
     *            书籍ID
     * @param bookTitle
     *            书籍名称
     * @param format
     *            书籍格式
     */
    public Dialog show(final String message, final String url,
            final String bookId, final String bookTitle, final String format)
    {

        this.bookTitle = bookTitle;
        this.bookId = bookId;
        this.bookFormat = format;
        messageView.setText(message);

        // confirmButton starts the download, and cancelButton only dismisses.
        confirmButton.setOnClickListener(new ConfirmClickListener(this, url));
        cancelButton.setOnClickListener(new DismissListener(this));
        // The helper is created and registered once; cancelDownload unregisters it.
        if (downloader == null)
        {
            downloader = new DownloadHelper(context);
            downloader.register(context);
        }
        dialog.setContentView(contentView);

        WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
        mParams.width = WindowManager.LayoutParams.FILL_PARENT;
        mParams.horizontalMargin = 40;
        return dialog;
    }

    /**
     * True only while the helper reports a download in progress; false before show creates the
     * helper.
     */
    public boolean isDownloaded()
    {
        if (downloader == null)
        {
            return false;
        }

        return downloader.isDownloading();
    }

    /**
     * 开始下载
     */
    public void startDownload()
    {
        // A download already in progress is left alone.
        if (!isDownloaded())
        {
            String info[] = DownloadRecordStore.getDownloadInfo(context);
            try
            {
                boolean opened = false;
                // With no saved record info[0] is null, so a new download starts; a matching url
                // instead reopens the saved file by the numeric id in info[1].
                if (url.equals(info[0]))
                {
                    // A null or non-numeric saved id throws, and the catch below only prints the
                    // trace, so nothing starts.
                    opened = downloader.openDownloadedFile(context,
                            Integer.valueOf(info[1]));
                }

                // Starts fresh when the url did not match or the saved file could not be opened.
                if (!opened)
                {
                    downloader.startDownload(url, bookFormat, bookId, bookTitle);
                }
                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消下载
     */
    public void cancelDownload()
    {
        // Unregisters the helper from the context; does nothing before show().
        try
        {
            if (downloader != null)
            {
                downloader.unregister(context);
            }
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
