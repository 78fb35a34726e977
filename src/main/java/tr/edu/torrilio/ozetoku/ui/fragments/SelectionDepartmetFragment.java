/*
 * Guides the user through three linked spinners (faculty, department, course) and opens
 * ChooseToBookActivity for the chosen course. onActivityCreated finds the views, attaches
 * listeners, and then loads faculties in a BaseTask. Each selection above position 0 fills the
 * next spinner and calls setDisplayMode to reveal the next stage. Departments come from the
 * selected FacultyModel, and courses come from a ChapterControl request. mFacultyModelList and
 * mChapterModel are shared by tasks and listeners and read by spinner position, so list indexes
 * must match what the adapters were built from.
 */
package tr.edu.torrilio.ozetoku.ui.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;

import tr.edu.torrilio.ozetoku.R;
import tr.edu.torrilio.ozetoku.data.networking.controller.ChapterControl;
import tr.edu.torrilio.ozetoku.data.networking.controller.FacultyControl;
import tr.edu.torrilio.ozetoku.data.networking.models.ChapterModel;
import tr.edu.torrilio.ozetoku.data.networking.models.DepartmentModel;
import tr.edu.torrilio.ozetoku.data.networking.models.FacultyModel;
import tr.edu.torrilio.ozetoku.data.networking.models.INameModel;
import tr.edu.torrilio.ozetoku.di.tasks.BaseTask;
import tr.edu.torrilio.ozetoku.ui.activities.ChooseToBookActivity;
import tr.edu.torrilio.ozetoku.ui.adapters.CustomSpinnerAdapter;
import tr.edu.torrilio.ozetoku.util.PoolObjectUtils;

public class SelectionDepartmetFragment extends Fragment {

