/*
 * Checks that sharing KML uploads it to a local BackendServer and that the listener gets back the
 * name of the stored file. The test starts the server on a temporary folder and points the
 * geopro.upload.url system property at it. It runs one share with no listener, then a listened
 * share. It then idles the main looper in a loop until the listener answers, and reads the stored
 * file back to check its name, its closed coordinate ring and the folder's file count.
 */
package com.galverix.geopro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galridor.model.GPoint;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class KMLUtilsShareTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void shareUploadsTheKml() throws Exception {
        // Port 0 lets the server pick any free port. Each non-empty upload becomes a new file in
        // the temporary folder, so the folder's file count tracks the stored shares.
        BackendServer server = BackendServer.start(0, folder.getRoot());
        // The property is set before either share so that both uploads reach this server rather
        // than any other address.
        System.setProperty("geopro.upload.url", "http://localhost:" + server.getPort() + "/upload");
        // A one-element array lets the anonymous listener store its answer where the test can read
        // it after the polling loop.
        final String[] result = new String[1];
        // a share with no listener goes first and must end without a crash
        KMLUtils.getInstance(RuntimeEnvironment.getApplication()).shareKML(Arrays.asList(new GPoint(10, 106)), "Road", false, null);
        KMLUtils.getInstance(RuntimeEnvironment.getApplication()).shareKML(
                Arrays.asList(new GPoint(10, 106), new GPoint(11, 107), new GPoint(10, 107)), "Farm", true,
                new KMLUtils.ShareListener() {
                    public void beforeShare() {
                    }

                    public void onComplete(String fileName) {
                        result[0] = fileName;
                    }

                    public void onError() {
                        result[0] = "error";
                    }
                });
        // The upload runs on a background thread; its result is posted to the main looper.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            // At most 200 rounds of 50 ms, about ten seconds, pass before giving up. Without
            // idling the main looper, the posted onComplete would never run and result[0] would
            // stay null.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();

        // result[0] must be a file name answered by the server; an "error" result or a timeout
        // makes this read fail.
        String kml = new String(Files.readAllBytes(new File(folder.getRoot(), result[0]).toPath()), "UTF-8");
        assertTrue(kml.contains("<name>Farm</name>"));
        // Each point is written with its second value first and an altitude of 0; the first point,
        // 106.0,10.0,0, is repeated at the end to close the ring.
        assertTrue(kml.contains("106.0,10.0,0 107.0,11.0,0 107.0,10.0,0 106.0,10.0,0"));
        // Two files means the listener-less "Road" share stored its KML as well as the "Farm"
        // share.
        assertEquals(2, folder.getRoot().list().length);
    }
}
