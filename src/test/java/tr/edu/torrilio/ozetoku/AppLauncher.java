package tr.edu.torrilio.ozetoku;

import android.app.Activity;

import java.net.URI;

import coursesummary.CourseSummaryServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tr.edu.torrilio.ozetoku.di.app.EbookApp;

/**
 * The app's start, with Robolectric as its host: `mvn -q test -Dtest=AppLauncher` (surefire's default includes skip
 * this class). Starts the course-summary stand-in at the address of the server_url setting, starts the activity that
 * the manifest names as MAIN/LAUNCHER through the launcher intent, lets the app settle and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        CourseSummaryServer server = CourseSummaryServer.start(URI.create(EbookApp.ServerUrl).getPort());
        try {
            Activity activity = Host.launch();
            System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
            for (String text : Host.shownTexts(activity.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        } finally {
            server.stop();
        }
    }
}
