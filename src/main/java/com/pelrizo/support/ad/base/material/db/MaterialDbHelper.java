/*
 * Manages the ad material SQLite file and a single cached connection shared by every caller.
 * openReadableDatabase and openWritableDatabase return the cached handle while it is open and
 * otherwise fetch a new one from the static singleton. closeDatabase closes the handle and clears
 * it. All three hold the global Unit.INSTANCE lock, and callers pair each open with a close, as
 * AdMaterialDao does.
 */
package com.pelrizo.support.ad.base.material.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrizo.support.ad.base.AdManager;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MaterialDbHelper extends SQLiteOpenHelper {
   public static final MaterialDbHelper.Companion Companion = new MaterialDbHelper.Companion(null);
   private static final MaterialDbHelper INSTANCE;
   /**
    * The cached connection: null before the first open and after each close.
    */
   private SQLiteDatabase database;

   public MaterialDbHelper(Context context) {
      super(context, "ad_material_sec.db", null, 1);
   }

   public static final MaterialDbHelper getInstance() {
      return INSTANCE;
   }

   // Recreates the table from scratch.
   private final void createTable(SQLiteDatabase db, String tableName) {
      // adBundle is declared unique, which is what turns the DAO's replace-on-conflict insert into
      // an upsert keyed by bundle.
      db.execSQL("DROP TABLE IF EXISTS " + tableName + ';');
      db.execSQL(
         "CREATE TABLE IF NOT EXISTS " + tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
            "adBundle TEXT unique," + "adName TEXT," + "adDownloadUrl TEXT," + "adIcon TEXT," +
            "adCompany TEXT," + "adDesc TEXT," + "adVersion TEXT," + "adType TEXT," +
            "adSourceType TEXT," + "adFormType TEXT," + "savePath TEXT," + "createTime TEXT," +
            "adId TEXT);");
   }

   public final void closeDatabase() {
      synchronized (Unit.INSTANCE) {
         boolean isOpen = false;
         SQLiteDatabase db;
         // isOpen becomes true only when a handle is cached and still open, so a second close, or
         // a close without an open, does nothing.
         if (this.database != null) {
            db = this.database;
            if (db.isOpen()) {
               isOpen = true;
            }
         }

         if (isOpen) {
            db = this.database;
            if (db != null) {
               db.close();
            }

            this.database = null;
         }
      }
   }

   public final SQLiteDatabase openReadableDatabase() {
      synchronized (Unit.INSTANCE) {
         boolean isOpen = false;
         if (this.database != null) {
            if (this.database.isOpen()) {
               isOpen = true;
            }
         }

         if (!isOpen) {
            // Fetches from the static INSTANCE rather than this object, so every helper object
            // gets its handle from the singleton.
            this.database = INSTANCE.getReadableDatabase();
         }

         return this.database;
      }
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      // Runs only when the database file is first created at version 1.
      this.createTable(db, "ad_material_info");
   }

   public final SQLiteDatabase openWritableDatabase() {
      synchronized (Unit.INSTANCE) {
         boolean isOpen = false;
         if (this.database != null) {
            if (this.database.isOpen()) {
               isOpen = true;
            }
         }

         if (!isOpen) {
            this.database = INSTANCE.getWritableDatabase();
         }

         return this.database;
      }
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   }

   static {
      // Created when the class loads, so AdManager's config must already hold the application at
      // that point.
      INSTANCE = new MaterialDbHelper(AdManager.instance.getConfig().getApplication());
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Returns the one static instance; every call gets the same helper.
       */
      public final MaterialDbHelper getHelper() {
         return MaterialDbHelper.getInstance();
      }
   }
}
