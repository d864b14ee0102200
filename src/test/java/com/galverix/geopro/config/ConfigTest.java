/*
 * Checks Config's defaults and stored settings. Linear and square units are picked by index from
 * Config.linears and Config.squares and kept in the storage from getConfigStorage. The map type
 * defaults to hybrid. The test also checks that getDataDir creates GeoPro/data under external
 * storage.
 */
package com.galverix.geopro.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void defaultUnitsMapTypeAndFolders() {
        Context c = RuntimeEnvironment.getApplication();
        Config config = Config.getInstance(c);
        assertSame(Config.linears[0], config.getDefaultUnit(Config.DEFAULT_LINEAR_UNI));
        assertSame(Config.squares[0], config.getDefaultUnit(Config.DEFAULT_SQUARE_UNIT));
        assertNull(config.getDefaultUnit(Config.DEFAULT_MAP_TYPE));
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, config.getDefaultMapType());

        // Index 2 is in range for linears, while 6 is past the end of squares.
        Config.getConfigStorage(c).edit().putInt(Config.DEFAULT_LINEAR_UNI, 2)
                .putInt(Config.DEFAULT_SQUARE_UNIT, 6).commit();
        config.saveDefaultMapType(1);
        assertSame(Config.linears[2], config.getDefaultUnit(Config.DEFAULT_LINEAR_UNI));
        // The unit at index 2 has factor 0.3048, so ten times it must equal 3.048 exactly.
        assertEquals(3.048, 10 * Config.linears[2].factor, 0);
        // Past the end of the list, the first unit again.
        assertSame(Config.squares[0], config.getDefaultUnit(Config.DEFAULT_SQUARE_UNIT));
        // The map type saved through the first instance is read back through getInstance.
        assertEquals(1, Config.getInstance(c).getDefaultMapType());

        File data = new File(Config.getDataDir(c));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "GeoPro/data"), data);
        // getDataDir creates the folder as well as returning its path.
        assertTrue(data.isDirectory());
    }
}
