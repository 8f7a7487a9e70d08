/*
 * Stores and retrieves tone-generator presets in a local SQLite database with four tables: single
 * oscillation, multiple oscillations, sweep generator and binaural beats. Each table has an
 * insert, a read-all, a delete-by-id and a lookup-by-name method, and all four read paths fill the
 * same Single_Oscillation_model type. The tables reuse one set of column-name constants, so a
 * constant such as COL_3 names a column in every table that includes it. All columns except the id
 * are TEXT, so callers pass and receive frequencies, durations and flags as strings.
 */
package com.almevio.genratrtools.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.almevio.genratrtools.models.Single_Oscillation_model;

import java.util.ArrayList;

public class Database_Helper extends SQLiteOpenHelper {

    /**
     * The file name SQLiteOpenHelper opens in the app's database directory; changing it starts a
     * separate, empty database.
     */
    private static final String DATABASE_NAME = "FREQUENCY_SOUND_GENERATOR.DB";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database, which
     * drops and recreates every table.
     */
    private static final int DATABASE_VERSION = 1;

    //signle oscillation table
    public static final String TABLE_SINGLE_OSCILLATIONS = "SINGLE_OSCILLATION";

    /**
     * Shared by all four tables as the autoincrement key, so row ids only grow and ORDER BY Id
     * DESC lists the newest rows first.
     */
    public static final String COL_1 = "Id";
    public static final String COL_2 = "Preset_name";
    public static final String COL_3 = "Frequency_1";
    public static final String COL_4 = "Waveform_1";

    //multiple oscillations table

    public static final String TABLE_MULTIPLE_OSCILLATIONS = "MULTIPLE_OSCILLATIONS";

    /**
     * The sweep table reuses this column for its second frequency, and the binaural table uses it
     * for the value passed as md.
     */
    public static final String COL_5 = "Frequency_2";
    public static final String COL_6 = "Waveform_2";
    public static final String COL_7 = "Frequency_3";
    public static final String COL_8 = "Waveform_3";

    // sweep generator table

    public static final String TABLE_SWEEP_GENERATOR = "SWEEP_GENERATOR";
    /**
     * Present only in the sweep generator table.
     */
    public static final String COL_9= "Duration";
    public static final String COL_10= "Loop_Enabled";


    //binaural beats table
    public static final String TABLE_BINAURAL_BEATS = "BINAURAL_BEATS";


