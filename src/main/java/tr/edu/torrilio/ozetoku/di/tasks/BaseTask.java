/*
 * AsyncTask base that shows a LoadingDialog while work runs. When the work ends, it dismisses the
 * dialog and shows an error dialog if the result string contains "ERROR". Subclasses override
 * doInBackground to return a result string; the default returns an empty string, which shows no
 * dialog. The percentage indicator starts hidden and becomes visible only when getLoadingDialog is
 * called.
 */
package tr.edu.torrilio.ozetoku.di.tasks;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import tr.edu.torrilio.ozetoku.data.networking.controller.IController;
import tr.edu.torrilio.ozetoku.ui.customviews.CustomMessageDialog;
import tr.edu.torrilio.ozetoku.ui.customviews.LoadingDialog;

/**
 * base task **
 */
public class BaseTask extends AsyncTask<String, String, String> {
    LoadingDialog loadingDialog;
    ContentValues cv;
    IController mController;

    Context context;

    /**
     * Calling this getter also makes the percentage indicator visible, so fetch the dialog only
     * when progress will be reported.
     */
    public LoadingDialog getLoadingDialog() {
        this.loadingDialog.setPercentageVisibility(View.VISIBLE);
        return this.loadingDialog;
    }

    public BaseTask(Context context) {
        this.context = context;
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setPercentageVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (loadingDialog != null) loadingDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // This is a plain substring match, so any result containing "ERROR" anywhere, such as
            // "ERROR: timeout", is shown in full as the dialog message. A null result throws here,
            // and the catch below absorbs it without showing anything.
            if (s.contains("ERROR")) {
                if (context != null) {
                    CustomMessageDialog dialog = new CustomMessageDialog(context);
                    dialog.setMessage(s);
                    dialog.setIcon(CustomMessageDialog.MessageIconTypes.ERROR);
                    dialog.setButtons(CustomMessageDialog.MessageButtonTypes.OK);
                    dialog.show();
                }
            }
        } catch (Exception e) { }

    }

    /**
     * This only passes the value on; within this class, only getLoadingDialog switches the
     * percentage indicator to visible.
     */
    public void setPercentage(int percentage) {
        loadingDialog.setPercentage(percentage);
    }

    public IController getController() {
        return mController;
    }
}
