/*
 * Fetches one article by id off the main thread and turns it into an ArticleHtmlBean for the
 * reader's contentFragment. onPreExecute shows the activity's loadingDialog, and doInBackground
 * calls the API and builds the HTML. onPostExecute hides the dialog, then either hands the result
 * to the fragment or shows a toast and finishes the activity. Status 1 is the only status treated
 * as success.
 */
package com.bratevel.phone.activity;

import android.os.AsyncTask;

import com.bratevel.phone.bean.ArticleContent;
import com.bratevel.phone.bean.ArticleHtmlBean;
import com.bratevel.phone.util.ToastUtil;

final class LoadArticleTask extends AsyncTask {

	final PushArticleReaderActivity activity;
	final String articleId;

	LoadArticleTask(PushArticleReaderActivity activity, String articleId) {
		this.activity = activity;
		this.articleId = articleId;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		ArticleContent articleContent = this.activity.apiClient
				.getArticle(this.articleId);
		ArticleHtmlBean extraBean =null;
		// A null response or a cancel leaves the bean null, which onPostExecute treats as a
		// failure.
		if((!isCancelled())&&articleContent != null){
			// List mode builds HTML with image ids and the other mode builds it with images; both
			// copy the status and keep the raw content in info.
			if(this.activity.isListMode()){
					if(articleContent.status!=1){
						extraBean=new ArticleHtmlBean();
						extraBean.status=articleContent.status;
						extraBean.message=articleContent.message;
						
					}else {
						extraBean=activity.htmlBuilder.buildHtmlWithImageIds(articleContent);
						if(extraBean!=null){
							extraBean.status=articleContent.status;
							extraBean.info=articleContent;
						}
					}
			}else{
				if(articleContent.status!=1){
					extraBean=new ArticleHtmlBean();
					extraBean.status=articleContent.status;
					extraBean.message=articleContent.message;
					
				}else {
					extraBean=activity.htmlBuilder.buildHtmlWithImages(articleContent);
					if(extraBean!=null){
						extraBean.status=articleContent.status;
						extraBean.info=articleContent;
					}
				}
			}
		}
	    return extraBean;
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArticleHtmlBean extraBean=(ArticleHtmlBean) result;
		super.onPostExecute(extraBean);
		this.activity.loadingDialog.hide();
		
		if (!isCancelled()) {
			if (extraBean != null&&extraBean.status==1&&extraBean.info!=null) {
				activity.article=PushArticleReaderActivity.toArticle(extraBean.info);
				this.activity.contentFragment.setArticle(activity.article);
				this.activity.contentFragment.refreshContent();
				this.activity.contentFragment.onDataLoaded(extraBean);
			} else {
				// A null bean falls back to the fixed failure text, while a status other than 1
				// shows the server's message.
				String tip=extraBean!=null?extraBean.message:"加载数据失败";
				ToastUtil.show(this.activity.getApplicationContext(), tip);
				this.activity.finish();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.activity.loadingDialog.show();
	}
}
