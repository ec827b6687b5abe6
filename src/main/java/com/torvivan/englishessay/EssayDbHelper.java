/*
 * Reads the bundled SQLite file englishessay.sqlite, which SQLiteAssetHelper provides from the
 * app's assets, and answers four lookups: one menu detail by id, one description by type and row,
 * every name for a type, and the descriptions for an id in shuffled order. Each lookup first puts
 * the helper's writable database into the shared database field, lets openDatabase fall back to
 * opening the file by path, then runs a raw query and closes its cursor before returning.
 */
package com.torvivan.englishessay;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class EssayDbHelper extends SQLiteAssetHelper {

	public SQLiteDatabase database;
	public Context context;
	SharedPreferences prefs;
	/**
	 * Drawn once per instance, so repeated getShuffledDescriptions calls on one helper return the
	 * same order for the same rows.
	 */
	long shuffleSeed = System.nanoTime();

	public EssayDbHelper(Context context) {
		super(context, "englishessay.sqlite", null, 1);
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.getInt("index", 0);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public String getMenuDetail(int index) {
		database = this.getWritableDatabase();
		openDatabase();

		String query = "select menudetail from menu_info where id=" + index;
		Cursor c = database.rawQuery(query, null);
		String menudetail = null;
		// When several rows match, the loop keeps the last one; with no match the result stays
		// null.
		if (c.moveToFirst()) {
			do {
				menudetail = c.getString(0);
			} while (c.moveToNext());
		}
		c.close();
		return menudetail;
	}

	public String getDescription(int indexMenu, int position) {
		database = this.getWritableDatabase();
		openDatabase();

		// position is zero-based while row_id starts at 1, so position 0 reads row_id 1.
		String query = "select description from goshti1 where type_id="
				+ indexMenu + " AND row_id=" + (position + 1);
		Cursor c = database.rawQuery(query, null);
		String description = null;
		if (c.moveToFirst()) {
			do {
				description = c.getString(0);
			} while (c.moveToNext());
		}
		c.close();
		return description;
	}

	public List<String> getNames(int indexMenu) {
		database = this.getWritableDatabase();
		openDatabase();

		String query = "select name from goshti1 where type_id=" + indexMenu;
		List<String> name = new ArrayList<String>();
		Cursor c = database.rawQuery(query, null);
		if (c.moveToFirst()) {
			do {
				name.add(c.getString(0));

			} while (c.moveToNext());
		}
		c.close();
		return name;
	}

	public List<String> getShuffledDescriptions(int id) {
		database = this.getWritableDatabase();
		openDatabase();

		List<String> questions = new ArrayList<String>();
		String selectQuery = "Select description from marathimhani where id="
				+ id;
		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				questions.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		cursor.close();
		Collections.shuffle(questions, new Random(shuffleSeed));
		return questions;
	}

	/**
	 * Reopens the file by path, read-write, unless the field already holds an open
	 * database.
	 */
	public void openDatabase() {
		String pathToSaveDBtmp = context.getDatabasePath("englishessay.sqlite")
				.getPath();
		if (database != null && database.isOpen()) {
			return;
		} else {
			database = SQLiteDatabase.openDatabase(pathToSaveDBtmp, null, SQLiteDatabase.OPEN_READWRITE);
		}
	}

}
