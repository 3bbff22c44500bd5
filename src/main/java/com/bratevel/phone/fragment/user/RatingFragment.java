/*
 * Shows a rating screen from the fragment_marksus layout under a title bar. The title text comes
 * from the pingfen string resource, and the left icon, the only view given a click listener, calls
 * onBack.
 */
package com.bratevel.phone.fragment.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFragment;

public final class RatingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 左上icon
     */
    private ImageView titleLeftIcon;
    /**
     * 顶部的标题
     */
    private TextView titleText;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Only the title-bar left icon is registered with this listener, so other ids fall
            // through with no action.
            case R.id.title_left_iv:

                onBack();
                break;
        }
    }

    @Override
    public View createView() {
        return inflater.inflate(R.layout.fragment_marksus, null);
    }

    @Override
    protected void initViews() {
        super.initViews();

        titleLeftIcon = (ImageView) findViewById(R.id.title_left_iv);
        titleText = (TextView) findViewById(R.id.title_middle_tv);
        // The shared title bar gets this screen's title; the left icon is then wired to onBack
        // through onClick.
        titleText.setText(R.string.pingfen);

        titleLeftIcon.setOnClickListener(this);
    }

}
