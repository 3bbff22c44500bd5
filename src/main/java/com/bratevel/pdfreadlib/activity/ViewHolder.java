/*
 * Per-row cache of a bookmark row's label, note and thumbnail views.
 */
package com.bratevel.pdfreadlib.activity;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {

    TextView titleView;

    TextView noteView;

    ImageView thumbView;
}
