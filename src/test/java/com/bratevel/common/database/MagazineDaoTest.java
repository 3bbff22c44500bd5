/*
 * Runs MagazineDao against a real SQLite database under Robolectric. Before each test the private
 * static dao field is cleared through reflection, so MagazineDao.getInstance builds a new
 * instance. The issue helper builds ArticleFile rows, and ids and folders turn the DAO's untyped
 * result lists into plain strings for comparison. The tests cover the shelf lifecycle, upgrading a
 * file created only from the helper's older table statements, keeping the shelf in memory when
 * external storage is unmounted, and favourites kept per user.
 */
package com.bratevel.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.BookItem;
import com.bratevel.phone.bean.SearchHistoryItem;
import com.bratevel.phone.util.FileUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The shelf rows, search history and favourites, in the app's own database file. */
@RunWith(RobolectricTestRunner.class)
public class MagazineDaoTest {
  /**
   * Set by reopen before each test, and set again inside tests that change the storage state or
   * rewrite the database file.
   */
  private MagazineDao dao;

  @Before
  public void freshDatabase() throws Exception {
    // The storage state is set before reopen because the unmounted test shows it decides where the
    // database goes; mounted storage puts the file under FileUtil.getRootPath(), which the upgrade
    // test deletes and rebuilds.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    dao = reopen();
  }

  private static MagazineDao reopen() throws Exception {
    // Nulling the static singleton makes getInstance create a new instance instead of returning
    // the one built earlier, which would still be tied to the file as it was before a test
    // replaced it.
    Field single = MagazineDao.class.getDeclaredField("dao");
    single.setAccessible(true);
    single.set(null, null);
    return MagazineDao.getInstance();
  }

  /** One of the helper's table statements, as an older version of the app ran it. */
  private static String tableSql(String field) throws Exception {
    // Reads the private SQL string from a new helper, so the upgrade test creates exactly the
    // tables that statement defines.
    Field f = PhoneDatabaseHelper.class.getDeclaredField(field);
    f.setAccessible(true);
    return (String) f.get(new PhoneDatabaseHelper());
  }

  /**
   * Every row gets state 3, the same folder and super id, and the same value for read and download
   * time, so rows differ only in id, folder, type and time; the title is name plus id, e.g. "读者
   * 101".
   */
  private static ArticleFile issue(String id, String folder, String name, int type, String readTime) {
    ArticleFile f = new ArticleFile();
    f.id = id;
    f.title = name + " " + id;
    f.folderId = folder;
    f.superId = folder;
    f.folderName = name;
    f.fileType = type;
    f.readTime = readTime;
    f.downDate = readTime;
    f.state = 3;
    return f;
  }

  /**
   * The DAO returns raw lists, so each element is cast to ArticleFile; a row of any other type
   * would throw ClassCastException.
   */
  private static List<String> ids(List rows) {
    List<String> ids = new ArrayList<>();
    for (Object row : rows) {
      ids.add(((ArticleFile) row).id);
    }
    return ids;
  }

  private static List<String> folders(List rows) {
    List<String> names = new ArrayList<>();
    for (Object row : rows) {
      names.add(((ArticleFile) row).folderName);
    }
    return names;
  }

  @Test
  public void shelfRowsAreListedUpdatedFiledAndDeleted() {
    // The folder s1 holds read times 100 and 300, and the book 9 in b9 holds 200; these decide the
    // orders asserted below.
    ArticleFile first = issue("101", "s1", "读者", 1, "100");
    first.twRead = 1;
    first.newestId = "101";
    dao.saveMagazine(first);
    dao.saveMagazine(issue("102", "s1", "读者", 1, "300"));
    dao.saveMagazine(issue("9", "b9", "安徒生", 2, "200"));

    // One row per folder: by read time, then by the folder name's first letter (pinyin).
    assertEquals(Arrays.asList("读者", "安徒生"), folders(dao.listMagazinesSorted(1)));
    // With sort 1, 读者 comes first because s1 holds read time 300, above the 200 of 安徒生; with sort
    // 2 the name order puts 安徒生 (an) before 读者 (du).
    assertEquals(Arrays.asList("安徒生", "读者"), folders(dao.listMagazinesSorted(2)));
    // Within the folder, issues come latest read time first: 102 (300) before 101 (100).
    assertEquals(Arrays.asList("102", "101"), ids(dao.listFolderMagazinesSorted("s1", 1)));

    // Download state and progress; paths come from the id when none was saved.
    dao.updateOfflineState("101", 2, false);
    // The first call sets state to 2; the second, with true, sets tuwenState to 1 and leaves state
    // at 2, as the asserts below expect.
    dao.updateOfflineState("101", 1, true);
    dao.updateReadProgress("101", 70);
    // A lower progress of 30 after 70 does not replace it; the assert expects 70 to stay.
    dao.updateReadProgress("101", 30);
    ArticleFile row = dao.findMagazineById("101");
    assertEquals(2, row.state);
    assertEquals(1, row.tuwenState);
    assertEquals(70, row.tuwenReadProgress);
    // issue() saves no path, so the paths are derived from the id: the type 1 issue 101 gets
    // getMagazinePath, the type 2 book 9 gets getBookPath, and tuwenPath is built from the id
    // prefixed with tw.
    assertEquals(FileUtil.getMagazinePath("101"), row.path);
    assertEquals(FileUtil.getFilePath("tw101"), row.tuwenPath);
    assertEquals(FileUtil.getBookPath("9"), dao.findMagazineById("9").path);
    // All three rows were saved with state 3; 101, now at state 2, is listed last.
    assertEquals(Arrays.asList("102", "9", "101"), ids(dao.listPendingMagazines()));

    // A newer issue of the series flags the folder until it is seen.
    dao.updateNewestMagId("s1", "103");
    // The update is keyed by folder s1, so row 102 picks up newestId 103 and notifyUpdate 1 until
    // clearNotifyUpdate resets it to 0.
    assertEquals(1, dao.findMagazineById("102").notifyUpdate);
    assertEquals("103", dao.findMagazineById("102").newestId);
    dao.clearNotifyUpdate("s1");
    assertEquals(0, dao.findMagazineById("102").notifyUpdate);

    // Folders: create one with the book, rename it, move an issue in.
    dao.updateFileFolder("9", "新建", "f1", 1);
    // Book 9 goes into f1 first; 102 is moved in after the rename, so countFolderMagazines("f1")
    // counts 2.
    dao.updateFolderName("f1", "收藏");
    dao.updateFileFolder("102", "收藏", "f1", 1);
    assertEquals(2, dao.countFolderMagazines("f1"));
    assertEquals("收藏", dao.findMagazineById("102").folderName);
    assertEquals(1, dao.findMagazineById("9").folderType);
    // Once 102 has moved to f1, only 101 remains under s1.
    assertEquals(Arrays.asList("101"), ids(dao.listMagazinesByFolder("s1")));

    dao.deleteMagazine("101");
    assertNull(dao.findMagazineById("101"));
    dao.deleteFolder("f1");
    // 101 was deleted and deleteFolder removed f1 with 9 and 102, so sort 1 lists no folder rows.
    assertTrue(dao.listMagazinesSorted(1).isEmpty());
  }

