/*
 * LitePal table that records downloaded files which have been encrypted, identified by file id
 * together with download URL. It has setters only: rows are written through it and found by
 * querying those two columns.
 */
package com.pelvolix.mlds.business.train.down;

import org.litepal.crud.DataSupport;

/**
 * 已加密的下载文件记录（按 file_id + file_url 查找）
 */
public class EncryptionFiles extends DataSupport {

    private String file_id;// 文件id
    private String file_url;// 文件下载地址

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }
}
