/*
 * Sends the app's requests to its content server and turns the replies into bean objects. Each
 * public method fills the `{$...}` placeholders of a URL template and builds a JSON body, mostly
 * with buildBaseJson and otherwise with a RequestBuilder helper. It posts that body through
 * HttpUtils.postJson and passes the reply text to a static ResponseParser method. The list and
 * category loaders also store the raw reply in a PathUtil cache file. A flush call asks the server
 * first and falls back to that file, while a non-flush call reads only the file. A fresh reply is
 * written back only when its parsed status or page index is 1. loadOverdueMagazines and getArticle
 * instead let FileUtil.isExpired decide whether the server is asked at all.
 */
package com.bratevel.phone.api;

import android.content.Context;
import android.text.TextUtils;

import com.bratevel.common.file.ConfigHolder;
import com.bratevel.common.file.FileUtil;
import com.bratevel.common.file.RequestBuilder;
import com.bratevel.common.file.ResponseParser;
import com.bratevel.common.file.ZipUtil;
import com.bratevel.common.http.HttpUtils;
import com.bratevel.phone.bean.ArticleContent;
import com.bratevel.phone.bean.HomeDataBean;
import com.bratevel.phone.bean.ArticleFeedBean;
import com.bratevel.phone.bean.ContentBean;
import com.bratevel.phone.bean.ArticlePageBean;
import com.bratevel.phone.bean.PageBean;
import com.bratevel.phone.bean.SearchResultBean;
import com.bratevel.phone.bean.CategoryPageBean;
import com.bratevel.phone.bean.CommentPageBean;
import com.bratevel.phone.bean.UpdateBean;
import com.bratevel.phone.bean.UserInfo;
import com.bratevel.phone.bean.IssueDetailBean;
import com.bratevel.phone.util.PathUtil;
import com.bratevel.phone.util.UserInfoPrefs;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责整合网络请求、请求参数构建、JSON解析、文件缓存，为上层提供接口
 */
public final class ApiClient {
    /**
     * Kept from the first getInstance call and passed to RequestBuilder and UserInfoPrefs, so
     * request bodies and purchase URLs can be filled in.
     */
    private Context context;

    /**
     * Instance used to write cached reply text and to read and write the cached maps; plain cache
     * reads go through static FileUtil methods instead.
     */
    private FileUtil cache;

    /**
     * Shared client, created on the first getInstance call and kept from then on.
     */
    private static ApiClient instance;

    private ConfigHolder netHelper;

    private ResponseParser jsonHelper;

    /**
     * Private so that every caller obtains the shared instance through getInstance.
     */
    private ApiClient(Context context) {
        this.context = context;
        this.netHelper = new ConfigHolder();
        this.jsonHelper = new ResponseParser();
        this.cache = new FileUtil();

    }

    /**
     * Creates the client on the first call and returns the same object afterwards, so only the
     * first Context passed in is ever stored; later arguments are ignored.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    /**
     * 获取专辑下期刊列表
     * 
     * @param brandId
     *            专辑id
     * @return 期刊列表
     */
    public final PageBean loadOverdueMagazines(String brandId) {
        // Stays true only while r holds text from the server; it is cleared when the cache file
        // supplies r, so cached text is never written back onto its own file.
        boolean req = true;
        String url = "http://api.example/v1/Magazine/overdue/id/{$brandId}/";
        String cacheFile = PathUtil.getOverdueCachePath(brandId);
        String r = null;
        // The server is only asked when the cache file counts as expired; otherwise r stays null
        // and the cache file is read below.
        boolean isLoading = FileUtil.isExpired(cacheFile);
        if (isLoading) {
            String reqJson = buildBaseJson().toString();

            // Example: brandId "12" turns the segment id/{$brandId}/ into id/12/.
            url = url.replace("{$brandId}", brandId);
            r = HttpUtils.postJson(url, reqJson);

        }

        // A null or empty r, whether the request failed or was never made, makes the cache file
        // the source.
        if (TextUtils.isEmpty(r)) {
            r = FileUtil.readText(cacheFile);
            req = false;
        }
        PageBean bean = ResponseParser.parseListPage(r);
        // Only a reply from the server whose parsed page index is 1 is stored, so the file holds
        // the first page.
        if (null != bean && bean.index == 1
                && req) { // NOPMD
            cache.writeText(cacheFile, r);
        }
        return bean;
    }

