package com.app.bombom.bigpay.model2;

import java.io.Serializable;

/**
 * One pushed message shown in the inbox. Serializable so it can travel to InboxDetailActivity as
 * the "inbox_item" extra.
 */
public class InboxItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private String date;

    public InboxItem(String title, String content, String date) {
        this.title = title;
        this.content = content;
        this.date = date;
    }

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getDate() { return date; }
}
