/*
 * A compound view with a buy area and two download rows, yuanban and tuwen, each with a
 * DownloadImageView ring, progress text and file size. The owner drives it through setters.
 * showPurchaseState or showDownloadButtons chooses between the buy area and the download rows,
 * updateDownloadState picks each ring's image, and setProgress fills the ring and its text. Clicks
 * on the buy area and on either row are forwarded to a single ActionCallback.
 */
package com.bratevel.phone.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;

public class DetailDownloadLayout extends LinearLayout implements View.OnClickListener {

    private View buyNowView;
    private View downloadView;
    private DownloadImageView yuanbanIcon;
    private View yuanbanDownloadView;
    private TextView yuanbanNameView;
    private TextView yuanbanProgressView;
    private TextView yuanbanSizeView;
    private DownloadImageView tuwenIcon;
    private TextView tuwenNameView;
    private TextView tuwenProgressView;
    private TextView tuwenSizeView;
    private View tuwenDownloadView;
    private ActionCallback actionListener;

    public DetailDownloadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setGravity(Gravity.CENTER);

        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, so the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_detail_download, this);

        buyNowView = findViewById(R.id.view_detail_buynow_rl);
        downloadView = findViewById(R.id.view_download_ll);

        yuanbanDownloadView = findViewById(R.id.view_download_yb_ll);
        yuanbanNameView = (TextView) findViewById(R.id.item_yuanban_tv);
        yuanbanIcon = (DownloadImageView) findViewById(R.id.item_download_iv);
        yuanbanProgressView = (TextView) findViewById(R.id.item_progress_tv);
        yuanbanSizeView = (TextView) findViewById(R.id.item_yuanban_fileSize_tv);

        tuwenDownloadView = findViewById(R.id.view_download_tw_ll);
        tuwenNameView = (TextView) findViewById(R.id.item_tuwen_tv);
        tuwenIcon = (DownloadImageView) findViewById(R.id.item_twdownload_iv);
        tuwenProgressView = (TextView) findViewById(R.id.item_twprogress_tv);
        tuwenSizeView = (TextView) findViewById(R.id.item_tw_fileSize_tv);

        // All three listeners point to onClick, which tells the sources apart by view id.
        buyNowView.setOnClickListener(this);
        yuanbanDownloadView.setOnClickListener(this);
        tuwenDownloadView.setOnClickListener(this);
    }

    public final View getBuyNowView() {
        return buyNowView;
    }

    /**
     * isFullText selects the tuwen row, otherwise the yuanban row. That icon is first recolored
     * red and made visible. Then -1 resets progress, text and background and shows the start
     * image; 0 shows the pause image; 1 and 3 clear the image so only the ring shows; 2 hides the
     * icon. Any other value leaves the image as it was.
     */
    public final void updateDownloadState(int state, boolean isFullText) {
        if (isFullText) {
            tuwenIcon.setColor(getContext().getResources().getColor(R.color.red));
            tuwenIcon.setVisibility(View.VISIBLE);
            if (state == -1) {
                tuwenIcon.setProgress(0);
                tuwenProgressView.setText("");
                tuwenProgressView.setBackgroundResource(R.drawable.transparent);
                tuwenIcon.setImageResource(R.drawable.download_start);
            } else if (state == 1) {
                tuwenIcon.setImageResource(R.drawable.transparent);
            } else if (state == 0) {
                tuwenIcon.setImageResource(R.drawable.download_pause);
            } else if (state == 3) {
                tuwenIcon.setImageResource(R.drawable.transparent);
            } else if (state == 2) {
                tuwenIcon.setVisibility(View.GONE);
            }
        } else {
            yuanbanIcon.setColor(getContext().getResources().getColor(R.color.red));
            yuanbanIcon.setVisibility(View.VISIBLE);

            if (state == -1) {
                yuanbanIcon.setProgress(0);
                yuanbanProgressView.setText("");
                yuanbanProgressView.setBackgroundResource(R.drawable.transparent);
                yuanbanIcon.setImageResource(R.drawable.download_start);
            } else if (state == 1) {
                yuanbanIcon.setImageResource(R.drawable.transparent);
            } else if (state == 0) {
                yuanbanIcon.setImageResource(R.drawable.download_pause);
            } else if (state == 3) {
                yuanbanIcon.setImageResource(R.drawable.transparent);
            } else if (state == 2) {
                yuanbanIcon.setVisibility(View.GONE);
            }
        }
    }

    public final void setActionListener(ActionCallback listener) {
        actionListener = listener;
    }

    public final void setProgress(String msg, float progres, boolean istuwen) {
        // A negative value only clears the ring and the text.
        if (progres < 0) {
            if (istuwen) {
                tuwenIcon.setProgress(0);
                tuwenProgressView.setText("");
            } else {
                yuanbanIcon.setProgress(0);
                yuanbanProgressView.setText("");
            }
            return;
        }
        // Values above 100 are clamped, so 130 becomes 100. The ring gets the value truncated to
        // int while the text prints the float, so 42.5 draws a 42 ring and shows "42.5%".
        progres = Math.min(progres, 100);
        if (istuwen) {
            tuwenIcon.setProgress((int) progres);
            // Without a message the percentage sits on a transparent background. With one, the
            // message is prefixed and the gray stroke background is used, so a message "paused "
            // with 50 shows "paused 50.0%".
            if (TextUtils.isEmpty(msg)) {
                tuwenProgressView.setText(progres + "%");
                tuwenProgressView.setBackgroundResource(R.drawable.transparent);
            } else {
                tuwenProgressView.setText(msg + progres + "%");
                tuwenProgressView.setBackgroundResource(R.drawable.stroke_gray_solid_transparent);
            }
        } else {
            yuanbanIcon.setProgress((int) progres);
            if (TextUtils.isEmpty(msg)) {
                yuanbanProgressView.setText(progres + "%");
                yuanbanProgressView.setBackgroundResource(R.drawable.transparent);
            } else {
                yuanbanProgressView.setText(msg + progres + "%");
                yuanbanProgressView.setBackgroundResource(R.drawable.stroke_gray_solid_transparent);
            }
        }
    }

    /**
     * Both texts get the 大小: prefix; a null size is appended as "null" by string concatenation.
     */
    public final void setFileSizes(String yuanBanFileSize, String TuWenFileSize) {
        yuanbanSizeView.setText("大小:" + yuanBanFileSize);
        tuwenSizeView.setText("大小:" + TuWenFileSize);
    }

    public final void setTuwenVisible(boolean visible) {
        if (visible)
            tuwenDownloadView.setVisibility(View.VISIBLE);
        else {
            // INVISIBLE rather than GONE keeps the row's space, so the surrounding layout does not
            // shift.
            tuwenDownloadView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A row made unclickable stops reaching onClick, though its listener stays set.
     */
    public final void setDownloadClickable(boolean clickable, boolean isTuwen) {
        if (isTuwen)
            tuwenDownloadView.setClickable(clickable);
        else {
            yuanbanDownloadView.setClickable(clickable);
        }
    }

    /**
     * Unlike showPurchaseState, this ignores any purchase flag and always shows the download rows.
     */
    public final void showDownloadButtons() {
        buyNowView.setVisibility(View.GONE);
        downloadView.setVisibility(View.VISIBLE);
    }

    /**
     * The server marks a free or bought item purchased "1": it gets the download rows. Any other
     * is offered for sale, with the buy view in their place.
     */
    public final void showPurchaseState(String purchased) {
        boolean bought = "1".equals(purchased);
        buyNowView.setVisibility(bought ? View.GONE : View.VISIBLE);
        downloadView.setVisibility(bought ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        switch (v.getId()) {
            case R.id.view_detail_buynow_rl:
                if (actionListener != null)
                    actionListener.onBuyNowClick();
                break;
            case R.id.view_download_yb_ll:
                if (actionListener != null)
                    actionListener.onYuanbanClick();
                break;
            case R.id.view_download_tw_ll:
                if (actionListener != null)
                    actionListener.onTuwenClick();
                break;
        }
    }
}
