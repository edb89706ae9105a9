/*
 * Static read and write queries over the shared SQLite handles inherited from Database: city_code
 * holds a level and parent hierarchy, same_city holds Province, City, Country, CID, ID and Code
 * rows, and city_sata holds a version row. A CityDatabase must be constructed first, as
 * CityDbHelper does, or the static handles are null. Most queries walk the cursor row by row into
 * DlgCity objects, close it and return the list, which is empty when nothing matches.
 */
package cn.weldetro.merchant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.merchant.model.City;
import cn.weldetro.merchant.model.DlgCity;
import cn.weldetro.merchant.utils.TranslateIntoPinYinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CityDatabase extends Database {
	private static final String TAG = "CityDatabase";

	/**
	 * Opens city_master at version 1 with isCreate true, but the superclass only acts on the first
	 * Database construction in the process.
	 */
	public CityDatabase(Context ctx, String dbUri) {
		super(ctx, true, "city_master", 1);
	}

	/**
	 * Level 1 rows are the top of the city_code hierarchy; the initial capacity of 12 is only a
	 * sizing hint.
	 */
	public static List<DlgCity> getAllProvince() {
		String selectSql = "select ID,Code,Value,LevelID,ParentID from city_code where levelid = 1";
		Logger.i(TAG, selectSql);
		Cursor c = databaseRO.rawQuery(selectSql, null);
		List<DlgCity> citys = new ArrayList<DlgCity>(12);
		// A null or empty cursor skips the loop, so the caller gets an empty list rather than
		// null.
		if (null != c && c.getCount() > 0) {
			c.moveToFirst();
			int count = c.getCount();
			for (int i = 0; i < count; i++) {
				int cid = c.getInt(c.getColumnIndex("ID"));
				int code = c.getInt(c.getColumnIndex("Code"));
				String value = c.getString(c.getColumnIndex("Value"));
				int levelid = c.getInt(c.getColumnIndex("LevelID"));
				int parentid = c.getInt(c.getColumnIndex("ParentID"));
				DlgCity sm = new DlgCity();
				sm.id = cid;
				// Code is read as an int and turned back into text, so a stored code 110000
				// becomes "110000".
				sm.code = "" + code;
				sm.name = value;
				sm.levelId = levelid;
				sm.parentId = parentid;
				citys.add(sm);
				c.moveToNext();
			}
		}
		// The cursor is closed on every path, including when no rows were found.
		if (c != null) {
			c.close();
		}
		return citys;
	}

	public static List<DlgCity> getAllSameCityProvince() {
		// The exists subquery keeps only provinces whose name appears in same_city.province.
		String selectSql = "select ID,Code,Value,LevelID,ParentID from city_code t where levelid = 1 and exists (select 1 from same_city s where s.province = t.value)";
		Logger.i(TAG, selectSql);
		Cursor c = databaseRO.rawQuery(selectSql, null);
		List<DlgCity> citys = new ArrayList<DlgCity>(12);
		if (null != c && c.getCount() > 0) {
			c.moveToFirst();
			int count = c.getCount();
			for (int i = 0; i < count; i++) {
				int cid = c.getInt(c.getColumnIndex("ID"));
				int code = c.getInt(c.getColumnIndex("Code"));
				String value = c.getString(c.getColumnIndex("Value"));
				int levelid = c.getInt(c.getColumnIndex("LevelID"));
				int parentid = c.getInt(c.getColumnIndex("ParentID"));
				DlgCity sm = new DlgCity();
				sm.id = cid;
				sm.code = "" + code;
				sm.name = value;
				sm.levelId = levelid;
				sm.parentId = parentid;
				citys.add(sm);
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}
		return citys;
	}

	public static List<DlgCity> getAllCityByParentId(int id) {

		// Returns every city_code row whose ParentID equals the given id, i.e. the children of
		// that node.
		Cursor c = databaseRO.rawQuery("select * from city_code where parentid=" + id, null);
		List<DlgCity> citys = new ArrayList<DlgCity>(12);
		if (null != c && c.getCount() > 0) {
			c.moveToFirst();
			int count = c.getCount();
			for (int i = 0; i < count; i++) {
				int cid = c.getInt(c.getColumnIndex("ID"));
				int code = c.getInt(c.getColumnIndex("Code"));
				String value = c.getString(c.getColumnIndex("Value"));
				int levelid = c.getInt(c.getColumnIndex("LevelID"));
				int parentid = c.getInt(c.getColumnIndex("ParentID"));
				DlgCity sm = new DlgCity();
				sm.id = cid;
				sm.code = "" + code;
				sm.name = value;
				sm.levelId = levelid;
				sm.parentId = parentid;
				citys.add(sm);
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}
		return citys;
	}

	public static List<DlgCity> getAllCityByParentId_City(int id) {

		// SQLite column names are case-insensitive, so s.city and s.City test the same column; a
		// child is kept when its name appears as a same_city city.
		Cursor c = databaseRO.rawQuery("select * from city_code t where parentid=" + id + " and exists (select 1 from same_city s where s.city = t.value or s.City = t.value)", null);
		List<DlgCity> citys = new ArrayList<DlgCity>(12);
		if (null != c && c.getCount() > 0) {
			c.moveToFirst();
			int count = c.getCount();
			for (int i = 0; i < count; i++) {
				int cid = c.getInt(c.getColumnIndex("ID"));
				int code = c.getInt(c.getColumnIndex("Code"));
				String value = c.getString(c.getColumnIndex("Value"));
				int levelid = c.getInt(c.getColumnIndex("LevelID"));
				int parentid = c.getInt(c.getColumnIndex("ParentID"));
				DlgCity sm = new DlgCity();
				sm.id = cid;
				sm.code = "" + code;
				sm.name = value;
				sm.levelId = levelid;
				sm.parentId = parentid;
				citys.add(sm);
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}
		return citys;
	}

	public static List<DlgCity> getAllSameCityByParentId_(int id, String CID) {

		// CID is placed into the SQL as given, so "3" yields CID=3; a child matches if it names a
		// city or a country in that CID group.
		String exitsSql = "select 1 from same_city s where (s.city = t.value or s.country = t.value) and CID=" + CID;
		String sql = "select * from city_code t where parentid=" + id + " and exists (" + exitsSql + ")";
		Cursor c = databaseRO.rawQuery(sql, null);
		List<DlgCity> citys = new ArrayList<DlgCity>(12);
		if (null != c && c.getCount() > 0) {
			c.moveToFirst();
			int count = c.getCount();
			for (int i = 0; i < count; i++) {
				int cid = c.getInt(c.getColumnIndex("ID"));
				int code = c.getInt(c.getColumnIndex("Code"));
				String value = c.getString(c.getColumnIndex("Value"));
				int levelid = c.getInt(c.getColumnIndex("LevelID"));
				int parentid = c.getInt(c.getColumnIndex("ParentID"));
				DlgCity sm = new DlgCity();
				sm.id = cid;
				sm.code = "" + code;
				sm.name = value;
				sm.levelId = levelid;
				sm.parentId = parentid;
				citys.add(sm);
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}
		return citys;
	}

	/**
	 * Rows come from same_city, so name is taken from Country and levelId and parentId stay unset.
	 */
	public static List<DlgCity> getAllSameCityByParentName(String pName, String cName) {

		String sql = "select * from same_city where province = ? and city = ? ";
		Cursor c = databaseRO.rawQuery(sql, new String[]{String.valueOf(pName), String.valueOf(cName)});
		List<DlgCity> citys = new ArrayList<DlgCity>(12);
		if (null != c && c.getCount() > 0) {
			c.moveToFirst();
			int count = c.getCount();
			for (int i = 0; i < count; i++) {
				int cid = c.getInt(c.getColumnIndex("ID"));
				int code = c.getInt(c.getColumnIndex("Code"));
				String value = c.getString(c.getColumnIndex("Country"));
				DlgCity sm = new DlgCity();
				sm.id = cid;
				sm.code = "" + code;
				sm.name = value;
				citys.add(sm);
				c.moveToNext();
			}
		}

		if (c != null) {
			c.close();
		}
		return citys;
	}

	public static List<DlgCity> getAllSameCityByParentId(int id) {

		// Same match on city or country as getAllSameCityByParentId_, but across all CID groups.
		Cursor c = databaseRO.rawQuery("select * from city_code t where parentid=" + id + " and exists (select 1 from same_city s where s.city = t.value or s.country = t.value)", null);
		List<DlgCity> citys = new ArrayList<DlgCity>(12);
		if (null != c && c.getCount() > 0) {
			c.moveToFirst();
			int count = c.getCount();
			for (int i = 0; i < count; i++) {
				int cid = c.getInt(c.getColumnIndex("ID"));
				int code = c.getInt(c.getColumnIndex("Code"));
				String value = c.getString(c.getColumnIndex("Value"));
				int levelid = c.getInt(c.getColumnIndex("LevelID"));
				int parentid = c.getInt(c.getColumnIndex("ParentID"));
				DlgCity sm = new DlgCity();
				sm.id = cid;
				sm.code = "" + code;
				sm.name = value;
				sm.levelId = levelid;
				sm.parentId = parentid;
				citys.add(sm);
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}
		return citys;
	}

	/*
	   * 根据城市名称获取同类的城市标识
	   * 
	   */
	public static String getSameCity(String name) {

		// Each row overwrites cid, so the CID of the last matching row is returned, or an empty
		// string when none match.
		String sql = "select * from same_city where City=?";
		String cid = "";
		Cursor c = databaseRO.rawQuery(sql, new String[]{String.valueOf(name)});
		if (null != c && c.getCount() > 0) {
			c.moveToFirst();
			int count = c.getCount();
			for (int i = 0; i < count; i++) {
				cid = c.getString(c.getColumnIndex("CID"));
				c.moveToNext();
			}
		}

		if (c != null) {
			c.close();
		}
		return cid;
	}

	/*
	   * 获取城市排序列表
	   * 
	   */
	public static ArrayList<City> getTestList() {

		// Distinct city names get a pinyin key and type 1, and the list is sorted by City's
		// natural ordering after the cursor is closed.
		Cursor c = databaseRO.rawQuery("select DISTINCT(City) from same_city", null);
		ArrayList<City> values = new ArrayList<City>(12);
		if (null != c && c.getCount() > 0) {
			c.moveToFirst();
			int count = c.getCount();
			for (int i = 0; i < count; i++) {
				String cityName = c.getString(0);
				String py = TranslateIntoPinYinUtil.getPinYin(cityName);
				Logger.d(TAG, cityName);
				City sm = new City(cityName, py);
				sm.setType(1);
				values.add(sm);
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}
		Collections.sort(values);
		return values;

	}

	public static List<DlgCity> getAllSameProviceCity(String city, String country) {

		// Provinces are deduplicated through HashMap keys, so output order follows the map, not
		// the query; every entry gets the CID of the last row read, e.g. rows (5, A) and (7, B)
		// give A and B both with CID 7.
		String sql = "select distinct CID,Province from same_city where city = ? and country = ? ";
		Logger.i(TAG, sql);
		Cursor c = databaseRO.rawQuery(sql, new String[]{String.valueOf(city), String.valueOf(country)});
		List<DlgCity> citys = new ArrayList<DlgCity>(12);
		HashMap<String, String> provinces = new HashMap<String, String>();
		int cid = 0;
		if (null != c && c.getCount() > 0) {
			c.moveToFirst();
			int count = c.getCount();
			for (int i = 0; i < count; i++) {
				String province = c.getString(c.getColumnIndex("Province"));
				int CID = c.getInt(c.getColumnIndex("CID"));
				Logger.i(TAG, "province = " + province + "---- cid = " + CID);
				cid = CID;

				provinces.put(province, province);
				c.moveToNext();
			}
			Set<String> pkey = provinces.keySet();
			for (String k : pkey) {
				DlgCity sm = new DlgCity();
				sm.name = provinces.get(k);
				sm.CID = cid;
				citys.add(sm);
			}
		}
		if (c != null) {
			c.close();
		}
		return citys;
	}

	public static List<DlgCity> getCityByParentId(int id, String province) {

		// The province is wrapped in % signs, so any Province containing the argument matches;
		// city names are deduplicated through a HashMap and each entry gets the id argument as
		// CID.
		String sql = "select * from same_city where CID=" + id + " and Province LIKE ?";
		Cursor c = databaseRO.rawQuery(sql, new String[]{"%" + province + "%"});
		List<DlgCity> citys = new ArrayList<DlgCity>(12);
		HashMap<String, String> cityHash = new HashMap<String, String>();
		if (null != c && c.getCount() > 0) {
			c.moveToFirst();
			int count = c.getCount();
			for (int i = 0; i < count; i++) {
				int cid = c.getInt(c.getColumnIndex("ID"));
				String value = c.getString(c.getColumnIndex("City"));
				cityHash.put(value, value);
				c.moveToNext();
			}
			Set<String> pkey = cityHash.keySet();
			for (String k : pkey) {
				DlgCity sm = new DlgCity();
				sm.name = cityHash.get(k);
				sm.CID = id;
				citys.add(sm);
			}
		}
		if (c != null) {
			c.close();
		}
		return citys;
	}

	/**
	 * Returns the new row id, or -1 if SQLiteDatabase.insert fails.
	 */
	public static long insertSameCity(ContentValues values) {
		return database.insert("same_city", null, values);
	}

	/**
	 * A null where clause deletes every same_city row; the return value is the number deleted.
	 */
	public static int deleteAllSameCity() {
		return database.delete("same_city", null, null);
	}

	public static List<DlgCity> getCountryByParentId(int id, String city) {

		// Substring match on City; rows are not deduplicated, and each entry carries the Country
		// name and the id argument as CID.
		String sql = "select * from same_city where CID=" + id + " and City LIKE ?";
		Logger.i(TAG, sql);
		Cursor c = databaseRO.rawQuery(sql, new String[]{"%" + city + "%"});
		List<DlgCity> citys = new ArrayList<DlgCity>(12);
		if (null != c && c.getCount() > 0) {
			c.moveToFirst();
			int count = c.getCount();
			for (int i = 0; i < count; i++) {
				int cid = c.getInt(c.getColumnIndex("ID"));
				String value = c.getString(c.getColumnIndex("Country"));
				DlgCity sm = new DlgCity();
				sm.CID = id;
				sm.name = value;
				citys.add(sm);
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}
		return citys;
	}

	public static List<DlgCity> getCountryByParentName(String pName, String cName) {

		// Same query as getAllSameCityByParentName, but it fills CID instead of id and code.
		String sql = "select * from same_city where province = ? and city = ? ";
		Logger.i(TAG, sql);
		Cursor c = databaseRO.rawQuery(sql, new String[]{String.valueOf(pName), String.valueOf(cName)});
		List<DlgCity> citys = new ArrayList<DlgCity>(12);
		if (null != c && c.getCount() > 0) {
			c.moveToFirst();
			int count = c.getCount();
			for (int i = 0; i < count; i++) {
				int cid = c.getInt(c.getColumnIndex("CID"));
				String value = c.getString(c.getColumnIndex("Country"));
				DlgCity sm = new DlgCity();
				sm.CID = cid;
				sm.name = value;
				citys.add(sm);
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}

		return citys;
	}

	public static int getSameCityVersion() {

		String sql = "select * from city_sata where statname='version'";
		Cursor c = databaseRO.rawQuery(sql, null);
		int cm = 0;
		if (c != null) {
			// moveToFirst on an empty cursor is harmless here because the read is guarded by the
			// count check; the result stays 0 when no version row exists.
			c.moveToFirst();
			int count = c.getCount();
			if (count > 0) {
				cm = c.getInt(c.getColumnIndex("CM"));
			}
		}
		if (c != null) {
			c.close();
		}

		return cm;
	}

	public static String getCityProvince(String name) {

		// A prefix match (name followed by %) returns only the first distinct province, or an
		// empty string when none matches.
		String sql = "select distinct province from same_city where city like ?";
		String province = "";
		Cursor c = databaseRO.rawQuery(sql, new String[]{name + "%"});
		if (c != null) {
			c.moveToFirst();
			int count = c.getCount();
			if (count > 0) {
				province = c.getString(0);
			}
		}
		if (c != null) {
			c.close();
		}

		return province;
	}

	public static void saveSameCity(int version) {
		// Uses the writable handle; if city_sata has no version row, the update changes nothing.
		String sql = "update city_sata set CM=" + version + " where statname='version'";
		database.execSQL(sql);
	}
}
