/*
 * Reads and writes ad material rows in the ad_material_info table through the shared
 * MaterialDbHelper, keyed by the unique adBundle column. Every method holds the global
 * Unit.INSTANCE lock for its whole body. Each one opens the database, performs one operation and
 * closes the database in finally, so no connection stays open between calls. All calls do blocking
 * disk work and are marked for worker threads.
 */
package com.pelrizo.support.ad.base.material.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.WorkerThread;

import com.pelrizo.support.ad.base.config.AdMaterialModel;

import kotlin.Unit;

public final class AdMaterialDao {

   public static final AdMaterialDao INSTANCE = new AdMaterialDao();
   /**
    * Set once in the static block from the helper's companion; every method uses this same helper.
    */
   private static MaterialDbHelper dbHelper;

   private AdMaterialDao() {
   }

   /**
    * Returns the row matching adBundle, copied column by column into an AdMaterialModel. Returns
    * null when there is no database, no matching row, or any exception.
    */
   @WorkerThread
   public final AdMaterialModel queryMaterial(String adBundle) {
      // The same global lock guards the helper's open/close calls.
      synchronized (Unit.INSTANCE) {
         AdMaterialModel material;
         try {
            SQLiteDatabase db = dbHelper.openReadableDatabase();
            if (db != null) {
               try (Cursor cursor = db.query("ad_material_info", null, "adBundle=?", new String[]{adBundle},
                  null, null, null, null)) {
                  // The getCount check together with moveToNext places the cursor on the first
                  // matching row. Because adBundle is unique, at most one row can match.
                  if (cursor.getCount() > 0 && cursor.moveToNext()) {
                     ContentValues rowValues = new ContentValues();
                     DatabaseUtils.cursorRowToContentValues(cursor, rowValues);
                     material = new AdMaterialModel(rowValues.getAsString("adBundle"), rowValues.getAsString("adName"),
                        rowValues.getAsString("adDownloadUrl"), rowValues.getAsString("adIcon"),
                        rowValues.getAsString("adCompany"), rowValues.getAsString("adDesc"),
                        rowValues.getAsString("adVersion"), rowValues.getAsString("adType"),
                        rowValues.getAsString("adSourceType"), rowValues.getAsString("adFormType"),
                        rowValues.getAsString("savePath"), rowValues.getAsString("createTime"),
                        rowValues.getAsString("adId"));
                     // Returning inside the try still runs the finally, so the database is closed
                     // before the model reaches the caller. The cursor is closed even earlier by
                     // try-with-resources.
                     return material;
                  }
               }
            }
         } catch (Exception e) {
         } finally {
            // Runs on every path, including a null database or an exception, so the connection
            // cached in the helper is closed after each query.
            dbHelper.closeDatabase();
         }

         return null;
      }
   }

   /**
    * Overwrites every column of the row whose adBundle matches the model's. Returns true even when
    * no row matched or the database was null, and false only when an exception is thrown.
    */
   @WorkerThread
   public final boolean updateMaterial(AdMaterialModel info) {
      synchronized (Unit.INSTANCE) {
         boolean success;
         try {
            SQLiteDatabase database = dbHelper.openWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("adBundle", info.getAdBundle());
            values.put("adName", info.getAdName());
            values.put("adDownloadUrl", info.getAdDownloadUrl());
            values.put("adIcon", info.getAdIcon());
            values.put("adCompany", info.getAdCompany());
            values.put("adDesc", info.getAdDesc());
            values.put("adVersion", info.getAdVersion());
            values.put("adType", info.getAdType());
            values.put("adSourceType", info.getAdSourceType());
            values.put("adFormType", info.getAdFormType());
            values.put("savePath", info.getSavePath());
            values.put("createTime", info.getCreateTime());
            values.put("adId", info.getAdId());
            if (database != null) {
               database.update("ad_material_info", values,
                  "adBundle=?", new String[]{info.getAdBundle()});
            }
            success = true;
         } catch (Exception e) {
            success = false;
         } finally {
            dbHelper.closeDatabase();
         }

         return success;
      }
   }

   /**
    * Uses CONFLICT_REPLACE, so inserting a bundle that already exists deletes the old row and
    * writes a new one with a fresh _id instead of failing. That makes this call an upsert keyed by
    * adBundle.
    */
   @WorkerThread
   public final boolean insert(AdMaterialModel info) {
      synchronized (Unit.INSTANCE) {
         boolean success;
         try {
            SQLiteDatabase database = dbHelper.openWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("adBundle", info.getAdBundle());
            values.put("adName", info.getAdName());
            values.put("adDownloadUrl", info.getAdDownloadUrl());
            values.put("adIcon", info.getAdIcon());
            values.put("adCompany", info.getAdCompany());
            values.put("adDesc", info.getAdDesc());
            values.put("adVersion", info.getAdVersion());
            values.put("adType", info.getAdType());
            values.put("adSourceType", info.getAdSourceType());
            values.put("adFormType", info.getAdFormType());
            values.put("savePath", info.getSavePath());
            values.put("createTime", info.getCreateTime());
            values.put("adId", info.getAdId());
            if (database != null) {
               database.insertWithOnConflict("ad_material_info", null,
                  values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            success = true;
         } catch (Exception e) {
            success = false;
         } finally {
            dbHelper.closeDatabase();
         }

         return success;
      }
   }

   static {
      // Runs when the class first loads. This also loads MaterialDbHelper, so AdManager's config
      // must already hold the application.
      dbHelper = MaterialDbHelper.Companion.getHelper();
   }
}
