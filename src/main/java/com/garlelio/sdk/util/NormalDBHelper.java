/*
 * Keeps accounts in a local SQLite database. Table users holds one row per app id and user id;
 * table last_login holds one user id per app id. Writes replace whole rows, and reads map rows to
 * UserInfoBean, newest clientDate first, through query. setDataBaseNULL closes the helper, and a
 * later read or write opens the database again.
 */
package com.garlelio.sdk.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garlelio.sdk.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts logged in on this device, per app id, and the last login of each app id.
 */
public class NormalDBHelper extends SQLiteOpenHelper {

	public NormalDBHelper(Context context) {
		// Version 1 with an empty onUpgrade, so raising the version runs no schema change.
		super(context, "torveria_users.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite key lets the same user id exist once per app. A second write for the same
		// pair conflicts, and inserts here replace on conflict.
		db.execSQL("CREATE TABLE users (appId INTEGER, userId INTEGER, userName TEXT, userPassword TEXT,"
				+ " nickName TEXT, email TEXT, userType INTEGER, accountType INTEGER, token TEXT,"
				+ " clientDate TEXT, PRIMARY KEY (appId, userId))");
		// appId alone is the key, so each app keeps one last user.
		db.execSQL("CREATE TABLE last_login (appId INTEGER PRIMARY KEY, userId INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** @return the user id last logged in for the app, -1 when none */
	public int querLastLoginByAppId(int appId) {
		Cursor c = getReadableDatabase().rawQuery("SELECT userId FROM last_login WHERE appId = ?",
				new String[] { String.valueOf(appId) });
		try {
			// The appId key allows at most one row, so the first row is the answer.
			return c.moveToFirst() ? c.getInt(0) : -1;
		} finally {
			c.close();
		}
	}

	public UserInfoBean queryLastUserInfoByUserId(int userId) {
		// Matches userId across all apps. If the same id is stored under two apps, the row with
		// the greater clientDate text is returned, because query sorts descending.
		List<UserInfoBean> users = query("userId = ?", String.valueOf(userId));
		return users.isEmpty() ? null : users.get(0);
	}

	public List<UserInfoBean> queryUsersByAppId(int appId) {
		return query("appId = ?", String.valueOf(appId));
	}

	/** Stores the user, replacing the stored row; the flag (false at every caller) changes nothing. */
	public void insertOrUpdate(UserInfoBean user, boolean keepPassword) {
		ContentValues values = new ContentValues();
		values.put("appId", user.getAppId());
		values.put("userId", user.getUserId());
		values.put("userName", user.getUserName());
		values.put("userPassword", user.getUserPassword());
		values.put("nickName", user.getNickName());
		values.put("email", user.getEmail());
		values.put("userType", user.getUserType());
		values.put("accountType", user.getAccountType());
		values.put("token", user.getToken());
		values.put("clientDate", user.getClientDate());
		// CONFLICT_REPLACE deletes the existing (appId, userId) row and inserts this one, so every
		// column is overwritten. A bean field left null, such as an unset password or token, is
		// stored as null instead of keeping the old value.
		getWritableDatabase().insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void insertLastLogin(int appId, int userId) {
		ContentValues values = new ContentValues();
		values.put("appId", appId);
		values.put("userId", userId);
		// Replaces the app's earlier row, so the newest call wins.
		getWritableDatabase().insertWithOnConflict("last_login", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void updateUserEmail(String email, int userId, int appId) {
		ContentValues values = new ContentValues();
		values.put("email", email);
		// Changes only the email; if no row matches, nothing is inserted and the call has no
		// effect.
		getWritableDatabase().update("users", values, "appId = ? AND userId = ?",
				new String[] { String.valueOf(appId), String.valueOf(userId) });
	}

	public void deleteUser(int userId, int appId) {
		// The last_login row is not touched here, so querLastLoginByAppId can still return this
		// user id after the deletion.
		getWritableDatabase().delete("users", "appId = ? AND userId = ?",
				new String[] { String.valueOf(appId), String.valueOf(userId) });
	}

	public void setDataBaseNULL() {
		// SQLiteOpenHelper reopens the database on the next getReadableDatabase or
		// getWritableDatabase call, so closing does not end the helper's use.
		close();
	}

	private List<UserInfoBean> query(String where, String arg) {
		List<UserInfoBean> users = new ArrayList<UserInfoBean>();
		Cursor c = getReadableDatabase().query("users", null, where, new String[] { arg }, null,
				null, "clientDate DESC");
		try {
			while (c.moveToNext()) {
				UserInfoBean user = new UserInfoBean();
				// getColumnIndexOrThrow throws IllegalArgumentException if the column is missing
				// from the result.
				user.setAppId(c.getInt(c.getColumnIndexOrThrow("appId")));
				user.setUserId(c.getInt(c.getColumnIndexOrThrow("userId")));
				user.setUserName(c.getString(c.getColumnIndexOrThrow("userName")));
				user.setUserPassword(c.getString(c.getColumnIndexOrThrow("userPassword")));
				user.setNickName(c.getString(c.getColumnIndexOrThrow("nickName")));
				String email = c.getString(c.getColumnIndexOrThrow("email"));
				// A null email is read as an empty string; the other null texts stay null.
				user.setEmail(email == null ? "" : email);
				user.setUserType(c.getInt(c.getColumnIndexOrThrow("userType")));
				user.setAccountType(c.getInt(c.getColumnIndexOrThrow("accountType")));
				user.setToken(c.getString(c.getColumnIndexOrThrow("token")));
				user.setClientDate(c.getString(c.getColumnIndexOrThrow("clientDate")));
				users.add(user);
			}
		} finally {
			// Closed in finally, so a mapping error still releases the cursor.
			c.close();
		}
		return users;
	}
}
