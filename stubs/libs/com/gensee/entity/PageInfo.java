// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: one page of a document shown in a class.
package com.gensee.entity;

public class PageInfo {
    private final int timeStamp;
    private final String title;

    public PageInfo(int timeStamp, String title) {
        this.timeStamp = timeStamp;
        this.title = title;
    }

    /** When the page was shown, in ms from the start of the recording. */
    public int getTimeStamp() {
        return timeStamp;
    }

    public String getTitle() {
        return title;
    }
}