    public Database_Helper(Context context) {
        super(context, DATABASE_NAME,null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs once, when the database file does not exist yet; later schema edits here
        // reach existing installs only through onUpgrade.
        db.execSQL("CREATE TABLE "+TABLE_SINGLE_OSCILLATIONS+"("+COL_1+" INTEGER PRIMARY KEY AUTOINCREMENT,"+COL_2+" TEXT,"+COL_3+" TEXT,"+COL_4+" TEXT)");
        db.execSQL("CREATE TABLE "+TABLE_MULTIPLE_OSCILLATIONS+"("+COL_1+" INTEGER PRIMARY KEY AUTOINCREMENT,"+COL_2+" TEXT,"+COL_3+" TEXT,"+COL_4+" TEXT,"+COL_5+" TEXT,"+COL_6+" TEXT,"+COL_7+" TEXT,"+COL_8+" TEXT)");
        // The sweep table has no Waveform_2 or Frequency_3 columns, only the shared first five
        // plus Duration and Loop_Enabled.
        db.execSQL("CREATE TABLE "+TABLE_SWEEP_GENERATOR+"("+COL_1+" INTEGER PRIMARY KEY AUTOINCREMENT,"+COL_2+" TEXT,"+COL_3+" TEXT,"+COL_4+" TEXT,"+COL_5+" TEXT,"+COL_9+" TEXT,"+COL_10+" TEXT)");
        // The binaural table has no waveform column at all: Id, Preset_name, Frequency_1 and
        // Frequency_2 only.
        db.execSQL("CREATE TABLE "+TABLE_BINAURAL_BEATS+"("+COL_1+" INTEGER PRIMARY KEY AUTOINCREMENT,"+COL_2+" TEXT,"+COL_3+" TEXT,"+COL_5+" TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All stored presets are discarded on any version change, because onCreate is called again
        // on empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SINGLE_OSCILLATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MULTIPLE_OSCILLATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SWEEP_GENERATOR);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BINAURAL_BEATS);
        onCreate(db);
    }

    ///  Operation on table SINGLE_OSCILLATIONS in database
    public long insert_single_data(String preset_name,String freq_1,String waveform_1){

        // The insert methods close the database after writing, so each call reopens it through
        // getWritableDatabase.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_2,preset_name);
        values.put(COL_3,freq_1);
        values.put(COL_4,waveform_1);

        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, so callers can
        // test for -1.
        long result = db.insert(TABLE_SINGLE_OSCILLATIONS,null,values);
        db.close();

        return result;
    }
    public ArrayList<Single_Oscillation_model> get_All_single_values() {
        ArrayList<Single_Oscillation_model> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // SELECT * guarantees getColumnIndex finds every column named below; DESC on the
        // autoincrement id lists the most recently saved presets first.
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_SINGLE_OSCILLATIONS + " ORDER BY " + COL_1  + " DESC", null);

        // moveToFirst is false on an empty table, so the loop is skipped and an empty list is
        // returned rather than null.
        if (cursor.moveToFirst()) {
            do {
                Single_Oscillation_model s_obj = new Single_Oscillation_model();
                s_obj.setId(cursor.getString(cursor.getColumnIndex(COL_1)));
                s_obj.setTitle(cursor.getString(cursor.getColumnIndex(COL_2)));
                s_obj.setFreq(cursor.getString(cursor.getColumnIndex(COL_3)));
                s_obj.setWaveform(cursor.getString(cursor.getColumnIndex(COL_4)));
                list.add(s_obj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }
    /**
     * Reads only position 2 of the cursor's current row, so the caller must already have moved the
     * cursor onto a row. The index depends on the column order of the caller's projection. Every
     * check_* query lists Id, Preset_name and Frequency_1 first, so position 2 is Frequency_1 in
     * each of them.
     */
    private Single_Oscillation_model buildPresetFromCursor(Cursor cursor) {
        Single_Oscillation_model s_obj = null;
        if (cursor != null) {
            s_obj = new Single_Oscillation_model();
            s_obj.setTitle(cursor.getString(2));
        }
        return  s_obj;
    }
    /**
     * Returns the number of rows removed, 0 when no row has that id. The int from delete is
     * widened to long.
     */
    public long delete_single_entry(String id){
        SQLiteDatabase db=getWritableDatabase();
        // String concatenation turns a null id into the text "null", which matches no integer key,
        // so nothing is deleted.
        return db.delete(TABLE_SINGLE_OSCILLATIONS,COL_1+"=?",new String[]{""+id});
    }

    /**
     * Finds a preset by exact name. A non-null result means the name is already taken. Matching is
     * case-sensitive under SQLite's default collation, so "Tone" and "tone" are different names.
     */
    public Single_Oscillation_model check_single_preset_title(String name) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // The name is bound as a parameter instead of pasted into the SQL. The distinct flag
        // collapses identical rows, and only the first match is used.
        Cursor cursor = sqLiteDatabase.query(true, TABLE_SINGLE_OSCILLATIONS, new String[]{COL_1, COL_2,COL_3,COL_4}, COL_2 + "=?", new String[]{""+ name}, null, null, null, null, null);


        // Only the first matching row is used, so if the same name is stored twice the later rows
        // are ignored.
        if (cursor != null && cursor.moveToFirst()) {
            Single_Oscillation_model single_oscillation_model = buildPresetFromCursor(cursor);
            if (!cursor.isClosed()) {
                cursor.close();
            }

            return single_oscillation_model;
        }else {
            // No row matched: the cursor is still closed before returning null.
            cursor.close();
            return null;
        }
    }

    ///  Operation on table MULTIPLE_OSCILLATIONS in database
    public long insert_multiple_data(String preset_name,String freq_1,String waveform_1,String freq_2,String waveform_2,String freq_3,String waveform_3){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_2,preset_name);
        values.put(COL_3,freq_1);
        values.put(COL_4,waveform_1);
        values.put(COL_5,freq_2);
        values.put(COL_6,waveform_2);
        values.put(COL_7,freq_3);
        values.put(COL_8,waveform_3);

        // All seven values are stored as given. A null argument is stored as SQL NULL, and reading
        // it back later yields null from getString.
        long result = db.insert(TABLE_MULTIPLE_OSCILLATIONS,null,values);
        db.close();

        return result;
    }
    /**
     * Returns the shared model type with all three frequency/waveform pairs filled.
     */
    public ArrayList<Single_Oscillation_model> get_All_multiple_values() {
        ArrayList<Single_Oscillation_model> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_MULTIPLE_OSCILLATIONS + " ORDER BY " + COL_1  + " DESC", null);

        if (cursor.moveToFirst()) {
            do {
                Single_Oscillation_model s_obj = new Single_Oscillation_model();
                s_obj.setId(cursor.getString(cursor.getColumnIndex(COL_1)));
                s_obj.setTitle(cursor.getString(cursor.getColumnIndex(COL_2)));
                s_obj.setFreq(cursor.getString(cursor.getColumnIndex(COL_3)));
                s_obj.setWaveform(cursor.getString(cursor.getColumnIndex(COL_4)));
                // The second and third oscillator values go to the *_2 and *_3 setters that only
                // this table and the sweep table use.
                s_obj.setFreq_2(cursor.getString(cursor.getColumnIndex(COL_5)));
                s_obj.setWaveform_2(cursor.getString(cursor.getColumnIndex(COL_6)));
                s_obj.setFreq_3(cursor.getString(cursor.getColumnIndex(COL_7)));
                s_obj.setWaveform_3(cursor.getString(cursor.getColumnIndex(COL_8)));
                list.add(s_obj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Deletes from the multiple oscillations table only, despite the generic name. It returns the
     * removed-row count.
     */
    public long delete_entry(String id){
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(TABLE_MULTIPLE_OSCILLATIONS,COL_1+"=?",new String[]{""+id});
    }

    /**
     * Like check_single_preset_title, this returns null when the name is absent. The result
     * carries only the value read by buildPresetFromCursor.
     */
    public Single_Oscillation_model check_multiple_preset_title(String name) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // The projection lists all eight columns, but buildPresetFromCursor reads only position 2.
        Cursor cursor = sqLiteDatabase.query(true, TABLE_MULTIPLE_OSCILLATIONS, new String[]{COL_1, COL_2,COL_3,COL_4,COL_5,COL_6,COL_7,COL_8}, COL_2 + "=?", new String[]{""+ name}, null, null, null, null, null);


        if (cursor != null && cursor.moveToFirst()) {
            Single_Oscillation_model single_oscillation_model = buildPresetFromCursor(cursor);
            if (!cursor.isClosed()) {
                cursor.close();
            }

            return single_oscillation_model;
        }else {
            cursor.close();
            return null;
        }
    }

    ///  Operation on table SWEEP_GENERATOR in database
    public long insert_sweep_data(String preset_name,String freq_1,String freq_2,String duration,String waveform_1,String loop_status){
        // The argument order differs from the column order. freq_2, the third parameter, goes into
        // Frequency_2, and waveform_1, the fifth parameter, goes into Waveform_1.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_2,preset_name);
        values.put(COL_3,freq_1);
        values.put(COL_4,waveform_1);
        values.put(COL_5,freq_2);
        values.put(COL_9,duration);
        values.put(COL_10,loop_status);

        long result = db.insert(TABLE_SWEEP_GENERATOR,null,values);
        db.close();
        return result;
    }

    /**
     * Fills Duration and Loop_Enabled as well as the shared frequency and waveform fields. Rows
     * come back newest first.
     */
    public ArrayList<Single_Oscillation_model> get_all_sweep_data() {
        ArrayList<Single_Oscillation_model> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Loop_Enabled is returned as the stored text, so callers must compare it with the same
        // string they passed to insert_sweep_data.
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_SWEEP_GENERATOR + " ORDER BY " + COL_1  + " DESC", null);

        if (cursor.moveToFirst()) {
            do {
                Single_Oscillation_model s_obj = new Single_Oscillation_model();
                s_obj.setId(cursor.getString(cursor.getColumnIndex(COL_1)));
                s_obj.setTitle(cursor.getString(cursor.getColumnIndex(COL_2)));
                s_obj.setFreq(cursor.getString(cursor.getColumnIndex(COL_3)));
                s_obj.setWaveform(cursor.getString(cursor.getColumnIndex(COL_4)));
                s_obj.setFreq_2(cursor.getString(cursor.getColumnIndex(COL_5)));
                s_obj.setDuration(cursor.getString(cursor.getColumnIndex(COL_9)));
                s_obj.setLoop_status(cursor.getString(cursor.getColumnIndex(COL_10)));
                list.add(s_obj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }
    /**
     * Removes the sweep preset with the given id and returns how many rows were removed, 0 or 1
     * since Id is the primary key.
     */
    public long delete_row_sweep(String id){
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(TABLE_SWEEP_GENERATOR,COL_1+"=?",new String[]{""+id});
    }
    public Single_Oscillation_model check_sweep_preset_title(String name) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Same name lookup as the other check_* methods, limited to the sweep table's seven
        // columns.
        Cursor cursor = sqLiteDatabase.query(true, TABLE_SWEEP_GENERATOR, new String[]{COL_1, COL_2,COL_3,COL_4,COL_5,COL_9,COL_10}, COL_2 + "=?", new String[]{""+ name}, null, null, null, null, null);


        if (cursor != null && cursor.moveToFirst()) {
            Single_Oscillation_model single_oscillation_model = buildPresetFromCursor(cursor);
            if (!cursor.isClosed()) {
                cursor.close();
            }

            return single_oscillation_model;
        }else {
            cursor.close();
            return null;
        }
    }
    //// operations on table BINAURAL_BEATS IN DATABASE
    public long insert_data_binaural(String p_name,String cf,String md){
        // cf is stored in Frequency_1 and md in Frequency_2. This table has no waveform column, so
        // nothing else is written.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_2,p_name);
        values.put(COL_3,cf);
        values.put(COL_5,md);
        long result = db.insert(TABLE_BINAURAL_BEATS,null,values);
        db.close();
        return result;
    }

    public ArrayList<Single_Oscillation_model> get_binaural_beat() {
        ArrayList<Single_Oscillation_model> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_BINAURAL_BEATS + " ORDER BY " + COL_1  + " DESC", null);

        if (cursor.moveToFirst()) {
            do {
                Single_Oscillation_model s_obj = new Single_Oscillation_model();
                s_obj.setId(cursor.getString(cursor.getColumnIndex(COL_1)));
                s_obj.setTitle(cursor.getString(cursor.getColumnIndex(COL_2)));
                s_obj.setFreq(cursor.getString(cursor.getColumnIndex(COL_3)));
                // The value stored as md is read back through setFreq_2, and the waveform fields
                // of the returned model stay unset.
                s_obj.setFreq_2(cursor.getString(cursor.getColumnIndex(COL_5)));
                list.add(s_obj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }
    /**
     * Removes the binaural preset with the given id and returns the removed-row count, 0 when the
     * id is absent.
     */
    public long delete_row_binaural_beat(String id){
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(TABLE_BINAURAL_BEATS,COL_1+"=?",new String[]{""+id});
    }
    public Single_Oscillation_model check_binaural_preset(String name) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Only four columns exist in this table. Position 2 is still Frequency_1, because Id and
        // Preset_name come first.
        Cursor cursor = sqLiteDatabase.query(true, TABLE_BINAURAL_BEATS, new String[]{COL_1, COL_2,COL_3,COL_5}, COL_2 + "=?", new String[]{""+ name}, null, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            Single_Oscillation_model single_oscillation_model = buildPresetFromCursor(cursor);
            if (!cursor.isClosed()) {
                cursor.close();
            }

            return single_oscillation_model;
        }else {
            // A name with no match closes the cursor and returns null, like the other lookup
            // methods.
            cursor.close();
            return null;
        }
    }
}
