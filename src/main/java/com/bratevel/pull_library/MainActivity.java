/*
 * Demo screen that puts a load-more grid, a load-more list and a recycler inside one
 * pull-to-refresh view and wires up their adapters, click listeners and refresh callbacks. Tapping
 * a list row collapses it with HeightAnimation and removes its item when the animation ends.
 * Tapping a grid cell removes its item at once. The grid also gets a LayoutTransition whose four
 * animators flip cells in and out and scale or spin cells that shift. Each animator has a listener
 * that resets the property it changed when it ends.
 */
package com.bratevel.pull_library;

import android.animation.Keyframe;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.bratevel.pull.view.MyLoadMoreGridView;
import com.bratevel.pull.view.MyLoadMoreListView;
import com.bratevel.pull.view.MyRecyclerView;
import com.bratevel.pull.view.PullToRefreshView;

public class MainActivity extends Activity {
	PullToRefreshView refreshView; //下拉整体控件
	MyLoadMoreGridView gridView;
	MyLoadMoreListView listView;
	Handler handler=new Handler();
	MyRecyclerView recyclerView;
	
	/**
	 * A height of 0 falls back to the view's measured height. The item leaves the adapter only in
	 * RemoveAnimationListener after the 300 ms collapse, so the row stays in the list while it
	 * shrinks.
	 */
	public static void animateRemove(final MainListAdapter adapter,final int position,View view,int height)
	{
		int		finalHeight = height;
		if (finalHeight == 0)
		{
			finalHeight = view.getMeasuredHeight();
		}

		final Animation	animation = new HeightAnimation(view, finalHeight);
		animation.setAnimationListener(new RemoveAnimationListener(adapter, position));
		animation.setDuration(300);
		view.startAnimation(animation);
	
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.mainLayout);
		gridView=(MyLoadMoreGridView)findViewById(ViewIds.gridview);
		listView=(MyLoadMoreListView)findViewById(ViewIds.listView);
		recyclerView=(MyRecyclerView)findViewById(ViewIds.recyclerView);
		Log.e("msg","recyclerview"+recyclerView);
		MainGridAdapter gridAdapter=new MainGridAdapter(this,this);
		// Turns on the footer cells, which GridItemClickListener and getDataView tell apart from
		// data cells by position.
		gridAdapter.setFooterEnabled(true);
		gridView.setAdapter(gridAdapter);
		MainListAdapter listAdapter=new MainListAdapter(this);
		listView.setAdapter(listAdapter);
		MainRecyclerAdapter recyclerAdapter=new MainRecyclerAdapter(this);
		// The recycler keeps the vertical layout manager MyRecyclerView made; TestActivity sets its
		// own first.
		recyclerView.setAdapter(recyclerAdapter);
		refreshView=(PullToRefreshView)findViewById(ViewIds.pullToRefresh);
		refreshView.setRefreshListener(new MainRefreshListener(this));
		refreshView.finishLoadMore("==>?");
		LayoutTransition transition = new LayoutTransition();
		gridView.setLayoutTransition(transition);

		/*
		 * 用左、上、右、下四个PropertyValuesHolder和缩放构造一个动画 缩放1f->0f->1f
		 */
		PropertyValuesHolder pvhLeft =
			PropertyValuesHolder.ofInt("left", 0, 1);
		PropertyValuesHolder pvhTop =
			PropertyValuesHolder.ofInt("top", 0, 1);
		PropertyValuesHolder pvhRight =
			PropertyValuesHolder.ofInt("right", 0, 1);
		PropertyValuesHolder pvhBottom =
			PropertyValuesHolder.ofInt("bottom", 0, 1);
		PropertyValuesHolder pvhScaleX =
			PropertyValuesHolder.ofFloat("scaleX", 1f, 0f, 1f);
		PropertyValuesHolder pvhScaleY =
			PropertyValuesHolder.ofFloat("scaleY", 1f, 0f, 1f);
		// Runs on children that shift while others appear. They shrink to zero scale at the
		// halfway point and return to full size, over the transition's own CHANGE_APPEARING
		// duration.
		ObjectAnimator changeIn =
			ObjectAnimator.ofPropertyValuesHolder(
					this, pvhLeft, pvhTop, pvhRight, pvhBottom, pvhScaleX,
					pvhScaleY).setDuration(
							transition.getDuration(LayoutTransition.CHANGE_APPEARING));
		changeIn.addListener(new ScaleResetListener(this));

		/*
		 * 左上右下和旋转角度生成动画
		 */
		Keyframe kf0 = Keyframe.ofFloat(0f, 0f);
		// Rotation climbs to 360 by fraction 0.9999 and then drops to 0 at the end, so a shifting
		// child spins one full turn and ends unrotated. At fraction 0.5 it is near 180 degrees.
		Keyframe kf1 = Keyframe.ofFloat(.9999f, 360f);
		Keyframe kf2 = Keyframe.ofFloat(1f, 0f);
		PropertyValuesHolder pvhRotation =
			PropertyValuesHolder.ofKeyframe("rotation", kf0, kf1, kf2);
		ObjectAnimator changeOut =
			ObjectAnimator.ofPropertyValuesHolder(
					this, pvhLeft, pvhTop, pvhRight, pvhBottom,
					pvhRotation).setDuration(
							transition.getDuration(LayoutTransition.CHANGE_DISAPPEARING));
		changeOut.addListener(new RotationResetListener(this));

		/*
		 * 生成绕Y轴翻转动画
		 */
		ObjectAnimator animIn =
			ObjectAnimator.ofFloat(null, "rotationY", 90f, 0f).setDuration(
					transition.getDuration(LayoutTransition.APPEARING));
		animIn.addListener(new RotationYResetListener(this));

		/*
		 * 生成绕X轴反转的动画
		 */
		ObjectAnimator animOut =
			ObjectAnimator.ofFloat(null, "rotationX", 0f, 90f).setDuration(
					transition.getDuration(LayoutTransition.DISAPPEARING));
		animOut.addListener(new RotationXResetListener(this));
		transition.setAnimator(LayoutTransition.APPEARING, animIn);
		transition.setAnimator(LayoutTransition.DISAPPEARING, animOut);
		transition.setAnimator(LayoutTransition.CHANGE_APPEARING, changeIn);
		transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, changeOut);
		gridView.setOnItemClickListener(new GridItemClickListener(this,gridAdapter));
		listView.setOnItemClickListener(new ListItemClickListener(this,listAdapter));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
}
