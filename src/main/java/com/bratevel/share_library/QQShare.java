/*
 * Sends a link share to QQ through the Tencent SDK. The constructor looks up the QQ app info and
 * creates the Tencent instance. shareQQ stores its arguments in fields, packs title, summary,
 * target URL and an optional image URL into a Bundle, and passes it to shareToQQ with a
 * QQShareListener.
 */
package com.bratevel.share_library;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.Tencent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public final class QQShare {
	Tencent mTencent;
	private Context context;
	//分享到QQ需要的参数
	private String title;
	private String imageUrl;
	private String targetUrl;
	private String summary;
	private UMSocialService socialService;
	
	public QQShare(Context context){
		this.context = context;
		socialService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		String[] qqAppInfo = ShareUtils.getQQAppInfo(context);
		// mTencent stays null when no QQ app info is found, and shareQQ then sends nothing.
		if(qqAppInfo != null)
        {
            // The first element of the app info array is the id given to createInstance.
            mTencent = Tencent.createInstance(qqAppInfo[0],this.context);
        }
	}
	
	public final void shareQQ(String title, String imageUrl, String targetUrl, String summary)
    {
        this.title = title;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
        this.summary = summary;
        Bundle bundle = new Bundle();  
        bundle.putInt("req_type", 1);
        bundle.putString("title", this.title);  
        bundle.putString("summary", this.summary);
        bundle.putString("targetUrl", this.targetUrl);
        // imageUrl is added only when it is non-null, so a share with no image carries no imageUrl
        // key.
        if(this.imageUrl != null){
        	bundle.putString("imageUrl", this.imageUrl);  
        }
        if(mTencent == null){
        	return;
        }
        // The context must be an Activity, because it is cast here; otherwise the cast throws
        // ClassCastException.
        mTencent.shareToQQ((Activity) this.context, bundle, new QQShareListener(QQShare.this));
    }
}
