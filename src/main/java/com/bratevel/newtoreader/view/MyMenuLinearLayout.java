/*
 * Bottom menu bar of the reader: after inflation it looks up its buttons and icons by id and
 * routes their clicks through one shared listener to a BottomListener. Callers pick the share or
 * favourite icon set, or put a catalog entry in place of the second button. They can also tint the
 * bar and its divider line and add to the comment badge count.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;

/**
 * 底部菜单
 */
public class MyMenuLinearLayout extends LinearLayout {
	/**
	 * Points at this view itself; MenuClickListener checks its visibility before forwarding a
	 * click.
	 */
	View root;
	private View oneLayout,twoLayout,threeLayout,fourLayout,fiveLayout,catalogLayout;
	private ImageView oneIcon,catalogIcon,twoIcon,threeIcon,fourIcon,fiveIcon;
	private View lineView;
	BottomListener clickListener;
	/**
	 * Running total of comments added through addBadge; nothing here resets it.
	 */
	private int badgeCount=0;
	private TextView badgeText;

	public MyMenuLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		root=this;
		// 左->右 容器
		oneLayout = findViewById(R.id.menu_linear_one_rl);
		twoLayout = findViewById(R.id.menu_linear_two_rl);
		catalogLayout=findViewById(R.id.menu_linear_two_jx_mulu_rl);
		threeLayout = findViewById(R.id.menu_linear_three_rl);
		fourLayout = findViewById(R.id.menu_linear_four_rl);
		fiveLayout = findViewById(R.id.menu_linear_five_rl);
		//线
		lineView = findViewById(R.id.menu_linear_line_view);
		oneIcon=(ImageView)findViewById(R.id.menu_linear_one_iv);
		twoIcon=(ImageView)findViewById(R.id.menu_linear_two_iv);
		catalogIcon=(ImageView)findViewById(R.id.menu_linear_jx_mulu_iv);
		threeIcon=(ImageView)findViewById(R.id.menu_linear_three_iv);
		fourIcon=(ImageView)findViewById(R.id.menu_linear_four_iv);
		fiveIcon=(ImageView)findViewById(R.id.menu_linear_five_iv);
		badgeText=(TextView)findViewById(R.id.menu_linear_three_tv);
		
		
		// One listener serves every button; the catalog entry is wired through its icon rather
		// than its container, and the receiver gets the tapped view itself.
		MenuClickListener clickListener = new MenuClickListener(this);
		oneLayout.setOnClickListener(clickListener);
		twoLayout.setOnClickListener(clickListener);
		threeLayout.setOnClickListener(clickListener);
		fourLayout.setOnClickListener(clickListener);
		fiveLayout.setOnClickListener(clickListener);
		catalogIcon.setOnClickListener(clickListener);
	}

	
	/**
	 * 显示分享
	 */
	public final void setShareIcon() {
		setIcons(R.drawable.ic_share_grey);
	}
	
	/**
	 * 显示收藏
	 */
	public final void setLoveIcon() {
		setIcons(R.drawable.ic_love_grey);
	}
	/**
	 * 显示目录
	 */
	public final void switchToCatalog() {
		// The catalog entry takes the place of the second button.
		twoLayout.setVisibility(View.GONE);
		catalogLayout.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * 
	 * @param fourIconRes 第四个图标的资源
	 */
	private void setIcons(int fourIconRes) {
		oneIcon.setImageResource(R.drawable.iv_btn_back_grey);
		twoIcon.setImageResource(R.drawable.ic_commen_bg);
		fourIcon.setImageResource(fourIconRes);
		fiveIcon.setImageResource(R.drawable.ic_more_grey);
	}
	public final void addBadge(int size){
		// Counts build up across calls; e.g. 60 then 45 gives 105, shown as "99+".
		badgeCount=badgeCount+size;		
		badgeText.setVisibility(View.VISIBLE);
		if(badgeCount>=100){
			badgeText.setText("99+");
		}else{
			badgeText.setText(String.valueOf(badgeCount));
		}
	}
	public final void setColors(int bg,int line) {
		// bg and line are color resource ids, resolved to colors here.
		this.setBackgroundColor(this.getResources().getColor(bg));
		lineView.setBackgroundColor(this.getResources().getColor(line));
	}
	public final void setClickListener(BottomListener listener) {
		clickListener = listener;
	}
}
