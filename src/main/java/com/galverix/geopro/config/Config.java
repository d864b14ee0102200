/*
 * Keeps app preferences in the private "app_settings" SharedPreferences file and resolves folders
 * under external storage. Instances from getInstance only wrap a context. getDefaultUnit maps a
 * stored index onto a fixed table of linear or area units, and the map type is read and written as
 * an int. Each directory helper appends a string resource path to the external storage root,
 * creates the folder if it is missing and returns its path, or an empty string on any exception.
 */
package com.galverix.geopro.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.google.android.gms.maps.GoogleMap;
import com.galverix.geopro.R;

import java.io.File;

public class Config {

	private static String sp_app_config = "app_settings";
//	App settings
	public static final String ACTION_CHANGE							= "com.galverix.geopro.action_config_change";
	public static final String DEFAULT_MAP_TYPE							= "default_maptype";
	public static final String DEFAULT_LINEAR_UNI 						= "default_linear_unit";
	public static final String DEFAULT_SQUARE_UNIT 						= "default_square_unit";

	/**
	 * Each Unit pairs a label with its size in metres. The saved preference is an index into this
	 * array, so reordering it changes which unit a stored index selects.
	 */
	public static final Unit[] linears = new Unit[]{
											new Unit("m", 1.0),
											new Unit("km", 1000.0),
											new Unit("ft", 0.3048),
											new Unit("yd", 0.9144)
											};
	
	/**
	 * Factors are in square metres, for example ha = 10000 m² and ac = 4046.8564224 m². Stored
	 * indexes select from this array in the same way as for linears.
	 */
	public static final Unit[] squares = new Unit[]{
											new Unit("m²", 1.0),
											new Unit("ha", 10000.0),
											new Unit("km²", 1000000.0),
											new Unit("ft²", 0.09290304),
											new Unit("yd²", 0.83612736),
											new Unit("ac", 4046.8564224)
											};
	
	public static final String IMPORT_HELPER							= "import_helper";
	
//	GPS settings
	public static final long GPS_TIME									= 5000;
	public static final float GPS_MAX_ACCURACY							= 20;
	public static final float GPS_DIST									= 5;
	
	private Context context;
	/**
	 * Returns a new object on each call; only the context is kept, and every setting lives in
	 * SharedPreferences.
	 */
	public static Config getInstance(Context ctx){
		Config sc = new Config();
		sc.context = ctx;
		return sc;
	}
	
	public Unit getDefaultUnit(String unit){
		SharedPreferences sp = getConfigStorage(context);
		Unit u = null;
		// Only the two unit keys are recognised, and any other string returns null. An
		// out-of-range stored index falls back to 0: a saved 7 for linears, which has length 4,
		// yields "m".
		if (unit.equals(DEFAULT_LINEAR_UNI)) {
			int index = sp.getInt(unit, 0);
			if (index < 0 || index >= linears.length)
				index = 0;
			
			u = linears[index];
		}
		else if (unit.equals(DEFAULT_SQUARE_UNIT)) {
			int index = sp.getInt(unit, 0);
			if (index < 0 || index >= squares.length)
				index = 0;
			
			u = squares[index];
		}
		return u;
	}
	
	public int getDefaultMapType(){
		// Falls back to the hybrid map type when nothing has been saved.
		return getConfigStorage(context).getInt(DEFAULT_MAP_TYPE, GoogleMap.MAP_TYPE_HYBRID);
	}
	
	public void saveDefaultMapType(int mapType){
		SharedPreferences sp = getConfigStorage(context);
		// commit writes the change before returning.
		sp.edit().putInt(DEFAULT_MAP_TYPE, mapType).commit();
	}

	public static SharedPreferences getConfigStorage(Context ctx){
		return ctx.getSharedPreferences(sp_app_config, Context.MODE_PRIVATE);
	}
	public static String getAppDir(Context c){
		String dir = "";
		try {
			// The resource path is joined directly onto the root, so its value needs its own
			// leading separator.
			File f = new File(Environment.getExternalStorageDirectory().getPath() + c.getString(R.string.main_dir));
			if (!f.exists()){
			 	f.mkdirs();
			}
			// The path is returned whether or not mkdirs succeeded; only an exception leaves the
			// empty string.
			dir = f.getPath();
		} catch (Exception e) {
		} 
		return dir;
	}
	
	public static String getDataDir(Context c){
		String dir = "";
		try {
			File f = new File(Environment.getExternalStorageDirectory().getPath() + c.getString(R.string.data_dir));
			if (!f.exists()){
			 	f.mkdirs();
			}
			dir = f.getPath();
		} catch (Exception e) {
		}
		return dir;
	}
	
	public static String getImageDir(Context c){
		String dir = "";
		try {
			File f = new File(Environment.getExternalStorageDirectory().getPath() + c.getString(R.string.image_dir));
			if (!f.exists()){
			 	f.mkdirs();
			}
			dir = f.getPath();
		} catch (Exception e) {
		}
		return dir;
	}
	
	public static String getImagePrjDir(Context c, String prj_name){
		String dir = "";
		try {
			// prj_name becomes a subfolder of the image directory, so "survey1" gives the image
			// directory path followed by /survey1.
			File f = new File(Environment.getExternalStorageDirectory().getPath() + c.getString(R.string.image_dir) + File.separator + prj_name);
			if (!f.exists()){
			 	f.mkdirs();
			}
			dir = f.getPath();
		} catch (Exception e) {
		}
		return dir;
	}
	
	public static String getTempDir(Context c){
		String dir = "";
		try {
			File f = new File(Environment.getExternalStorageDirectory().getPath() + c.getString(R.string.temp_dir));
			if (!f.exists()){
			 	f.mkdirs();
			}
			dir = f.getPath();
		} catch (Exception e) {
		}
		return dir;
	}
}
