/*
 * Manages nBooks parallel slots, each with its unpacked EpubManipulator, current page url,
 * language and lazily created SplitPanel. openBook unpacks on the calling thread, while every page
 * load, panel creation and style change goes through runOnMain, so views are touched only on the
 * main thread. The current pages are the shared state: loadState fills them from preferences,
 * openBook keeps a restored page and otherwise falls back to the first spine entry, and saveState
 * writes them back. loadState must run before openBook for a saved position to be used.
 */
package com.pelvolix.mlds.component.third.epub;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 管理阅读器中的书和栏：打开书（在调用线程解包，界面操作转到主线程）、翻页、样式、保存/恢复阅读位置。
 */
public class EpubNavigator {

    /** 样式设定完成的回调 */
    public interface UiInterFace {
        /**
         * changeCSS calls this at once on the main thread when the book has no panel; otherwise
         * the callback is handed to SplitPanel.setCss.
         */
        void afterUIContol();
    }

    private static final String STATE_PAGE = "epubNavigatorPage";

    private final int nBooks;
    private final EpubMainActivity activity;
    private final EpubManipulator[] books;
    private final SplitPanel[] panels;
    /**
     * Current page url per book; null means the slot shows nothing, and loadViews creates panels
     * only for non-null entries.
     */
    private final String[] pages;
    private final String[] languages;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public EpubNavigator(int nBooks, EpubMainActivity activity) {
        this.nBooks = nBooks;
        this.activity = activity;
        this.books = new EpubManipulator[nBooks];
        this.panels = new SplitPanel[nBooks];
        this.pages = new String[nBooks];
        this.languages = new String[nBooks];
    }

    /** 解包 path 的 epub 作为第 book 本书并显示第一页（没有保存的位置时）；打不开时该书为 null */
    public void openBook(String path, int book) {
        try {
            // Each slot unpacks into its own cache folder, such as epub/0 and epub/1, so the books
            // do not overwrite each other's files.
            File dest = new File(activity.getCacheDir(), "epub" + File.separator + book);
            books[book] = new EpubManipulator(path, dest);
            languages[book] = books[book].getLanguage();
            // A page restored by loadState is kept; only a missing one falls back to spine entry
            // 0.
            if (pages[book] == null && books[book].getPageSize() > 0) {
                pages[book] = books[book].getSpineElementPath(0);
            }
            if (pages[book] != null) {
                setBookPage(pages[book], book);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the slot's book is cleared, but its page and language keep their earlier
            // values.
            books[book] = null;
        }
    }

    public EpubManipulator[] getBook() {
        return books;
    }

    /** 第 book 本书翻到 url 这一页 */
    public void setBookPage(final String url, final int book) {
        // Stored at once so saveState sees the new page even before the panel has loaded it.
        pages[book] = url;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                panel(book).loadPage(url);
            }
        });
    }

    /** 为有内容的书建立栏并加到界面 */
    public void loadViews(SharedPreferences preferences) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < nBooks; i++) {
                    if (pages[i] != null) {
                        // Called only to create the panel and add it to the activity.
                        panel(i);
                    }
                }
            }
        });
    }

    public void saveState(SharedPreferences.Editor editor) {
        for (int i = 0; i < nBooks; i++) {
            // Books with no page write null, which loadState later reads back as null.
            editor.putString(STATE_PAGE + i, pages[i]);
        }
    }

    public void loadState(SharedPreferences preferences) {
        for (int i = 0; i < nBooks; i++) {
            pages[i] = preferences.getString(STATE_PAGE + i, null);
        }
    }

    /**
     * settings：0 文字颜色、1 背景色、2 字体、3 字号（百分比）、4 行高、5 对齐、6 左边距、7 右边距
     */
    public void changeCSS(final int book, String[] settings, final UiInterFace ui) {
        final String css = buildCss(settings);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (panels[book] == null) {
                    ui.afterUIContol();
                } else {
                    panels[book].setCss(css, ui);
                }
            }
        });
    }

    /** 两栏时左栏占 factor，右栏占 1 - factor */
    public void changeViewsSize(float factor) {
        // Needs more than one book and both panels; with factor 0.6 the left panel gets weight 0.6
        // and the right 0.4.
        if (panels[0] != null && nBooks > 1 && panels[1] != null) {
            panels[0].setWeight(factor);
            panels[1].setWeight(1 - factor);
        }
    }

    public String[] getLanguagesBook(int book) {
        return languages[book] == null ? new String[0] : new String[]{languages[book]};
    }

    /** 对照阅读：另一栏显示同一本书的当前页 */
    public void parallelText(int book, int left, int right) {
        // With two books, book 0 mirrors into 1 and book 1 into 0; with one book, other equals
        // book and nothing happens.
        int other = (book + 1) % nBooks;
        if (other != book && books[book] != null && pages[book] != null) {
            // The other slot shares the same EpubManipulator object instead of unpacking the book
            // again.
            books[other] = books[book];
            languages[other] = languages[book];
            setBookPage(pages[book], other);
        }
    }

    private SplitPanel panel(int book) {
        if (panels[book] == null) {
            panels[book] = new SplitPanel();
            // Must run on the main thread; every caller reaches it inside a runOnMain runnable.
            activity.addPanel(panels[book]);
        }
        return panels[book];
    }

    private void runOnMain(Runnable runnable) {
        // Runs inline when already on the main thread, keeping the caller's order; otherwise it is
        // posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private static String buildCss(String[] settings) {
        StringBuilder body = new StringBuilder();
        // settings needs at least eight entries; null or empty entries are skipped by append.
        append(body, "color", settings[0]);
        append(body, "background-color", settings[1]);
        append(body, "font-family", settings[2]);
        // Only the size gets a unit: "120" becomes font-size:120%.
        append(body, "font-size", settings[3] == null ? null : settings[3] + "%");
        append(body, "line-height", settings[4]);
        append(body, "text-align", settings[5]);
        append(body, "margin-left", settings[6]);
        append(body, "margin-right", settings[7]);
        // Colour "#333" and size "120" alone give html,body{color:#333 !important;font-size:120%
        // !important;}.
        return "html,body{" + body + "}";
    }

    private static void append(StringBuilder css, String name, String value) {
        if (value != null && value.length() > 0) {
            // !important makes these rules take precedence over the book's own non-important
            // styles.
            css.append(name).append(':').append(value).append(" !important;");
        }
    }
}
