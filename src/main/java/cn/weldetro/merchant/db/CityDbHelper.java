/*
 * A lazily created singleton whose construction opens the shared city database, so getCitydbHelper
 * must run before any query. Its query methods delegate to CityDatabase's static methods.
 * saveSameCity(String) parses a pipe- and comma-delimited feed into same_city rows, and
 * saveSameCity(int) records the data version.
 */
package cn.weldetro.merchant.db;

import android.content.ContentValues;
import android.content.Context;

import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.merchant.model.City;
import cn.weldetro.merchant.model.DlgCity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CityDbHelper {

	private static final String TAG = "CitydbHelper";

	private static CityDbHelper cityHelper = null;

	private CityDbHelper(Context ctx) {
		String dbPath = ctx.getFilesDir() + File.separator + "city_master";
		// 构造时打开共享的静态数据库连接
		new CityDatabase(ctx, dbPath);
	}

	public static CityDbHelper getCitydbHelper(Context ctx) {

		// Only the first call constructs; later calls return the same helper and do not use their
		// Context.
		if (cityHelper == null) {
			cityHelper = new CityDbHelper(ctx);

		}
		return cityHelper;
	}

	public List<DlgCity> getAllProvince() {
		return CityDatabase.getAllProvince();
	}

	public List<DlgCity> getAllSameCityProvince() {
		return CityDatabase.getAllSameCityProvince();
	}

	public List<DlgCity> getAllCityByParentId(int id) {
		return CityDatabase.getAllCityByParentId(id);
	}

	public List<DlgCity> getAllCityByParentId_City(int id) {
		return CityDatabase.getAllCityByParentId_City(id);
	}

	public List<DlgCity> getAllCityByParentId_(int id, String CID) {
		return CityDatabase.getAllSameCityByParentId_(id, CID);
	}

	public List<DlgCity> getAllCityByParentName(String pName, String cName) {
		return CityDatabase.getAllSameCityByParentName(pName, cName);
	}

	public List<DlgCity> getAllSameCityByParentId(int id) {
		return CityDatabase.getAllSameCityByParentId(id);
	}

	public ArrayList<City> getTestList() {
		return CityDatabase.getTestList();
	}

	public List<DlgCity> getAllProviceCity(String city, String country) {
		return CityDatabase.getAllSameProviceCity(city, country);
	}

	public List<DlgCity> getCityByParentId(int id, String province) {
		return CityDatabase.getCityByParentId(id, province);
	}

	/**
	 * Records are split on '|' and fields on ','; with six fields the order is ID, CID, Code,
	 * Province, City, Country. For example, "1,3,100,P,C,X|2,3,101,P,Q" inserts two rows, the
	 * second with Country Q.
	 */
	public boolean saveSameCity(String city) {
		boolean flag = false;
		try {
			String[] citys = city.split("\\|");
			for (String d : citys) {
				String[] coloum = d.split(",");
				if (coloum.length == 6) {
					// When the City field holds this exact marker text, the Country value replaces
					// it, so the row gets a real city name.
					if ("省直辖县级行政区划".equals(coloum[4])) {
						coloum[4] = coloum[5];
					}
					ContentValues values = new ContentValues();
					values.put("ID", coloum[0]);
					values.put("CID", coloum[1]);
					values.put("Code", coloum[2]);
					values.put("Province", coloum[3]);
					values.put("City", coloum[4]);
					values.put("Country", coloum[5]);
					long result = CityDatabase.insertSameCity(values);
					Logger.i(TAG, result);
				} else {
					// A five-field record has no county, so City is copied into Country; records
					// of any other length are only logged and skipped.
					if (coloum.length == 5) {
						ContentValues values = new ContentValues();
						values.put("ID", coloum[0]);
						values.put("CID", coloum[1]);
						values.put("Code", coloum[2]);
						values.put("Province", coloum[3]);
						values.put("City", coloum[4]);
						values.put("Country", coloum[4]);
						long result = CityDatabase.insertSameCity(values);
						Logger.i(TAG, result);
						Logger.i(TAG, d);
					} else {
						Logger.e(TAG, d);
					}
				}
			}
			// Reached once the loop ends, even if records were skipped or inserts returned -1; an
			// exception such as a null argument yields false, and rows already inserted stay.
			flag = true;
		} catch (Exception e) {
		}
		return flag;
	}

	public void deleteAllCity() {
		CityDatabase.deleteAllSameCity();
	}

	public List<DlgCity> getCountryByParentId(int id, String name) {
		return CityDatabase.getCountryByParentId(id, name);
	}

	public List<DlgCity> getCountryByParentName(String pName, String cName) {
		return CityDatabase.getCountryByParentName(pName, cName);
	}

	public int getSameCityVersion() {
		return CityDatabase.getSameCityVersion();
	}

	public String getCityProvince(String name) {

		return CityDatabase.getCityProvince(name);
	}

	/**
	 * The int overload writes the version row through CityDatabase.saveSameCity(int).
	 */
	public void saveSameCity(int version) {
		CityDatabase.saveSameCity(version);
	}

}
