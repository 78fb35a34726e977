/*
 * HTTP access to the course-summary service at EbookApp.ServerUrl, shared by the controllers. Any
 * answer other than 200 throws, with the status in the message.
 */
package tr.edu.torrilio.ozetoku.data.networking.controller;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import tr.edu.torrilio.ozetoku.di.app.EbookApp;

final class ServiceClient {

    private ServiceClient() {
    }

    static HttpURLConnection open(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(EbookApp.ServerUrl + path).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("Sunucu " + code + " döndü: " + path);
        }
        return connection;
    }

    /**
     * Reads the JSON answer of path into the given type.
     */
    static <T> T get(String path, Type type) throws IOException {
        HttpURLConnection connection = open(path);
        InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
        try {
            return new Gson().fromJson(reader, type);
        } finally {
            reader.close();
            connection.disconnect();
        }
    }

    static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
