/*
 * Shared constants: the tag of the main page fragment now shown, the exam states as the server's
 * status strings, and the local storage folders. Every folder is built from root(), so all of them
 * share one base under the app's files directory. The path is rebuilt on each call, so it follows
 * wherever root() finds storage at that moment.
 */
package com.pelvolix.mlds.common.constant;

import android.content.Context;

import com.pelvolix.mlds.business.main.ZXYApplication;

import java.io.File;

/**
 * 全局常量：本地文件目录、考试状态、当前显示的主页 Fragment
 */
public class GlobalConstants {

    /** 主页当前显示的 Fragment 的 tag */
    public static String CURRENT_FRAGMENT_MANE = "";

    /**
     * 考试状态（服务器 status 字段的值）
     */
    public enum EXAM_STATE {
        /** 未开始 */
        CR_ExamStatusNotBegin("0"),
        /** 待考试 */
        CR_ExamStatusNotJoin("1"),
        /** 考试中 */
        CR_ExamStatusExaming("2"),
        /** 已通过 */
        CR_ExamStatusPassed("3"),
        /** 未通过 */
        CR_ExamStatusNotPassed("4"),
        /** 待评卷 */
        CR_ExamStatusMarking("5"),
        /** 已过期 */
        CR_ExamStatusExpired("6"),
        /** 已完成 */
        CR_ExamStatusCompleted("7");

        private final String value;

        EXAM_STATE(String value) {
            this.value = value;
        }

        /**
         * Compare this string with the server's status field to find the state; for example "3" is
         * CR_ExamStatusPassed.
         */
        public String value() {
            return value;
        }
    }

    /** 应用文件的根目录（应用专属外部存储，没有时用内部存储），以 "/" 结尾 */
    private static String root() {
        Context context = ZXYApplication.getContext();
        // getExternalFilesDir returns null when shared storage is not available; internal app
        // storage is used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator + UrlConstants.FILE_URI + File.separator;
    }

    /** 已下载课程 */
    public static String saveDownedCourseDir() {
        return root() + "course/";
    }

    /** 文档打开时的解密缓存 */
    public static String saveDocCarchFileDir() {
        return root() + "doc/carch/";
    }

    /** 已下载（加密保存）的文档 */
    public static String saveDocDownedFileDir() {
        return root() + "doc/downed/";
    }

    /** 下载中的文档 */
    public static String saveDocDowningFileDir() {
        return root() + "doc/downing/";
    }

    /** 问答附件 */
    public static String saveQuestionFileDir() {
        return root() + "question/";
    }

    /** 班级文件（不以 "/" 结尾） */
    public static String saveDownedTrainFile() {
        // Unlike the other folders this has no trailing "/", so callers must add a separator
        // before a file name.
        return root() + "train";
    }

    /** 待上传的图片 */
    public static String saveImageUploadFileDir() {
        return root() + "upload/";
    }
}
