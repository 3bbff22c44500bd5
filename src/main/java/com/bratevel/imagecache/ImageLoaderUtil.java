/*
 * Wraps one shared Universal Image Loader instance that the loading and cache methods create
 * lazily through initLoader on first use. initLoader reads the cache directory from imagePath or a
 * stored preference and captures the current placeholder into the shared display options, so
 * setImagePath should run before the first load. Loads then go either to ImageViews with a
 * one-time fade-in listener or through FastBlur into a view background. Other helpers download a
 * file directly, look up the disk cache and decode cached bitmaps.
 */
package com.bratevel.imagecache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bratevel.mobileforcamera.reader.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载与缓存工具
 * 
 */
public final class ImageLoaderUtil {
	/** 原始下载图片加载失败替换图片ID */
	public static int placeholderResId = -1;
	/** 缓存路径 */
	public static String imagePath = null;
	/**
	 * Built once inside initLoader from the placeholderResId value at that moment; later changes
	 * to placeholderResId do not reach it.
	 */
	private static DisplayImageOptions displayOptions;
	/**
	 * Shared by displayImage and displayImageWithPlaceholder, so a URL fades in only once across
	 * both.
	 */
	private static FadeInImageListener fadeListener = new FadeInImageListener();
	private static ImageLoader imageLoader;
	
	/**
	 * Returns null instead of propagating an Error thrown while decoding, such as running out of
	 * memory.
	 */
	public static Bitmap decodeBitmapFile(final String path) {
		Bitmap d = null;try{
		d = BitmapFactory.decodeFile(path);
		}catch(Error err){
			err.printStackTrace();
		}
		return d;
	}
	
	/**
	 * 创建与ListView或GridView的setOnScrollListener()关联的PauseOnScrollListener，
	 * 滚动时不暂停加载图像，快速滑动时暂停加载图像
	 */
	public static PauseOnScrollListener createPauseOnScrollListener(View view) {
		if (imageLoader == null) {
			initLoader(view.getContext());
		}
		return new PauseOnScrollListener(imageLoader, false, true);
	}
	
	/**
	 * 下载网络文件到savePath，下载失败时删除该文件；始终返回savePath
	 */
	public static String downloadFile(String url, String savePath) {
		File file = new File(savePath);
		if (!file.exists()) {
			// savePath must contain a '/'; otherwise lastIndexOf gives -1 and substring throws
			// before any download starts.
			String subStr = savePath.substring(0, savePath.lastIndexOf("/"));
			File fileParent = new File(subStr);
			fileParent.mkdirs();
		}
		HttpURLConnection conn = null;
		try {
			URL imageUrl = new URL(url);
			conn = (HttpURLConnection) imageUrl.openConnection();
			conn.connect();
	
			BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
			BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(file));
			byte[] buffer = new byte[2048];
			int len = -1;
			while ((len = in.read(buffer)) != -1) {
				bout.write(buffer, 0, len);
			}
			bout.flush();
	
			try {
				in.close();
				bout.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return savePath;
	
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
		} finally {
			if (conn != null) {
				// Runs after both success and failure, so the connection is always released.
				conn.disconnect();
				conn = null;
			}
		}
		// Reached only after a failure, once the partial file has been deleted; the return value
		// is the same as on success, so callers must check that the file exists.
		return savePath;
	}
	