    /**
     * 获取推荐分类栏目列表 用于首页
     * 
     * @param type
     *            显示类型
     * @param flush
     *            是否刷新
     * @return 推荐分类列表对象
     */
    public final HomeDataBean loadRecommended(String type, boolean flush) {
        boolean req = true;
        String url = "http://api.example/v1/Magazine/recommended/type/{$type}";
        String cacheFile = PathUtil.getRecommendedCachePath(type);
        String r = null;
        // With flush, the server is asked first and the cache file is only a fallback. Without
        // flush, the cache file is the only source, and a missing file returns null.
        if (flush) {
            String reqJson = buildBaseJson().toString();
            url = url.replace("{$type}", type);
            r = HttpUtils.postJson(url, reqJson);
            if (TextUtils.isEmpty(r)) {
                // The request failed and there is no file to fall back on, so there is nothing to
                // parse.
                if (!new File(cacheFile).exists()) {
                    return null;
                }
                r = FileUtil.readText(cacheFile);
                req = false;
            }
        } else {
            if (new File(cacheFile).exists()) {
                r = FileUtil.readText(cacheFile);
            } else {
                return null;
            }
        }

        HomeDataBean bean = ResponseParser.parseHomeData(r);
        // Write-back needs all three: a forced refresh, a parsed status of 1, and text that came
        // from the server rather than from the cache.
        if (flush && null != bean
                && bean.status == 1 && req) { // NOPMD
            cache.writeText(cacheFile, r);
        }
        return bean;

    }

    /**
     * 用户登录
     * 
     * @param userName
     * @param password
     * @return 用户信息
     */
    public final UserInfo login(String userName, String password) {
        String url = "http://api.example/v1/User/login/";
        // The account body carries the user name and password with a null email. No reply is
        // cached, so a failed login reaches the parser as whatever postJson returned.
        String reqJson = RequestBuilder.buildAccountRequest(context, userName, password, null).toString();
        String res = HttpUtils.postJson(url, reqJson);
        return ResponseParser.parseAccount(res);
    }

    /**
     * 用户注册
     * 
     * @param userName
     * @param password
     * @param email
     * @return 用户信息
     */
    public final UserInfo register(String userName, String password, String email) {
        String url = "http://api.example/v1/User/register/";
        // Same account body as login, but with the email filled in, posted to the register
        // endpoint.
        String reqJson = RequestBuilder.buildAccountRequest(context, userName, password, email).toString();
        String res = HttpUtils.postJson(url, reqJson);
        return ResponseParser.parseAccount(res);
    }

    /**
     * 获取期刊目录信息。
     * 
     * @param flush
     *            强制刷新。
     * @return 期刊分类列表对象
     */
    public final CategoryPageBean loadMagazineCategories(boolean flush) {
        boolean req = true;

        String url = "http://api.example/v1/Magazine/category/";

        String cacheFile = PathUtil.getMagazineCategoryCachePath();

        String r = null;

        // Same flush and fallback rules as loadRecommended, on the single magazine category cache
        // file.
        if (flush) {
            String reqJson = buildBaseJson().toString();
            r = HttpUtils.postJson(url, reqJson);
            // 如果请求失败，尝试读取缓存
            if (TextUtils.isEmpty(r)) {
                if (!new File(cacheFile).exists()) {
                    return null;
                }
                r = FileUtil.readText(cacheFile);
                req = false;
            }
        } else {
            if (new File(cacheFile).exists()) {
                r = FileUtil.readText(cacheFile);
            } else {
                return null;
            }
        }

        // Cached only for a fresh server reply with status 1.
        CategoryPageBean bean = ResponseParser.parseCategories(r);
        if (flush && null != bean
                && bean.status == 1 && req) { // NOPMD
            cache.writeText(cacheFile, r);
        }

        return bean;
    }

