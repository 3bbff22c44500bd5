package com.bratevel.phone.view.itemlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.view.DownloadImageView;

/**
 * One part (original or text-and-image) of a download-manager row: a ring icon for the download
 * state, the part's name, its progress and its size. A tap anywhere goes to the read listener.
 */
public class OfflineItemRelativaLayout extends RelativeLayout {
	private static final String[] STATES = { "未下载", "已暂停", "下载中", "已下载", "等待中" };
	private final DownloadImageView icon;
	private final TextView nameView;
	private final TextView progressView;
	private final TextView sizeView;

	public OfflineItemRelativaLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout line = new LinearLayout(context);
		icon = new DownloadImageView(context, null);
		int size = (int) (32 * getResources().getDisplayMetrics().density);
		line.addView(icon, new LinearLayout.LayoutParams(size, size));
		nameView = new TextView(context);
		nameView.setText("原版");
		line.addView(nameView);
		progressView = new TextView(context);
		progressView.setPadding(size / 2, 0, 0, 0);
		line.addView(progressView);
		sizeView = new TextView(context);
		sizeView.setPadding(size / 2, 0, 0, 0);
		line.addView(sizeView);
		addView(line);
	}

	/** True marks the text-and-image part. */
	public final void setReadState(boolean tuwen) {
		nameView.setText(tuwen ? "图文" : "原版");
	}

	public final void setReadClickListener(OnClickListener listener) {
		setOnClickListener(listener);
	}

	/** State -1 none, 0 paused, 1 running, 2 done, 3 waiting. */
	public final void updateDownloadState(boolean isTw, int state, int percent, String sizeLabel) {
		setReadState(isTw);
		icon.setProgress(state == 2 ? 100 : Math.max(percent, 0));
		if (state == -1)
			icon.setImageResource(R.drawable.download_start);
		else if (state == 0)
			icon.setImageResource(R.drawable.download_pause);
		else
			icon.setImageResource(R.drawable.transparent);
		progressView.setText(state >= -1 && state <= 3 ? STATES[state + 1] : "");
		sizeView.setText(sizeLabel);
	}

	public final void updateProgressText(int percent, String msg, int state) {
		icon.setProgress(percent);
		progressView.setText(msg != null ? msg : STATES[state + 1] + percent + "%");
	}
}
