/*
 * Checks the share library's picker dialog, its edit screen and the article share helper on
 * Robolectric activities. Depending on the target, the picker either starts the edit screen with
 * the share data as intent extras, or hands the share to a messaging target through a timed
 * loading dialog. The tests read started intents, shown dialogs and toasts to tell which path ran.
 * The edit-screen tests build the activity from an intent carrying the same extras, with a real
 * PNG written to a temporary folder for the preview.
 */
package com.bratevel.share_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareLibraryTest {
  /**
   * A fresh folder for each test to hold the cover image that pngFile writes; JUnit deletes it
   * afterwards.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private static TextView target(Dialog dialog, int id) {
    return (TextView) dialog.findViewById(id);
  }

  @Test
  public void dialogShowsThreeTargetsAndWeiboOpensTheEditScreenWithTheExtras() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    // The arguments are the web url, the image path, the title and the content, as the extras
    // checked below show.
    new ShareDialog(activity) {}.showDialog("http://api.example/a/1", "/tmp/x.png", "T", "C");
    Dialog picker = ShadowDialog.getLatestDialog();
    assertTrue(picker.isShowing());
    assertEquals("新浪微博", target(picker, ViewIds.shareWeibo).getText().toString());
    assertEquals("微信好友", target(picker, ViewIds.shareWeChatFriend).getText().toString());
    assertEquals("微信朋友圈", target(picker, ViewIds.shareWeChatTimeline).getText().toString());

    // The first target closes the picker and starts the edit screen with tag 100.
    target(picker, ViewIds.shareWeibo).performClick();

    assertFalse(picker.isShowing());
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(ShareEditActivity.class.getName(), started.getComponent().getClassName());
    Bundle extras = started.getExtras();
    assertEquals(100, extras.getInt("tag"));
    assertEquals("http://api.example/a/1", extras.getString("weburl"));
    assertEquals("/tmp/x.png", extras.getString("imageurl"));
    assertEquals("T", extras.getString("title"));
    assertEquals("C", extras.getString("content"));
  }

  @Test
  public void articleShareSendsTheArticlesShareUrlWithTheChosenTarget() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    // The helper reads the app id for the share url from the "user_info" preferences.
    activity.getSharedPreferences("user_info", 0).edit().putString("app_id", "magreader").commit();
    com.bratevel.phone.bean.Article article = new com.bratevel.phone.bean.Article();
    article.articleId = "42";
    article.title = "Night Markets";

    com.bratevel.phone.util.ArticleShareHelper.shareArticle(activity, article, 100);

    Bundle extras = shadowOf(activity).getNextStartedActivity().getExtras();
    assertEquals(100, extras.getInt("tag"));
    // The url is the share endpoint with appid from the preferences, a fixed ostype and platform,
    // and the article id as aid.
    assertEquals("http://public.vendor.example/v1/Version/articleShare?appid=magreader&ostype=Android&platform=phone&aid=42",
        extras.getString("weburl"));
    assertEquals("Night Markets", extras.getString("title"));

    // A shareStatus of 1 blocks sharing: no activity starts, and a toast explains the refusal
    // instead.
    article.shareStatus = 1;
    com.bratevel.phone.util.ArticleShareHelper.shareArticle(activity, article, 100);
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertEquals("该篇文章不允许分享", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void weChatTargetHandsTheShareToWeChatWhichSendsAfterASecond() throws Exception {
    Activity activity = Robolectric.setupActivity(Activity.class);
    // Here the image path points at a real PNG file.
    new ShareDialog(activity) {}.showDialog("http://api.example/article/42", pngFile(), "T", "C");
    Dialog picker = ShadowDialog.getLatestDialog();

    target(picker, ViewIds.shareWeChatTimeline).performClick();

    assertFalse(picker.isShowing());
    // This target starts no activity. A new loading dialog shows instead and closes once the
    // looper has advanced one second.
    assertNull(shadowOf(activity).getNextStartedActivity());
    Dialog loading = ShadowDialog.getLatestDialog();
    assertNotSame(picker, loading);
    assertTrue(loading.isShowing());
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertFalse(loading.isShowing());
  }

  @Test
  public void sharesWithoutAnAppIdInTheManifestSaySoOrSendNothing() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    Bundle metaData = shadowOf(activity.getPackageManager())
        .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
    // With both app id entries in the manifest meta-data blanked, tag 102 reports the
    // misconfiguration in a toast. Tag 104 sends nothing and shows no dialog, even after a second.
    metaData.putString("WECHAT_APPID", "");
    metaData.putString("QQ_APPID", "");
    ShareDialog.dispatchShare(activity, "http://api.example/article/42", null, "T", "C", 102);
    assertEquals("微信appid配置异常", ShadowToast.getTextOfLatestToast());
    ShareDialog.dispatchShare(activity, "http://api.example/article/42", null, "T", "C", 104);
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void editScreenPrefillsCountsPreviewsAndStaysHiddenWhenSignInFails() throws Exception {
    Intent intent = new Intent()
        .putExtra("tag", 100)
        .putExtra("weburl", "http://api.example/a/1")
        .putExtra("imageurl", pngFile())
        .putExtra("title", "T")
        .putExtra("content", "hello");
    ShareEditActivity activity =
        Robolectric.buildActivity(ShareEditActivity.class, intent).setup().get();

    assertEquals("分享到新浪微博",
        ((TextView) activity.findViewById(ViewIds.headerTitle)).getText().toString());
    assertEquals("hello", activity.contentInput.getText().toString());
    // The counter shows how many characters remain. 85 left after the five-character "hello" means
    // a limit of 90, and appending six more characters leaves 79.
    assertEquals("还可输入85", activity.countText.getText().toString());
    activity.contentInput.append(" world");
    assertEquals("还可输入79", activity.countText.getText().toString());

    ImageView preview = (ImageView) activity.findViewById(ViewIds.previewImage);
    Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
    // The preview is decoded from the 40 by 30 red PNG at its full width.
    assertEquals(40, shown.getWidth());
    assertEquals(Color.RED, shown.getPixel(5, 5));

    // The stand-in signs nobody in: the loading dialog is gone and the form stays hidden.
    assertEquals(View.GONE, activity.findViewById(ViewIds.shareLayout).getVisibility());
    assertFalse(activity.loadingDialog.dialog.isShowing());
    // A failed sign-in does not finish the screen; only the close button does.
    assertFalse(activity.isFinishing());

    activity.findViewById(ViewIds.closeButton).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void anyOtherTagEditsForTencentWeibo() {
    Intent intent = new Intent().putExtra("tag", 101).putExtra("content", "");
    ShareEditActivity activity =
        Robolectric.buildActivity(ShareEditActivity.class, intent).setup().get();
    assertEquals("分享到腾讯微博",
        ((TextView) activity.findViewById(ViewIds.headerTitle)).getText().toString());
    // With no weburl extra the field holds an empty string, not null, and with no image no preview
    // background is set.
    assertEquals("", activity.webUrl);
    assertNull(activity.findViewById(ViewIds.previewImage).getBackground());
  }

  private String pngFile() throws Exception {
    // A 40 by 30 solid red bitmap saved losslessly as cover.png; the preview test checks its width
    // and the colour of one pixel.
    Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.RED);
    File file = tmp.newFile("cover.png");
    FileOutputStream out = new FileOutputStream(file);
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    out.close();
    return file.getAbsolutePath();
  }
}
