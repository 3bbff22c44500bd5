/*
 * Builds the reading-settings popup inside a non-animated SlidePopup: three font sizes, a
 * brightness bar, a night-mode toggle, share views and an original view. The constructor attaches
 * one small listener class to each control. Those listeners write this class's fontSize, fontId
 * and selectedFontViewId fields directly and report back through notifyFontSize, notifyBrightness
 * and updateNightMode. Those methods forward to the single FontPopupListener given to setListener.
 * The font highlight is restored from the "font" preferences, and the brightness comes from the
 * caller.
 */
package com.bratevel.common.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.newcustom.view.MyTextView2;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.UserInfoPrefs;

public final class FontPopup {
	
	/**
	 * Package-private so the click listeners can reach it directly. It stays null until
	 * setListener is called, and until then the notify methods skip the callback.
	 */
	FontPopupListener listener;
	
	private LayoutInflater inflater;
	private Context context;
	
	private View root;
	private View invalidView;
	private View mainView;

	private TextView fontInfoView;
	//亮度
	private TextView brightnessView;
	private SeekBar brightnessSeekBar;
	//新浪，微信等
	private TextView sinaView;
	private TextView weixinView;
	private TextView friendView;
	//原版
	private TextView yuanbanView;
	//夜间模式
	private ImageView nightView;
	//字体
	MyTextView2 smallFontView;
	MyTextView2 normalFontView;
	MyTextView2 bigFontView;
	
	private SlidePopup popup;
	
	/**
	 * Stays 0 until a size is tapped, because the constructor restores fontId but not this value.
	 */
	int fontSize = 0;
	/** 字号id：小 0 中 1 大 2 */
	int fontId;
	
	/**
	 * Layout id of the highlighted size view. FontClickListener compares taps against it to skip
	 * repeats and uses it to find the view to unhighlight.
	 */
	int selectedFontViewId;

	public FontPopup(Context context, int brightness) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		root = inflater.inflate(R.layout.pw_selete_more, null);
		invalidView = root.findViewById(R.id.pw_more_data_bg_invalid);
		mainView = root.findViewById(R.id.pw_more_data_main_ll);
		
		smallFontView = (MyTextView2) root.findViewById(R.id.pw_font_small_tv);
		normalFontView = (MyTextView2) root.findViewById(R.id.pw_font_normal_tv);
		bigFontView = (MyTextView2) root.findViewById(R.id.pw_font_big_tv);
		fontInfoView = (TextView) root.findViewById(R.id.pw_font_info_tv);
		brightnessView = (TextView) root.findViewById(R.id.pw_liangdu_tv);
		
		// All three size views start unhighlighted in the current text color; the saved choice is
		// highlighted further down.
		smallFontView.setPaintColor(FileUtil.getTextColor(this.context), false);
		smallFontView.setTextColor(FileUtil.getTextColor(this.context));
		
		normalFontView.setPaintColor(FileUtil.getTextColor(this.context), false);
		normalFontView.setTextColor(FileUtil.getTextColor(this.context));
		
		bigFontView.setPaintColor(FileUtil.getTextColor(this.context), false);
		bigFontView.setTextColor(FileUtil.getTextColor(this.context));
		
		brightnessSeekBar = (SeekBar) root.findViewById(R.id.pw_liangdu_seekbar);
		
		sinaView = (TextView) root.findViewById(R.id.sina_tv);
		sinaView.setOnClickListener(new SinaClickListener(this));
		weixinView = (TextView) root.findViewById(R.id.weixin_tv);
		weixinView.setOnClickListener(new WeixinClickListener(this));
		friendView = (TextView) root.findViewById(R.id.friend_tv);
		friendView.setOnClickListener(new FriendClickListener(this));
		yuanbanView = (TextView) root.findViewById(R.id.yuanban_tv);
		yuanbanView.setOnClickListener(new YuanbanClickListener(this));
		

		nightView = (ImageView) root.findViewById(R.id.pw_night_imageview);
		// This runs before any listener can be set, so at construction it only sets the icon.
		updateNightMode();
		nightView.setOnClickListener(new NightClickListener(this));
		
