/*
 * Shows a list inside an animated SlidePopup, with rows supplied by the caller's adapter. The
 * constructor inflates the layout and picks the panel background from the read mode once. show
 * attaches the adapter each time before displaying, so one instance can be reused with different
 * adapters.
 */
package com.bratevel.common.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.util.UserInfoPrefs;

public final class ChapterListPopup {

	private LayoutInflater inflater;
	
	private View root;
	private View invalidView;
	private View mainView;
	
	private ListView listView;
	
	private SlidePopup popup;
	
	public ChapterListPopup(Context context) {
		this.inflater = LayoutInflater.from(context);
		root = inflater.inflate(R.layout.pw_selete_jx_mulu, null);
		invalidView = root.findViewById(R.id.pw_more_data_bg_invalid);
		mainView = root.findViewById(R.id.pw_more_data_main_ll);
		listView = (ListView) root.findViewById(R.id.jx_mulu_bookshelf_lv);
		// animate is true here, so the dim layer fades in and out while the panel slides.
		popup = new SlidePopup(root, invalidView, mainView, true);
		
		// The background color is chosen only here. Toggling the mode later does not repaint an
		// existing instance.
		if (UserInfoPrefs.isReadModel(context)) {
			mainView.setBackgroundColor(context.getResources().getColor(R.color.read_night_bg_black));
		}else {
			mainView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
	}

	public final void hide() {
		popup.hide();
	}
	
	public final void show(BaseAdapter adapter) {
		listView.setAdapter(adapter);
		popup.show();
	}
	
	
}
