/*
 * Keeps recent search keywords in a local SQLite table, scoped by the logged-in user id and
 * organization, newest first and capped at ten per user. save removes an earlier row with the same
 * keyword and type, inserts the new row, then trims rows beyond the cap. findRecent and delete use
 * the same user and organization filter. The database helper is created once, on first use, from
 * the application context.
 */
package com.pelvolix.mlds.business.search.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.search.bean.SearchKeyWord;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史(按当前用户和机构保存),最新的在前,最多保留 MAX_COUNT 条
 */
public class KeyWordDB {

	private static final String DB_NAME = "search_keyword.db";
	private static final String TABLE = "search_keyword";
	private static final int MAX_COUNT = 10;

	/**
	 * Created lazily under the class lock in getDb and shared by every later call.
	 */
	private static SQLiteOpenHelper helper;

	private static synchronized SQLiteDatabase getDb() {
		if (helper == null) {
			Context context = ZXYApplication.mContext.getApplicationContext();
			helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					// Autoincrement ids only grow, so ordering by id desc lists the newest search
					// first.
					db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT, type TEXT, category TEXT, user_id TEXT, org TEXT)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}

	private static String userId() {
		String id = ZXYApplication.getUserId_2();
		// Null becomes the empty string so the query always has a value to bind.
		return id == null ? "" : id;
	}

	private static String org() {
		String org = ZXYApplication.getLogin_Org();
		return org == null ? "" : org;
	}

	/**
	 * 保存一条搜索记录;同一分类下相同的关键字只保留最新一条
	 */
	public static void save(String keyword, String type, String category) {
		if (StringUtils.isEmpty(keyword)) {
			return;
		}
		SQLiteDatabase db = getDb();
		// Duplicates are matched on keyword and type; category is not part of the match.
		db.delete(TABLE, "keyword = ? and type = ? and user_id = ? and org = ?",
				new String[]{keyword, type, userId(), org()});
		ContentValues values = new ContentValues();
		values.put("keyword", keyword);
		values.put("type", type);
		values.put("category", category);
		values.put("user_id", userId());
		values.put("org", org());
		db.insert(TABLE, null, values);
		// 超出条数的旧记录删除
		Cursor cursor = db.query(TABLE, new String[]{"id"}, "user_id = ? and org = ?", new String[]{userId(), org()},
				null, null, "id desc", MAX_COUNT + ",1000");
		// The query skips the ten newest rows and returns up to 1000 older ones, which are deleted
		// one by one, e.g. an eleventh save removes just the oldest row.
		try {
			while (cursor.moveToNext()) {
				db.delete(TABLE, "id = ?", new String[]{cursor.getString(0)});
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * 清空当前用户的搜索记录
	 */
	public static void delete() {
		getDb().delete(TABLE, "user_id = ? and org = ?", new String[]{userId(), org()});
	}

	/**
	 * 当前用户的搜索记录,最新的在前
	 */
	public static List<SearchKeyWord> findRecent() {
		List<SearchKeyWord> list = new ArrayList<SearchKeyWord>();
		Cursor cursor = getDb().query(TABLE, new String[]{"id", "keyword", "type", "category"}, "user_id = ? and org = ?",
				new String[]{userId(), org()}, null, null, "id desc", String.valueOf(MAX_COUNT));
		try {
			while (cursor.moveToNext()) {
				SearchKeyWord keyWord = new SearchKeyWord();
				keyWord.setIds(cursor.getString(0));
				keyWord.setKeyword(cursor.getString(1));
				keyWord.setType(cursor.getString(2));
				keyWord.setCategory(cursor.getString(3));
				list.add(keyWord);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
