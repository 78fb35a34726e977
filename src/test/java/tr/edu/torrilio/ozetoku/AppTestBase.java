package tr.edu.torrilio.ozetoku;

import android.app.Application;

import coursesummary.CourseSummaryServer;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tr.edu.torrilio.ozetoku.util.PoolObjectUtils;

/** Each test runs the app against its own course-summary stand-in, with the shared object pool empty. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    Application app;
    CourseSummaryServer server;

    @Before
    public void serve() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Host.serve();
        PoolObjectUtils.Create().Clear();
    }

    @After
    public void stop() {
        server.stop();
    }
}
