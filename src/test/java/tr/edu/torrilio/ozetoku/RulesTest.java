package tr.edu.torrilio.ozetoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static tr.edu.torrilio.ozetoku.Host.click;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import tr.edu.torrilio.ozetoku.data.networking.controller.ChapterControl;
import tr.edu.torrilio.ozetoku.data.networking.controller.EBookControl;
import tr.edu.torrilio.ozetoku.data.networking.controller.FacultyControl;
import tr.edu.torrilio.ozetoku.data.networking.models.ChapterModel;
import tr.edu.torrilio.ozetoku.data.networking.models.INameModel;
import tr.edu.torrilio.ozetoku.data.networking.models.MetarialModel;
import tr.edu.torrilio.ozetoku.di.tasks.BaseTask;
import tr.edu.torrilio.ozetoku.ui.activities.AboutUsActivity;
import tr.edu.torrilio.ozetoku.ui.activities.ChooseToBookActivity;
import tr.edu.torrilio.ozetoku.ui.activities.ChooseToEBookActivity;
import tr.edu.torrilio.ozetoku.ui.activities.ChooseToSaveBookActivity;
import tr.edu.torrilio.ozetoku.ui.activities.MainActivity;
import tr.edu.torrilio.ozetoku.ui.adapters.CustomSpinnerAdapter;
import tr.edu.torrilio.ozetoku.ui.customviews.CustomMessageDialog;
import tr.edu.torrilio.ozetoku.ui.customviews.LoadingDialog;
import tr.edu.torrilio.ozetoku.util.PoolObjectUtils;

/** The rules, branches and error paths that the jobs rest on, grouped by part. */
public class RulesTest extends AppTestBase {
    /**
     * A bare platform Activity, set up and resumed. It is the window context for dialogs and
     * tasks, which need an activity where the Application in app would not do.
     */
    Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    // PoolObjectUtils

    @Test
    public void poolIsSharedReturnsFirstOfDuplicateKeysAndRemovesOneAtATime() {
        PoolObjectUtils pool = PoolObjectUtils.Create();
        pool.AddObj("key", "first");
        // The second Create() adds under the same key, and the first handle sees that entry after
        // the first is removed. So the asserts below prove that Create() hands back a single
        // shared pool, that duplicate keys are kept rather than replaced, and that GetObject
        // returns the older one.
        PoolObjectUtils.Create().AddObj("key", "second");
        assertEquals("first", pool.GetObject("key"));
        pool.RemoveObject("key");
        assertEquals("second", pool.GetObject("key"));
        pool.RemoveObject("key");
        assertNull(pool.GetObject("key"));
    }

    // CustomSpinnerAdapter

    @Test
    public void spinnerAdapterPutsPlaceholderFirstAndRealItemsFromOne() {
        ArrayList<INameModel> items = new ArrayList<>(Arrays.asList(new INameModel("İktisat"), new INameModel("Sosyoloji")));
        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(app, items);
        // Two real items give a count of 3, because the placeholder takes position 0 and item i
        // sits at i + 1. A null list still counts 1, the placeholder alone.
        assertEquals(3, adapter.getCount());
        assertEquals("Seçiniz..", adapter.getItem(0).getName());
        assertEquals("İktisat", adapter.getItem(1).getName());
        TextView view = (TextView) adapter.getView(2, null, null);
        assertEquals("Sosyoloji", view.getText().toString());
        assertEquals(Color.WHITE, view.getCurrentTextColor());
        assertEquals(1, new CustomSpinnerAdapter(app, null).getCount());
    }

    // LoadingDialog

