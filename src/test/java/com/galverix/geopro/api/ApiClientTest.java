/*
 * Runs ApiClient against a BackendServer started once for the whole class, and checks login and
 * the sync merge. The URL property must be set before ApiClient is first used, so startServer sets
 * it before calling getClient. Logging in twice with the same arguments yields the same user and
 * token. A sync sends groups and measures as JSON strings. The server keeps, for each group id,
 * the copy with the larger lastModified, and replies with its merged state. An unknown token gets
 * HTTP 401.
 */
package com.galverix.geopro.api;

import static org.junit.Assert.assertEquals;

import com.galverix.geopro.model.Group;
import com.galverix.geopro.model.SavedMeasures;
import com.galverix.geopro.model.Synchronous;
import com.galverix.geopro.model.User;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Collections;

import backend.BackendServer;

public class ApiClientTest {

    private static BackendServer server;

    private static ApiInterface api;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a port, which getPort then reports.
        server = BackendServer.start(0, null);
        // BASE_URL is read once, when ApiClient is loaded.
        System.setProperty("geopro.api.url", "http://localhost:" + server.getPort() + "/");
        // This single api instance is shared by every test in the class.
        api = ApiClient.getClient().create(ApiInterface.class);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Group group(String name, long lastModified) {
        Group group = new Group();
        group.setId("g1");
        group.setName(name);
        group.setLastModified(lastModified);
        return group;
    }

    /**
     * The lists are sent as JSON strings rather than objects, and the reply body is parsed into a
     * Synchronous.
     */
    private static Synchronous sync(String token, Object groups, Object measures) throws Exception {
        Gson gson = new Gson();
        return api.synchronous(token, gson.toJson(groups), gson.toJson(measures)).execute().body();
    }

    @Test
    public void logsInAndMergesByNewerLastModified() throws Exception {
        User user = api.login(1, "fb-token").execute().body();
        User again = api.login(1, "fb-token").execute().body();
        assertEquals(user.getId(), again.getId());
        assertEquals(user.getToken(), again.getToken());

        SavedMeasures measure = new SavedMeasures();
        measure.setId("m1");
        measure.setGroupId("g1");
        // This seeds the server with group g1 at lastModified 20 and one measure in that group.
        sync(user.getToken(), Collections.singletonList(group("Farm", 20)), Collections.singletonList(measure));

        // 10 is older than 20, so the stored "Farm" wins. The measure sent earlier is still
        // returned, even though this sync sent none.
        Synchronous older = sync(user.getToken(), Collections.singletonList(group("Old", 10)), Collections.emptyList());
        assertEquals("Farm", older.getGroups().get(0).getName());
        assertEquals("g1", older.getMeasures().get(0).getGroupId());

        // 30 is newer than 20, so "New" replaces "Farm", and g1 remains a single group.
        Synchronous newer = sync(user.getToken(), Collections.singletonList(group("New", 30)), Collections.emptyList());
        assertEquals(1, newer.getGroups().size());
        assertEquals("New", newer.getGroups().get(0).getName());
    }

    @Test
    public void refusesAnUnknownToken() throws Exception {
        // "nobody" was never issued by login.
        assertEquals(401, api.synchronous("nobody", "[]", "[]").execute().code());
    }
}
