package com.galverix.geopro.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small shared helpers.
 */
public class Utils {

    /**
     * The current date and time as text, e.g. "2024-05-31 14:05:09".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
