/*
 * Shows the chapter stored in the shared PoolObjectUtils store under a fixed key. onCreate reads
 * that object, removes it from the pool and lists it as a single row. If nothing was found, a
 * warning dialog appears, and closing it leaves the screen.
 */
package tr.edu.torrilio.ozetoku.ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import tr.edu.torrilio.ozetoku.R;
import tr.edu.torrilio.ozetoku.data.networking.models.ChapterModel;
import tr.edu.torrilio.ozetoku.ui.adapters.ChooseToBookAdapter;
import tr.edu.torrilio.ozetoku.ui.customviews.CustomMessageDialog;
import tr.edu.torrilio.ozetoku.util.PoolObjectUtils;

/**
 * selection to book **
 */
public class ChooseToBookActivity extends ActionBarActivity {
    RecyclerView rvEBook;
    ChooseToBookAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    PoolObjectUtils mPoolObjectUtils;

    ArrayList<ChapterModel> mModel = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_to_book);
        init();
        // This key must match the key the chapter was stored under. If the lookup yields null, the
        // list stays empty and the warning path runs.
        ChapterModel chapterModel = (ChapterModel) mPoolObjectUtils.GetObject("SelectionDepartmetFragment-ChapterModel");
        // Because the entry is removed right after it is read, reopening this screen without a
        // fresh store finds no chapter.
        mPoolObjectUtils.RemoveObject("SelectionDepartmetFragment-ChapterModel");
        if (chapterModel != null) {
            mModel.add(chapterModel);
        }
        bindToBook();
    }

    private void bindToBook() {
        // The list here holds at most one chapter, so the adapter shows either one row or nothing.
        if (mModel != null && mModel.size() > 0) {//ebook
            mAdapter = new ChooseToBookAdapter(this, mModel);
            rvEBook.setAdapter(mAdapter);
        } else {//özet yok: uyarı mesajı
            CustomMessageDialog dialog = new CustomMessageDialog(this);
            dialog.setIcon(CustomMessageDialog.MessageIconTypes.WARNING);
            dialog.setButtons(CustomMessageDialog.MessageButtonTypes.OK);
            dialog.setMessage("Üzgünüz şuan için derse ait bir özet bulamadık. En yakın zamanda eklenicektir..");
            dialog.show();
            // Dismissing the warning goes back, so the user never stays on the empty list.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onBackPressed();//geri dönmek için
                }
            });
        }
    }

    private void init() {
        rvEBook = findViewById(R.id.rvEBook);
        mLayoutManager = new LinearLayoutManager(this);
        rvEBook.setHasFixedSize(true);
        rvEBook.setLayoutManager(mLayoutManager);

        // The pool is obtained here, so init must run before the lookup in onCreate.
        mPoolObjectUtils = PoolObjectUtils.Create();
    }
}
