package tr.edu.torrilio.ozetoku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import coursesummary.CourseSummaryServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import tr.edu.torrilio.ozetoku.di.app.EbookApp;

/** The host's part that the start and the tests share: settling the app and reading its screen. */
public final class Host {
    private Host() {
    }

    /** Starts the stand-in on a free port and points the app's server setting at it. */
    public static CourseSummaryServer serve() throws IOException {
        CourseSummaryServer server = CourseSummaryServer.start(0);
        EbookApp.ServerUrl = "http://127.0.0.1:" + server.getPort() + "/api/";
        return server;
    }

    /** Starts the activity that the manifest names as MAIN/LAUNCHER, through the launcher intent, and settles. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
    }

    /** The row at position of the activity's rvEBook list. */
    public static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvEBook);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    public static void click(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    /** Touches the spinner, types text into the search dialog that opens and picks the first item left. */
    public static void pick(Spinner spinner, String text) throws InterruptedException {
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        all(dialog, EditText.class).get(0).setText(text);
        all(dialog, ListView.class).get(0).performItemClick(null, 0, 0);
        settle();
    }

    /** The message of the dialog shown last, a CustomMessageDialog. */
    public static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString() : null;
    }

    /** Writes the smallest file that counts as an EPUB: a zip with the mimetype entry. */
    public static File epub(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("mimetype"));
            zip.write("application/epub+zip".getBytes("US-ASCII"));
        }
        return file;
    }

    /**
     * Runs the main looper, letting time pass, until no AsyncTask is working and nothing is queued. The app starts
     * every task with execute(), on AsyncTask's serial executor, which holds the task from execute() until its result
     * is posted to the main looper.
     */
    public static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0, quiet = 0; i < 400 && quiet < 3; i++) {
            looper.idleFor(Duration.ofMillis(50));
            boolean idle;
            synchronized (AsyncTask.SERIAL_EXECUTOR) {
                idle = ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") == null && looper.isIdle();
            }
            quiet = idle ? quiet + 1 : 0;
            if (!idle) {
                Thread.sleep(10);
            }
        }
    }

    /** The texts of the text views under root that are shown, in layout order. */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : all(root, TextView.class)) {
            if (view.isShown() && view.getText().length() > 0) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
