/*
 * Maps a URL to one of the type constants by its file suffix, using an optional hint when no known
 * suffix matches. The checks run top to bottom, and the first suffix that matches decides the
 * type.
 */
package com.pelvolix.mlds.common.base.model.media;

import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 文件类别判断
 */
public class MediaTypeJudge {
	public static final String MKV = "mkv";
	public static final String EPUB = "epub";
	public static final String MP4 = "mp4";
	public static final String MP3 = "mp3";
	public static final String PDF = "p";
	public static final String FLV = "f";
	public static final String HTML = "h";
	public static final String UFO = "";

	/**
	 * 根据文件后缀来判断文件类别
	 */
	public static String getUrlType(String url, String... types) {
		// An empty url matches none of the suffixes below and reaches the hint check.
		url = StringUtils.isEmpty(url) ? "" : url;
		// Only all-lowercase or all-uppercase suffixes match, so "x.Html" or "x.Mp4" falls through
		// to the hint check.
		if (url.endsWith(".html") || url.endsWith(".HTML") || url.endsWith(".htm") || url.endsWith(".HTM")) {
			return HTML;
		} else if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
			return MP4;
		} else if (url.endsWith(".mp3") || url.endsWith(".MP3")) {
			return MP3;
		} else if (url.endsWith(".flv") || url.endsWith(".FLV")) {
			return FLV;
		} else if (url.endsWith(".pdf") || url.endsWith(".PDF")) {
			return PDF;
		} else if (url.endsWith(".epub") || url.endsWith(".EPUB")) {
			return EPUB;
		} else if (types != null && types.length > 0 && !StringUtils.isEmpty(types[0])) {
			if (types[0].equalsIgnoreCase("jsp")) {
				return HTML;
			}
		}
		// Reached for any unmatched suffix with no hint or an unrecognized one.
		return UFO;
	}
}
