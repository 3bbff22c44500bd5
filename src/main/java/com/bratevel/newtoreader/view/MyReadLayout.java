/*
 * Root layout of an article screen, holding the scrolling body, the comment list, the bottom menu,
 * an error text and a loading bar. After inflation it picks the menu icons from the static
 * menuMode, installs the comment adapter, hides the list and applies day or night colors. Callers
 * then bind callbacks, load the article html and append pages of comments; each page grows the
 * menu badge and, half a second later, sizes and reveals the list. The error text works as a retry
 * button that fires the read callback.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.CommentListAdapter;
import com.bratevel.phone.util.UserInfoPrefs;

import java.util.List;

/**
 * 
 * 文章列表
 * 
 */
public class MyReadLayout extends RelativeLayout {
	/**
	 * Read only in onFinishInflate, so it must be set before the layout is inflated; e.g. 3 shows
	 * the catalog entry.
	 */
	public static int menuMode=0;//1为收藏，0、2、4为分享，其他为目录
	private CommentListAdapter adapter;
	private ReadListener readListener;
	MyScrollView scrollView;
	private MyMenuLinearLayout menuLayout;//菜单
	private MyHeaderListView listView;//评论内容
	private MyContentLinearLayout contentLayout;//正文框
	TextView errorText;
	ProgressBar loadingBar;// 正在加载bar
	private Handler handler = new Handler();

	public MyReadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		scrollView = (MyScrollView) findViewById(R.id.reader_content_linearlayout);//正文主框
		menuLayout = (MyMenuLinearLayout) findViewById(R.id.reader_content_bottom_ll);//底部菜单
		errorText = (TextView) findViewById(R.id.reader_content_textview_error);
		loadingBar = (ProgressBar) findViewById(R.id.reader_loading_bar);

		// Children finish inflating first, so the scroll view has already found its body and list
		// children here.
		contentLayout = (MyContentLinearLayout) scrollView.getContentLayout();
		
		if(menuMode==1){//收藏
			menuLayout.setLoveIcon();
		}else if(menuMode==0){//分享
			menuLayout.setShareIcon();
		}else if(menuMode==2||menuMode==4){//分享
			menuLayout.setShareIcon();
		}else{//目录
			menuLayout.switchToCatalog();
		}
		
		listView = scrollView.getListView();//评论列表
		adapter = new CommentListAdapter(this.getContext());
		scrollView.setListAdapter(adapter);

		listView.setListener(new ReadLayoutListener(this));
		errorText.setOnClickListener(new ErrorClickListener(this));

		// 隐藏评论
		listView.setVisibility(View.INVISIBLE);
		applyTheme();
	}

	private void applyTheme() {
		if (UserInfoPrefs.isReadModel(getContext())) {// 夜间模式
			setBackgroundColor(getResources().getColor(R.color.read_night_bg_black));
			this.menuLayout.setColors(R.color.black, R.color.black);
		} else {// 日间模式
			setBackgroundColor(getResources().getColor(R.color.read_day_bg_black));
			this.menuLayout.setColors(R.color.read_day_bg_black, R.color.read_day_line);
		}
	}

	public final void hideLoading() {
		loadingBar.setVisibility(View.GONE);
		errorText.setVisibility(View.VISIBLE);
	}

	public final void translateImage(float offset) {
		MyImageView imageView = contentLayout.getImageView();
		// Only while the image is shown, it moves sideways by 60% of the offset; e.g. 100 moves it
		// 60 px.
		if (imageView.isShown())
			imageView.setTranslationX(offset * .6f);
	}

	public final void setTextSize(int size) {
		contentLayout.setTextSize(size);
	}

	public final void bindCallbacks(BottomListener listener,
			ReadListener readListener, ContentListener contentListener) {
		menuLayout.setClickListener(listener);
		contentLayout.bind(contentListener);
		contentLayout.setBottomListener(listener);
		// The same BottomListener also receives double taps from the scroll view.
		scrollView.doubleTapListener = listener;
		this.readListener = readListener;
	}

	public final void setListData(Object list) {
		@SuppressWarnings("unchecked")
		List<Object> objects = (List<Object>) list;
		adapter.addItems(objects);
		// 追加评论数
		this.menuLayout.addBadge(objects.size());
		// After 500 ms ResetScrollTask calls showList, which reveals the list and sizes it to its
		// rows.
		handler.postDelayed(new ResetScrollTask(this), 500);
	}

	public final void loadContent(String html) {
		errorText.setVisibility(View.GONE);

		contentLayout.loadContentHtml(html);

		// Empty html leaves the loading bar visible; otherwise it is hidden 600 ms later.
		if (TextUtils.isEmpty(html))// 内容为空时显示加载条
			loadingBar.setVisibility(View.VISIBLE);
		else // 延迟隐藏bar
			try {
				handler.postDelayed(new HideLoadingTask(this), 600);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * 加载正文的图片，列表图等
	 * 
	 * @param id
	 * @param src
	 */
	public final void setImageSrc(String id, String src) {
		contentLayout.setImageSrc(id, src);
	}

	public final void setHeader(String imagePath, String tag, String title) {
		contentLayout.setHeader(imagePath, tag, title);
	}

	public final void fireReadCallback() {
		if (this.readListener != null) { // 重新加载
			this.readListener.onRead();
		}
	}

	public final void setTextColor(String colorHex) {
		contentLayout.setTextColor(colorHex);
		// Reapplies the day or night background, chosen from the stored read mode preference.
		applyTheme();
	}

	/**
	 * 切换滚动位置
	 */
	public final void toggleScroll() {
		scrollView.toggleScroll();
	}
}