	/**
	 * 初始化ImageLoader对象
	 * 'UnlimitedDiskCache' Disk cache would have unlimited size； Md5FileNameGenerator() 
	 * BaseImageDownloader(context, 5000, 15000) Sets connection and reading timeouts；
	 * 避免内存中同一张图片因不同尺寸的imageView而被多次缓存
	 */
	private synchronized static void initLoader(Context context) {
		// A path set by setImagePath takes precedence; otherwise the stored preference is read,
		// and if neither holds a path, imagePath stays null and new File throws.
		if(TextUtils.isEmpty(imagePath)){
			SharedPreferences sp = context.getSharedPreferences("image_path", Context.MODE_PRIVATE);
			imagePath = sp.getString("image_path_value", null);
		}
	
		File file = new File(imagePath);
		file.mkdirs();
	
		// UnlimitedDiskCache 磁盘缓存没限容量
		UnlimitedDiskCache udc = new UnlimitedDiskCache(file, null, new Md5FileNameGenerator());
		// LIFO makes the five worker threads take the most recently queued image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY)
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 15 * 1000))
				.denyCacheImageMultipleSizesInMemory().diskCache(udc)
				.tasksProcessingOrder(QueueProcessingType.LIFO).threadPoolSize(5).build();
	
		// 设置图片加载过程中默认的图片显示，空图片显示，错误图片显示，缓存至内存和本地
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(placeholderResId)
				.showImageForEmptyUri(placeholderResId).showImageOnFail(placeholderResId)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)// 便于节省应用内存，可这样配置
				.displayer(new SimpleBitmapDisplayer()).build();
		// 初始化ImageLoader
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so this configuration applies to every caller
		// of getInstance.
		imageLoader.init(config);
	
	}
	
	public static void setImagePath(Context c,String filePath){
		// Also switches placeholderResId to the default image, but displayOptions keep whatever
		// placeholder was current when initLoader ran.
		imagePath = filePath;
		placeholderResId = R.drawable.default_image;
		SharedPreferences sharedPreferences = c.getSharedPreferences("image_path", Context.MODE_PRIVATE);  
		Editor editor = sharedPreferences.edit();
		editor.putString("image_path_value", filePath);
		// commit writes the preference synchronously, so a later initLoader can read the path even
		// in a new process.
		editor.commit();
	}
	/**
	 * 加载图片，模糊处理后设为view的背景
	 * 
	 * @param view
	 * @param url ：url表示图片链接
	 */
	public static void loadBackground(final View view, final String url) {
		if (imageLoader == null) {
			initLoader(view.getContext());
		}
	
		// loadImage gets no display options here, so the shared placeholders are not used; the
		// bitmap reaches the view only through the listener's blur.
		imageLoader.loadImage(url, new BackgroundSetterListener(view));
	}
	
	/**
	 * 加载图片到imageview，使用默认显示图逻辑
	 * 
	 * @param view
	 * @param url：url表示图片链接
	 */
	public static void displayImage(final ImageView view, final String url) {
		if (imageLoader == null) {
			initLoader(view.getContext());
		}
	
		imageLoader.displayImage(url, view, displayOptions, fadeListener);
	}
	
	/**
	 * 加载图片到imageview，允许网络下载
	 * view 控件，url 图片链接，defaultId 加载中、空链接及失败时显示的默认图
	 */
	public static void displayImageWithPlaceholder(final ImageView view, final String url, final int defaultId) {
		// Built fresh on every call; unlike displayOptions, these options set no bitmap config, so
		// the library default applies.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultId)
				.showImageForEmptyUri(defaultId).showImageOnFail(defaultId)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
	
		if (imageLoader == null) {
			initLoader(view.getContext());
		}
	
		// This changes the shared singleton, so network downloads stay enabled for every later
		// load, not just this one.
		imageLoader.denyNetworkDownloads(false);
		imageLoader.displayImage(url, view, options, fadeListener);
	}
	
	/**
	 * 取得本地缓存文件路径，未缓存时返回null
	 */
	public static String findCachedFile(Context context,String url){
		if (imageLoader == null) {
			initLoader(context);
		}
		
		File file = DiskCacheUtils.findInCache(url, imageLoader.getDiskCache());
		if (file == null) {
			return null;
		}else{
			return file.getAbsolutePath();
		}
	};
	
	public static Bitmap loadCachedBitmap(Context context,String url){
		Bitmap result = null;
		try {
			// Both an Exception here and an Error inside decodeBitmapFile leave the result null.
			result = decodeBitmapFile(findCachedFile(context, url));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	};
}
