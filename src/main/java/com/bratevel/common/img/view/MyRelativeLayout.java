/*
 * One pager page: a container inflated from a layout holding a MyNewImageView and a loading
 * ProgressBar. Page index, bitmap, edge listener and zoom queries pass straight through to the
 * image.
 */
package com.bratevel.common.img.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bratevel.mobileforcamera.reader.R;

public class MyRelativeLayout extends RelativeLayout{

	private ProgressBar progressBar;
	private MyNewImageView imageView;
	
	public MyRelativeLayout(Context context) {
		super(context);
		initView(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {

		// Both constructors inflate here, so the image and progress bar fields are set before any
		// other method runs; the casts rely on the layout holding views of these types under these
		// ids.
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_imge, null);
		addView(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		imageView = (MyNewImageView) view.findViewById(R.id.fg_mynewimge);
		progressBar = (ProgressBar) view.findViewById(R.id.fg_loading_bar);
	}

	public final int getPageIndex() {
		return imageView.getPageIndex();
	}

	public final void setPageIndex(int pageIndex) {
		imageView.setPageIndex(pageIndex);
	}

	public final void setImageBitmap(Bitmap bmp) {
		imageView.setBitmap(bmp);
	}

	public final void setEdgeListener(PageEdgeListener edgeListener) {
		imageView.setPageListener(edgeListener);
	}

	public final void setLoading(boolean isShow) {
		if (isShow) {
			// GONE rather than INVISIBLE, so the hidden bar takes no layout space.
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	public final boolean isImageZoomed() {
		return imageView.isZoomed();
	}

	public final MyNewImageView getImageView() {
		return imageView;
	}


}