		// Clamped to 8..98 to match BrightnessSeekListener, so a caller value of 120 is shown as
		// 98.
		if (brightness < 8) {
			brightness = 8;
		} else if (brightness > 98) {
			brightness = 98;
		}
		// Progress is set before the change listener is attached, so no brightness callback fires
		// during construction.
		brightnessSeekBar.setProgress(brightness);
		brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
		FontClickListener fontClickListener = new FontClickListener(this);
		smallFontView.setOnClickListener(fontClickListener);
		normalFontView.setOnClickListener(fontClickListener);
		bigFontView.setOnClickListener(fontClickListener);
		
		// false means no dim fade; SlidePopup instead gives the dim background a fixed partial
		// alpha.
		this.popup = new SlidePopup(root, invalidView, mainView, false);
		
		// Returns -1 when nothing has been saved yet. That value, 1, and any other unknown value
		// all fall through to the normal size.
		fontId = root.getContext().getSharedPreferences("font", Context.MODE_PRIVATE).getInt("font_id", -1);

		switch (fontId) {
		case 0:
			selectedFontViewId = R.id.pw_font_small_tv;
			setFontSelected(smallFontView, true);
			break;
        case 2:
        	selectedFontViewId = R.id.pw_font_big_tv;
        	setFontSelected(bigFontView, true);
			break;
		default:
			selectedFontViewId = R.id.pw_font_normal_tv;
			setFontSelected(normalFontView, true);
			break;
		}
		
		// Colors follow the read mode at construction only. A later toggle through
		// NightClickListener updates only the icon, via updateNightMode.
		boolean nightMode = UserInfoPrefs.isReadModel(context);
		if (nightMode) {
			mainView.setBackgroundColor(context.getResources().getColor(R.color.read_night_bg_black));
		}else {
			mainView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		
		if (nightMode) {
			sinaView.setTextColor(context.getResources().getColor(R.color.read_night));
			
			brightnessView.setTextColor(context.getResources().getColor(R.color.read_night));
			
			fontInfoView.setTextColor(context.getResources().getColor(R.color.read_night));
		}else {
			sinaView.setTextColor(context.getResources().getColor(R.color.read_day));
			
			brightnessView.setTextColor(context.getResources().getColor(R.color.read_day));
			
			fontInfoView.setTextColor(context.getResources().getColor(R.color.read_day));
		}
		
	}
	
	
	/**
	 * Reads the mode again on each call, so it must run after the preference write. It then
	 * notifies the listener, if one is set.
	 */
	final void updateNightMode() {
		if (UserInfoPrefs.isReadModel(root.getContext())) {
			nightView.setImageResource(R.drawable.ic_on);
		} else {
			nightView.setImageResource(R.drawable.ic_off);
		}
		if (listener != null)
			listener.onNightModeChanged();
	}

	

	
	
	public final void show() {
		popup.show();
	}
	
	public final void notifyFontSize(int fontSize) {
		if (listener != null)
			listener.onFontSizeChanged(fontSize);
	}
	
	protected final void notifyBrightness(int brightness, float bgAlhpa) {
		if (listener != null)
			listener.onBrightnessChanged(brightness, bgAlhpa);
	}
	
	public final void setListener(FontPopupListener listener) {
		this.listener = listener;
	}
	
	/**
	 * A selected view gets the highlight paint flag and white text. An unselected view uses the
	 * current text color for both paint and text.
	 */
	public final void setFontSelected(MyTextView2 fontView, boolean selected) {
		if (selected) {
			fontView.setPaintColor(FileUtil.getTextColor(this.context), true);
			fontView.setTextColor(fontView.getResources().getColor(R.color.white));
		} else {
			fontView.setPaintColor(FileUtil.getTextColor(this.context), false);
			fontView.setTextColor(FileUtil.getTextColor(this.context));
		}
	}

	public final void hide() {
		popup.hide();
	}


}
