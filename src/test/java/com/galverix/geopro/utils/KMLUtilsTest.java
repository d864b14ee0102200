/*
 * Checks the KML text that KMLUtils builds for a polygon and for a line by parsing it with the JDK
 * DOM parser and reading elements by tag. Both shapes put the given name in two name elements. The
 * polygon holds one LinearRing whose coordinates repeat the first point at the end, and an empty
 * point list gives empty coordinates. The line holds one LineString with the points in order and
 * no closing repeat.
 */
package com.galverix.geopro.utils;

import static org.junit.Assert.assertEquals;

import com.galridor.model.GPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class KMLUtilsTest {
    /**
     * GPoint(10.5, 106.25) is expected as 106.25,10.5,0 in the output, so the second constructor
     * value is written first.
     */
    private final List<GPoint> points = Arrays.asList(new GPoint(10.5, 106.25), new GPoint(11, 107), new GPoint(10, 107));

    private static Document parse(String kml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(kml.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Returns the trimmed text of the i-th element with that tag in document order; it throws
     * NullPointerException when there are fewer than i+1 such elements.
     */
    private static String text(Document doc, String tag, int i) {
        return doc.getElementsByTagName(tag).item(i).getTextContent().trim();
    }

    @Test
    public void polygonAndLineFillTheTemplates() throws Exception {
        KMLUtils kml = KMLUtils.getInstance(RuntimeEnvironment.getApplication());

        Document polygon = parse(kml.toPolygon(points, "Farm"));
        assertEquals("Farm", text(polygon, "name", 0));
        assertEquals("Farm", text(polygon, "name", 1));
        assertEquals(1, polygon.getElementsByTagName("LinearRing").getLength());
        // Three points give four tuples, because the ring closes on the first point.
        assertEquals("106.25,10.5,0 107.0,11.0,0 107.0,10.0,0 106.25,10.5,0", text(polygon, "coordinates", 0));
        // a polygon with no points yet shares an empty shape instead of crashing
        assertEquals("", text(parse(kml.toPolygon(Collections.<GPoint>emptyList(), "Farm")), "coordinates", 0));

        Document line = parse(kml.toLineString(points, "Road"));
        assertEquals("Road", text(line, "name", 0));
        assertEquals("Road", text(line, "name", 1));
        assertEquals(1, line.getElementsByTagName("LineString").getLength());
        // The same three points give only three tuples here, since a line is not closed.
        assertEquals("106.25,10.5,0 107.0,11.0,0 107.0,10.0,0", text(line, "coordinates", 0));
    }
}
