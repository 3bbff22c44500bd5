/*
 * Turns an article's HTML body into a complete page for a WebView. The constructor reads the page
 * template and stylesheet from assets, along with the stored font size and the reading-mode color.
 * The first build call fills the template with those styles and caches it. Each of the three build
 * methods strips a leading image, wraps the body in inline styles, and points media URLs at local
 * files or a placeholder. Each then prepends the summary and drops the result into the cached
 * page. Later font changes only reach the page after clearCache empties that cache.
 */
package com.bratevel.phone.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bratevel.common.file.FileUtil;
import com.bratevel.phone.bean.ArticleContent;
import com.bratevel.phone.bean.ArticleHtmlBean;
import com.bratevel.phone.bean.ListItemSubMediaBean;
import com.bratevel.phone.util.UserInfoPrefs;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 根据ArticleContent对象的content字段构建html，供webview显示使用
 *
 */
public final class ArticleHtmlBuilder {

    /** html模板 */
    private String m_templateHtml;
    /** css文件内容 */
    private String m_cssText;

    /** 默认字体 */
    private String myRegularFontUrl = "file:///android_asset/fonts/FZLanTingHei-R-GBK.TTF";
    /** 加粗字体 */
    private String myBoldFontUrl = "file:///android_asset/fonts/FZLanTingHei-DB-GBK.TTF";
    
    /**
     * Replaced in the constructor by the reading-mode color; this default is used only if
     * resolveFontColor is never reached.
     */
    private String fontColor = "#333333";
    
    /**
     * Always set to a "<n>px" string by the constructor before any build, so fillTemplate never
     * gets null here.
     */
    private String fontSize = null;
    /**
     * 把html文件和css样式构建成一个完整的html字符串
     *
     * @return html string
     */
    private static String fillTemplate(String templateHtml, String cssText,
            String regularFontUrl, String boldFontUrl, String fontColor,
            String fontSize) {
        // String.replace is literal and replaces every occurrence, so each placeholder may appear
        // several times in the stylesheet. The styled CSS then replaces {$defaultCss} in the page
        // template.
        cssText = cssText.replace("{$fontName}", regularFontUrl);
        cssText = cssText.replace("{$fontNameBold}", boldFontUrl);
        cssText = cssText.replace("{$fontColor}", fontColor);
        cssText = cssText.replace("{$fontSize}", fontSize);
        return templateHtml.replace("{$defaultCss}", cssText);
    }

    /**
     * Filled page template shared by all build methods. It is built once from the font and color
     * values current at that moment, so later calls to setFontSize or resolveFontColor have no
     * effect until clearCache sets it back to null.
     */
    private String cachedTemplate = null;

    /**
     * Prepends a summary block ahead of the article body when a summary is given; a null or empty
     * summary returns the body unchanged.
     */
    private static String buildSummary(String summary, String formatedString) {

        if (!TextUtils.isEmpty(summary)) {

            String quot = "“";

            String content = "<div class=\"summary\">" + "<div class=\"quot\">%&</div>"
                    + "<div class=\"cont\">%@</div>" + "</div>";

            // The quote marker is replaced before the summary goes in, so a summary that itself
            // contains "%&" keeps that text.
            content = content.replace("%&", quot);
            content = content.replace("%@", summary);
            formatedString = content + formatedString;
        }
        return formatedString;
    }

    /**
     * 读取html模板、css以及字体设置
     * 
     * @param context
     */
    public ArticleHtmlBuilder(Context context) {
        m_templateHtml = FileUtil.readAssetText(context, "dlyahoo_template.html");
        m_cssText = FileUtil.readAssetText(context, "dlyahoo.css");
        // Font size comes from the "font" preferences, defaulting to 18, which becomes "18px".
        int textSize = context.getSharedPreferences("font", Context.MODE_PRIVATE).getInt("font_size", 18);
        fontSize = textSize + "px";
        
        fontColor = resolveFontColor(context);
    }
    
    /**
     * Recomputes the text color from the read-mode preference: "#CCCCCC" in read mode, otherwise
     * "#333333". The color is stored as well as returned, but an already cached template keeps its
     * old color.
     */
    public final String resolveFontColor(Context _context) {
        this.fontColor = (UserInfoPrefs.isReadModel(_context) ? "#CCCCCC" : "#333333");
        return this.fontColor;
    }
    
