package com.bratevel.phone.base;

import android.os.Bundle;

import com.bratevel.phone.listener.BaseListener;
import com.bratevel.phone.fragment.store.MagazineArticleFragment;

/**
 * Callback for a magazine page: back pops the host stack, the other events push login, article
 * or comment pages on the same host.
 */
final class MagazineNavListener extends BaseListener {
	private final boolean forward;
	private final FragmentStackFragment host;
	
	MagazineNavListener(FragmentStackFragment host, boolean forward) {
		this.host = host;
		this.forward = forward;
	}

	@Override
	public final void onBack() {
		host.onBackPressed();
	}

	@Override
	public final void onLoginRequest() {
		host.pushFragment(host.createLoginFragment(forward));
	}

	@Override
	public final void onOpenArticles(String magazineId){
		final MagazineArticleFragment f = new MagazineArticleFragment();
		// The article page gets a back-only callback, so its own back event just pops this host.
		f.setCallback(new BackNavListener(host));
		Bundle args = new Bundle();
		args.putString("magazineId", magazineId);
		// A null brand id is stored explicitly, so the key is present but holds no value.
		args.putString("brandId",null);
		f.setArguments(args);
		host.pushFragment(f);
	}
	
	@Override
	public final void onOpenComments(String magazineId){
		// The "mag" tag selects magazine comments; BookNavListener passes "book" for the same
		// call.
		host.pushFragment(host.createCommentFragment("mag", magazineId, forward));
	}
}
