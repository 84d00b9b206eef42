/*
 * Carries the data for one share: an image url, a title, a link url, text content, a combined
 * content-and-link string and a key. Five of the six fields are bound to share_* JSON keys by
 * fastjson annotations, so a JSON object with those keys fills them when parsed. contentAndlink
 * has no annotation and binds by its own name.
 */
package tv.cylenor.x.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ShareVo implements Serializable {
    @JSONField(name = "share_content")
    private String content;// 分享的文字
    private String contentAndlink;

    @JSONField(name = "share_mark")
    private String key;

    public String getContent() {
        return content;
    }

    public String getContentAndlink() {
        return contentAndlink;
    }

    public String getKey() {
        return key;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentAndlink(String contentAndlink) {
        this.contentAndlink = contentAndlink;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Lists url, title, linkUrl, content and contentAndlink in that order, each except the braces
     * quoted; key is not included, and a null field prints as null.
     */
    public String toString() {
        return "ShareVo{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", content='" + content + '\'' +
                ", contentAndlink='" + contentAndlink + '\'' +
                '}';
    }

    /**
     * These three fields sit after the methods, but fastjson still binds them from share_image,
     * share_title and share_link.
     */
    @JSONField(name = "share_image")
    private String url;
    @JSONField(name = "share_title")
    private String title;
    @JSONField(name = "share_link")
    private String linkUrl;
}
