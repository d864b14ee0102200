/*
 * Builds a KML document for a point list from a polygon or line template asset, fills in the name
 * and coordinates, and uploads the text on a background task. getInstance must supply the Context
 * because the template assets are read through it. shareKML calls beforeShare before the
 * background work, then onComplete with the server reply or onError. AsyncTask requires execute to
 * be called on the main thread.
 */
package com.galverix.geopro.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.galverix.geopro.net.HttpHelper;
import com.galridor.model.GPoint;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class KMLUtils {

	private Context context;
	/**
	 * The upload address can be replaced through a system property.
	 */
	private final String UPLOAD_URL = System.getProperty("geopro.upload.url", "http://share.example/api/upload.php");
	private final String ACCESS_KEY = "YOUR_ACCESS_KEY";

	/**
	 * Asset templates whose name elements hold the text "doc_name" or "place_name" are replaced by
	 * the shared name.
	 */
	private final String PLG_TMP = "kmltmp/plg.tmp";
	private final String PLN_TMP = "kmltmp/pln.tmp";

	public static KMLUtils getInstance(Context ctx) {
		KMLUtils ku = new KMLUtils();
		ku.context = ctx;
		return ku;
	}

	public void shareKML(final List<GPoint> points, final String name, final boolean polygon,
			final ShareListener listener) {
		new AsyncTask<String, String, String>() {
			@Override
			protected void onPreExecute() {
				if (listener != null)
					listener.beforeShare();
			};

			@Override
			protected String doInBackground(String... params) {
				// A template failure gives "" and skips the request, so the listener receives
				// onError.
				String content = polygon ? toPolygon(points, name) : toLineString(
						points, name), s = null;
				if (content != null && !content.equals("")) {
					ArrayList<NameValuePair> pars = new ArrayList<NameValuePair>();
					pars.add(new BasicNameValuePair("access_key", ACCESS_KEY));
					pars.add(new BasicNameValuePair("content", content));
					try {
						s = HttpHelper.makeRequest(UPLOAD_URL, pars);
						// A null reply or the reply "0" both count as failure.
						if (s == null || s.equals("0")) {
							s = null;
						}
					} catch (Exception e) {
						s = null;
					}
				}
				return s;
			};

			@Override
			protected void onPostExecute(String result) {
				if (listener == null)
					return;
				if (result == null) {
					listener.onError();
				} else {
					listener.onComplete(result);
				}
			};
		}.execute();
	}

	/**
	 * A missing or malformed asset gives null, and callers then return "".
	 */
	private Document getTempKML(String path) {
		Document document = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputStream ips = context.getAssets().open(path);
			document = db.parse(ips);
			ips.close();
		} catch (Exception e) {
			document = null;
		}

		return document;
	}

	/**
	 * A transformer failure gives "", which shareKML treats as nothing to upload.
	 */
	private String domToStr(Document doc) {
		String s = "";
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			t.transform(new DOMSource(doc), result);
			s = writer.toString();
		} catch (Exception e) {
			s = "";
		}

		return s;
	}

	/**
	 * KML tuples are lng,lat,alt separated by spaces. With ring set, the first point is repeated
	 * to close the shape, e.g. "106.0,10.0,0 107.0,11.0,0 106.0,10.0,0". No points give an empty
	 * string.
	 */
	private String serializePoints(List<GPoint> points, boolean ring) {
		StringBuilder sb = new StringBuilder();

		for (GPoint p : points) {
			sb.append(p.getLng() + ",");
			sb.append(p.getLat() + ",");
			sb.append("0 ");
		}

		if (ring && !points.isEmpty()) {
			sb.append(points.get(0).getLng() + ",");
			sb.append(points.get(0).getLat() + ",0");
		}

		return sb.toString();
	}

	public String toPolygon(List<GPoint> points, String name) {
		Document doc = getTempKML(PLG_TMP);

		if (doc == null)
			return "";

		// Only name elements whose exact text is a placeholder are replaced.
		NodeList names = doc.getElementsByTagName("name");
		for (int i = 0; i < names.getLength(); i++) {
			if (names.item(i).getTextContent().equals("doc_name")
					|| names.item(i).getTextContent().equals("place_name")) {
				names.item(i).setTextContent(name);
			}

			// The coordinates are written inside the name loop, so a template with no name
			// elements keeps its original coordinates.
			Node coords = doc.getElementsByTagName("coordinates").item(0);
			coords.setTextContent(serializePoints(points, true));
		}

		return domToStr(doc);
	}

	/**
	 * Works like toPolygon on the line template, but the first point is not repeated at the end.
	 */
	public String toLineString(List<GPoint> points, String name) {
		Document doc = getTempKML(PLN_TMP);

		if (doc == null)
			return "";

		NodeList names = doc.getElementsByTagName("name");
		for (int i = 0; i < names.getLength(); i++) {
			if (names.item(i).getTextContent().equals("doc_name")
					|| names.item(i).getTextContent().equals("place_name")) {
				names.item(i).setTextContent(name);
			}

			Node coords = doc.getElementsByTagName("coordinates").item(0);
			coords.setTextContent(serializePoints(points, false));
		}

		return domToStr(doc);
	}

	public interface ShareListener {

		void beforeShare();

		void onComplete(String fileName);

		void onError();
	}
}
