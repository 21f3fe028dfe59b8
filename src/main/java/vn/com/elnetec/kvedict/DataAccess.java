/*
 * Reads dictionary words and keeps user data in two SQLite files under the directory given to the
 * constructor. index.db holds the word table w, searched by exact word, prefix or rowid.
 * dbuser.sqlite holds favorites (bm), word history (his), web history (webhis) and bookmarks
 * (webbookmark). Every method opens its file with openOrCreateDatabase, runs its query or
 * statements, and closes the file before returning, so no connection is shared between calls. Word
 * rows become DictEntry objects filled by loadContent(dir); favorites and history store only
 * rowids and resolve them through getWordById.
 */
package vn.com.elnetec.kvedict;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataAccess {

	/**
	 * Directory holding both database files; it is also passed to DictEntry.loadContent.
	 */
	private String dir;

	public DataAccess(String dirToLoad) {
		this.dir = dirToLoad;
	}

	/**
	 * Implemented natively; the static block at the end loads its library when the class is first
	 * initialized.
	 */
	public native byte[] GetDataById(int rowid, final String dir);

	public List<DictEntry> findOtherMatches(final String word, final int rowId) {
		final List<DictEntry> result = new ArrayList<DictEntry>();
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(
				dir, "index.db"), null);
		if (db.isOpen()) {
			// Matches w exactly while excluding one rowid. Passing -1, as DetailsDiaglog does,
			// keeps every row unless one has rowid -1. The word is bound as a parameter, while
			// rowId is concatenated as an int.
			final String sql = "select rowid,w from w where w = ?"
					+ " and rowid <>" + rowId;
			Cursor c = db.rawQuery(sql, new String[] { String.valueOf(word) });
			if (c.moveToFirst()) {
				while (!c.isAfterLast()) {
					final int id = c.getInt(0);
					final String wordFromDb = c.getString(1);

					final DictEntry de = new DictEntry();
					de.setId(id);
					de.setWord(wordFromDb);
					de.loadContent(dir);
					result.add(de);
					c.moveToNext();
				}
			}
			c.close();
		}
		db.close();

		return result;
	}

	public List<DictEntry> searchPrefix(final String prefix) {
		final List<DictEntry> result = new ArrayList<DictEntry>();
		// An empty prefix returns an empty list without opening the database, since "*" alone
		// would match every word.
		if (prefix.length() == 0)
			return result;
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(
				dir, "index.db"), null);
		// GLOB is case-sensitive and treats *, ? and [ inside the prefix as wildcards. Results are
		// sorted by word and capped at 300; for example, "ab" becomes "ab*" and returns the first
		// 300 words starting with ab.
		final String sql = "select rowid,w from w where w glob ?"
				+ " order by w limit 0,300";
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, new String[] { prefix + "*" });
			if (c.moveToFirst()) {
				while (!c.isAfterLast()) {
					final int id = c.getInt(0);
					final String wordFromDb = c.getString(1);

					final DictEntry de = new DictEntry();
					de.setId(id);
					de.setWord(wordFromDb);
					de.loadContent(dir);
					result.add(de);
					c.moveToNext();
				}
			}
			c.close();
		}
		db.close();

		return result;
	}

	public DictEntry getWordById(final int id) {
		final String sql = "select rowid,w from w  where rowid =" + id + "";
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(
				dir, "index.db"), null);
		// If no row has this rowid, the entry is returned with none of its setters called.
		final DictEntry de = new DictEntry();
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, new String[] {});
			if (c.moveToFirst()) {
				// rowid is unique, so the loop runs at most once.
				while (!c.isAfterLast()) {
					final String wordFromDb = c.getString(1);
					de.setId(id);
					de.setWord(wordFromDb);
					de.loadContent(dir);
					c.moveToNext();
				}
			}
			c.close();
		}
		db.close();
		return de;
	}

	public boolean isFavorite(final int id) {
		final String sql = "SELECT idTu from bm where idTu = " + id;
		boolean result = false;
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(
				dir, "dbuser.sqlite"), null);
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, new String[] {});
			// Any matching bm row makes the result true; duplicate rows change nothing.
			if (c.moveToFirst()) {
				while (!c.isAfterLast()) {
					c.getInt(0);
					result = true;
					c.moveToNext();
				}
			}
			c.close();
		}
		db.close();
		return result;
	}

	public void addFavorite(int id) {
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(
				dir, "dbuser.sqlite"), null);
		if (db.isOpen())
			db.execSQL("insert into bm(idTu) values(" + id + ");");
		db.close();
	}

	public void clearHistory() {
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(
				dir, "dbuser.sqlite"), null);
		if (db.isOpen())
			db.execSQL("update his set idtu = null;");
		db.close();
	}

	public void removeFavorite(final int id) {
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(
				dir, "dbuser.sqlite"), null);
		if (db.isOpen())
			db.execSQL("delete from bm where idTu = " + id);
		db.close();
	}

	public List<DictEntry> getFavorites() {
		final List<DictEntry> result = new ArrayList<DictEntry>();
		// Lists the newest favorite first by bm id. Each id costs a separate getWordById call,
		// which opens index.db again.
		final String sql = "select idtu from bm order by id desc";
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(
				dir, "dbuser.sqlite"), null);

		if (db.isOpen()) {
			final Cursor c = db.rawQuery(sql, new String[] {});
			if (c.moveToFirst()) {
				while (!c.isAfterLast()) {
					final int id = c.getInt(0);
					final DictEntry de = getWordById(id);
					result.add(de);
					c.moveToNext();
				}
			}
			c.close();
		}
		db.close();
		return result;
	}

	public List<WebItem> getRecentHistory() {
		// pos 1 is the most recent entry, so ascending pos lists newest first, at most 100 rows.
		// Cleared rows have a null url and are skipped.
		final String sql = "select id,title,url from webhis where url not null order by pos limit 0,100";
		final List<WebItem> result = new ArrayList<WebItem>();
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(
				dir, "dbuser.sqlite"), null);
		if (db.isOpen()) {
			final Cursor c = db.rawQuery(sql, new String[] {});
			if (c.moveToFirst()) {
				while (!c.isAfterLast()) {
					int id = c.getInt(0);
					final WebItem wi = new WebItem();
					wi.setId(id);
					wi.setTitle(c.getString(1));
					wi.setUrl(c.getString(2));
					result.add(wi);
					c.moveToNext();
				}
			}
			c.close();
		}
		db.close();
		return result;
	}

	public void addBookmark(final String title, final String url) {
		final File dbfile = new File(dir, "dbuser.sqlite");
		// Single quotes are removed because the values are pasted into quoted SQL literals; a
		// title like It's becomes Its.
		String cleanUrl = url.replace("'", "");
		String cleanTitle = title.replace("'", "");
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbfile,
				null);
		if (db.isOpen())
			db.execSQL("insert into webbookmark(title,url) values('"
					+ cleanTitle + "','" + cleanUrl + "')");
		db.close();
	}

	public void clearWebHistory() {
		final File dbfile = new File(dir, "dbuser.sqlite");
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbfile,
				null);
		if (db.isOpen()) {
			// Rows remain so addWebHistory can reuse them; only their content is cleared.
			db.execSQL("update webhis set url =null,title=null");
		}
		db.close();
	}

	public void addWebHistory(final String url, final String title) {
		final File dbfile = new File(dir, "dbuser.sqlite");
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbfile,
				null);
		if (db.isOpen()) {
			// Every row moves one place older. The row that was at pos 2000 reaches 2001 and is
			// rewritten as the new entry at pos 1, so the table rotates through its existing rows
			// and never grows. If no row was at 2000 beforehand, the second update changes nothing
			// and the visit is not recorded.
			db.execSQL("update webhis set pos = pos +1");
			String cleanUrl = url.replace("'", "");
			db.execSQL("update webhis set pos =1, title ='"
					+ title.replace("'", "") + "',url ='" + cleanUrl
					+ "' where pos=2001");
		}
		db.close();
	}

	public boolean hasBookmark(final String url) {
		boolean result = false;
		final String sql = "select id,title,url from webbookmark where url = ?;";
		final File dbfile = new File(dir, "dbuser.sqlite");
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbfile,
				null);
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, new String[] { String.valueOf(url) });
			if (c.moveToFirst()) {
				while (!c.isAfterLast()) {
					result = true;
					c.moveToNext();
				}
			}
			c.close();
		}
		db.close();
		return result;
	}

	public List<WebItem> getBookmarks() {
		final String sql = "select id,title,url from webbookmark order by id desc";
		final List<WebItem> result = new ArrayList<WebItem>();
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(
				dir, "dbuser.sqlite"), null);
		if (db.isOpen()) {
			final Cursor c = db.rawQuery(sql, new String[] {});
			if (c.moveToFirst()) {
				while (!c.isAfterLast()) {
					int id = c.getInt(0);
					final WebItem wi = new WebItem();
					wi.setId(id);
					wi.setTitle(c.getString(1));
					wi.setUrl(c.getString(2));
					result.add(wi);
					c.moveToNext();
				}
			}
			c.close();
		}
		db.close();
		return result;
	}

	public void removeBookmarkById(final int id) {
		final File dbfile = new File(dir, "dbuser.sqlite");
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbfile,
				null);
		if (db.isOpen()) {
			db.execSQL("delete from webbookmark  where id=" + id);
		}
		db.close();
	}

	public void removeBookmarkByUrl(final String url) {
		final File dbfile = new File(dir, "dbuser.sqlite");
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbfile,
				null);
		if (db.isOpen()) {
			// Unlike removeBookmarkById, the url is bound as a parameter, so quotes need no
			// stripping.
			db.execSQL("delete from webbookmark  where url=?",
					new Object[] { String.valueOf(url) });
		}
		db.close();
	}

	public List<DictEntry> getHistory() {
		final List<DictEntry> result = new ArrayList<DictEntry>();
		// Cleared slots have a null idtu and are skipped; ascending pos gives the newest word
		// first.
		final String sql = "select idtu from his where idtu not null order by pos";
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(
				dir, "dbuser.sqlite"), null);
		if (db.isOpen()) {
			final Cursor c = db.rawQuery(sql, new String[] {});
			if (c.moveToFirst()) {
				while (!c.isAfterLast()) {
					int id = c.getInt(0);
					final DictEntry de = getWordById(id);
					result.add(de);
					c.moveToNext();
				}
			}
			c.close();
		}
		db.close();
		return result;
	}

	public void addHistory(final int id) {
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(
				dir, "dbuser.sqlite"), null);
		if (db.isOpen()) {
			// Uses the same rotation as addWebHistory with the limit at 200: the row that was at
			// pos 200 is reused at pos 1 for this id.
			db.execSQL("update his set pos = pos +1");
			db.execSQL("update his set pos =1, idTu =" + id + " where pos=201");
		}
		db.close();
	}

	static {
		// Runs once on class initialization, so the native library must be loadable before any
		// DataAccess is used.
		System.loadLibrary("dataacess");
	}
}
