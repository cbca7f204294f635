/*
 * Reads lookup data from a SQLite database shipped as an app asset and opened through
 * SQLiteAssetHelper under DB_NAME at version 2. Each query method opens the database with
 * getReadableDatabase, walks a cursor into model objects (countries, states, cities, recharge
 * operators, recharge regions) and then calls close(), so every call reopens the database. Tip
 * messages are stored with insertTipMessages, which first empties the table, and are read back one
 * at a time at random. The static DB_PATH is set by each constructor call and shared by all
 * instances; checkDataBase and copyDataBase join it with DB_NAME to build the file path.
 */
package com.talletor.common.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.talletor.common.model.CityModel;
import com.talletor.common.model.CountryModel;
import com.talletor.common.model.StateModel;
import com.talletor.recharge.model.RechargeOperatorModel;
import com.talletor.recharge.model.RechargeRegionModel;
import com.talletor.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteAssetHelper {

    /**
     * Static, so every constructor call overwrites it for all instances; only checkDataBase and
     * copyDataBase read it, always followed by DB_NAME.
     */
    private static String DB_PATH = "/expiredList/expiredList/com.corprewardz/databases/";
    /**
     * Serves both as the database name given to SQLiteAssetHelper and as the asset file name that
     * copyDataBase opens.
     */
    private static String DB_NAME = "unionrewardz.sqlite";

    /**
     * Passed to the superclass; an installed database with a lower version leads to onUpgrade.
     */
    private final static int DATABASE_VERSION = 2;

    private final Context myContext;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     *
     * @param context
     */
    public DataBaseHelper(Context context) {

        super(context, DB_NAME, null, DATABASE_VERSION);

        this.myContext = context;

        // On API 17 and later the path comes from the app's data directory, e.g. dataDir
        // "/data/user/0/pkg" gives "/data/user/0/pkg/databases/".
        if (Build.VERSION.SDK_INT >= 17) {
            DB_PATH = myContext.getApplicationInfo().dataDir + "/databases/";
        } else {
            // Older devices get a fixed prefix followed by the package name and "/databases/".
            DB_PATH = "/expiredList/expiredList/" + context.getPackageName() + "/databases/";
        }
    }

    /**
     * Copies the database from the assets folder to the database folder of the application.
     * This is done by transferring byte stream.
     */

    private void copyDataBase() throws IOException {
        // Any exception from opening, reading or writing is caught and printed here, so the
        // declared IOException never reaches the caller and the caller cannot tell whether the
        // copy finished.
        try {
            //Open your local db as the input stream
            InputStream myInput = myContext.getAssets().open(DB_NAME);

            // Path to the target db file
            String outFileName = DB_PATH + DB_NAME;

            //Open the target db as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);

            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // Copies in chunks of up to 1024 bytes until read returns -1; a 2500-byte asset, for
            // example, is written as 1024 + 1024 + 452 bytes.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Check if the database file already exists.
     *
     * @return true if it exists, false if it doesn't
     */
    public boolean checkDataBase() {
        // Only the presence of DB_PATH + DB_NAME is tested; the file is not opened, so an empty or
        // partial file also counts as existing.
        boolean status = false;
        try {
            String myPath = DB_PATH + DB_NAME;
            File file = new File(myPath);
            if (file.exists()) {
                status = true;
            }

        } catch (SQLiteException e) {
            //database does't exist yet.
            status = false;

        }
        return status;
    }

    /**
     * Check if a row with the given id exists in the table.
     *
     * @param primsyColumn
     * @param Id
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataExists(String primsyColumn, int Id, String table) {
        // The column, id and table are joined straight into the SQL, e.g. ("id", 5, "country")
        // gives "SELECT id FROM country WHERE id=5".
        String countQuery = "SELECT " + primsyColumn + " FROM " + table + " WHERE " + primsyColumn + "" + "=" + Id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // The array is sized to the row count, and the result depends only on whether that count
        // is zero; the values read into it are not returned.
        String[] name = new String[cursor.getCount()];
        int i = 0;
        if (cursor.moveToFirst()) {
            do {
                name[i] = cursor.getString(cursor.getColumnIndex(primsyColumn));
                i++;
            } while (cursor.moveToNext());
        }
        // Closes the helper's database, so the next query method reopens it.
        this.close();
        if (name.length == 0) {
            return false;

        }
        return true;

    }


    @Override
    public synchronized void close() {
        super.close();
    }

    public void insertTipMessages(List<String> message) {
        // clearTipMessages closes the database when it finishes, so it is reopened below;
        // SQLiteOpenHelper's getReadableDatabase normally returns a writable database, which the
        // inserts need.
        clearTipMessages();
        SQLiteDatabase mDatabase = this.getReadableDatabase();
        try {

            // A null or empty list leaves the table empty, because it has already been cleared.
            if (message != null) {
                for (int i = 0; i < message.size(); i++) {
                    String insertQuery = "INSERT INTO TipMessages(message) VALUES(?)";

                    // The message is bound as a parameter, one row per entry; duplicate messages
                    // become separate rows. There is no transaction, so an exception partway
                    // through keeps the rows inserted so far.
                    mDatabase.execSQL(insertQuery, new Object[]{message.get(i)});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * getCountriesList()
     * This method will fetch the countries from the local db
     */
    public List<CountryModel> getCountriesList() {

        SQLiteDatabase mDatabase = this.getReadableDatabase();
        String selectQuery = "SELECT id,name FROM country ORDER BY name";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        try {
            // The list is created before anything can throw, so the method returns a list and
            // never null; an exception mid-read returns the rows gathered up to that point.
            List<CountryModel> countryModel = null;
            try {
                countryModel = new ArrayList<CountryModel>();
                if (cursor.moveToFirst()) {
                    do {
                        int i = 0;
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));

                        countryModel.add(new CountryModel(id, name));
                        i++;
                    } while (cursor.moveToNext());
                }
                // close() shuts the helper's database, and the finally block then closes the same
                // handle again.
                close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return countryModel;
        } finally {
            mDatabase.close();
        }
    }

    /**
     * getStatesList()
     * This method will read the states from the local db
     */

    public List<StateModel> getStatesList() {
        // Select All States

        SQLiteDatabase mDatabase = this.getReadableDatabase();
        // Returns every state ordered by name, not filtered by country; each model carries its
        // country_id for callers to filter on.
        String selectQuery = "SELECT id,name,country_id FROM state ORDER BY name";


        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        List<StateModel> stateModel = new ArrayList<StateModel>();
        if (cursor.moveToFirst()) {
            do {
                int i = 0;
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                int country_id = cursor.getInt(cursor.getColumnIndex("country_id"));
                stateModel.add(new StateModel(id, name, country_id));
                i++;
            } while (cursor.moveToNext());
        }
        // The cursor is left to the database close rather than closed on its own.
        this.close();
        return stateModel;
    }

    /**
     * getCityList(int stateId)
     * This method will fetch the city list of a state from the local db
     */

    public List<CityModel> getCityList(int stateId) {
        // Select All Cities
        SQLiteDatabase mDatabase = this.getReadableDatabase();
        // The id is appended as a number, e.g. 12 gives "... WHERE state_id=12 ORDER BY name"; an
        // id with no cities yields an empty list.
        String selectQuery = "SELECT id,name,state_id FROM city WHERE state_id=" + stateId
                + " ORDER BY name";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        List<CityModel> cityList = new ArrayList<CityModel>();
        if (cursor.moveToFirst()) {
            do {
                int i = 0;
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                int state_id = cursor.getInt(cursor.getColumnIndex("state_id"));
                cityList.add(new CityModel(id, name, state_id));
                i++;
            } while (cursor.moveToNext());
        }
        this.close();

        return cityList;
    }

    /**
     * getOperator(int operatorRechargeTypeId)
     * This method will fetch the operators of a recharge type from the local db
     */

    public List<RechargeOperatorModel> getOperator(int operatorRechargeTypeId) {

        SQLiteDatabase mDatabase = this.getReadableDatabase();

        // Columns are then looked up by name, so their order in the table does not matter, but
        // each column read below must exist.
        String selectQuery = "SELECT * FROM recharge_operator WHERE recharge_type_id=" + operatorRechargeTypeId + " ORDER BY operator_name";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);


        List<RechargeOperatorModel> operatorModel = new ArrayList<RechargeOperatorModel>();
        if (cursor.moveToFirst()) {
            do {
                int i = 0;

                int operatorId = cursor.getInt(cursor.getColumnIndex("operator_id"));
                String operatorName = cursor.getString(cursor.getColumnIndex("operator_name"));
                String operatorCode = cursor.getString(cursor.getColumnIndex("operator_code"));
                int operatorRechargeTypeIdUI = cursor.getInt(cursor.getColumnIndex("recharge_type_id"));
                int minAmount = cursor.getInt(cursor.getColumnIndex("minimum_amount"));
                int maxAmount = cursor.getInt(cursor.getColumnIndex("maximum_amount"));
                // length, digit and fixed_amounts are read as strings and passed to the model
                // unchanged.
                String length = cursor.getString(cursor.getColumnIndex("length"));
                String digit = cursor.getString(cursor.getColumnIndex("digit"));
                String fixedAmount = cursor.getString(cursor.getColumnIndex("fixed_amounts"));
                // Only the display name goes through Util.toTitleCase; the query orders by the raw
                // operator_name column.
                String operatorNameUI = Util.toTitleCase(operatorName);

                operatorModel.add(
                        new RechargeOperatorModel(operatorId, operatorNameUI, operatorCode, operatorRechargeTypeIdUI
                                , minAmount, maxAmount, length, digit, fixedAmount
                        )
                );
                i++;

            } while (cursor.moveToNext());
        }
        // Closes the cursor before the database, unlike the country, state and city readers.
        cursor.close();
        this.close();
        return operatorModel;
    }

    /**
     * getMobileOperatorsList()
     * This method will fetch the mobile operator list from the local db
     */
    public List<RechargeOperatorModel> getMobileOperatorsList() {
        // Recharge type id 1 is passed to getOperator as the filter.
        List<RechargeOperatorModel> rechargeOperatorModelList = getOperator(1);
        return rechargeOperatorModelList;
    }

    /**
     * getDthOperatorsList()
     * This method will fetch the Dth Operator List from the local db
     */
    public List<RechargeOperatorModel> getDthOperatorsList() {
        // Recharge type id 2 is passed to getOperator as the filter.
        List<RechargeOperatorModel> rechargeOperatorModelList = getOperator(2);
        return rechargeOperatorModelList;
    }

    /**
     * getRechargeRegionList()
     * This method will fetch the RechargeRegion from the local db
     */
    public List<RechargeRegionModel> getRechargeRegionList() {

        SQLiteDatabase mDatabase = this.getReadableDatabase();

        // Select All
        String selectQuery = "SELECT region_id,name,code FROM recharge_region ORDER BY name";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        List<RechargeRegionModel> rechargeRegionModel = new ArrayList<RechargeRegionModel>();
        if (cursor.moveToFirst()) {
            do {
                int i = 0;
                int regionId = cursor.getInt(cursor.getColumnIndex("region_id"));
                String regionName = cursor.getString(cursor.getColumnIndex("name"));
                // The region code is read as an integer, not a string.
                int regionCode = cursor.getInt(cursor.getColumnIndex("code"));

                // The model receives the region name exactly as stored; unlike getOperator, the
                // title-cased value is not what gets stored.
                rechargeRegionModel.add(new RechargeRegionModel(regionId, regionName, regionCode));
                String regionNameUI = Util.toTitleCase(regionName);

                i++;

            } while (cursor.moveToNext());
        }
        cursor.close();
        this.close();
        return rechargeRegionModel;
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade handling is left entirely to SQLiteAssetHelper.
        super.onUpgrade(db, oldVersion, newVersion);
    }

    public String getTipRandomMessage() {
        SQLiteDatabase mDatabase = this.getReadableDatabase();
        String message = null;
        // RANDOM() ordering with LIMIT 1 selects one row at random, so the loop runs at most once;
        // an empty table leaves message null.
        String selectAllData = "SELECT message from TipMessages ORDER BY RANDOM() " + "LIMIT 1";
        Cursor cursor = mDatabase.rawQuery(selectAllData, null);
        if (cursor.moveToFirst()) {
            do {
                message = cursor.getString(cursor.getColumnIndex("message"));
            } while (cursor.moveToNext());

        }
        this.close();
        return message;

    }

    /**
     * Deletes every row; failures are printed, and the finally block closes the database whether
     * or not the delete succeeded.
     */
    private void clearTipMessages() {

        SQLiteDatabase mDatabase = this.getReadableDatabase();
        try {
            String clearData = "DELETE FROM TipMessages";
            mDatabase.execSQL(clearData);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }

    }
}
