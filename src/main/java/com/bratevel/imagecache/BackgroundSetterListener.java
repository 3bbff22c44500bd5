/*
 * Blurs a freshly loaded image and installs it as the background of one fixed view; only the
 * completion callback does anything, while start, failure and cancel are ignored.
 */
package com.bratevel.imagecache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 背景设置监听
 * 
 */
final class BackgroundSetterListener implements ImageLoadingListener {
	/**
	 * The view whose background is replaced; the view handed to the callbacks is never used.
	 */
	final View targetView;
	BackgroundSetterListener(View view){
		targetView = view;
	}
	
    @Override  
    public  final void onLoadingStarted(String imageUri, View view) {  
    }  
  
    @Override  
    public  final void onLoadingFailed(String imageUri, View view, FailReason failReason) {  
    }  
  
    @Override  
    public  final void onLoadingComplete(String imageUri, View view,  Bitmap loadedImage) {
    	// FastBlur returns null when blurring hits an Error, and that null is set as the
    	// background as it is.
    	Drawable d = FastBlur.blur(loadedImage, this.targetView.getContext());
        this.targetView.setBackgroundDrawable(d);;
        }  
  
    @Override  
    public  final void onLoadingCancelled(String imageUri, View view) {  
    }
}