    View mMainView;
    SearchableSpinner spnFaculty, spnDepartment, spnCourse;
    Button btnOpenBookList;
    LinearLayout grbFaculty, grbDepartment, grbCourse;
    SpinnerAdapter mSpnAdapter;
    /**
     * Each FacultyModel carries its own department list, so departments need no separate request.
     */
    ArrayList<INameModel> mFacultyModelList = new ArrayList<>();
    /**
     * Replaced by each course request, and indexed by spnCourse's position when the button is
     * clicked.
     */
    ArrayList<INameModel> mChapterModel = new ArrayList<>();
    SharedPreferences mSharedPreferences;
    PoolObjectUtils mPoolObjectUtils;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mMainView = inflater.inflate(R.layout.fragment_selection_to_department, container, false);
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            // The order matters: init must find the views before registerHandler attaches
            // listeners, and listeners must exist before faculties load, so restored selections
            // trigger them.
            init();
            registerHandler();
            buildToFacultyModel();

        } catch (Exception ex) {

        }
    }

    private void bindToSaveDepartment() {
        try {
            // Both keys default to 0, which means nothing to restore. For example, FacultyPosition
            // 3 and DepartmentPosition 2 select faculty 3 now and department 2 after the wait.
            final int facultyPosition = mSharedPreferences.getInt("FacultyPosition", 0);
            final int departmentPosition = mSharedPreferences.getInt("DepartmentPosition", 0);

            if (facultyPosition > 0) {
                spnFaculty.setSelection(facultyPosition);
                // Short delay so the faculty selection can fill the department spinner first
                BaseTask task = new BaseTask(getContext()) {
                    @Override
                    protected String doInBackground(String... strings) {
                        try {
                            // This wait shows the loading dialog without a percentage.
                            getLoadingDialog().setPercentageVisibility(View.INVISIBLE);
                            Thread.sleep(500);
                        } catch (Exception ex) {
                            return "ERROR: " + ex.getMessage();
                        }
                        return super.doInBackground(strings);
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        // Selecting a department fires spnDepartment's listener, which starts the
                        // course request.
                        spnDepartment.setSelection(departmentPosition);
                    }
                };
                // The wait runs only when a department was saved; a saved faculty alone just
                // selects the faculty.
                if (departmentPosition > 0)
                    task.execute();
            }
        } catch (Exception ex) {

        }
    }

    private void registerHandler() {
        spnFaculty_SelectedItem();
        spnDepartment_SelectedItem();
        spnCourse_SelectedItem();
        btnOpenBookList_Click();

        grbFaculty_OnTouch();
        grbDepartment_OnTouch();
        grbCourse_OnTouch();
    }

    // Touches on the surrounding group are passed to the spinner so it opens as well
    private void grbCourse_OnTouch() {
        grbCourse.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the group, even a press or a move, reaches the spinner's onTouch
                // as a release. Returning false leaves the event unconsumed.
                event.setAction(MotionEvent.ACTION_UP);
                spnCourse.onTouch(spnCourse, event);
                return false;
            }
        });
    }

    private void grbDepartment_OnTouch() {
        grbDepartment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.setAction(MotionEvent.ACTION_UP);
                spnDepartment.onTouch(spnDepartment, event);
                return false;
            }
        });
    }

    private void grbFaculty_OnTouch() {
        grbFaculty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.setAction(MotionEvent.ACTION_UP);
                spnFaculty.onTouch(spnFaculty, event);
                return false;
            }
        });
    }

    private void btnOpenBookList_Click() {
        btnOpenBookList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent openBookListActivity = new Intent(getContext(), ChooseToBookActivity.class);
                    // Reads mChapterModel at the spinner's current position. An out-of-range index
                    // or failed cast is swallowed, and nothing opens.
                    ChapterModel chapterModel = (ChapterModel) mChapterModel.get(spnCourse.getSelectedItemPosition());
                    if (chapterModel != null) {
                        // The model goes into the PoolObjectUtils instance under this key instead
                        // of into the Intent extras.
                        mPoolObjectUtils.AddObj("SelectionDepartmetFragment-ChapterModel", chapterModel);
                        startActivity(openBookListActivity);
                    }
                } catch (Exception ex) {

                }
            }
        });
    }

    private void spnCourse_SelectedItem() {
        spnCourse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a position above 0 shows the button; position 0 leaves visibility as it is.
                if (position > 0) {
                    setDisplayMode(3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void spnDepartment_SelectedItem() {
        spnDepartment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    try {
                        // The faculty is looked up again from spnFaculty's current position.
                        // Departments use spnDepartment's position directly, so position 2 picks
                        // getDepartmentModel().get(2).
                        FacultyModel selectModel = (FacultyModel) mFacultyModelList.get(spnFaculty.getSelectedItemPosition());
                        DepartmentModel departmentModel = (DepartmentModel) selectModel.getDepartmentModel().get(position);
                        buildToCourseModel(departmentModel);
                        // Stage 2 shows the course spinner while the request is still running, so
                        // the previous course adapter stays until onPostExecute replaces it.
                        setDisplayMode(2);
                    } catch (Exception ex) {

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void buildToCourseModel(final DepartmentModel departmentModel) {
        try {
            BaseTask task = new BaseTask(getContext()) {
                @Override
                protected String doInBackground(String... strings) {
                    ChapterControl controller = new ChapterControl(getLoadingDialog());
                    // With a null department nothing is requested, and the result reflects
                    // whatever mChapterModel already holds.
                    if (departmentModel != null)
                        try {
                            mChapterModel = controller.GetChapterListByType(departmentModel.getSubProgramId());
                        } catch (Exception ex) {
                            return "ERROR: " + ex.getMessage();
                        }
                    // Returns "1" or "0", and onPostExecute binds for both; only an "ERROR" string
                    // skips binding.
                    return mChapterModel.size() > 0 ? "1" : "0";
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // An empty list leaves only the placeholder; on an error mChapterModel is
                    // unchanged and the course spinner keeps its previous adapter. A fragment that
                    // has left its activity has no context and binds nothing.
                    if (!s.contains("ERROR") && getContext() != null) {
                        mSpnAdapter = new CustomSpinnerAdapter(getContext(), mChapterModel);
                        spnCourse.setAdapter(mSpnAdapter);
                    }
                }
            };
            task.execute();
        } catch (Exception ex) {

        }
    }

    private void spnFaculty_SelectedItem() {
        spnFaculty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    try {
                        FacultyModel selectedModel = (FacultyModel) mFacultyModelList.get(position);
                        // mSpnAdapter holds only the most recently built adapter; each spinner
                        // keeps its own through setAdapter.
                        mSpnAdapter = new CustomSpinnerAdapter(getContext(), selectedModel.getDepartmentModel());
                        spnDepartment.setAdapter(mSpnAdapter);
                        // Stage 1 hides the course spinner and the button again, so changing
                        // faculty resets later steps' visibility, while their adapters remain.
                        setDisplayMode(1);
                    } catch (Exception ex) {

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void init() {
        try {
            // Lookups go through the activity, so they need the fragment's layout to be attached,
            // which is the case in onActivityCreated.
            spnFaculty = getActivity().findViewById(R.id.spnFaculty);
            spnDepartment = getActivity().findViewById(R.id.spnDepartment);
            spnCourse = getActivity().findViewById(R.id.spnCourse);
            btnOpenBookList = getActivity().findViewById(R.id.btnOpenBookList);
            grbFaculty = getActivity().findViewById(R.id.grbFaculty);
            grbDepartment = getActivity().findViewById(R.id.grbDepartment);
            grbCourse = getActivity().findViewById(R.id.grbCourse);

            // The default preferences supply FacultyPosition and DepartmentPosition to
            // bindToSaveDepartment.
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            mPoolObjectUtils = PoolObjectUtils.Create();

            spnFaculty.setTitle("Fakülte Seçiniz");
            spnFaculty.setPrompt("Fakülte Seçiniz");
            spnFaculty.setPositiveButton("Kapat");

            spnDepartment.setTitle("Bölüm Seçiniz");
            spnDepartment.setPrompt("Bölüm Seçiniz");
            spnDepartment.setPositiveButton("Kapat");

            spnCourse.setTitle("Ders Seçiniz");
            spnCourse.setPrompt("Ders Seçiniz");
            spnCourse.setPositiveButton("Kapat");

        } catch (Exception x) {

        }
    }

    private void buildToFacultyModel() {
        try {
            BaseTask task = new BaseTask(getContext()) {
                @Override
                protected String doInBackground(String... strings) {
                    String result = "";

                    try {
                        FacultyControl controller = new FacultyControl(getLoadingDialog());
                        // Replaces the list as a whole; from here on, faculty spinner positions
                        // index into this object.
                        mFacultyModelList = controller.GetResult();
                        result = mFacultyModelList.size() > 0 ? "1" : "0";

                    } catch (Exception ex) {
                        result = "ERROR: " + ex.getMessage();
                        return result;
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);

                    // "0" or an error leaves spnFaculty without an adapter and shows no message. A
                    // detached fragment also binds nothing.
                    if (s.equals("1") && getContext() != null) {
                        mSpnAdapter = new CustomSpinnerAdapter(getContext(), mFacultyModelList);
                        spnFaculty.setAdapter(mSpnAdapter);
                        // Restoring runs after setAdapter, so the saved positions index into the
                        // newly bound faculty list.
                        bindToSaveDepartment();
                    }
                }
            };
            task.execute();
        } catch (Exception x) {
        }
    }

    /**
     * Each call hides the three later controls, then shows those up to the given stage. For
     * example, stage 2 shows department and course but not the button. Any other value, such as 0,
     * leaves all three hidden, and spnFaculty is never touched.
     */
    private void setDisplayMode(int stage) {
        try {
            spnDepartment.setVisibility(View.INVISIBLE);
            spnCourse.setVisibility(View.INVISIBLE);
            btnOpenBookList.setVisibility(View.INVISIBLE);
            switch (stage) {
                case 1:
                    spnDepartment.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    spnDepartment.setVisibility(View.VISIBLE);
                    spnCourse.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    spnDepartment.setVisibility(View.VISIBLE);
                    spnCourse.setVisibility(View.VISIBLE);
                    btnOpenBookList.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } catch (Exception x) {

        }
    }
}