    /**
     * 获取期刊列表。
     * 
     * @param catId
     *            分类ID。
     * @param sort
     *            类型 ：0 为 newest，其他为 sort
     * @param flush
     *            强制刷新
     * @return 期刊列表信息。
     */
    public final PageBean loadMagazineList(String catId, int sort, boolean flush) {

        boolean req = true;

        String url = "http://api.example/v1/Magazine/lists/id/{$categoryId}/type/{$type}/sortby/{$sortby}";

        // The cache key joins category and sort, so each sort order of a category gets its own
        // file. Example: catId "5" and sort 2 give "5_2".
        String cacheFile = PathUtil.getMagazineListCachePath(catId + "_" + sort);

        String r = null;

        if (flush) {
            String reqJson = buildBaseJson().toString();
            // Sort 0 selects the "newest" type and any other value selects "sort"; the sortby
            // segment is always "timeUp". Example: sort 3 gives type/sort/sortby/timeUp.
            String inType = "newest";
            if (sort != 0) {
                inType = "sort";
            }
            url = url.replace("{$categoryId}", catId).replace("{$type}", inType)
                    .replace("{$sortby}", "timeUp");
            r = HttpUtils.postJson(url, reqJson);
            // 如果请求失败，尝试读取缓存
            if (TextUtils.isEmpty(r)) {
                if (!new File(cacheFile).exists()) {
                    return null;
                }
                r = FileUtil.readText(cacheFile);
                req = false;
            }
        } else {
            if (new File(cacheFile).exists()) {
                r = FileUtil.readText(cacheFile);
            } else {
                return null;
            }
        }

        // List pages are parsed into PageBean, so write-back keys on page index 1 rather than on a
        // status field.
        PageBean bean = ResponseParser.parseListPage(r);
        if (flush && null != bean
                && bean.index == 1 && req) { // NOPMD
            cache.writeText(cacheFile, r);
        }
        return bean;

    }

    /**
     * 获取最近更新的杂志。
     * 
     * @param ids
     *            专辑ID数组。
     * @return 专辑列表
     */
    public final List getUpdateNews(JSONArray ids) {
        String url = "http://api.example/v1/Magazine/updateNews/";

        // The body is the base request plus the ids array under "mag_ids". The reply is not
        // cached, and the raw List comes straight from parseBrandIssues.
        String reqJson = buildMagIdsJson(ids);

        String r = HttpUtils.postJson(url, reqJson);

        return ResponseParser.parseBrandIssues(r);

    }

    /**
     * 取得期刊协议缓存Map
     * 
     * @return 缓存Map
     */
    public final synchronized Map getCachedMap() {
        // Reads the map stored under the fixed "bratevel" key. It is synchronized on the shared
        // client, so reads here and saveCachedMap writes do not interleave within this process.
        return cache.readMap(PathUtil.getMapCachePath("bratevel"));
    }

    /**
     * 取得缓存Map
     * 
     * @param accountId
     * @return 缓存Map
     */
    public final synchronized Map getCachedMap(String accountId) {
        // A null or empty accountId maps to "local", so all calls without an account share one map
        // file.
        accountId = TextUtils.isEmpty(accountId) ? "local" : accountId;
        return cache.readMap(PathUtil.getMapCachePath(accountId));
    }

    /**
     * 存储期刊协议缓存Map
     * 
     * @param map
     *            Map对象
     */
    public final synchronized void saveCachedMap(Map map) {
        // Overwrites the file that getCachedMap() reads.
        cache.writeMap(map, PathUtil.getMapCachePath("bratevel"));
    }

    /**
     * 存储缓存Map
     * 
     * @param map
     * @param accountId
     */
    public final synchronized void saveCachedMap(Map map, String accountId) {
        // Uses the same "local" fallback as getCachedMap(String), so a save and a later read with
        // an empty id meet on the same file.
        accountId = TextUtils.isEmpty(accountId) ? "local" : accountId;
        cache.writeMap(map, PathUtil.getMapCachePath(accountId));
    }

    /**
     * 取得用户信息
     * 
     * @param userId
     * @param userName
     * @return 用户信息
     */
    public final UserInfo getUserProfile(String userId, String userName) {
        String url = "http://api.example/v1/User/profile/id/{$userId}";
        // userId fills the URL. Both userId and userName go to the parser together with the reply,
        // and nothing is cached.
        String reqJson = buildBaseJson().toString();
        url = url.replace("{$userId}", userId);
        String res = HttpUtils.postJson(url, reqJson);
        return ResponseParser.parseAccountWithCredentials(res, userId, userName);
    }