    /**
     * Must be called after setFontSize or resolveFontColor for the next build to rebuild the page
     * with the new values.
     */
    public final void clearCache() {
        this.cachedTemplate = null;
    }
    
    public final void setFontSize(int newSize) {
        this.fontSize = newSize + "px";
    }
    
    /**
     * 将字符串中的特定字符串替换为指定值
     */
    private static String buildTemplate(String article) {
        // Inline styles plus a content div, whose "%@" marker receives the processed article.
        String template = "<style>body{line-height:1.5em; margin:0; word-wrap: break-word; word-break:break-word; } img{width:100%; min-height:100px; text-align:center; margin-bottom:5px;} #content{margin:0 0.6em 0 0.7em;}p{padding:0px; margin:0.6em 0}a{color: #000;text-decoration : underline;}</style><div id=\"content\">%@</div>";

        String t = "<img([^>]*?)>";

        // Only the first <img> tag in the body is dropped, together with all its attributes; any
        // later images stay.
        article = removeFirstMatch(article, t);

        // Every paragraph gets two full-width spaces at its start, acting as a first-line indent.
        article = article.replace("<p>", "<p>　　");

        article = template.replace("%@", article);
        return article;
    }
    
    /**
     * Deletes only the first regex match and leaves the text unchanged when nothing matches.
     * appendReplacement copies the text before the match and drops the match; appendTail then adds
     * everything after it.
     */
    private static String removeFirstMatch(String string, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(string);
        StringBuffer sb = new StringBuffer();
        // 只会替换第一个
        if (matcher.find()) {
            matcher.appendReplacement(sb, "");
            matcher.find();
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
    
    /** 使用tw目录下已缓存的图片构建html */
    public final ArticleHtmlBean buildHtml(ArticleContent _articleBean) {
        // Returns null rather than a bean when there is no article or its content is empty.
        if (_articleBean == null || TextUtils.isEmpty(_articleBean.content))
            return null;

        Log.e("mg", "bean : " + _articleBean.magazineName + " bean..." + _articleBean.issue);
        String html = _articleBean.content;
        html = buildTemplate(html);
        ArticleHtmlBean extra = new ArticleHtmlBean();
        extra.params = new HashMap<String, String>();
        // Lazily builds the shared page template on first use or after clearCache.
        if (TextUtils.isEmpty(cachedTemplate)) {
            cachedTemplate = fillTemplate(m_templateHtml, m_cssText, 
                    myRegularFontUrl, myBoldFontUrl, fontColor, fontSize);
        }
        
        int size = _articleBean.mediaList == null ? 0 : _articleBean.mediaList.size();
        // The loop starts at index 1, so the first media entry is never rewritten.
        for (int i = 1; i < size; i++) {
            ListItemSubMediaBean subBean = _articleBean.mediaList.get(i);
            if (!TextUtils.isEmpty(subBean.url)) {
                String url = subBean.url;
                // Looks for a cached copy under a directory named "tw" plus the magazine id, using
                // the file name taken from the URL.
                String newUrl = com.bratevel.phone.util.FileUtil.getFilePath(
                        "tw" + _articleBean.magazineId, com.bratevel.phone.util.FileUtil.getFileName(url));
                File file = new File(newUrl);
                if (file.exists()) {
                    // Replaces every occurrence of the URL. This method leaves params empty, so
                    // missing images only show the placeholder.
                    html = html.replace(url, newUrl);
                } else {
                    // 只将地址替换成默认的占位图
                    html = html.replace(url, "file:///android_asset/article_html_content_loading.png");
                }
            }
        }
        extra.title = _articleBean.title;
        html = buildSummary(_articleBean.summary, html);
        // Every "%@" in the cached page is replaced with the finished body, the summary block
        // first.
        html = cachedTemplate.replace("%@", html);
        extra.html = html;
        return extra;
    }

    /**
     * Same flow as buildHtml, but it finds local images through getImagePath and records each
     * missing image so the caller can fetch it.
     */
    public final ArticleHtmlBean buildHtmlWithImages(ArticleContent _articleBean) {
        if (_articleBean == null || TextUtils.isEmpty(_articleBean.content))
            return null;

        Log.e("mg", "bean : " + _articleBean.magazineName + " bean..." + _articleBean.issue);
        String html = _articleBean.content;
        ArticleHtmlBean extra = new ArticleHtmlBean();
        extra.params = new HashMap<String, String>();
        html = buildTemplate(html);
        if (TextUtils.isEmpty(cachedTemplate)) {
            cachedTemplate = fillTemplate(m_templateHtml, m_cssText, 
                    myRegularFontUrl, myBoldFontUrl, fontColor, fontSize);
        }
        
        int size = _articleBean.mediaList == null ? 0 : _articleBean.mediaList.size();
        for (int i = 1; i < size; i++) {
            ListItemSubMediaBean subBean = _articleBean.mediaList.get(i);
            if (!TextUtils.isEmpty(subBean.url)) {
                String url = subBean.url;
                String newUrl = com.bratevel.phone.util.FileUtil.getImagePath(url);
                File file = new File(newUrl);
                String netUrl = com.bratevel.phone.util.FileUtil.getNetUrl(url);
                if (file.exists()) {
                    html = html.replace(url, newUrl);
                } else {
                    // 只将地址替换成默认的占位图，保存该url，便于加载。
                    html = html.replace(url, "file:///android_asset/article_html_content_loading.png");
                    // Maps the original URL, which no longer appears in the HTML, to its network
                    // URL from getNetUrl.
                    extra.params.put(url, netUrl);
                }
            }
        }
        extra.title = _articleBean.title;
        html = buildSummary(_articleBean.summary, html);
        html = cachedTemplate.replace("%@", html);
        extra.html = html;
        return extra;
    }

    /**
     * Removes the first img_box div and then the first remaining <img> tag. For a missing image it
     * records a generated id instead of a network URL.
     */
    public final ArticleHtmlBean buildHtmlWithImageIds(ArticleContent _articleBean) {
        if (_articleBean == null || TextUtils.isEmpty(_articleBean.content))
            return null;

        String html = _articleBean.content;
        html = removeFirstMatch(html, "<div\\s+class=\"img_box\".*?<\\/div>");
        html = removeFirstMatch(html, "<img([^>]*?)>");
        html = "<style>body{line-height:1.5em; margin:0; word-wrap: break-word; word-break:break-word; } img{width:100%; min-height:100px; text-align:center; margin-bottom:5px;} #content{margin:0 0.6em 0 0.7em;}p{padding:0px; margin:0.6em 0}a{color: #000;text-decoration : underline;}</style><div id=\"content\">%@</div>".replace("%@", html);

        ArticleHtmlBean extra = new ArticleHtmlBean();
        extra.params = new HashMap<String, String>();
        if (TextUtils.isEmpty(cachedTemplate)) {
            cachedTemplate = fillTemplate(m_templateHtml, m_cssText, 
                    myRegularFontUrl, myBoldFontUrl, fontColor, fontSize);
        }
        
        int size = _articleBean.mediaList == null ? 0 : _articleBean.mediaList.size();
        for (int i = 1; i < size; i++) {
            ListItemSubMediaBean subBean = _articleBean.mediaList.get(i);
            if (!TextUtils.isEmpty(subBean.url)) {
                String url = subBean.url;
                String newUrl = com.bratevel.phone.util.FileUtil.getImagePath(url);
                File file = new File(newUrl);
                if (file.exists()) {
                    // Only the first occurrence is swapped. Pattern.quote and
                    // Matcher.quoteReplacement keep dots, '$' or backslashes in the URL or path
                    // from acting as regex syntax.
                    html = html.replaceFirst(Pattern.quote(url), Matcher.quoteReplacement(newUrl));
                } else {
                    // 只将地址替换成默认的占位图，保存该url，便于加载。
                    html = html.replace(url,
                            "file:///android_asset/article_html_content_loading.png");
                    // Ids follow the media index, so entry 3 maps to "id_image_3"; entry 0 is
                    // skipped and never gets an id.
                    extra.params.put(url, "id_image_" + i);
                }
            }
        }
        extra.title = _articleBean.title;
        html = buildSummary(_articleBean.summary, html);
        html = cachedTemplate.replace("%@", html);
        extra.html = html;
        return extra;
    }
}
