/*
 * Central helpers that build intents and start the reader, push-article, in-app browser and
 * external URL screens. Arguments travel as intent extras, and the reader gets a different flag
 * value depending on whether it opens at an index or a magazine.
 */
package com.bratevel.phone.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bratevel.phone.activity.AppBrowserActivity;
import com.bratevel.phone.activity.NewReaderActivity;
import com.bratevel.phone.activity.PushFActivity;

/**
 * Activity 启动归口辅助类
 */
public final class ActivityLauncher {
  /**
   * 打开阅读器
   * @param context 上下文
   * @param index 索引
   */
  public static void openReaderAt(Context context, int index) {
    // The context must be an Activity, because the start is a result request on a cast context.
    // Code 101 is what the caller's onActivityResult receives.
    Intent intent = new Intent(context, NewReaderActivity.class);
    intent.putExtra("index", index);
    intent.putExtra("flag", 0);
    ((Activity) context).startActivityForResult(intent, 101);
  }

  /*** 打开url */
  public static void openUrl(Context context, String url) {
    Uri uri = Uri.parse(url);
    // Uri.parse does no validation. If no installed app handles the view action, startActivity
    // throws ActivityNotFoundException.
    Intent it = new Intent(Intent.ACTION_VIEW, uri);
    context.startActivity(it);
  }

  /*** 打开push文章 */
  public static void openPushArticle(Context context, String id, int flag) {
    Intent intent = new Intent(context, PushFActivity.class);
    // NEW_TASK lets a non-Activity context start this screen. CLEAR_TOP reuses an instance already
    // in the task and finishes the activities above it.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("id", id);
    intent.putExtra("flag", flag);
    context.startActivity(intent);
  }

  /*** 打开杂志 */
  public static void openMagazine(Context context, String openMagId, String newestMagId, String title) {
    Intent intent = new Intent(context, NewReaderActivity.class);
    intent.putExtra("magId", openMagId);
    intent.putExtra("flag", 3);
    intent.putExtra("newestMagId", newestMagId);
    intent.putExtra("magTitle", title);
    context.startActivity(intent);
  }

  /*** 打开内置浏览器 */
  public static void openBrowser(Context context, String url) {
    Intent intent = new Intent(context, AppBrowserActivity.class);
    intent.putExtra("url", url);
    context.startActivity(intent);
  }
}
