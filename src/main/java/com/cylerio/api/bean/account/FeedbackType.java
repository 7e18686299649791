/*
 * Describes one feedback category option with ids, names, tips, a link and a select flag. The
 * three-argument constructor builds an option from id, name and select and leaves every other
 * field null; the no-argument constructor leaves all fields at their defaults for setters or
 * reflective filling.
 */
package com.cylerio.api.bean.account;

import java.io.Serializable;

public class FeedbackType implements Serializable {

    private String article_id;
    private String category_name;
    private String type;
    private String name;
    private String category_id;
    private String tips;
    private String url;
    private String id;
    /**
     * select has no getter or setter here, so only the three-argument constructor sets it.
     */
    private boolean select;

    public FeedbackType() {
    }

    public FeedbackType(String id, String name, boolean select) {
        this.id = id;
        this.name = name;
        this.select = select;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getTips() {
        return tips;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
