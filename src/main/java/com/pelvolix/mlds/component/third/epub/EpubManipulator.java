package com.pelvolix.mlds.component.third.epub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.Resource;
import nl.siegmann.epublib.domain.SpineReference;
import nl.siegmann.epublib.epub.EpubReader;

/**
 * 一本 epub：读入后把全部资源按原相对路径解到 destFolder，按书脊（spine）顺序给出各页的文件地址。
 */
public class EpubManipulator {

    private final List<String> spinePaths = new ArrayList<String>();
    private final String language;

    public EpubManipulator(String epubPath, File destFolder) throws Exception {
        InputStream in = new FileInputStream(epubPath);
        Book book;
        try {
            book = new EpubReader().readEpub(in);
        } finally {
            // Closed in finally so the file is released even when parsing fails.
            in.close();
        }
        destFolder.mkdirs();
        for (Resource resource : book.getResources().getAll()) {
            File out = new File(destFolder, resource.getHref());
            // Skips any resource whose resolved path falls outside destFolder; the trailing
            // separator stops a sibling folder such as epub/10 from passing as inside epub/1.
            if (!out.getCanonicalPath().startsWith(destFolder.getCanonicalPath() + File.separator)) {
                continue;
            }
            // Nested hrefs such as OEBPS/text/ch1.html need their folders created before writing.
            out.getParentFile().mkdirs();
            OutputStream os = new FileOutputStream(out);
            try {
                os.write(resource.getData());
            } finally {
                os.close();
            }
        }
        for (SpineReference ref : book.getSpine().getSpineReferences()) {
            // Uses the same destFolder-relative href as the extraction above, so each path points
            // at a file written there.
            spinePaths.add("file://" + new File(destFolder, ref.getResource().getHref()).getAbsolutePath());
        }
        language = book.getMetadata().getLanguage();
    }

    /** 页数（书脊中的条目数） */
    public int getPageSize() {
        return spinePaths.size();
    }

    /** 第 index 页的文件地址（file://） */
    public String getSpineElementPath(int index) {
        // An index outside 0 to getPageSize() - 1 throws IndexOutOfBoundsException.
        return spinePaths.get(index);
    }

    /** 书的语言；没有时为 null */
    public String getLanguage() {
        return language;
    }
}