  @Test
  public void updateFromAnOlderDatabaseKeepsShelfSearchesAndFavourites() throws Exception {
    // delete() must succeed, which shows the setup reopen created this file; it is then rebuilt
    // from the older statements only.
    File file = new File(FileUtil.getRootPath(), "bratevelPhone.db");
    assertTrue(file.delete());
    SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
    old.execSQL(tableSql("userMagTableSql"));
    old.execSQL(tableSql("historySearchTableSql"));
    old.execSQL(tableSql("localstoreTableSql"));
    ContentValues row = new ContentValues();
    row.put("fileId", "101");
    row.put("title", "读者 101");
    row.put("superId", "s1");
    row.put("state", 2);
    old.insert("user_mag_table", null, row);
    ContentValues search = new ContentValues();
    search.put("type", 1);
    search.put("content", "bridges");
    old.insert("history_search_table", null, search);
    ContentValues store = new ContentValues();
    store.put("userId", "u1");
    store.put("title", "Tales");
    store.put("bookId", "8");
    old.insert("localstore_table", null, store);
    // Version 2 marks the file as older, so the next getInstance meets tables holding only the
    // columns those statements define.
    old.setVersion(2);
    old.close();

    // A new singleton opens the rewritten file; the row, the search and the favourite must all
    // survive it.
    dao = reopen();
    ArticleFile kept = dao.findMagazineById("101");
    assertEquals("读者 101", kept.title);
    assertEquals(2, kept.state);
    assertEquals("bridges", ((SearchHistoryItem) dao.listSearchHistory(1).get(0)).text);
    assertTrue(dao.existsLocalStore("u1", "8", true));
    // The current table's columns are there for the kept row too.
    dao.updateFileFolder("101", "收藏", "f1", 1);
    assertEquals("收藏", dao.findMagazineById("101").folderName);
  }

  @Test
  public void unmountedStorageKeepsTheShelfInMemory() throws Exception {
    // Set before reopen so the new instance is created while storage reports unmounted.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
    // On a device the relative "null" path cannot be opened; here it would land in the working directory.
    File stray = new File("null" + "bratevelPhone.db");
    try {
      dao = reopen();
      dao.saveMagazine(issue("101", "s1", "读者", 1, "100"));
      // The row reads back, yet no nullbratevelPhone.db file appears, so the shelf was kept in
      // memory.
      assertEquals("读者 101", dao.findMagazineById("101").title);
      assertFalse(stray.exists());
    } finally {
      // Removes the stray file even when an assertion above failed after it was created.
      stray.delete();
    }
  }

  @Test
  public void favouritesArePerUser() {
    BookItem mag = new BookItem();
    mag.magazineId = "7";
    mag.type = "magazine";
    mag.title = "Spring";
    BookItem book = new BookItem();
    book.bookId = "8";
    book.type = "book";
    book.title = "Tales";
    dao.insertLocalStore("u1", mag);
    dao.insertLocalStore("u1", book);
    // u2 stores the same magazine, so deleting it for u1 can be checked against u2's copy.
    dao.insertLocalStore("u2", mag);

    List stored = dao.listLocalStores("u1");
    assertEquals(2, stored.size());
    // Tales, inserted after the magazine, is listed first.
    assertEquals("Tales", ((BookItem) stored.get(0)).title);
    assertEquals("magazine", ((BookItem) stored.get(1)).type);
    assertTrue(dao.existsLocalStore("u1", "8", true));
    // The boolean selects which id is matched: with true, book 8 is found; with false it is not,
    // since no magazine 8 was stored.
    assertFalse(dao.existsLocalStore("u1", "8", false));

    dao.deleteLocalStore("u1", "7", false);
    assertEquals(1, dao.listLocalStores("u1").size());
    // Deleting magazine 7 for u1 leaves u2's row untouched.
    assertTrue(dao.existsLocalStore("u2", "7", false));
  }
}
