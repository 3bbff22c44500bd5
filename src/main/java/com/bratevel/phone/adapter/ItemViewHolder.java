/*
 * Caches one list row's two download layouts and its title, so recycled rows skip findViewById.
 */
package com.bratevel.phone.adapter;

import android.widget.TextView;

import com.bratevel.phone.view.itemlist.OfflineItemRelativaLayout;

final class ItemViewHolder {
    OfflineItemRelativaLayout pdfLayout;
    OfflineItemRelativaLayout twLayout;
    TextView titleView;
}
