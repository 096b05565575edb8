/*
 * Stores chat messages in the tb_chat SQLite table through a DbOpenHelper obtained from the given
 * context. saveChatInfor writes every MessageInfor field to its column and returns the row id,
 * getMessageList rebuilds MessageInfor objects from all rows, and deleteBook empties the table.
 * The column constants are the only link between model fields and stored rows, so all three
 * methods must use the same ones.
 */
package com.obdarex.intelligentrobot.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdarex.intelligentrobot.model.MessageInfor;

import java.util.ArrayList;
import java.util.List;

public class ChatDao {

	public static final String TABLE_NAME = "tb_chat";

	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_TEXT = "text";
	public static final String COLUMN_NAME_URL = "url";
	public static final String COLUMN_NAME_CODE = "code";
	public static final String COLUMN_NAME_LIST = "list";
	public static final String COLUMN_NAME_CHATUSER = "chatUser";
	public static final String COLUMN_NAME_CHATDATE = "chatDate";
	public static final String COLUMN_NAME_RESID = "resId";
	public static final String COLUMN_NAME_TYPE = "type";

	private DbOpenHelper dbHelper;

	public ChatDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * Returns -1 when no row id can be read; otherwise it returns the rowid of the last insert
	 * made on this connection.
	 */
	public int saveChatInfor(MessageInfor model) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_NAME_ID, model.getId());
			cv.put(COLUMN_NAME_TEXT, model.getText());
			cv.put(COLUMN_NAME_URL, model.getUrl());
			cv.put(COLUMN_NAME_CODE, model.getCode());
			cv.put(COLUMN_NAME_LIST, model.getList());
			cv.put(COLUMN_NAME_CHATUSER, model.getChatUser());
			cv.put(COLUMN_NAME_CHATDATE, model.getChatDate());
			cv.put(COLUMN_NAME_RESID, model.getResId());
			cv.put(COLUMN_NAME_TYPE, model.getType());
			db.insert(TABLE_NAME, null, cv);
		}
		int id = -1;
		// last_insert_rowid() gives the same value on every row of the FROM table, so only the
		// first row is read; with an empty table there is no row and id stays -1.
		Cursor cursor = db.rawQuery("select last_insert_rowid() from "
				+ TABLE_NAME, null);
		if (cursor.moveToFirst()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}

	public List<MessageInfor> getMessageList() {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<MessageInfor> chatList = new ArrayList<MessageInfor>();
		if (db.isOpen()) {
			// There is no ORDER BY, so the list comes back in whatever order SQLite returns the
			// rows; an empty table gives an empty list.
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			while (cursor.moveToNext()) {

				MessageInfor model = new MessageInfor();
				String id = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_ID));
				String text = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_TEXT));
				String url = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_URL));
				String code = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CODE));
				String list = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_LIST));
				String chatUser = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CHATUSER));
				String chatDate = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CHATDATE));
				// resId is the only column read as an int; every other field comes back as a
				// string.
				int resId = cursor.getInt(cursor
						.getColumnIndex(COLUMN_NAME_RESID));
				String type = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_TYPE));
				
				model.setId(id);
				model.setText(text);
				model.setUrl(url);
				model.setCode(code);
				model.setList(list);
				model.setChatUser(chatUser);
				model.setChatDate(chatDate);
				model.setResId(resId);
				model.setType(type);

				chatList.add(model);
			}
			cursor.close();
		}
		return chatList;
	}

	/**
	 * Deletes every chat row and returns true only if at least one row was removed; an empty
	 * table, or a database that is not open, gives false.
	 */
	public boolean deleteBook() {

		boolean ret = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			int affectRow = db.delete(TABLE_NAME, null, null);
			ret = affectRow < 1 ? false : true;
		}
		return ret;
	}
}