    /**
     * Loads the article list of one magazine with the same flush and fallback rules as
     * loadRecommended. The cache file is keyed by magazine id, and write-back needs a fresh reply
     * with status 1.
     */
    public final ArticlePageBean loadArticles(String magazineId, boolean flush) {

        String url = "http://api.example/v1/Article/lists/id/{$magzineId}/";
        boolean req = true;

        String cacheFile = PathUtil.getArticlesCachePath(magazineId);

        String r = null;

        if (flush) {
            String reqJson = buildBaseJson().toString();
            url = url.replace("{$magzineId}", magazineId);
            r = HttpUtils.postJson(url, reqJson);
            if (TextUtils.isEmpty(r)) {
                if (!new File(cacheFile).exists()) {
                    return null;
                }
                r = FileUtil.readText(cacheFile);
                req = false;
            }
        } else {
            if (new File(cacheFile).exists()) {
                r = FileUtil.readText(cacheFile);
            } else {
                return null;
            }
        }

        ArticlePageBean bean = ResponseParser.parseArticleList(r);
        if (flush && null != bean
                && bean.status == 1 && req) { // NOPMD
            cache.writeText(cacheFile, r);

        }
        return bean;

    }

    /**
     * 获取书籍分类列表
     * 
     * @param flush
     * @return 书籍分类列表对象
     */
    public final CategoryPageBean loadBookCategories(boolean flush) {
        boolean req = true;

        String url = "http://api.example/v1/Book/category/";

        String cacheFile = PathUtil.getBookCategoryCachePath();

        String r = null;

        // Book counterpart of loadMagazineCategories, with its own single cache file.
        if (flush) {
            String reqJson = buildBaseJson().toString();
            r = HttpUtils.postJson(url, reqJson);
            // 如果请求失败，尝试读取缓存
            if (TextUtils.isEmpty(r)) {
                if (!new File(cacheFile).exists()) {
                    return null;
                }
                r = FileUtil.readText(cacheFile);
                req = false;
            }
        } else {
            if (new File(cacheFile).exists()) {
                r = FileUtil.readText(cacheFile);
            } else {
                return null;
            }
        }

        CategoryPageBean bean = ResponseParser.parseCategories(r);
        if (flush && null != bean
                && bean.status == 1 && req) { // NOPMD
            cache.writeText(cacheFile, r);
        }

        return bean;
    }

    /**
     * 获取书籍列表
     * 
     * @param catId
     *            分类id
     * @param sort
     *            排序
     * @param flush
     *            是否刷新
     * @return 书籍列表对象
     */
    public final PageBean loadBookList(String catId, int sort, boolean flush) {
        boolean req = true;
        String url = "http://api.example/v1/Book/lists/id/{$categoryId}/type/{$type}/sortby/{$sortby}";
        // Uses the same catId_sort key scheme as loadMagazineList, but under the book list cache
        // path.
        String cacheFile = PathUtil.getBookListCachePath(catId + "_" + sort);
        String r = null;
        if (flush) {
            String reqJson = buildBaseJson().toString();
            String inType = "newest";
            if (sort != 0) {
                inType = "sort";
            }
            // Fills the URL the same way as loadMagazineList: sort 0 gives "newest", any other
            // value gives "sort", and sortby is fixed to "timeUp".
            url = url.replace("{$categoryId}", catId).replace("{$type}", inType);
            url = url.replace("{$sortby}", "timeUp");
            r = HttpUtils.postJson(url, reqJson);
            if (TextUtils.isEmpty(r)) {
                if (!new File(cacheFile).exists()) {
                    return null;
                }
                r = FileUtil.readText(cacheFile);
                req = false;
            }
        } else {
            if (new File(cacheFile).exists()) {
                r = FileUtil.readText(cacheFile);
            } else {
                return null;
            }
        }

        PageBean bean = ResponseParser.parseListPage(r);
        // Only a fresh first page, with index 1, is stored.
        if (flush && null != bean && bean.index == 1
                && req) { // NOPMD
            cache.writeText(cacheFile, r);
        }
        return bean;
    }

    /**
     * 获取期刊的所有期号
     * 
     * @param magazineId
     *            杂志ID
     * @return 一本杂志的期号列表
     */
    public final IssueDetailBean getMagazineIssues(String magazineId) {
        String url = "http://api.example/v1/Magazine/issue/id/{$magzineId}/";
        String reqJson = buildBaseJson().toString();
        url = url.replace("{$magzineId}", magazineId);

        // Not cached: whatever postJson returns, an empty result included, goes straight to the
        // parser.
        String res = HttpUtils.postJson(url, reqJson);
        return ResponseParser.parseIssueDetail(res);

    }

