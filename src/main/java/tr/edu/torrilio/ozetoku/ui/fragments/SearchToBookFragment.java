/*
 * Searches summaries for a word and lists the matches in a RecyclerView. buildToBook runs a
 * BaseTask: onPreExecute empties mModel, doInBackground replaces it with ChapterControl's list for
 * type 2, and onPostExecute either binds that list or shows a warning dialog. The task and its
 * callbacks share mModel. init, run from onActivityCreated, has to set the layout manager on
 * rvEBook before bindToBook can show results.
 */
package tr.edu.torrilio.ozetoku.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import tr.edu.torrilio.ozetoku.R;
import tr.edu.torrilio.ozetoku.data.networking.controller.ChapterControl;
import tr.edu.torrilio.ozetoku.data.networking.models.ChapterModel;
import tr.edu.torrilio.ozetoku.di.tasks.BaseTask;
import tr.edu.torrilio.ozetoku.ui.adapters.ChooseToBookAdapter;
import tr.edu.torrilio.ozetoku.ui.customviews.CustomMessageDialog;

public class SearchToBookFragment extends Fragment {

    RecyclerView rvEBook;
    ChooseToBookAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    ChapterControl mChapterControl;
    /**
     * doInBackground replaces this field on each search, so it always refers to the list from the
     * latest finished request.
     */
    ArrayList<ChapterModel> mModel = new ArrayList<ChapterModel>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_book, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // init finds rvEBook through the activity's view tree, so it runs here, once the
        // fragment's layout is part of that tree.
        init();
    }

    /**
     * The search word is captured by the anonymous task. An exception while creating or starting
     * the task is swallowed, so nothing is shown then.
     */
    public void buildToBook(final String word) {
        try {
            BaseTask task = new BaseTask(getContext()) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    mModel.clear();
                }

                @Override
                protected String doInBackground(String... strings) {
                    String result = "";
                    try {
                        mChapterControl = new ChapterControl(getLoadingDialog());
                        mModel = mChapterControl.GetChapterListByType(word, 2);
                        // "1" means at least one match, while an empty list gives "".
                        // onPostExecute treats "" the same as an error.
                        result = mModel.size() > 0 ? "1" : "";

                    } catch (Exception ex) {
                        result = "ERROR: " + ex.getMessage();
                        return result;
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // Any result other than "1", including an "ERROR: ..." string, is treated as
                    // no matching summary; a fragment that has left its activity shows nothing.
                    if (s.equals("1")) {
                        bindToBook();
                    } else if (getActivity() != null) {
                        CustomMessageDialog messageDialog = new CustomMessageDialog(getActivity());
                        messageDialog.setIcon(CustomMessageDialog.MessageIconTypes.WARNING);
                        messageDialog.setButtons(CustomMessageDialog.MessageButtonTypes.OK);
                        messageDialog.setMessage("Aradığınız kritere uygun özet bulunamadı..");
                        messageDialog.show();
                    }
                }
            };
            task.execute();
        } catch (Exception x) {

        }
    }

    private void bindToBook() {
        try {
            // A new adapter is built on each successful search, so the list always starts from its
            // first item.
            mAdapter = new ChooseToBookAdapter(getContext(), mModel);
            rvEBook.setAdapter(mAdapter);
        } catch (Exception x) {

        }
    }

    private void init() {
        try {
            mLayoutManager = new LinearLayoutManager(getContext());
            rvEBook = getActivity().findViewById(R.id.rvEBook);
            rvEBook.setLayoutManager(mLayoutManager);
            rvEBook.setHasFixedSize(true);
        } catch (Exception ex) {

        }
    }
}
