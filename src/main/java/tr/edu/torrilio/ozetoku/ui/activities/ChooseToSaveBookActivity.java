/*
 * Lists summaries already saved on the device by reading file names from an EPUBS folder under the
 * app's internal files directory. init creates the empty list, buildToBook fills it, and
 * bindToBook attaches the adapter last so the adapter receives the filled list.
 */
package tr.edu.torrilio.ozetoku.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import tr.edu.torrilio.ozetoku.R;
import tr.edu.torrilio.ozetoku.data.networking.models.SaveEpubModel;
import tr.edu.torrilio.ozetoku.ui.adapters.ChooseToSaveBookAdapter;

/**
 * save book **
 */
public class ChooseToSaveBookActivity extends ActionBarActivity {
    RecyclerView rvEBook;
    ChooseToSaveBookAdapter mAdapter;
    LinearLayoutManager mLayoutManager;

    ArrayList<SaveEpubModel> mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_to_book);
        setTitle("İndirilen Özetler");
        init();
        buildToBook();
        bindToBook();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void buildToBook() {
        try {
            // The folder is created on first use, so a fresh install shows an empty list instead
            // of reaching the loop with no folder.
            File root = new File(getFilesDir() + File.separator + "EPUBS");
            if (!root.exists()) {
                root.mkdir();
            }
            String files[] = root.list();
            // If root.list() returns null, the exception from reading its length is caught and the
            // list stays empty.
            for (int i = 0; i < files.length; i++) {
                // A name containing "null" is deleted from disk and never listed.
                if (files[i].contains("null") || files[i] == null) {
                    File file = new File(root, files[i]);
                    file.delete();
                } else {
                    // Every ".epub" occurrence is stripped for display, so "chapter1.epub" becomes
                    // "chapter1". The second constructor argument is left empty.
                    SaveEpubModel model = new SaveEpubModel(files[i].replace(".epub", ""), "");
                    mModel.add(model);
                }
            }
        } catch (Exception e) {
        }
    }

    private void bindToBook() {
        mAdapter = new ChooseToSaveBookAdapter(this, mModel);
        rvEBook.setAdapter(mAdapter);
    }

    void init() {
        rvEBook = findViewById(R.id.rvEBook);
        mLayoutManager = new LinearLayoutManager(this);
        rvEBook.setHasFixedSize(true);
        rvEBook.setLayoutManager(mLayoutManager);

        mModel = new ArrayList<>();
    }
}