    /**
     * 获取头条文章列表对象
     * 
     * @param flush
     *            强制刷新
     * @return 文章列表对象
     */
    public final ArticlePageBean loadArticleList(boolean flush) {
        String url = "http://api.example/v1/Article/lists/";
        boolean req = true;

        String cacheFile = PathUtil.getArticleListCachePath();

        String r = null;

        // The headline list uses one fixed cache file, with the same flush rules and status-1
        // write-back as loadArticles.
        if (flush) {
            String reqJson = buildBaseJson().toString();
            r = HttpUtils.postJson(url, reqJson);
            if (TextUtils.isEmpty(r)) {
                if (!new File(cacheFile).exists()) {
                    return null;
                }
                r = FileUtil.readText(cacheFile);
                req = false;
            }
        } else {
            if (new File(cacheFile).exists()) {
                r = FileUtil.readText(cacheFile);
            } else {
                return null;
            }
        }

        ArticlePageBean bean = ResponseParser.parseArticleList(r);
        if (flush && null != bean
                && bean.status == 1 && req) {
            cache.writeText(cacheFile, r);
        }
        return bean;
    }

    /**
     * 关注别人
     * 
     * @param userId
     * @param type
     * @param remark
     * @return 操作结果
     */
    public final PageBean followUser(String userId, String type, int remark) {
        String url = "http://api.example/v1/User/follow/id/{$userId}";
        // The body comes from buildHandleRequest with type and remark, and only the reply status
        // is parsed.
        String reqJson = RequestBuilder.buildHandleRequest(context, type, remark).toString();
        url = url.replace("{$userId}", userId);
        String res = HttpUtils.postJson(url, reqJson);
        return ResponseParser.parseStatusOnly(res);
    }

    /**
     * 评论别人的文章
     * 
     * @param userId
     * @param content
     * @param article
     * @param parent
     * @return 操作结果
     */
    public final PageBean commentOnUser(String userId, String content, String article,
            String parent) {
        String url = "http://api.example/v1/User/comment/id/{$userId}";
        // buildCommentRequest already returns a string, so this body needs no toString call.
        String reqJson = RequestBuilder.buildCommentRequest(context, content, article, parent);
        url = url.replace("{$userId}", userId);
        String res = HttpUtils.postJson(url, reqJson);
        return ResponseParser.parseStatusOnly(res);
    }

    /**
     * 获取期刊评论信息。
     * 
     * @param magazineId
     * @return 评论列表
     */
    public final CommentPageBean getMagazineComments(String magazineId) {

        String url = "http://api.example/v1/Magazine/comment/id/{$magId}";
        String reqJson = buildBaseJson().toString();
        url = url.replace("{$magId}", magazineId);

        String res = HttpUtils.postJson(url, reqJson);
        // Magazine and book comments share parseCommentPage, and neither is cached.
        return ResponseParser.parseCommentPage(res);

    }

    /**
     * 获取一本书的所有期号
     * 
     * @param bookId
     */
    public final ContentBean getBookIssues(String bookId) {

        String url = "http://api.example/v1/Book/issue/id/{$bookId}/";
        String reqJson = buildBaseJson().toString();
        url = url.replace("{$bookId}", bookId);

        String res = HttpUtils.postJson(url, reqJson);
        // Parsed into a ContentBean by parseBookDetail, unlike getMagazineIssues, which yields an
        // IssueDetailBean.
        return ResponseParser.parseBookDetail(res);

    }

    /**
     * 获取书籍评论
     * 
     * @param bookId
     */
    public final CommentPageBean getBookComments(String bookId) {

        String url = "http://api.example/v1/Book/comment/id/{$bookId}";
        String reqJson = buildBaseJson().toString();
        url = url.replace("{$bookId}", bookId);

        String res = HttpUtils.postJson(url, reqJson);
        return ResponseParser.parseCommentPage(res);

    }