    @Test
    public void loadingPercentageShowsShareAndKeepsOldTextOutside0To100() {
        LoadingDialog dialog = new LoadingDialog(activity());
        TextView label = dialog.findViewById(R.id.lblPercentage);
        dialog.setPercentage(3, 4);
        // The label is read only after the main looper runs, so a text update posted there is
        // seen. 3 of 4 gives 75, shown as "%75".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("%75", label.getText().toString());
        dialog.setPercentage(101);
        dialog.setPercentage(-1);
        // 101, -1 and a zero total must each leave "%75" in place rather than show a new value.
        dialog.setPercentage(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("%75", label.getText().toString());
    }

    // BaseTask and CustomMessageDialog

    @Test
    public void baseTaskShowsErrorDialogOnlyForResultsContainingError() throws Exception {
        for (final String result : new String[] {"", "ERROR: bağlantı yok"}) {
            new BaseTask(activity()) {
                @Override
                protected String doInBackground(String... strings) {
                    return result;
                }
            }.execute();
            // Settling after each execute lets that task post its result before the next starts,
            // so each result's dialog, if any, is already shown when counting.
            Host.settle();
        }
        List<Dialog> messages = new ArrayList<>();
        // The shown-dialogs list may hold other dialog types too, so only CustomMessageDialog
        // instances are counted. The empty result must add none, and the error result exactly one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CustomMessageDialog) {
                messages.add(dialog);
            }
        }
        assertEquals(1, messages.size());
        assertEquals("ERROR: bağlantı yok", Host.message());
    }

    @Test
    public void messageDialogSetsResultBeforeDismissListenersRun() throws Exception {
        final List<CustomMessageDialog.ResultTypes> results = new ArrayList<>();
        for (int button : new int[] {R.id.btnYes, R.id.btnCancel}) {
            final CustomMessageDialog dialog = new CustomMessageDialog(activity());
            dialog.setButtons(CustomMessageDialog.MessageButtonTypes.OKCANCEL);
            // The listener reads getResultTypes at dismiss time, so the test only passes if a
            // button sets the result before dismissing. Yes must record OK, and Cancel must record
            // CANCEL.
            dialog.setOnDismissListener(d -> results.add(dialog.getResultTypes()));
            dialog.show();
            assertEquals("İptal", ((TextView) dialog.findViewById(R.id.btnCancel)).getText().toString());
            click(dialog.findViewById(button));
            assertFalse(dialog.isShowing());
        }
        assertEquals(Arrays.asList(CustomMessageDialog.ResultTypes.OK, CustomMessageDialog.ResultTypes.CANCEL), results);
    }

    // SaveToDepartmentDialog

    @Test
    public void savingWithNoChoiceOrAfterChangingFacultyStoresPlaceholderName() throws Exception {
        Activity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
        click(main.findViewById(R.id.btnSaveDepartment));
        // Pressing Yes with nothing chosen must still store the placeholder text as the department
        // name, and faculty position 0.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes));
        assertEquals("Fakülte ve Bölüm Bilgilerini Kaydet", PreferenceManager.getDefaultSharedPreferences(app).getString("DepartmentName", null));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("FacultyPosition", -1));
        click(main.findViewById(R.id.btnSaveDepartment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Host.pick(dialog.findViewById(R.id.spinner), "iktisadi");
        Host.pick(dialog.findViewById(R.id.spinnerSubprogram), "kamu");
        // Changing the faculty after picking a department must reset the department. The next save
        // then stores the placeholder name and department position 0, not the earlier choice.
        Host.pick(dialog.findViewById(R.id.spinner), "açıköğretim");
        click(dialog.findViewById(R.id.btnYes));
        assertEquals("Fakülte ve Bölüm Bilgilerini Kaydet", PreferenceManager.getDefaultSharedPreferences(app).getString("DepartmentName", null));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("DepartmentPosition", -1));
    }

    // SelectionDepartmetFragment and SearchToBookFragment

    @Test
    public void departmentWithNoSummariesLeavesOnlyThePlaceholderCourse() throws Exception {
        Activity choose = Host.start(ChooseToEBookActivity.class, new Intent(app, ChooseToEBookActivity.class));
        Host.pick(choose.findViewById(R.id.spnFaculty), "işletme");
        Host.pick(choose.findViewById(R.id.spnDepartment), "işletme");
        Spinner courses = choose.findViewById(R.id.spnCourse);
        assertEquals(3, courses.getAdapter().getCount());
        Host.pick(choose.findViewById(R.id.spnDepartment), "halkla");
        assertEquals(1, courses.getAdapter().getCount());
    }

    @Test
    public void leavingTheScreenWhileFacultiesAndSearchLoadDoesNotCrash() throws Exception {
        ActivityController<ChooseToEBookActivity> choose = Robolectric.buildActivity(ChooseToEBookActivity.class).setup();
        ((EditText) choose.get().findViewById(R.id.txtSearch)).setText("kimya");
        choose.get().findViewById(R.id.btnSearch).performClick();
        // The activity is torn down while the faculty load and the search are still running.
        // settle then lets both tasks finish, and none of them may show a message dialog on the
        // destroyed screen.
        choose.pause().stop().destroy();
        Host.settle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof CustomMessageDialog);
        }
    }

    // Controllers: failures reach the user as the dialogs their callers have

    @Test
    public void serverDownShowsErrorInAboutAndSelection() throws Exception {
        server.stop();
        Activity about = Host.start(AboutUsActivity.class, new Intent(app, AboutUsActivity.class));
        assertTrue(Host.message(), Host.message().startsWith("ERROR: "));
        assertTrue(((TextView) about.findViewById(R.id.txtAbout)).getText().toString().startsWith("ERROR: "));
        Host.start(ChooseToEBookActivity.class, new Intent(app, ChooseToEBookActivity.class));
        assertTrue(Host.message(), Host.message().startsWith("ERROR: "));
    }

    @Test
    public void searchWithNoMatchFromKeyboardActionShowsWarning() throws Exception {
        Activity choose = Host.start(ChooseToEBookActivity.class, new Intent(app, ChooseToEBookActivity.class));
        ((TabLayout) choose.findViewById(R.id.tablayout)).getTabAt(1).select();
        EditText search = choose.findViewById(R.id.txtSearch);
        search.setText("kimya");
        // The keyboard's search action must take the same path as the search button. A word with
        // no match ends in the warning dialog.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.settle();
        assertEquals("Aradığınız kritere uygun özet bulunamadı..", Host.message());
    }

    @Test
    public void controllersThrowOnUnknownIdsAndLeaveNoPartialEpub() throws Exception {
        assertEquals(3, new FacultyControl(new LoadingDialog(activity())).GetResult().size());
        try {
            // The null LoadingDialog is never touched here, because the id lookup fails first.
            // ServiceClient puts the 404 status into the thrown message.
            new ChapterControl(null).GetChapterListByType("YOK");
            fail();
        } catch (Exception expected) {
            assertTrue(expected.getMessage().contains("404"));
        }
        ChapterModel chapter = new ChapterModel();
        // A new MetarialModel has no ID set, so the Epub request gets a 404. SaveFile calls open
        // before createTempFile, so it throws before any temporary file exists and before the null
        // dialog is used.
        chapter.setMetarial(new MetarialModel());
        try {
            new EBookControl(app, null).SaveFile(chapter, "Yok.epub");
            fail();
        } catch (Exception expected) {
            assertTrue(expected.getMessage().contains("404"));
        }
        // SaveFile creates EPUBS before the request, so list() is not null here. Both the EPUBS
        // and cache folders must be empty after the failure.
        assertEquals(0, new File(app.getFilesDir(), "EPUBS").list().length);
        assertEquals(0, app.getCacheDir().list().length);
    }

    @Test
    public void failedDownloadShowsErrorAndOpensNothing() throws Exception {
        ChapterModel chapter = (ChapterModel) new ChapterControl(null).GetChapterListByType("SOS").get(0);
        // The list screen starts with this chapter already in the shared pool under that key.
        PoolObjectUtils.Create().AddObj("SelectionDepartmetFragment-ChapterModel", chapter);
        Activity list = Host.start(ChooseToBookActivity.class, new Intent(app, ChooseToBookActivity.class));
        // The server stops only after the list has loaded, so the row exists but its download
        // fails.
        server.stop();
        click(Host.row(list, 0).findViewById(R.id.btnEpub));
        assertTrue(Host.message(), Host.message().startsWith("ERROR: "));
        assertEquals(0, new File(app.getFilesDir(), "EPUBS").list().length);
        // No FolioReader log line means openBook was never called for the failed download.
        assertTrue(ShadowLog.getLogsForTag("FolioReader").isEmpty());
    }

    // ChooseToSaveBookActivity

    @Test
    public void savedListStripsEpubAndDeletesNamesWithNull() throws Exception {
        File root = new File(app.getFilesDir(), "EPUBS");
        Host.epub(new File(root, "Sosyolojiye Giriş Ünite 1.epub"));
        // A file whose name contains null must be deleted when the saved list loads, not listed.
        // The other file must show once, with ".epub" removed from its name.
        File broken = Host.epub(new File(root, "null.epub"));
        Activity saved = Host.start(ChooseToSaveBookActivity.class, new Intent(app, ChooseToSaveBookActivity.class));
        RecyclerView books = saved.findViewById(R.id.rvEBook);
        assertEquals(1, books.getAdapter().getItemCount());
        assertEquals("Sosyolojiye Giriş Ünite 1",
                ((TextView) Host.row(saved, 0).findViewById(R.id.lblChapterName)).getText().toString());
        assertFalse(broken.exists());
    }
}
