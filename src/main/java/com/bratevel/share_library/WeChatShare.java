/*
 * Shares a web page link to WeChat. The constructor registers the app id with the WeChat API and
 * builds a loading dialog. share stores the title, image path, URL, text and tag in fields, shows
 * the loading dialog, and posts a delayed message to WeChatHandler. The handler reads those fields
 * and calls sendWebpage, which builds the page message with an optional thumbnail and sends it to
 * a chat or the timeline.
 */
package com.bratevel.share_library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public final class WeChatShare {
	private Context context;
	/**
	 * A Handler binds to the looper of the thread that creates it, so WeChatShare must be built on
	 * a thread with a looper, such as the main thread.
	 */
	Handler handler = new WeChatHandler(WeChatShare.this);
	private IWXAPI wxApi;
	String title;
	String imageUrl;
	String webUrl;
	String content;
	int scene;
	LoadingDialog loadingDialog;
	String appId;
	
	public WeChatShare(Context context){
		this.context = context;
		appId = ShareUtils.getWeChatAppId(context);
		// With no app id, wxApi and loadingDialog stay null, so share() sends nothing.
		if(appId == null){
			Toast.makeText(context, "微信appid配置异常", Toast.LENGTH_SHORT).show();
		}else{
			wxApi = WXAPIFactory.createWXAPI(this.context, appId);
			wxApi.registerApp(appId);
			loadingDialog = new LoadingDialog(this.context);
		}
	}
	public final void share(String title, String imageUrl, String webUrl, String content,
			int tag){
		this.title = title;
		this.imageUrl = imageUrl;
		this.webUrl = webUrl;
		this.content = content;
		this.scene = tag;
		if(appId == null){
			return;
		}
		loadingDialog.showLoading();
		// the handler sends the message once the delay has passed
		handler.sendEmptyMessageDelayed(0, 1000);
	}
	public final void sendWebpage(String title, String imageUrl, String webUrl, String content,
			int scene){
		Bitmap thumb = null;
		Bitmap orig = null;
		if(imageUrl != null){
			orig = BitmapFactory.decodeFile(imageUrl);
		}
		if(orig != null){
			// The thumbnail is scaled to 100x100 whatever the source shape. An unreadable path
			// decodes to null and gets no thumbnail.
			thumb = Bitmap.createScaledBitmap(orig, 100, 100, true);
		}
		WXWebpageObject webpage = new WXWebpageObject();
		if(webUrl == null || webUrl.length() < 20){
			webUrl = "http://www.share-home.example";
		}
		webpage.webpageUrl = webUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
		if(thumb != null){
			msg.thumbData = ShareUtils.bitmapToBytes(thumb);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp makes the transaction tag differ from one send to the next.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// Tag 102 goes to a chat; any other tag, such as 103, goes to the timeline.
		if(scene == 102){
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}else{
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		wxApi.sendReq(req);
	}

}
