/*
 * Handles every tap on the book detail screen by view id. It toggles the intro between three lines
 * and its full line count, opens the comments, goes back, adds or removes the favourite, and
 * builds a share link. Each action except back does nothing until fragment.book has been set by
 * BookInfoLoadTask.
 */
package com.bratevel.phone.fragment.store;

import android.text.TextUtils;
import android.view.View;

import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.util.AppUtil;
import com.bratevel.phone.util.UserInfoPrefs;

final class BookDetailClickListener implements View.OnClickListener {
    final BookDetailFragment fragment;

    BookDetailClickListener(BookDetailFragment fragment) {
    	this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.fr_detail_zhankai_tv: { //简介(展开/收起)
                if (fragment.book != null) {
                    // The intro's tag is "hide" or "show", and BookInfoLoadTask starts it at
                    // "hide". For example, with an intro of 7 lines, a tap sets 7 lines and
                    // "show", and the next tap goes back to 3 lines and "hide".
                    if (fragment.introText.getTag().equals("hide")) {
                        fragment.introText.setLines(fragment.introLineCount);
                        fragment.introText.setTag("show");
                        fragment.expandText.setText(R.string.shouqi);
                    } else {
                        fragment.introText.setLines(3);
                        fragment.introText.setTag("hide");
                        fragment.expandText.setText(R.string.zhankai);
                    }
                }
                break;
            }
            // This is the same toggle as the expand text, so tapping the intro itself works too.
            // BookInfoLoadTask attaches this listener to the intro only when it is longer than
            // three lines.
            case R.id.fr_detail_jianjie_tv: { //简介
                if (fragment.book != null) {
                    if (fragment.introText.getTag().equals("hide")) {
                        fragment.introText.setLines(fragment.introLineCount);
                        fragment.introText.setTag("show");
                        fragment.expandText.setText(R.string.shouqi);
                    } else {
                        fragment.introText.setLines(3);
                        fragment.introText.setTag("hide");
                        fragment.expandText.setText(R.string.zhankai);
                    }
                }
                break;
            }
            case R.id.fr_detail_more_comment_tv: { //抢先点评
                if (fragment.book != null) {
                    fragment.openComments(fragment.book.id);
                    // With commentOpened set, onHiddenChanged reloads the comments when the
                    // fragment is shown again, so a comment added on the comments screen shows up.
                    fragment.commentOpened = true;
                }
                break;
            }
            case R.id.fr_detail_comment_ll: { //点评
                if (fragment.book != null) {
                    fragment.openComments(fragment.book.id);
                    fragment.commentOpened = true;
                }
                break;
            }
            case R.id.title_left_iv: { //返回
                fragment.onBack();
                break;
            }
            case R.id.at_detail_store_iv: { //收藏
                if (fragment.book != null) {
                    // storeOp is chosen from the icon's current selection before the login check:
                    // 2 (remove) when selected, 1 (add) otherwise. BookStoreTask reads it on both
                    // threads.
                    if (fragment.storeIcon.isSelected()) { //取消收藏
                        fragment.storeOp = 2;
                    } else {
                        fragment.storeOp = 1;
                    }
                    // With no user id, only the login prompt is shown and no store task starts.
                    // storeOp stays set from this tap.
                    if (TextUtils.isEmpty(UserInfoPrefs.getUserId(fragment.hostActivity))) {
                        fragment.showLoginDialog();
                        return;
                    }
                    // Any earlier store task is cancelled first, so only the latest add or remove
                    // reports back to the icon.
                    fragment.cancelStoreTask();
                    fragment.storeTask = new BookStoreTask(fragment);
                    fragment.storeTask.execute();
                }
                break;
            }
            case R.id.at_detail_share_iv: { //分享
                if (fragment.book != null) {
                    String imgUrl = fragment.book.coverUrl;
                    // This is the local cached file of the cover image, used as the share picture.
                    String uri = ImageHelper.findCachedFile(fragment.getActivity(), imgUrl);
                    String title = "书友手机版分享";
                    final String url = "http://share.example/v1/Version/bookShare?appid={$appid}&ostype={$ostype}&platform={$platform}&aid={$aid}";
                    // Each placeholder is replaced with the app id, the OS name, the platform and
                    // the book id.
                    String shareUrl = url.replace("{$appid}", AppUtil.getAppId(fragment.hostActivity)).replace("{$ostype}", "Android").replace("{$platform}", AppUtil.getPlatform()).replace("{$aid}", fragment.book.id);
                    String content = "我现在正使用“书友手机版”看图书:" + fragment.book.title;
                    new BookShareDialog(fragment, fragment.hostActivity).showDialog(shareUrl, uri, title, content);
                }
                break;
            }
        }
    }
}
