package tr.edu.torrilio.ozetoku.di.app;

import android.app.Application;

import tr.edu.torrilio.ozetoku.R;

/**
 * App **
 */
public class EbookApp extends Application {
    /**
     * Address of the course-summary service, read once at start from the server_url setting, so
     * that controllers made without a Context reach it too.
     */
    public static String ServerUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        ServerUrl = getString(R.string.server_url);
    }
}
