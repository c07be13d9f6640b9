/*
 * Wraps a SQLite database, obtained through DatabaseHelper, that holds download records in
 * DownloadFileTable and saved tabs in TabInfoTable; queries look up download rows by url. open
 * must be called first: until then database is null, and every method falls into its catch block
 * and returns its failure value. Each method prints any exception and returns -1, false or null
 * instead of throwing.
 */
package com.tencent.lightapp.Tencent.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 下载数据库操作类
 */
public class DownloadDatabase {

	private Context context = null;
	private SQLiteDatabase database = null;
	private DatabaseHelper dbHelper = null;

	public DownloadDatabase(Context context) {
		this.context = context;
	}

	/**
	 * 打开一个数据库
	 */
	public void open() {
		// On failure the error is only printed, and database keeps its previous value, which is
		// null if open never succeeded.
		try {
			dbHelper = new DatabaseHelper(context);
			database = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加一个下载任务
	 * 
	 * @param url
	 * @param downloadTask
	 * @return 新记录的行号，失败时为-1
	 */
	public long insertDownloadFile(String url,
			DownloadTask downloadTask) {
		// Stores the url plus eight fields read from the task. Nothing here checks for an existing
		// row with the same url; hasDownloadFile answers that.
		long index = -1;
		ContentValues value;
		try {
			value = new ContentValues();
			value.put("url", url);
			value.put("fileName", downloadTask.getFileName());
			value.put("packageName", downloadTask.getPackageName());
			value.put("savePath", downloadTask.getSavePath());
			value.put("receivedSize", downloadTask.getReceivedSize());
			value.put("totalSize", downloadTask.getTotalSize());
			value.put("contentType", downloadTask.getContentType());
			value.put("state", downloadTask.getState());
			value.put("downloadSpeed", downloadTask.getDownloadSpeed());
			index = database.insert("DownloadFileTable", "url", value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;
	}

	/**
	 * 添加一个标签页
	 * 
	 * @param url
	 * @param name
	 * @param isDefault
	 * @return 新记录的行号，失败时为-1
	 */
	public long insertTab(String url, String name, boolean isDefault) {
		long index = -1;
		ContentValues value;
		try {
			value = new ContentValues();
			value.put("url", url);
			value.put("name", name);
			value.put("isdefault", isDefault);
			index = database.insert("TabInfoTable", url,
					value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;
	}

	/**
	 * 根据url删除一条下载任务信息记录
	 * 
	 * @param url
	 * @return
	 */
	public boolean deleteDownloadFile(String url) {
		boolean isDeleted = false;
		try {
			// Removes every row whose url matches. Returns false if none matched or the delete
			// failed.
			if (database.delete("DownloadFileTable",
					"url=?", new String[] { url }) > 0) {
				isDeleted = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isDeleted;
	}

	/**
	 * 查询所有下载文件信息
	 * 
	 * @return
	 */
	public Cursor queryDownloadFiles() {
		Cursor cursor = null;
		try {
			// Returns all download rows with every column, or null if the query threw; the caller
			// owns the Cursor and must close it.
			cursor = database.query("DownloadFileTable",
					new String[] { "url", "fileName", "packageName",
							"savePath", "receivedSize", "totalSize",
							"contentType", "state", "downloadSpeed" }, null,
					null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * 根据url查询是否存在该下载记录
	 * 
	 * @param url
	 * @return
	 */

	public boolean hasDownloadFile(String url) {
		Cursor cursor;
		try {
			// A distinct query whose only use is whether a first row exists; the cursor is closed
			// before returning.
			cursor = database.query(true,
					"DownloadFileTable",
					new String[] { "url", "fileName", "packageName",
							"savePath", "receivedSize", "totalSize",
							"contentType", "state", "downloadSpeed" },
					"url= ?", new String[] { url }, null, null,
					null, null);
			if (cursor != null) {
				boolean found = cursor.moveToFirst();
				cursor.close();
				return found;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 更新一条下载文件信息
	 * 
	 * @param url
	 * @param downloadTask
	 * @return
	 */
	public boolean updateDownloadFile(String url,
			DownloadTask downloadTask) {
		boolean isUpdate = false;
		ContentValues value;
		try {
			value = new ContentValues();
			value.put("url", url);
			value.put("fileName", downloadTask.getFileName());
			value.put("packageName", downloadTask.getPackageName());
			value.put("savePath", downloadTask.getSavePath());
			value.put("receivedSize", downloadTask.getReceivedSize());
			value.put("totalSize", downloadTask.getTotalSize());
			value.put("contentType", downloadTask.getContentType());
			value.put("state", downloadTask.getState());
			value.put("downloadSpeed", downloadTask.getDownloadSpeed());
			// Rewrites every column, url included, on rows matching url. Returns false when no row
			// matched, and never creates a missing record.
			if (database.update("DownloadFileTable",
					value, "url= ?", new String[] { url }) > 0) {
				isUpdate = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isUpdate;
	}

	/**
	 * 查询所有默认标签页和保存在本地的标签页
	 * 
	 * @return
	 */
	public Cursor queryTabs() {
		Cursor cursor = null;
		try {
			// Returns every tab row, default or not; the caller must close the cursor.
			cursor = database.query("TabInfoTable",
					new String[] { "url", "name", "isdefault" }, null, null,
					null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * 从本地数据库中删除所有标签页
	 */
	public boolean deleteTabs() {
		boolean isDeleted = false;
		try {
			// A null where-clause deletes all rows, so this returns false when the table was
			// already empty.
			if (database.delete("TabInfoTable", null, null) > 0) {
				isDeleted = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isDeleted;
	}
}