    /**
     * 获取头条文章内容。
     * 
     * @param articleId
     */
    public final ArticleContent getArticle(String articleId) {

        String url = "http://api.example/v1/Article/read/id/{$articleId}/type/html";
        boolean req = true;

        String cacheFile = PathUtil.getArticleCachePath(articleId);

        String res = null;

        // As in loadOverdueMagazines, the cache file's expiry decides whether the server is asked;
        // a file that is not expired is read directly.
        if (FileUtil.isExpired(cacheFile)) {
            String reqJson = buildBaseJson().toString();
            url = url.replace("{$articleId}", articleId);
            res = HttpUtils.postJson(url, reqJson);
        }

        if (TextUtils.isEmpty(res)) {
            res = FileUtil.readText(cacheFile);
            req = false;
        }

        ArticleContent bean = ResponseParser.parseArticleContent(res);
        // There is no flush flag here, so any fresh reply with status 1 replaces the cached
        // article.
        if (bean != null
                && bean.status == 1 && req) { // NOPMD
            cache.writeText(cacheFile, res);
        }
        return bean;

    }

    /**
     * 获取文章列表
     * 
     * @param url
     */
    public final ArticlePageBean fetchArticleList(String url) {
        String recPara = buildBaseJson().toString();
        // Posts the base request to a URL built by the caller and parses the reply as an article
        // list; nothing is cached.
        String res = HttpUtils.postJson(url, recPara);
        return ResponseParser.parseArticleList(res);
    }

    /**
     * 获取期刊的相关杂志
     * 
     * @param magazineId
     *            杂志ID
     * @return 相关杂志列表
     */
    public final PageBean getMagazineRelated(String magazineId) {
        String url = "http://api.example/v1/Magazine/related/id/{$magazineId}/";
        String reqJson = buildBaseJson().toString();
        url = url.replace("{$magazineId}", magazineId);
        String res = HttpUtils.postJson(url, reqJson);
        // Related magazines come back in the list page format, uncached.
        return ResponseParser.parseListPage(res);

    }

    /**
     * 获取书籍的相关书籍
     * 
     * @param bookId
     */
    public final PageBean getBookRelated(String bookId) {

        String url = "http://api.example/v1/Book/related/id/{$bookId}/";
        String reqJson = buildBaseJson().toString();
        url = url.replace("{$bookId}", bookId);

        String res = HttpUtils.postJson(url, reqJson);
        return ResponseParser.parseListPage(res);

    }

    /**
     * 获取所有期号对应的下载地址。期刊专用。
     * 
     * @param magazineId
     *            杂志ID，期刊专用
     * @return 期刊各期下载地址对应表
     */
    public final UpdateBean getMagazineDownload(String magazineId) {
        String url = "http://api.example/v1/Magazine/download/id/{$magzineId}/";
        String reqJson = buildBaseJson().toString();
        url = url.replace("{$magzineId}", magazineId);
        String res = HttpUtils.postJson(url, reqJson);
        // parseFileInfo turns the reply into an UpdateBean. LoadTask calls this method when its
        // type is 1.
        return ResponseParser.parseFileInfo(res);

    }

    /**
     * 获取所有期号对应的下载地址。书籍专用。
     * 
     * @param bookId
     *            书籍ID。
     * @return 书籍各期下载地址对应表
     */
    public final UpdateBean getBookDownload(String bookId) {

        String url = "http://api.example/v1/Book/download/id/{$bookId}/";
        String reqJson = buildBaseJson().toString();
        url = url.replace("{$bookId}", bookId);
        String res = HttpUtils.postJson(url, reqJson);
        // Book counterpart of getMagazineDownload, which LoadTask calls for any type other than 1.
        return ResponseParser.parseFileInfo(res);

    }

    /**
     * 获取列表数据
     * 
     * @param url
     */
    public final PageBean fetchUrlData(String url) {
        String recPara = buildBaseJson().toString();
        // The caller supplies the full URL; the reply is parsed as a list page and not cached.
        String res = HttpUtils.postJson(url, recPara);
        return ResponseParser.parseListPage(res);
    }

    /**
     * 获取结果列表
     * 
     * @param url
     */
    public final PageBean fetchUrlResult(String url) {
        String recPara = buildBaseJson().toString();
        // Same request and parsing as fetchUrlData, also uncached.
        String res = HttpUtils.postJson(url, recPara);
        return ResponseParser.parseListPage(res);
    }

