package tr.edu.torrilio.ozetoku;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.net.URI;

import coursesummary.CourseSummaryServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        Application app = RuntimeEnvironment.getApplication();
        CourseSummaryServer server = CourseSummaryServer.start(URI.create(EbookApp.ServerUrl).getPort());
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            Host.settle();
            System.out.println("Screen of " + launcher.getSimpleName() + ":");
            for (String text : Host.shownTexts(activity.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        } finally {
            server.stop();
        }
    }
}
