/*
 * Defines and versions a local SQLite database of thirteen tables on top of Android's
 * SQLiteOpenHelper. A new database gets every table from onCreate. A database stored at a lower
 * version goes through onUpgrade, which runs each step whose version range the old-to-new span
 * covers, and either drops and rebuilds a table or only adds one. A database stored at a higher
 * version goes to onDowngrade, which drops all thirteen tables and rebuilds them. Every table
 * builder uses the "IF NOT EXISTS" prefix, so calling a builder on a table that already exists
 * leaves its layout and rows unchanged.
 */
package com.zenvinia.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DIDISQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * The trailing space matters: each builder appends the table name directly after this prefix.
     */
    private static final String CREATE_TABLE_IF_NOT_EXISTS = "create table IF NOT EXISTS ";

    public static final String DATABASE_NAME = "DIDI_DATABASE";
    /**
     * SQLiteOpenHelper compares this against the version stored in the file and calls onUpgrade or
     * onDowngrade when they differ. Because the builders skip existing tables, a column change
     * needs both a new version here and a drop-and-rebuild step in onUpgrade, or existing installs
     * keep the old layout.
     */
    public static final int DATABASE_VERSION = 13;
    public static final String DATABASE_TABLE_ADDRESS = "address";
    public static final String DATABASE_TABLE_CITY_DETAIL = "city_detail";
    public static final String DATABASE_TABLE_RED_DOT = "red_dot";
    public static final String DATABASE_TABLE_CORNER_ICON = "corner_icon";
    public static final String DATABASE_TABLE_DEFAULT_TAB_SORT = "default_tab_sort";
    public static final String DATABASE_TABLE_HOT_ADDRESS = "hot_address";
    public static final String DATABASE_TABLE_SIDE_BAR_RED_DOT = "side_bar_red_dot";
    public static final String DATABASE_TABLE_SIDE_BAR_NEWS = "side_bar_news";
    public static final String DATABASE_TABLE_SIDE_BAR_RED_LABEL = "side_bar_red_label";
    public static final String DATABASE_TABLE_START_UP_RED_DOT = "start_up_red_dot";
    public static final String DATABASE_TABLE_SUDO_RED_DOT = "sudo_red_dot";
    public static final String DATABASE_TABLE_SECOND_TAB_SELECTION = "second_tab_selection";
    public static final String DATABASE_TABLE_QR_CODE_TIP_SHOWED_STATUS = "qr_code_tips_showed";

    public DIDISQLiteOpenHelper(Context context) {
        // A null cursor factory means queries return the default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Lets callers pick another file name and version. onUpgrade then applies only the steps up to
     * the version passed here.
     */
    public DIDISQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a file with no stored version, so it builds all tables directly in the
        // current layout, with no upgrade steps. No table references another, so the order of the
        // calls does not matter.
        createAddressTable(db);
        createCityDetailTable(db);
        createRedDotTable(db);
        createCornerIconTable(db);
        createDefaultTabSortTable(db);
        createHotAddressTable(db);
        // The two side-bar tables share one column layout and so one builder.
        createSideBarTable(db, "side_bar_red_dot");
        createSideBarTable(db, "side_bar_news");
        createSideBarTableWithLabel(db, "side_bar_red_label");
        createStartUpRedDotTable(db);
        createSudoRedDotTable(db);
        createSecondTabSelectionTable(db);
        createQrCodeTipsTable(db);
    }

    private void createQrCodeTipsTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append(CREATE_TABLE_IF_NOT_EXISTS);
        sb.append("qr_code_tips_showed");
        // Declared types follow SQLite affinity rules: "long" gets NUMERIC affinity, "int" gets
        // INTEGER. With no key, the same phone and activity can be stored more than once.
        sb.append("(phone long ,city_id int ,business_id int ,activity_id long)");
        db.execSQL(sb.toString());
    }

    private void createAddressTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append(CREATE_TABLE_IF_NOT_EXISTS);
        sb.append("address");
        // SQLite does not enforce varchar lengths. Neither address table declares a key, so
        // duplicate rows are possible.
        sb.append("(displayname varchar(80),address varchar(80),key varchar(85),city_name varchar(12),city_id int,lng float,lat float,cotype int,type int,timestamp long,frequency int,name varchar(80),srctag varchar(80),uid varchar(80))");
        db.execSQL(sb.toString());
    }

    private void createSideBarTable(SQLiteDatabase db, String table) {
        StringBuilder sb = new StringBuilder();
        sb.append(CREATE_TABLE_IF_NOT_EXISTS);
        sb.append(table);
        sb.append("(etime long,stime long,id long,entrance_id varchar(40),is_clicked int)");
        db.execSQL(sb.toString());
    }

    private void createSideBarTableWithLabel(SQLiteDatabase db, String table) {
        StringBuilder sb = new StringBuilder();
        sb.append(CREATE_TABLE_IF_NOT_EXISTS);
        sb.append(table);
        // Same layout as createSideBarTable with an extra activity_text column.
        sb.append("(etime long,stime long,id long,entrance_id varchar(40),is_clicked int,activity_text varchar(40))");
        db.execSQL(sb.toString());
    }

    private void createHotAddressTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append(CREATE_TABLE_IF_NOT_EXISTS);
        sb.append("hot_address");
        sb.append("(displayname varchar(80),address varchar(80),city_name varchar(12),city_id int,cotype int,lng float,lat float,name varchar(80),srctag varchar(80),uid varchar(80))");
        db.execSQL(sb.toString());
    }

    private void createCityDetailTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append(CREATE_TABLE_IF_NOT_EXISTS);
        sb.append("city_detail");
        // city_id is the only primary key declared in this schema. Inserting a second row with an
        // existing city_id fails unless the caller uses a replace or ignore conflict strategy.
        sb.append("(city_name varchar(20),city_id int PRIMARY KEY,close_remark int,city_lat double,city_lng double,taxi_tip_title varchar(40),taxi_tipe varchar(100),wanliu_tip_title varchar(40),wanliu_tipe varchar(100),wait_time varchar(50),complain_info text,open_didi int,opne_wanliu int)");
        db.execSQL(sb.toString());
    }

    private void createRedDotTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append(CREATE_TABLE_IF_NOT_EXISTS);
        sb.append("red_dot");
        sb.append("(name varchar(20),endTime long,startTime long,menuId varchar(20),subMenuId varchar(20),is_clicked int,id long)");
        db.execSQL(sb.toString());
    }

    private void createSudoRedDotTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append(CREATE_TABLE_IF_NOT_EXISTS);
        sb.append("sudo_red_dot");
        sb.append("(show_time int,reddot_id long)");
        db.execSQL(sb.toString());
    }

    private void createStartUpRedDotTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append(CREATE_TABLE_IF_NOT_EXISTS);
        sb.append("start_up_red_dot");
        sb.append("(icon varchar(20),endTime long,startTime long,menuId varchar(20),keep long,is_clicked int,id long)");
        db.execSQL(sb.toString());
    }

    private void createCornerIconTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append(CREATE_TABLE_IF_NOT_EXISTS);
        sb.append("corner_icon");
        sb.append("(endTime long,startTime long,menuId varchar(20),is_clicked int,corner_text varchar(10),corner_type int,id long)");
        db.execSQL(sb.toString());
    }

    private void createDefaultTabSortTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append(CREATE_TABLE_IF_NOT_EXISTS);
        sb.append("default_tab_sort");
        sb.append("(id long ,biz_id varchar(20),recon_reason varchar(80),startTime long ,endTime long ,has_shown int ,keep int)");
        db.execSQL(sb.toString());
    }

    private void createSecondTabSelectionTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append(CREATE_TABLE_IF_NOT_EXISTS);
        sb.append("second_tab_selection");
        sb.append("(cfg_id long ,cityId int ,invalidate int ,menuId varchar(20))");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a database stored at exactly version 1 rebuilds city_detail.
        if (oldVersion == 1 && newVersion >= 2) {
            db.execSQL("DROP TABLE IF EXISTS  city_detail;");
            createCityDetailTable(db);
        }
        // This step is written before the 5 step but touches different tables, so the order has no
        // effect.
        if (oldVersion <= 5 && newVersion >= 6) {
            db.execSQL("DROP TABLE IF EXISTS  address;");
            createAddressTable(db);
            db.execSQL("DROP TABLE IF EXISTS  hot_address;");
            createHotAddressTable(db);
        }
        // Creates only. A side-bar table that already exists keeps its rows.
        if (oldVersion <= 4 && newVersion >= 5) {
            createSideBarTable(db, "side_bar_news");
            createSideBarTable(db, "side_bar_red_dot");
        }
        if (oldVersion <= 6 && newVersion >= 7) {
            createStartUpRedDotTable(db);
        }
        if (oldVersion <= 7 && newVersion >= 8) {
            // Going from 7 or lower to 13, default_tab_sort is dropped and rebuilt here, again for
            // 11 and again for 13. Each rebuild uses the current builder, so only the final layout
            // remains.
            db.execSQL("DROP TABLE IF EXISTS  default_tab_sort;");
            createDefaultTabSortTable(db);
        }
        if (oldVersion <= 8 && newVersion >= 9) {
            createSecondTabSelectionTable(db);
        }
        if (oldVersion <= 9 && newVersion >= 10) {
            createSudoRedDotTable(db);
        }
        if (oldVersion <= 10 && newVersion >= 11) {
            db.execSQL("DROP TABLE IF EXISTS  default_tab_sort;");
            createDefaultTabSortTable(db);
            // The QR tips table first appears at version 11 and is only created, never dropped, by
            // upgrades.
            createQrCodeTipsTable(db);
        }
        //升级side_bar_red_label表
        if (oldVersion <= 11 && newVersion >= 12) {
            // Uses the builder with the activity_text column, matching onCreate.
            createSideBarTableWithLabel(db, "side_bar_red_label");
        }
        //升级default_tab_sort表
        if (oldVersion <= 12 && newVersion >= 13) {
            // Dropping default_tab_sort discards any rows stored before version 13.
            db.execSQL("DROP TABLE IF EXISTS  default_tab_sort;");
            createDefaultTabSortTable(db);
        }

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS  address;");
        db.execSQL("DROP TABLE IF EXISTS  city_detail;");
        db.execSQL("DROP TABLE IF EXISTS  red_dot;");
        db.execSQL("DROP TABLE IF EXISTS  corner_icon;");
        db.execSQL("DROP TABLE IF EXISTS  default_tab_sort;");
        db.execSQL("DROP TABLE IF EXISTS  hot_address;");
        db.execSQL("DROP TABLE IF EXISTS  side_bar_red_dot;");
        db.execSQL("DROP TABLE IF EXISTS  side_bar_news;");
        db.execSQL("DROP TABLE IF EXISTS  start_up_red_dot;");
        db.execSQL("DROP TABLE IF EXISTS  second_tab_selection;");
        db.execSQL("DROP TABLE IF EXISTS  sudo_red_dot;");
        db.execSQL("DROP TABLE IF EXISTS  qr_code_tips_showed;");
        db.execSQL("DROP TABLE IF EXISTS  side_bar_red_label;");
        // Rebuilds all tables in the current layout, just as on a new install.
        onCreate(db);
    }
}
