/*
 * Click handler for the search page's back button, text field and clear icon, mostly toggling the
 * history list.
 */
package com.bratevel.phone.fragment.bookself;

import android.text.TextUtils;
import android.view.View;

import com.bratevel.mobileforcamera.reader.R;

final class SearchClickListener implements View.OnClickListener
{
	final SearchFragment fragment;

	SearchClickListener(SearchFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.fr_search_back_iv:
				this.fragment.onBack();
				break;
			case R.id.fr_search_et:
				// Tapping the field hides the history only when it is showing and the field is
				// empty; any other tap shows it.
				if (this.fragment.historyList.getVisibility() == View.VISIBLE
						&& TextUtils.isEmpty(this.fragment.searchEt.getText()))
				{
					SearchFragment.showHistory(this.fragment, false);
				}
				else
				{
					SearchFragment.showHistory(this.fragment, true);
				}
				break;
			case R.id.fr_searh_etdelete_iv:
				// Clearing the text also hides the history.
				this.fragment.searchEt.setText("");
				SearchFragment.showHistory(this.fragment, false);
				break;
		}
	}
}
