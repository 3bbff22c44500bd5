/*
 * Lets the user edit a Sina Weibo or Tencent Weibo post and send it through the Umeng social
 * service. onCreate reads the extras set by ShareDialog.dispatchShare and fills the text box, the
 * counter and the image preview. It then checks login. If the target is already authorized,
 * shareLayout is shown at once. Otherwise a loading dialog covers an OAuth flow, and its listener
 * either shows the layout or closes the screen. The send button calls share(), and its
 * SharePostListener closes the screen on success.
 */
package com.bratevel.share_library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.OauthHelper;

import java.io.File;

public class ShareEditActivity extends Activity {
	EditText contentInput;
	TextView countText;
	/**
	 * Limit used by the counter text; ContentWatcher reads it as well.
	 */
	int maxLength = 90;
	private Button sendButton;
	private ImageView closeButton;
	private String content;
	private String title;
	Context context;
	private int shareTarget;
	private ImageView previewImage;
	String webUrl;
	private String imageUrl;
	private UMSocialService socialService;
	LoadingDialog loadingDialog;
	private void setHeaderText(String text){
		((TextView)findViewById(ViewIds.headerTitle)).setText(text);
	}
	RelativeLayout shareLayout;
	public final void share(String content){
		socialService.setShareContent(content);
		if(imageUrl != null){
			socialService.setShareMedia(new UMImage(ShareEditActivity.this, new File(imageUrl)));
		}else{
			// Setting null clears any image set before on this service object, so a share with no
			// imageUrl posts text only.
			socialService.setShareMedia(null);
		}
		// Tag 100 posts to Sina Weibo and every other tag to Tencent Weibo. dispatchShare opens
		// this screen only with 100 or 101.
		SHARE_MEDIA target = shareTarget == 100 ? SHARE_MEDIA.SINA : SHARE_MEDIA.TENCENT;
		socialService.directShare(context, target, new SharePostListener(ShareEditActivity.this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO login results come back here. A handler registered for the request code finishes the
		// authorization; other codes are ignored.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(LayoutRes.activityLayout);
		context = this;
		contentInput = (EditText) findViewById(ViewIds.contentInput);
		countText = (TextView) findViewById(ViewIds.countText);
		sendButton = (Button) findViewById(ViewIds.sendButton);
		closeButton = (ImageView) findViewById(ViewIds.closeButton);
		try {
			getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		loadingDialog = new LoadingDialog(ShareEditActivity.this);
		// The extras must be present, as dispatchShare sets them. A launch without them fails on
		// getInt.
		Bundle intentExtras = getIntent().getExtras();
		shareTarget = intentExtras.getInt("tag");
		webUrl = intentExtras.getString("weburl");
		imageUrl = intentExtras.getString("imageurl");
		title = intentExtras.getString("title");
		// Using an empty string keeps SendClickListener from appending the text "null" to the
		// post.
		if(webUrl == null){
			webUrl = "";
		}
		content = intentExtras.getString("content");
		contentInput.setText(content);
		// The counter is set here only for non-empty content, and the cursor moves to the end of
		// the text. For example, 12 characters show 78.
		if(!TextUtils.isEmpty(content)){
			contentInput.setSelection(contentInput.getText().length());
			countText.setText("还可输入"+(maxLength - contentInput.getText().length()));
		}
		// The watcher is added after setText, so filling in the starting text does not pass
		// through it.
		contentInput.addTextChangedListener(new ContentWatcher(ShareEditActivity.this));
		previewImage = (ImageView) findViewById(ViewIds.previewImage);
		if (imageUrl != null) {
			previewImage.setImageBitmap(BitmapFactory.decodeFile(imageUrl));
		} else {
			previewImage.setBackgroundDrawable(null);
		}
		sendButton.setOnClickListener(new SendClickListener(ShareEditActivity.this));
		closeButton.setOnClickListener(new CloseClickListener(ShareEditActivity.this));
		shareLayout = (RelativeLayout) findViewById(ViewIds.shareLayout);
		// The service must exist before the auth calls below and before share() can run.
		socialService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		if(shareTarget == 100){
			setHeaderText("分享到新浪微博");
			// If already authorized, the layout shows at once. Otherwise the loading dialog stays
			// up until SinaAuthListener dismisses it.
			if (OauthHelper.isAuthenticated(context, SHARE_MEDIA.SINA)){
				shareLayout.setVisibility(View.VISIBLE);
			}else{
				loadingDialog.showLoading();
				socialService.doOauthVerify(context, SHARE_MEDIA.SINA, new SinaAuthListener(ShareEditActivity.this));
			}
		}else{
			setHeaderText("分享到腾讯微博");
			if (OauthHelper.isAuthenticated(context, SHARE_MEDIA.TENCENT)){
				shareLayout.setVisibility(View.VISIBLE);
			}else{
				loadingDialog.showLoading();
				socialService.doOauthVerify(context, SHARE_MEDIA.TENCENT, new TencentAuthListener(ShareEditActivity.this));
			}
		}
	}
}
