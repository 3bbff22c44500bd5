/*
 * Plays a 300 ms fade-in the first time a given image URI finishes loading into an ImageView, and
 * shows later loads of the same URI without animation. A static list shared by every instance
 * records which URIs have already faded in.
 */
package com.bratevel.imagecache;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 渐现动画监听
 * 
 */
final class FadeInImageListener extends SimpleImageLoadingListener {

	/**
	 * 已播放过渐现动画的图片地址
	 */
    static final List loadedUris = Collections.synchronizedList(new LinkedList());  

	/**
	 * 加载图片到imageview-loadingcomplete时回调的动画显示，每个地址只播放一次
	 */
	@Override
    public  final void onLoadingComplete(String imageUri, View view,  Bitmap loadedImage) { 
        if (loadedImage != null && view !=null) {  
            // The callback view must be an ImageView; any other View type fails this cast.
            ImageView imageView = (ImageView) view;  
            boolean firstDisplay = !loadedUris.contains(imageUri);  
            
            if (firstDisplay) {
            	FadeInBitmapDisplayer.animate(imageView, 300);  
				loadedUris.add(imageUri);
                
            }
        }
    }
}
