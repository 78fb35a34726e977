package tr.edu.torrilio.ozetoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.edu.torrilio.ozetoku.Host.click;
import static tr.edu.torrilio.ozetoku.Host.pick;
import static tr.edu.torrilio.ozetoku.Host.row;
import static tr.edu.torrilio.ozetoku.Host.shownTexts;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import tr.edu.torrilio.ozetoku.data.networking.controller.ChapterControl;
import tr.edu.torrilio.ozetoku.data.networking.models.ChapterModel;
import tr.edu.torrilio.ozetoku.data.networking.models.INameModel;
import tr.edu.torrilio.ozetoku.ui.activities.AboutUsActivity;
import tr.edu.torrilio.ozetoku.ui.activities.ChooseToBookActivity;
import tr.edu.torrilio.ozetoku.ui.activities.ChooseToEBookActivity;
import tr.edu.torrilio.ozetoku.ui.activities.ChooseToSaveBookActivity;
import tr.edu.torrilio.ozetoku.ui.activities.MainActivity;
import tr.edu.torrilio.ozetoku.ui.customviews.LoadingDialog;
import tr.edu.torrilio.ozetoku.ui.customviews.SaveToDepartmentDialog;
import tr.edu.torrilio.ozetoku.util.PoolObjectUtils;

/** One test for each thing the app does, run as a user runs it against the course-summary stand-in. */
public class JobsTest extends AppTestBase {
    /**
     * The selection screen leaves the chosen ChapterModel in the pool under this key, as the
     * selection test checks, so it must be spelled exactly as the app writes it.
     */
    static final String POOL_KEY = "SelectionDepartmetFragment-ChapterModel";

    /** The book list of one chapter of İktisat, as the selection screen hands it on. */
    ChooseToBookActivity bookList(String chapterName) throws Exception {
        for (INameModel chapter : new ChapterControl(null).GetChapterListByType("IKT")) {
            if (chapter.getName().equals(chapterName)) {
                PoolObjectUtils.Create().AddObj(POOL_KEY, chapter);
            }
        }
        return Host.start(ChooseToBookActivity.class, new Intent(app, ChooseToBookActivity.class));
    }

    /**
     * A download of the named chapter lands here: EBookControl writes into files/EPUBS, and the
     * app names the file after the chapter with an .epub ending, as the download test shows.
     */
    File saved(String name) {
        return new File(app.getFilesDir(), "EPUBS/" + name + ".epub");
    }

    @Test
    public void launcherOpensMainScreenWithTitleAndLeftMenu() throws Exception {
        Activity main = Host.launch();
        assertTrue(main instanceof MainActivity);
        assertEquals("Kitap Oku", ((TextView) main.findViewById(R.id.lblTitle)).getText().toString());
        // The left menu starts closed, so its Home entry stays hidden until the menu button is
        // pressed.
        assertFalse(main.findViewById(R.id.txtHome).isShown());
        click(main.findViewById(R.id.btnLeftMenu));
        assertTrue(main.findViewById(R.id.txtHome).isShown());
    }

