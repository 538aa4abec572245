package com.evravan.jewelflowpro.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evravan.jewelflowpro.models.Products;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The local diamond rate table: one row per colour, clarity, shape, cut and price slab for a carat
 * range (per stone), with its rate per carat.
 */
public class DiamondDataBaseHelper extends SQLiteOpenHelper {

    public DiamondDataBaseHelper(Context context) {
        super(context, "diamond_rates.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE diamond_rates (color_id TEXT, color_name TEXT, clarity_id TEXT, clarity_name TEXT,"
                + " shape_id TEXT, cut_id TEXT, slab_id TEXT, from_carat REAL, to_carat REAL, rate REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS diamond_rates");
        onCreate(db);
    }

    /** Opens the database, creating the table on first use. */
    public void createDataBase() throws IOException {
        getWritableDatabase();
    }

    /** The clarities priced for a colour in the carat range, each with the colour's id and name. */
    public ArrayList<Products.Diamond> getClarity(String colorId, String fromCarat, String toCarat) {
        ArrayList<Products.Diamond> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT DISTINCT color_id, color_name, clarity_id, clarity_name"
                + " FROM diamond_rates WHERE color_id = ? AND from_carat <= ? AND to_carat >= ? ORDER BY clarity_id",
                args(colorId, fromCarat, toCarat))) {
            while (c.moveToNext()) {
                Products.Diamond diamond = new Products.Diamond();
                diamond.color_id = c.getString(0);
                diamond.color_name = c.getString(1);
                diamond.clarity_id = c.getString(2);
                diamond.clarity_name = c.getString(3);
                list.add(diamond);
            }
        }
        return list;
    }

    /** The rate per carat, or 0 when no row matches. */
    public double getRate(String colorId, String clarityId, String shapeId, String cutId, String slabId, String fromCarat, String toCarat) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT rate FROM diamond_rates WHERE color_id = ? AND clarity_id = ?"
                + " AND shape_id = ? AND cut_id = ? AND slab_id = ? AND from_carat <= ? AND to_carat >= ? LIMIT 1",
                args(colorId, clarityId, shapeId, cutId, slabId, fromCarat, toCarat))) {
            return c.moveToFirst() ? c.getDouble(0) : 0;
        }
    }

    /** SQLite cannot bind null: a missing id matches only rows holding "". */
    private static String[] args(String... values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) values[i] = "";
        }
        return values;
    }
}
