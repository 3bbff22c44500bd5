package com.bratevel.phone.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bratevel.common.file.RequestBuilder;
import com.bratevel.phone.bean.Article;
import com.bratevel.phone.bean.ArticleContent;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.BookBean;
import com.bratevel.phone.bean.BookItem;
import com.bratevel.phone.bean.CategoryBean;
import com.bratevel.phone.bean.Comment;
import com.bratevel.phone.bean.ContentBean;
import com.bratevel.phone.bean.ListItemBean;
import com.bratevel.phone.bean.PageBean;
import com.bratevel.phone.bean.RecommendBean;
import com.bratevel.phone.bean.RecommendSubBean;
import com.bratevel.phone.bean.TagListBean;
import com.bratevel.phone.bean.UpdateBean;
import com.bratevel.phone.bean.UserInfo;
import com.bratevel.phone.bean.VersionBean;
import com.bratevel.phone.crypto.DesCipher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** Each API job of the app against the backend stand-in, through ApiClient as the app calls it. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientServerTest {

  @BeforeClass
  public static void startServer() {
    BackendServer.start();
  }

  private static ApiClient api() {
    return ApiClient.getInstance(RuntimeEnvironment.getApplication());
  }

  private static String title(Object item) {
    return ((BookItem) item).title;
  }

  @Test
  public void loginRegisterAndAWrongPassword() {
    UserInfo user = api().login("reader", "reader123");
    assertEquals(1, user.status);
    assertEquals("1", user.userId);
    assertEquals("ENTKEY01", user.enterprise.date);

    UserInfo wrong = api().login("reader", "nope");
    assertEquals(0, wrong.status);
    assertEquals("Wrong user name or password", wrong.message);

    // The register form sends the password DES-encrypted, the login form in plain text.
    UserInfo amy = api().register("amy", DesCipher.encrypt("amypass1"), "amy@example.com");
    assertEquals(1, amy.status);
    assertEquals(amy.userId, api().login("amy", "amypass1").userId);
  }

  @Test
  public void recommendedHomeData() {
    CategoryBean home = api().loadRecommended("index", true);
    assertEquals(1, home.categoryId);
    assertEquals(2, home.subItems.size());
    // "Guess you like" first, then a magazine and a book section per category pair.
    assertEquals(5, home.items.size());
    assertEquals("Metro Style", title(((RecommendSubBean) home.items.get(0)).infoSbs.get(0)));
    RecommendSubBean books = (RecommendSubBean) home.items.get(2);
    assertEquals("book", books.issueType);
    assertEquals("Fiction", books.name);
  }

  @Test
  public void magazineAndBookCategories() {
    assertEquals("City Life", ((BookBean) api().loadMagazineCategories(true).books.get(0)).title);
    assertEquals("History", ((BookBean) api().loadBookCategories(true).books.get(1)).title);
  }

  @Test
  public void categoryListAndItsNextPage() {
    PageBean first = api().loadMagazineList("1", 0, true);
    assertEquals(2, first.list.size());
    assertEquals("Food Streets", title(first.list.get(0)));
    PageBean next = api().fetchUrlData(first.title);
    assertEquals(1, next.index);
    assertEquals("Metro Style", title(next.list.get(0)));
    assertEquals("", next.title);
  }

  @Test
  public void backIssuesOfABrand() {
    PageBean issues = api().loadOverdueMagazines("10");
    assertEquals(2, issues.list.size());
    assertEquals("2026-47", ((BookItem) issues.list.get(1)).issue);
  }

  @Test
  public void relatedMagazinesAndBooks() {
    PageBean mags = api().getMagazineRelated("102");
    assertEquals(2, mags.list.size());
    for (Object item : mags.list) {
      assertFalse("10".equals(((BookItem) item).brandId));
    }
    PageBean books = api().getBookRelated("302");
    assertEquals("Paper Moons", title(books.list.get(0)));
    assertEquals("book", ((BookItem) books.list.get(0)).type);
  }

  @Test
  public void magazineAndBookDetail() {
    VersionBean issue = api().getMagazineIssues("102");
    assertEquals(1, issue.status);
    assertEquals("10", issue.info.superId);
    // Issue, 6 and 12 months in that order, then the card.
    assertEquals(4, issue.info.prices.size());
    assertEquals(6.0, issue.info.prices.get(0).price, 0);
    assertEquals(60.0, issue.info.prices.get(2).price, 0);

    ContentBean book = api().getBookIssues("302");
    assertEquals(1, book.status);
    assertEquals("Bo Chen", book.info.author);
  }

  @Test
  public void commentsListedAndPosted() {
    TagListBean before = api().getMagazineComments("102");
    assertEquals(1, before.total);
    assertEquals(2, before.tags.size());

    PageBean posted = api().commentOnUser("1", "102", "mag", "Great bridges");
    assertEquals(1, posted.index);
    TagListBean after = api().getMagazineComments("102");
    assertEquals(3, after.tags.size());
    assertEquals("Great bridges", ((Comment) after.tags.get(0)).content);
    assertEquals("reader", ((Comment) after.tags.get(0)).userName);
    assertEquals("Read it in one evening.", ((Comment) api().getBookComments("301").tags.get(0)).content);
  }

  @Test
  public void followABrand() {
    assertEquals(1, api().followUser("1", "10", 1).index);
    PageBean unknown = api().followUser("1", "99", 1);
    assertEquals(0, unknown.index);
    assertEquals("Nothing to follow", unknown.url);
  }

  @Test
  public void searchByTitle() {
    RecommendBean found = api().searchMagazines("night");
    assertEquals(1, found.type);
    assertTrue(found.banners.isEmpty());
    assertEquals("Night Trains", title(found.subBeans.get(0)));
  }

  @Test
  public void articleListAndArticleRead() {
    ListItemBean list = api().loadArticles("102", true);
    assertEquals(1, list.id);
    assertEquals(2, list.mediaList.size());
    ListItemBean more = api().fetchArticleList(list.imageUrl);
    assertEquals("Letters", ((Article) more.mediaList.get(0)).title);

    ArticleContent article = api().getArticle("1001");
    assertEquals(1, article.status);
    assertTrue(article.content.contains("The first bridge is empty at five."));
    assertEquals(2, article.mediaList.size());
    assertEquals(2, article.related.all.size());
  }

  @Test
  public void downloadInfoUrlDownloadsTheFileFromAnOffset() throws Exception {
    UpdateBean download = api().getMagazineDownload("101");
    assertEquals(1, download.code);
    ArticleFile file = download.info;
    assertTrue(file.tuwenFileSize > 0);
    // As DownloadTask resumes: the decrypted URL, a Range from the local length, 206 and the rest.
    HttpURLConnection conn = (HttpURLConnection) new URL(DesCipher.decrypt(file.url)).openConnection();
    conn.setRequestProperty("RANGE", "bytes=5-");
    assertEquals(206, conn.getResponseCode());
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    try (InputStream in = conn.getInputStream()) {
      byte[] buf = new byte[4096];
      for (int n; (n = in.read(buf)) > 0; ) {
        body.write(buf, 0, n);
      }
    }
    assertEquals(file.fileSize - 5, body.size());
    assertTrue(body.toString("US-ASCII").startsWith("1.4"));
  }

  @Test
  public void updateCheckFindsANewerVersion() throws Exception {
    String reply = new com.bratevel.net.ApiClient().postToUrl("api.magazine-reader.example/v1/Version/update",
        RequestBuilder.buildBaseRequest(RuntimeEnvironment.getApplication()).toString());
    JSONObject data = new JSONObject(reply).getJSONObject("data");
    assertTrue(data.getDouble("number") > 1);
    assertTrue(data.getString("download_url").endsWith(".apk"));
  }
}
