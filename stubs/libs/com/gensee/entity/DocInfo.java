// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: a document shown in a class, with its pages.
package com.gensee.entity;

import java.util.List;

public class DocInfo {
    private final String docId;
    private final String docName;
    private final int type;
    private final List<PageInfo> pages;

    public DocInfo(String docId, String docName, int type, List<PageInfo> pages) {
        this.docId = docId;
        this.docName = docName;
        this.type = type;
        this.pages = pages;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public int getType() {
        return type;
    }

    public List<PageInfo> getPages() {
        return pages;
    }

    public int getPageNum() {
        return pages == null ? 0 : pages.size();
    }
}
