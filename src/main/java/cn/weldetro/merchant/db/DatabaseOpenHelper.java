/*
 * Opens a city database whose file path is the directory plus the database name. On first open it
 * creates three tables and seeds a version row at zero, which later updates rely on.
 */
package cn.weldetro.merchant.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * 本地城市库（dirPath + dbName）。同城数据由 DownloadSameCityService 下载写入
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

    private String mDirPath;

    public DatabaseOpenHelper(Context context, String dirPath, String dbName, int version) {
        // The name is concatenated directly, so dirPath must end with a separator: "/x/" + "c.db"
        // gives "/x/c.db".
        super(context, dirPath + dbName, null, version);
        mDirPath = dirPath;
    }

    /**
     * 创建本地数据库文件及其表
     */
    public void createLocalDataBase() {
        // The directory has to exist before SQLite can create the file. getWritableDatabase then
        // runs onCreate when the file is new.
        new File(mDirPath).mkdirs();
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table city_code (ID INTEGER PRIMARY KEY, Code INTEGER, Value TEXT, LevelID INTEGER, ParentID INTEGER)");
        db.execSQL("create table same_city (ID INTEGER, CID INTEGER, Code INTEGER, Province TEXT, City TEXT, Country TEXT)");
        db.execSQL("create table city_sata (statname TEXT, CM INTEGER)");
        // 同城数据版本，下载保存后更新
        db.execSQL("insert into city_sata (statname, CM) values (?, ?)", new Object[]{"version", 0});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
