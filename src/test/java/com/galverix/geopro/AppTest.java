/*
 * Checks that App's box store saves and reads a Group. It also checks that setUser persists the
 * user, so a fresh App with nothing in memory reads the same user back, and that setting null
 * clears it.
 */
package com.galverix.geopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galverix.geopro.model.Group;
import com.galverix.geopro.model.User;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startsAndKeepsTheUser() {
        App app = App.getInstance();
        Group group = new Group();
        group.setName("Fields");
        app.getBoxStore().boxFor(Group.class).put(group);
        assertEquals("Fields", app.getBoxStore().boxFor(Group.class).getAll().get(0).getName());

        // Gson fills only the id and token fields from this JSON.
        app.setUser(new Gson().fromJson("{\"id\":\"7\",\"token\":\"t7\"}", User.class));
        // A new App has no user in memory, so it reads the JSON that DataStore kept.
        User read = new App().getCurrentUser();
        assertEquals("7", read.getId());
        assertEquals("t7", read.getToken());

        // Null must clear the stored copy as well, or the fresh App below would still find a user.
        app.setUser(null);
        assertNull(new App().getCurrentUser());
    }
}