    /**
     * 购买杂志或者期号
     * 
     * @param idstr
     * @param sign
     */
    public final PageBean buyMagazineByCard(String idstr, String sign) {

        String url = "http://api.example/v1/User/buymagbycard/id/{$userId}";
        // The body is RequestBuilder's base request plus issueid and cardtype, without the
        // "account" object that buildBaseJson adds. The user id goes into the URL instead, read
        // from UserInfoPrefs at call time.
        String reqJson = buildIssueCardJson(idstr, sign);
        url = url.replace("{$userId}", UserInfoPrefs.getUserId(context));
        String res = HttpUtils.postJson(url, reqJson);
        return ResponseParser.parseListPage(res);
    }

    /**
     * 购买一本书
     * 
     * @param idstr
     * @param sign
     */
    public final PageBean buyBookByCard(String idstr, String sign) {

        String url = "http://api.example/v1/User/buybookbycard/id/{$userId}";
        // Same shape as buyMagazineByCard, with the id sent under "bookid".
        String reqJson = buildBookCardJson(idstr, sign);
        url = url.replace("{$userId}", UserInfoPrefs.getUserId(context));
        String res = HttpUtils.postJson(url, reqJson);
        return ResponseParser.parseListPage(res);
    }

    /**
     * 搜索期刊
     * 
     * @param keyword
     * @return 推荐集合
     */
    public final SearchResultBean searchMagazines(String keyword) {
        String url = "http://api.example/v1/Magazine/search/key/{$key}";
        String reqJson = buildBaseJson().toString();
        // The keyword is placed into the path as given; this method does not encode it.
        url = url.replace("{$key}", keyword);
        String res = HttpUtils.postJson(url, reqJson);
        return ResponseParser.parseSearchResult(res);
    }

    /**
     * 构建期刊ID集合对应的JSON
     * 
     * @param ids
     */
    private String buildMagIdsJson(JSONArray ids) {
        JSONObject bean = buildBaseJson();
        try {
            // If put throws, the exception is printed and the base body is sent without "mag_ids".
            bean.put("mag_ids", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bean.toString();
    }

    /**
     * 构建账户信息对应的JSON。
     */
    private JSONObject buildAccountJson() {
        // 请求的JSON
        JSONObject accountJson = null;
        // Any failure is printed and null is returned, so callers must cope with a missing account
        // object.
        try {
            accountJson = new JSONObject();
            accountJson.put("accountId", UserInfoPrefs.getUserId(this.context));
        } catch (Exception e) {
            e.printStackTrace();
            accountJson = null;
        }
        return accountJson;
    }

    /**
     * 构建基准JSON请求
     */
    private JSONObject buildBaseJson() {
        JSONObject json = RequestBuilder.buildBaseRequest(this.context);
        try {
            // When buildAccountJson returned null, org.json's put removes the "account" key
            // instead of storing a null, so the body goes out without it.
            json.put("account", buildAccountJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 构建购买期刊或者期号对应的Json.
     * 
     * @param idstr
     *            ID集合字符串
     * @param sign
     */
    private String buildIssueCardJson(String idstr, String sign) {
        JSONObject json = RequestBuilder.buildBaseRequest(context);
        try {
            json.put("issueid", idstr);
            json.put("cardtype", sign);
        } catch (JSONException e) {
            // A failed put is printed, and the body is sent with whichever fields were already
            // added.
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 购买一本书对应的Json.
     * 
     * @param idstr
     * @param sign
     */
    private String buildBookCardJson(String idstr, String sign) {
        JSONObject json = RequestBuilder.buildBaseRequest(context);
        try {
            json.put("bookid", idstr);
            json.put("cardtype", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 读取头条内容
     * 
     * @param key
     */
    public static ArticleFeedBean loadLocalIndex(String key) {
        // Static, so it reads no instance state. "index.json" is appended directly to the
        // directory string PathUtil returns for "tw" plus the key. A missing file returns null;
        // otherwise ZipUtil.decryptFile decrypts the file with the same key before
        // parseArticleFeed reads it.
        String path = PathUtil.getContentDir("tw" + key) + "index.json";
        File index = new File(path);
        if (!index.exists()) {
            return null;
        } else {
            return ResponseParser.parseArticleFeed(ZipUtil
                    .decryptFile(key, path));
        }
    }
}
