/*
 * Screen that shows the app's about text, fetched in the background through AppInfoControl and
 * written into a TextView. The title is stored before onStart reads it for the bar, and init runs
 * before the task starts so that txtAbout is assigned when the result arrives.
 */
package tr.edu.torrilio.ozetoku.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import tr.edu.torrilio.ozetoku.R;
import tr.edu.torrilio.ozetoku.data.networking.controller.AppInfoControl;
import tr.edu.torrilio.ozetoku.di.tasks.BaseTask;

/**
 * about app **
 */
public class AboutUsActivity extends ActionBarActivity {
    TextView txtAbout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle("Hakkımızda");
        init();
        bindToDisplay();
    }

    private void bindToDisplay() {
        try {
            BaseTask task = new BaseTask(AboutUsActivity.this) {
                @Override
                protected String doInBackground(String... strings) {
                    AppInfoControl control = new AppInfoControl();

                    return control.GetInfo();
                }

                // An empty result leaves the layout's existing text in place. Any non-empty
                // result, including error text, goes into the TextView first. The base
                // onPostExecute then dismisses the loading dialog and shows an error dialog for
                // results containing "ERROR".
                @Override
                protected void onPostExecute(String s) {
                    if (!s.equals("")) {
                        txtAbout.setText(s);
                    }
                    super.onPostExecute(s);
                }
            };
            task.execute();
        } catch (Exception e) {

        }
    }

    private void init() {
        txtAbout = findViewById(R.id.txtAbout);
    }
}
