/*
 * Round-trips points through FileUtils' formats with the Robolectric application as context.
 * Covered are the .wgs edit file, a zip holding a data.txt of local X/Y values plus the point
 * images, and a DXF of POINT and LINE entities. A semicolon text import, file copy, zip conflict
 * check and asset read are covered too. The zip and DXF tests first store a value under the
 * kinhtuyentrucDo preference, since they export local coordinates from WGS84 points.
 */
package com.galverix.geopro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galridor.model.GPoint;
import com.galverix.geopro.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	private final Context con = RuntimeEnvironment.getApplication();
	private final FileUtils fu = FileUtils.getInstance();

	/**
	 * Three points with notes P0 to P2; only the first has an image, p0.jpg, which the zip test
	 * writes to the image dir.
	 */
	private static List<GPoint> points() {
		List<GPoint> list = new ArrayList<GPoint>();
		double[][] ll = { { 21.0, 105.8 }, { 21.001, 105.8 }, { 21.001, 105.801 } };
		for (int i = 0; i < ll.length; i++) {
			GPoint p = new GPoint(ll[i][0], ll[i][1]);
			p.setInfo("P" + i);
			list.add(p);
		}
		list.get(0).setImage("p0.jpg");
		return list;
	}

	private void saveMeridian105() {
		// Stores "105" under that key in MyPrefsFile; the zip and DXF tests call it before
		// exporting.
		con.getSharedPreferences("MyPrefsFile", 0).edit().putString("kinhtuyentrucDo", "105").commit();
	}

	@Test
	public void wgsSaveAndOpen() {
		List<GPoint> pts = points();
		// A fourth point without a note; points read back in the order saved.
		pts.add(new GPoint(21.002, 105.8));
		fu.saveToTDF(con, pts, "plot");
		List<GPoint> read = fu.openTDF(Config.getDataDir(con) + "/plot" + FileUtils.FILE_EXT_EDIT);
		assertEquals(4, read.size());
		// a point with no note comes back with an empty note, not "null"
		assertEquals("", read.get(3).getInfo());
		assertEquals(21.001, read.get(2).getLat(), 0);
		assertEquals(105.801, read.get(2).getLng(), 0);
		assertEquals("P2", read.get(2).getInfo());
		assertEquals("p0.jpg", read.get(0).getImage());
		assertEquals("", read.get(1).getImage());
	}

	@Test
	public void zipExportInLocalXYAndExtractBackToWgs84() throws Exception {
		saveMeridian105();
		File img = new File(Config.getImageDir(con), "p0.jpg");
		FileWriter w = new FileWriter(img);
		w.write("jpeg");
		w.close();

		// data.txt's first line is P0's row: note, X, Y, a 0 field and the image name, split by
		// semicolons. p0.jpg itself is packed as an entry.
		String zip = fu.exportToZIP(con, points(), "plot", true);
		ZipFile zf = new ZipFile(zip);
		String first = new BufferedReader(new InputStreamReader(zf.getInputStream(zf.getEntry("data.txt")))).readLine();
		assertTrue(zf.getEntry("p0.jpg") != null);
		zf.close();
		// local X/Y rounded to the metre, not degrees
		assertTrue(first, first.matches("P0;2323\\d{3};583\\d{3};0;p0.jpg"));

		// Deleting the image first shows that extracting writes it back to the image dir. The
		// returned path opens with openTDF and gives the points within 1e-5 degrees.
		img.delete();
		String wgs = fu.extractZIP(con, zip, "back");
		assertTrue(img.exists());
		List<GPoint> back = fu.openTDF(wgs);
		assertEquals(3, back.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(points().get(i).getLat(), back.get(i).getLat(), 1e-5);
			assertEquals(points().get(i).getLng(), back.get(i).getLng(), 1e-5);
		}
		assertEquals("p0.jpg", back.get(0).getImage());
	}

	@Test
	public void dxfHasAPointEachAndChainedLinesInEastingNorthing() throws Exception {
		saveMeridian105();
		String path = fu.exportDXFFile(con, points(), "plot");
		String dxf = new String(Files.readAllBytes(new File(path).toPath()));
		// Counting splits on the entity names gives one POINT per point and two LINEs joining the
		// three in a chain, with no closing line.
		assertEquals(3, dxf.split("\nPOINT\n").length - 1);
		assertEquals(2, dxf.split("\nLINE\n").length - 1);
		// group 10 (x) holds the easting, group 20 (y) the northing
		assertTrue(dxf, dxf.matches("(?s).*POINT\n8\n0\n10\n583\\d{3}\\.\\d+\n20\n2323\\d{3}\\.\\d+\n.*"));
		assertTrue(dxf.endsWith("0\nEOF\n"));
	}

	@Test
	public void importCopyConflictAndAsset() throws Exception {
		File txt = new File(Config.getTempDir(con), "in.txt");
		FileWriter w = new FileWriter(txt);
		// The middle line has too few fields and is skipped, so two points come back; fields are
		// lat, lng, a 0 and the note.
		w.write("21.0;105.8;0;A\nshort\n21.1;105.9;0;B\n");
		w.close();
		List<GPoint> imported = fu.importFile(txt.getPath());
		assertEquals(2, imported.size());
		assertEquals(105.9, imported.get(1).getLng(), 0);
		assertEquals("B", imported.get(1).getInfo());

		File copy = new File(Config.getTempDir(con), "copy.txt");
		assertTrue(fu.copyFile(txt.getPath(), copy.getPath()));
		assertEquals(txt.length(), copy.length());
		// A missing source makes copyFile return false.
		assertFalse(fu.copyFile(new File(Config.getTempDir(con), "none.txt").getPath(), copy.getPath()));

		// an exported site.zip conflicts once its import has written site.wgs
		saveMeridian105();
		String zip = fu.exportToZIP(con, points(), "site", false);
		// Before extraction the zip does not conflict; after extracting it with a null name it
		// does.
		assertFalse(fu.conflickGPZipData(con, zip));
		fu.extractZIP(con, zip, null);
		assertTrue(fu.conflickGPZipData(con, zip));

		// readAsset returns the asset's text, here checked for a LineString element.
		assertTrue(fu.readAsset(con, "kmltmp/pln.tmp").contains("<LineString>"));
	}
}
