/*
 * Sends one form POST and reads the whole reply as UTF-8 text. makeRequest builds the body from
 * the pairs, writes it with a fixed length, then returns the body, or null as soon as any step
 * throws.
 */
package com.galverix.geopro.net;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class HttpHelper {

    /**
     * POSTs the pairs form-encoded (UTF-8) and returns the response body, or null on failure.
     */
    public static String makeRequest(String url, List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (NameValuePair pair : params) {
                if (body.length() > 0) body.append('&');
                // Name and value are each URL-encoded, so the pair ("a b", "x&y") becomes
                // "a+b=x%26y", and '&' goes in only before the second and later pairs.
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            byte[] data = body.toString().getBytes("UTF-8");

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The length is counted in UTF-8 bytes, not chars, so non-ASCII values still match the
            // declared length.
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();

            // An error status makes getInputStream throw, which returns null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) result.write(buffer, 0, n);
            in.close();
            return result.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on success and on failure alike.
            if (connection != null) connection.disconnect();
        }
    }
}
