/*
 * Handles a tap on the brand or price option of the order popup. It sets rankType to 1 or 2,
 * closes the popup, saves the choice and rebuilds the shelf list.
 */
package com.bratevel.phone.fragment.bookself;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.bratevel.mobileforcamera.reader.R;

final class RankOptionClickListener implements View.OnClickListener
{
	final BookselfFragment fragment;

	RankOptionClickListener(BookselfFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.view_brand_tv:// 按品牌页面排序
				this.fragment.rankType = 1;
				break;
			case R.id.view_price_tv:
				this.fragment.rankType = 2;
				break;
		}
		// 取消悬浮框
		this.fragment.orderPopup.dismiss();
		// 缓存当前排序方式
		Context context = this.fragment.hostActivity;
		int rankType = this.fragment.rankType;
		// BookselfFragment.onCreate reads this same file and key, so the order is restored next
		// time. commit writes synchronously on the calling thread.
		SharedPreferences preferences = context.getSharedPreferences("bookself_rank", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("home_rank", rankType);
		editor.commit();
		// 显示排列好的期刊
		this.fragment.refreshList();
	}
}
