/*
 * Stores survey points as semicolon-separated text files in the app's data directory and moves
 * them in and out of zip, DXF and plain-text exchange formats. saveToTDFPath writes one
 * "info;lat;lng;0[;image]" line per point, and openTDF reads that layout back. Zip import follows
 * a fixed chain: checkDataFile validates, then extractZIP unpacks to temp and image directories,
 * then extractTXT turns local coordinates into WGS84 and saves a ".wgs" file. Export goes the
 * other way through exportTempFile, which can convert to the local system from
 * CommonUtils.loadLocalSetup. Every method catches its own exceptions and signals failure with
 * false, null or "".
 */
package com.galverix.geopro.utils;

import android.content.Context;
import android.util.Log;

import com.galverix.geopro.config.Config;
import com.galridor.model.GPoint;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;
import com.galridor.utils.CommonUtils;
import com.galridor.utils.ConverterUtils;
import com.galridor.utils.dxf.DxfTools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtils {

	private static final String TAG = FileUtils.class.getSimpleName();

	public static final String FILE_EXT_EDIT = ".wgs";
	public static final String FILE_EXT_DATA_TXT = ".txt";
	public static final String FILE_EXT_DATA_DXF = ".dxf";
	public static final String FILE_EXT_DATA_KML = ".kml";
	public static final String FILE_EXT_DATA_ZIP = ".zip";

	/**
	 * Name of the data entry inside exchange zips and of the temporary text file written before
	 * zipping.
	 */
	private final String DEFAULT_DATA_FILE = "data.txt";

	/**
	 * get instance
	 * */
	public static FileUtils getInstance() {
		// Each call returns a new object, and instances hold no state beyond this constant.
		return new FileUtils();
	}

	/**
	 * save data to GPPRO file, point structure is Latitude(double), Longitude(double)
	 * with WGS84 and info
	 * @param context Activity Context
	 * @param data List<GPoint> input points
	 * @param file_name String output file name
	 * */
	public void saveToTDF(Context context, List<GPoint> data, String file_name) {
		// The caller gives a bare name, and the ".wgs" extension is added here.
		String path = Config.getDataDir(context) + File.separator + file_name + FileUtils.FILE_EXT_EDIT;
		saveToTDFPath(context, data, path);
	}

	/**
	 * save data to GPPRO file, point structure is Latitude(double), Longitude(double)
	 * with WGS84 and info
	 * @param data List<GPoint> input points
	 * @param path String output full path
	 * @return boolean true when the file was written
	 * */
	public boolean saveToTDFPath(Context context, List<GPoint> data, String path) {
		BufferedWriter writer = null;
		try {
			File f = new File(path);
			if (!f.exists()) {
				f.createNewFile();
			}

			// FileWriter truncates an existing file, so the list fully replaces earlier contents.
			writer = new BufferedWriter(new FileWriter(f));

			for (GPoint p : data) {
				// The fourth field is always "0", and the image name becomes an optional fifth
				// field, e.g. "Corner;10.5;106.7;0;a.jpg".
				writer.write(p.getInfo() + ";" + p.getLat() + ";" + p.getLng() + ";" + "0");
				if (p.getImage() != null && !p.getImage().equals("")) {
					writer.write(";" + p.getImage());
				}
				writer.newLine();
			}

			writer.flush();
			writer.close();
			return true;
		} catch (Exception ex) {
			// A failure is logged and returned as false. Appending "" turns a null message into
			// the text "null".
			Log.e(TAG, ex.getMessage() + "");
			return false;
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * open data from GPPRO file, point structure is Latitude(double), Longitude(double)
	 * with WGS84 and info
	 * @param url String input file full path
	 * @return List<GPoint> points from file
	 * */
	public List<GPoint> openTDF(String url) {
		List<GPoint> data = new ArrayList<GPoint>();
		BufferedReader reader = null;
		try {
			File file = new File(url);
			reader = new BufferedReader(new FileReader(file));
			try {
				String line = null;
				while ((line = reader.readLine()) != null) {
					// The -1 limit keeps trailing empty fields, so "A;1;2;0;" yields five fields
					// with an empty image name.
					String[] val = line.split(";", -1);
					if (val.length >= 4) {
						String name = val[0];
						double lat = Double.parseDouble(val[1]);
						double lon = Double.parseDouble(val[2]);
						// A coordinate written as "NaN" parses without error, but it discards the
						// whole list and returns null.
						if (Double.isNaN(lat) || Double.isNaN(lon)) {
							reader.close();
							data = null;
							break;
						} else {
							String img = "";
							// An image is taken only when there are exactly five fields, and lines
							// with fewer than four fields are skipped.
							if (val.length == 5) {
								img = val[4];
							}
							GPoint gp = new GPoint(lat, lon);
							gp.setInfo(name);
							gp.setImage(img);
							data.add(gp);
						}
					}
				}
			} catch (Exception e) {
				// Any unparsable number ends reading and returns null, not a partial list.
				data = null;
			}
		} catch (Exception e) {
			data = null;
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
			}
		}
		return data;
	}

	/**
	 * export points to zip file
	 * @param context Activity Context
	 * @param data List<GPoint> source points
	 * @param file_name String output file name
	 * @param convert boolean convert to local coordinate system flag
	 * @return String export file path
	 * */
	public String exportToZIP(Context context, List<GPoint> data, String file_name, boolean convert) {
		String path = null;
		ZipOutputStream zos = null;
		FileInputStream fis = null;

		String tpf = exportTempFile(context, data, convert);
		// exportTempFile signals failure with "", and this method turns that into a null result.
		if (tpf.equals("")) {
			return path;
		}

		try {
			File zf = new File(Config.getDataDir(context) + File.separator + file_name + FILE_EXT_DATA_ZIP);
			if (!zf.exists()) {
				zf.createNewFile();
			}

			zos = new ZipOutputStream(new FileOutputStream(zf));

			File df = new File(tpf);
			fis = new FileInputStream(df);
			byte[] buf = new byte[1024];
			int c = 0;

			// The data file is stored first, under its own name "data.txt", which is the entry
			// checkDataFile and extractZIP look for.
			zos.putNextEntry(new ZipEntry(df.getName()));
			while ((c = fis.read(buf)) != -1) {
				zos.write(buf, 0, c);
			}
			fis.close();
			// The temporary data file is removed once copied, so each export rewrites it.
			df.delete();

			String imgd = Config.getImageDir(context);
			// Images are read from the image directory by their stored names, and points whose
			// file is missing are left out silently.
			for (GPoint p : data) {
				if (p.getImage() != null && !p.getImage().equals("")) {
					File img = new File(imgd + File.separator + p.getImage());
					if (img.exists()) {
						fis = new FileInputStream(img);
						// Two points naming the same image make ZipOutputStream reject the second
						// entry, and the catch below returns null.
						zos.putNextEntry(new ZipEntry(img.getName()));
						while ((c = fis.read(buf)) != -1) {
							zos.write(buf, 0, c);
						}
						fis.close();
					}
				}
			}

			zos.close();
			path = zf.getPath();
		} catch (Exception e) {
			path = null;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (zos != null) {
					zos.close();
				}
			} catch (Exception e) {
			}
		}

		return path;
	}

	/**
	 * export temp file, include convert to local coordinates
	 * */
	private String exportTempFile(Context context, List<GPoint> data, boolean convert) {
		String path = "";
		BufferedWriter writer = null;
		try {
			File f = new File(Config.getTempDir(context) + File.separator + DEFAULT_DATA_FILE);
			if (!f.exists()) {
				f.createNewFile();
			}

			writer = new BufferedWriter(new FileWriter(f));
			// The local setup is loaded even when convert is false, so a failure there also aborts
			// an unconverted export.
			LocalSetupDTO local = CommonUtils.loadLocalSetup(context);

			for (GPoint p : data) {
				PointblhDTO tmp = new PointblhDTO(p.getLat(), p.getLng(), 0);
				writer.write(p.getInfo() + ";");
				if (!convert) {
					writer.write(p.getLat() + ";" + p.getLng() + ";0");
				} else {
					// Local plane coordinates are rounded to whole units, e.g. 1234.6 becomes
					// 1235, while local latitude and longitude keep full precision.
					if (local.isCoordiXY()) {
						PointDTO pxy = ConverterUtils.convertWGS84BL_to_LocalXY(local, tmp);
						writer.write(Math.round(pxy.getX()) + ";" + Math.round(pxy.getY()) + ";0");
					} else {
						PointblhDTO pbl = ConverterUtils.convertWGS84BLtoLocalBL(local, tmp);
						writer.write(pbl.getB() + ";" + pbl.getL() + ";0");
					}
				}
				if (p.getImage() != null && !p.getImage().equals("")) {
					writer.write(";" + p.getImage());
				}
				writer.newLine();
			}

			writer.flush();
			writer.close();
			// The path is set only after every line is written, so any exception leaves the ""
			// failure value.
			path = f.getPath();

		} catch (Exception e) {
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (Exception e) {
			}
		}

		return path;
	}

	/**
	 * export DXF file
	 * */
	public String exportDXFFile(Context context, List<GPoint> data, String filename) {
		String path = "";
		BufferedWriter writer = null;
		try {
			LocalSetupDTO local = CommonUtils.loadLocalSetup(context);
			File f = new File(Config.getDataDir(context) + File.separator + filename + FILE_EXT_DATA_DXF);
			if (!f.exists()) {
				f.createNewFile();
			}

			writer = new BufferedWriter(new FileWriter(f));

			List<PointDTO> list = new ArrayList<PointDTO>();
			List<List<PointDTO>> lines = new ArrayList<List<PointDTO>>();
			List<PointDTO> aLine = new ArrayList<PointDTO>();

			for (GPoint p : data) {
				PointblhDTO tmp = new PointblhDTO(p.getLat(), p.getLng(), 0);
				// Every point is converted to local XY, whatever the coordinate mode of the setup,
				// and then has X and Y exchanged before it goes into the DXF.
				PointDTO pxy = ConverterUtils.convertWGS84BL_to_LocalXY(local, tmp);
				changeXYCoord(pxy);
				list.add(pxy);

				// Consecutive points become segments: p1 starts the list, p2 completes [p1,p2] and
				// starts [p2], p3 completes [p2,p3], and so on. A single point gives no segment.
				if (aLine.size() < 2) {
					aLine.add(pxy);
					if (aLine.size() == 2) {
						lines.add(aLine);
						aLine = new ArrayList<PointDTO>();
						aLine.add(pxy);
					}
				}
			}

			// The same point objects are passed as both the point list and the segment ends.
			String dxfString = DxfTools.dxfOut(list, lines, null, null, null);
			writer.write(dxfString);

			writer.flush();
			writer.close();
			path = f.getPath();

		} catch (Exception e) {
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (Exception e) {
			}
		}

		return path;
	}

	/**
	 * swap x,y value of point
	 * */
	private void changeXYCoord(PointDTO point) {
		double x = point.getX();
		point.setX(point.getY());
		point.setY(x);
	}

	/**
	 * import GPPRO format file, unlike openTDF
	 * @param url String input file full path
	 * @return List<GPoint> points from file
	 * */
	public List<GPoint> importFile(String url) {
		// The layout here differs from openTDF: latitude is field 0, longitude field 1 and the
		// info text field 3, e.g. "10.5;106.7;x;Corner".
		List<GPoint> data = new ArrayList<GPoint>();
		BufferedReader reader = null;
		try {
			File file = new File(url);
			reader = new BufferedReader(new FileReader(file));
			String line = null;
			while ((line = reader.readLine()) != null) {
				String[] val = line.split(";", -1);
				// Lines with fewer than four fields are skipped.
				if (val == null || val.length < 4)
					continue;

				double lat = Double.parseDouble(val[0]);
				double lon = Double.parseDouble(val[1]);
				String s = val[3] == null ? "" : val[3];
				GPoint gp = new GPoint(lat, lon);
				gp.setInfo(s);
				data.add(gp);
			}
		} catch (Exception e) {
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
			}
		}

		// A parse error stops reading, and the points read before it are still returned.
		return data;
	}

	/**
	 * kiem tra dữ liệu xung đột
	 * */
	public boolean conflickGPZipData(Context context, String path) {
		// An unreadable or missing zip counts as no conflict.
		boolean conflick = false;
		ZipInputStream zis = null;
		try {
			File f = new File(path);
			if (f.exists()) {
				// Replaces the last extension with ".wgs", e.g. "site.zip" becomes "site.wgs", the
				// file extractZIP writes. A conflict means the zip holds the data entry and a file
				// with that name already exists in the data directory.
				String wgs_name = f.getName().replaceFirst("[.][^.]+$", FILE_EXT_EDIT);
				zis = new ZipInputStream(new FileInputStream(f));
				ZipEntry ze = null;

				while ((ze = zis.getNextEntry()) != null) {
					if (ze.getName().equals(DEFAULT_DATA_FILE)) {
						File df = new File(Config.getDataDir(context) + File.separator + wgs_name);
						conflick = df.exists();
						break;
					}
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				if (zis != null) {
					zis.close();
				}
			} catch (Exception e) {
			}
		}

		return conflick;
	}

	/**
	 * extract GPPRO format txt file, convert points to world coordinate system
	 * */
	public String extractTXT(Context context, String path, String new_name) {
		return extractTXT(context, path, false, new_name);
	}

	private String extractTXT(Context context, String path, boolean temp, String new_name) {
		String nf = null;

		if (!checkDataFile(path)) {
			return nf;
		}

		try {
			File src = new File(path);

			if (!src.exists()) {
				return nf;
			}

			File des;

			// Without a new name, the source name is kept with its last extension replaced, e.g.
			// "site.txt" becomes "site.wgs".
			if (new_name == null) {
				des = new File(Config.getDataDir(context) + File.separator
						+ src.getName().replaceFirst("[.][^.]+$", FileUtils.FILE_EXT_EDIT));
			} else {
				des = new File(Config.getDataDir(context) + File.separator + new_name + FileUtils.FILE_EXT_EDIT);
			}

			// The file's two coordinate fields are read as local values here, not as WGS84.
			List<GPoint> gp = openTDF(src.getPath());

			if (gp != null && gp.size() > 0) {

				PointblhDTO bl;
				LocalSetupDTO local = CommonUtils.loadLocalSetup(context);

				for (int i = 0; i < gp.size(); i++) {
					GPoint g = gp.get(i);
					PointblhDTO p84;

					// The setup decides whether the two fields are plane X/Y or local
					// latitude/longitude in degrees, the latter converted to radians before the
					// call.
					if (local.isCoordiXY()) {
						PointDTO p = new PointDTO(g.getLat(), g.getLng(), 0, "");
						p84 = ConverterUtils.convertLocalXYtoWgs84BL(local, p);
					} else {
						bl = new PointblhDTO(ConverterUtils.convertdegree_to_radian(g.getLat()),
								ConverterUtils.convertdegree_to_radian(g.getLng()), 0);
						p84 = ConverterUtils.convertLocalBLtoWgs84BL(local, bl);
					}

					// Points are overwritten in place with the B and L values of the converted
					// result.
					gp.get(i).setPosition(p84.getB(), p84.getL());
				}

				// With temp set, the source is deleted after conversion and before the save is
				// attempted.
				if (temp) {
					src.delete();
				}

				if (!saveToTDFPath(context, gp, des.getPath())) {
					return nf;
				}
			}

			// When openTDF gives null or no points, no file is written but the destination path is
			// still returned.
			nf = des.getPath();

		} catch (Exception e) {
		}

		return nf;
	}

	/**
	 * check for valid GPPRO format data file
	 * */
	public boolean checkDataFile(String path) {

		File f = new File(path);
		if (!f.exists() || !f.isFile()) {
			return false;
		}

		// The extension test is case-sensitive, so "DATA.TXT" is rejected.
		if (f.getName().matches(".*\\.txt")) {

			BufferedReader reader = null;

			try {
				reader = new BufferedReader(new FileReader(f));
				String line = null;
				while ((line = reader.readLine()) != null) {
					String[] val = line.split(";", -1);
					// An empty line splits into one field and makes the whole file invalid.
					if (val == null || val.length < 4) {
						reader.close();
						return false;
					}

					// Fields 1 to 3 must all be numbers, which the fixed "0" fourth field written
					// by the save methods satisfies.
					Double.parseDouble(val[1]);
					Double.parseDouble(val[2]);
					Double.parseDouble(val[3]);
				}
				reader.close();
				return true;
			} catch (Exception e) {
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception ex) {
					}
				}
				return false;
			}
		} else if (f.getName().matches(".*\\.zip")) {

			ZipInputStream zis = null;
			BufferedReader reader = null;
			ZipFile zf = null;

			try {
				zis = new ZipInputStream(new FileInputStream(f));
				ZipEntry ze = null;

				while ((ze = zis.getNextEntry()) != null) {
					if (!ze.isDirectory() && ze.getName().equals(DEFAULT_DATA_FILE)) {
						break;
					}
				}

				// After the loop, ze is null only when no file entry named "data.txt" exists.
				if (ze == null) {
					zis.close();
					return false;
				}
				// The matching entry is read again through ZipFile because it allows random access
				// to the entry found by the stream.
				zf = new ZipFile(f);
				reader = new BufferedReader(new InputStreamReader(zf.getInputStream(ze)));

				String line = null;
				while ((line = reader.readLine()) != null) {
					String[] val = line.split(";", -1);
					if (val == null || val.length < 4) {
						reader.close();
						zf.close();
						zis.close();
						return false;
					}

					Double.parseDouble(val[1]);
					Double.parseDouble(val[2]);
					Double.parseDouble(val[3]);
				}

				reader.close();
				zf.close();
				zis.close();

				return true;
			} catch (Exception e) {
				try {
					if (zis != null) {
						zis.close();
					}
					if (reader != null) {
						reader.close();
					}
					if (zf != null) {
						zf.close();
					}
				} catch (Exception ex) {
				}
				return false;
			}
		}

		// Files that are neither ".txt" nor ".zip" are never valid.
		return false;
	}

	/**
	 * extract GPPRO format zip GPPRO file, convert to world coordinate system,
	 * include information and image
	 * */
	public String extractZIP(Context context, String path, String new_name) {

		if (!checkDataFile(path)) {
			return null;
		}

		String des = null;
		ZipInputStream zis = null;
		FileOutputStream fos = null;

		try {
			File f = new File(path);
			if (f.exists()) {

				zis = new ZipInputStream(new FileInputStream(f));
				ZipEntry ze = null;
				File tf = null;
				byte[] buf = new byte[1024];
				int c = 0;
				// The data entry is renamed after the zip, e.g. "site.zip" extracts it as
				// "site.txt" in the temp directory.
				String temp_txt = Config.getTempDir(context) + File.separator + f.getName().replaceFirst("[.][^.]+$", FILE_EXT_DATA_TXT);

				while ((ze = zis.getNextEntry()) != null) {
					if (!ze.isDirectory()) {
						// Existing files of the same name are overwritten, both for the data entry
						// and for images.
						if (ze.getName().equals(DEFAULT_DATA_FILE)) {
							tf = new File(temp_txt);
						} else {
							// keep only the entry's base name so it cannot escape the image dir
							tf = new File(Config.getImageDir(context) + File.separator + new File(ze.getName()).getName());
						}
						fos = new FileOutputStream(tf);

						while ((c = zis.read(buf)) != -1) {
							fos.write(buf, 0, c);
						}

						fos.close();
					}
				}
				zis.close();

				// extractTXT deletes the temporary text file and writes the converted ".wgs" file,
				// whose path becomes the result.
				des = extractTXT(context, temp_txt, true, new_name);
			}
		} catch (Exception e) {
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (zis != null) {
					zis.close();
				}
			} catch (Exception e) {
			}
		}

		return des;
	}

	/**
	 * copy file
	 * */
	@SuppressWarnings("resource")
	public boolean copyFile(String src, String des) {

		boolean complete = false;
		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			File fs = new File(src);
			// A missing source returns false without creating the destination.
			if (fs.exists()) {

				File fd = new File(des);
				if (!fd.exists()) {
					fd.createNewFile();
				}

				fis = new FileInputStream(fs);
				fos = new FileOutputStream(fd);

				byte[] buf = new byte[1024];
				int c;
				// The loop stops on end of stream, where read returns -1.
				while ((c = fis.read(buf)) > 0) {
					fos.write(buf, 0, c);
				}

				fis.close();
				fos.close();

				complete = true;
			}
		} catch (Exception e) {
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}
		}

		return complete;
	}

	/**
	 * read content of file in asset
	 * */
	public String readAsset(Context ctx, String path) {
		String s = "";
		InputStream ips = null;

		try {
			ips = ctx.getAssets().open(path);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[32];
			int c;
			while ((c = ips.read(buf)) != -1) {
				bos.write(buf, 0, c);
			}
			// The bytes are decoded with the platform default charset, and a read failure returns
			// "" rather than partial text.
			s = bos.toString();
			bos.close();
		} catch (Exception e) {
		} finally {
			try {
				if (ips != null) {
					ips.close();
				}
			} catch (Exception e) {
			}
		}

		return s;
	}

	/**
	 * check for data file existence
	 * */
	public boolean existDataFile(Context context, String file_name) {
		// The name must include its extension, since none is added here.
		File f = new File(Config.getDataDir(context) + File.separator + file_name);
		return f.exists();
	}

}
