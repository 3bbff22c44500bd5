/*
 * Screen showing one recycler filled by TestRecyclerAdapter. It sets a vertical
 * LinearLayoutManager before the adapter, because RecyclerView lays out no rows without a layout
 * manager.
 */
package com.bratevel.pull_library;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.bratevel.pull.view.MyRecyclerView;

public class TestActivity extends Activity {
	private MyRecyclerView recyclerView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.testLayout);
		recyclerView = (MyRecyclerView) findViewById(ViewIds.recyclerView);
		
		LinearLayoutManager lm = new LinearLayoutManager(this);
		lm.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(lm);
		recyclerView.setAdapter(new TestRecyclerAdapter(this));
	}
	
}