    @Test
    public void leftMenuOpensHomeAboutAndExits() throws Exception {
        Activity main = Host.launch();
        click(main.findViewById(R.id.btnLeftMenu));
        click(main.findViewById(R.id.txtUsAbout));
        // getNextStartedActivity takes the intents in the order they were started, so each menu
        // click is checked right after it is made.
        assertEquals(AboutUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.findViewById(R.id.txtHome));
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.findViewById(R.id.txtExit));
        Intent exit = shadowOf(main).getNextStartedActivity();
        // Exit sends only CLEAR_TOP as its flags. A MainActivity built from that intent sees the
        // EXIT extra and finishes in onCreate before it sets its layout.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, exit.getFlags());
        assertTrue(Robolectric.buildActivity(MainActivity.class, exit).setup().get().isFinishing());
    }

    @Test
    public void aboutShowsServerText() throws Exception {
        Activity about = Host.start(AboutUsActivity.class, new Intent(app, AboutUsActivity.class));
        assertEquals("Hakkımızda", ((TextView) about.findViewById(R.id.lblTitle)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.txtAbout)).getText().toString().startsWith("Özet Oku, üniversite"));
    }

    @Test
    public void savesFacultyAndDepartment() throws Exception {
        Activity main = Host.launch();
        click(main.findViewById(R.id.btnSaveDepartment));
        SaveToDepartmentDialog dialog = null;
        // Other dialogs are shown as well, so the shown list is searched for this type instead of
        // taking the latest dialog.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof SaveToDepartmentDialog) {
                dialog = (SaveToDepartmentDialog) shown;
            }
        }
        // Each pick types a filter and takes the first item left. The saved positions below are
        // therefore indexes in the full lists (faculty 1, department 2), not in the filtered ones.
        pick(dialog.findViewById(R.id.spinner), "iktisadi");
        pick(dialog.findViewById(R.id.spinnerSubprogram), "kamu");
        click(dialog.findViewById(R.id.btnYes));
        assertFalse(dialog.isShowing());
        assertEquals("Kamu Yönetimi", PreferenceManager.getDefaultSharedPreferences(app).getString("DepartmentName", null));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("FacultyPosition", -1));
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("DepartmentPosition", -1));
        // Dismissing the dialog makes MainActivity read the preferences again, so the button now
        // carries the department name.
        assertEquals("Kamu Yönetimi", ((TextView) main.findViewById(R.id.btnSaveDepartment)).getText().toString());
    }

    @Test
    public void selectionRestoresDepartmentAndOpensChosenChapter() throws Exception {
        // The positions are saved beforehand, so the selection screen must restore faculty 1 and
        // department 1 itself instead of the user picking them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("FacultyPosition", 1).putInt("DepartmentPosition", 1).commit();
        Activity main = Host.launch();
        click(main.findViewById(R.id.btnChooseEBook));
        Intent next = shadowOf(main).getNextStartedActivity();
        // Robolectric only records startActivity intents, so the next screen is started by hand
        // with the recorded intent.
        Activity choose = Host.start(ChooseToEBookActivity.class, next);
        TabLayout tabs = choose.findViewById(R.id.tablayout);
        assertEquals("Ders Seçimi", tabs.getTabAt(0).getText().toString());
        assertEquals(1, ((Spinner) choose.findViewById(R.id.spnFaculty)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) choose.findViewById(R.id.spnDepartment)).getSelectedItemPosition());
        assertFalse(choose.findViewById(R.id.btnOpenBookList).isShown());
        pick(choose.findViewById(R.id.spnCourse), "ünite 2");
        click(choose.findViewById(R.id.btnOpenBookList));
        assertEquals(ChooseToBookActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        // The first course left by the ünite 2 filter is the one the pool now holds for the book
        // list.
        assertEquals("Genel İktisat Ünite 2", ((ChapterModel) PoolObjectUtils.Create().GetObject(POOL_KEY)).getName());
    }

    @Test
    public void searchByCourseNameListsMatchingChapters() throws Exception {
        Activity choose = Host.start(ChooseToEBookActivity.class, new Intent(app, ChooseToEBookActivity.class));
        TabLayout tabs = choose.findViewById(R.id.tablayout);
        assertEquals("Ders Adı İle Arama", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // Settling lets any main-looper work from the tab switch run before visibility is checked.
        Host.settle();
        assertTrue(choose.findViewById(R.id.tmpSearch).isShown());
        assertFalse(choose.findViewById(R.id.tmpSelection).isShown());
        ((EditText) choose.findViewById(R.id.txtSearch)).setText("iktisat");
        click(choose.findViewById(R.id.btnSearch));
        List<String> texts = shownTexts(choose.findViewById(R.id.rvEBook));
        // Search is by course name: both İktisat units appear and a Para ve Banka unit does not.
        // If the check fails, its message shows all the texts.
        assertTrue(texts.toString(), texts.contains("Genel İktisat Ünite 1") && texts.contains("Genel İktisat Ünite 2"));
        assertFalse(texts.contains("Para ve Banka Ünite 1"));
        tabs.getTabAt(0).select();
        Host.settle();
        assertTrue(choose.findViewById(R.id.tmpSelection).isShown());
        assertFalse(choose.findViewById(R.id.tmpSearch).isShown());
    }

    @Test
    public void bookListShowsChosenChapterOrWarnsAndGoesBack() throws Exception {
        ChooseToBookActivity list = bookList("Para ve Banka Ünite 1");
        assertEquals("Para ve Banka Ünite 1", ((TextView) row(list, 0).findViewById(R.id.lblChapterName)).getText().toString());
        // Started again with no chapter put in the pool by this call, the screen shows the
        // no-summary warning, and the warning's Yes button closes the screen.
        ChooseToBookActivity empty = Host.start(ChooseToBookActivity.class, new Intent(app, ChooseToBookActivity.class));
        assertTrue(Host.message().startsWith("Üzgünüz şuan için derse ait bir özet bulamadık"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes));
        assertTrue(empty.isFinishing());
    }

    @Test
    public void downloadsEpubAndOpensItInTheReader() throws Exception {
        ChooseToBookActivity list = bookList("Genel İktisat Ünite 1");
        // Before a download the row hides Delete, and it shows the button once the file exists.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.btnDelete).getVisibility());
        click(row(list, 0).findViewById(R.id.btnEpub));
        File book = saved("Genel İktisat Ünite 1");
        try (ZipFile zip = new ZipFile(book)) {
            assertEquals("mimetype", zip.entries().nextElement().getName());
            assertTrue(zip.getEntry("OEBPS/page.xhtml") != null);
        }
        // The reader is checked through the last FolioReader log line, which must name the saved
        // path.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FolioReader");
        assertEquals("openBook " + book.getPath(), logs.get(logs.size() - 1).msg);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.btnDelete).getVisibility());
        String percentage = null;
        // The last LoadingDialog shown holds the final progress; %100 means the bytes read reached
        // the reported length.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof LoadingDialog) {
                percentage = ((TextView) shown.findViewById(R.id.lblPercentage)).getText().toString();
            }
        }
        assertEquals("%100", percentage);
    }

    @Test
    public void deletesDownloadOnlyAfterConfirm() throws Exception {
        // A minimal EPUB planted at the download path makes the row start out as already
        // downloaded.
        File book = Host.epub(saved("Para ve Banka Ünite 2"));
        ChooseToBookActivity list = bookList("Para ve Banka Ünite 2");
        click(row(list, 0).findViewById(R.id.btnDelete));
        assertTrue(Host.message().startsWith("Kayıtlı kitabı silmek"));
        // Cancel must leave the file in place. Only Yes deletes it, and after that Delete is
        // hidden again.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel));
        assertTrue(book.exists());
        click(row(list, 0).findViewById(R.id.btnDelete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes));
        assertFalse(book.exists());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.btnDelete).getVisibility());
    }

    @Test
    public void downloadedSummariesOpenAndDelete() throws Exception {
        File book = Host.epub(saved("Genel Muhasebe Ünite 1"));
        Activity main = Host.launch();
        click(main.findViewById(R.id.btnSavedBooks));
        Activity saved = Host.start(ChooseToSaveBookActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("İndirilen Özetler", ((TextView) saved.findViewById(R.id.lblTitle)).getText().toString());
        // The saved list is built from the EPUBS folder and shows the file name without its .epub
        // ending.
        assertEquals("Genel Muhasebe Ünite 1", ((TextView) row(saved, 0).findViewById(R.id.lblChapterName)).getText().toString());
        click(row(saved, 0).findViewById(R.id.btnEpub));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FolioReader");
        assertEquals("openBook " + book.getPath(), logs.get(logs.size() - 1).msg);
        click(row(saved, 0).findViewById(R.id.btnDelete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes));
        assertFalse(book.exists());
        // Deleting from this list also drops the row, which leaves the adapter empty.
        assertEquals(0, ((RecyclerView) saved.findViewById(R.id.rvEBook)).getAdapter().getItemCount());
    }
}
