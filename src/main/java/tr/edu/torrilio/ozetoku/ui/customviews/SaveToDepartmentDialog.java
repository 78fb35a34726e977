/*
 * Lets the user pick a faculty and then one of its departments from two searchable spinners, and
 * saves the choice to the default shared preferences. The constructor looks up the views, attaches
 * listeners, then starts a task that loads the faculty list and binds it to the faculty spinner.
 * Choosing a faculty fills and enables the department spinner. The positive button writes both
 * positions and, when both are real choices, the department name. Index 0 in each spinner means
 * nothing chosen, and spinner positions index directly into mFacultyModelList and each faculty's
 * department list.
 */
package tr.edu.torrilio.ozetoku.ui.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;

import tr.edu.torrilio.ozetoku.R;
import tr.edu.torrilio.ozetoku.data.networking.controller.FacultyControl;
import tr.edu.torrilio.ozetoku.data.networking.models.FacultyModel;
import tr.edu.torrilio.ozetoku.data.networking.models.INameModel;
import tr.edu.torrilio.ozetoku.di.tasks.BaseTask;
import tr.edu.torrilio.ozetoku.ui.adapters.CustomSpinnerAdapter;

public class SaveToDepartmentDialog extends Dialog {

    Button btnCancel, btnYes;
    SearchableSpinner spnFaculty, spnDepartment;
    CustomSpinnerAdapter mSpnAdapter;
    ArrayList<INameModel> mFacultyModelList;
    SharedPreferences sharedPreferences;
    /**
     * Both start at 0, the nothing-chosen value, and are written to preferences as they stand even
     * when nothing was picked.
     */
    int FacultyPosition = 0, DepartmentPosition = 0;

    public SaveToDepartmentDialog(Context context) {
        super(context);
        try {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.tmp_item_dialog_save_department);
            // If any step below throws, the rest is skipped and the dialog stays cancelable;
            // otherwise the final setCancelable(false) makes it non-cancelable.
            setCancelable(true);
            init();
            registerHandler();
            buildToFacultyModel();
            setCancelable(false);
        } catch (Exception _ex) {

        }
    }

    private void buildToFacultyModel() {
        try {
            BaseTask baseTask = new BaseTask(getContext()) {
                @Override
                protected String doInBackground(String... strings) {
                    // Result codes are "1" when at least one faculty arrived, "0" for an empty
                    // list, and "ERROR: " plus the message on failure; onPostExecute binds the
                    // adapter only for "1".
                    String result = "";
                    try {
                        FacultyControl control = new FacultyControl(getLoadingDialog());
                        mFacultyModelList = control.GetResult();
                        if (mFacultyModelList.size() > 0) {
                            result = "1";
                        } else {
                            result = "0";
                        }
                    } catch (Exception ex) {
                        result = "ERROR: " + ex.getMessage();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // On "0" or an error the faculty spinner gets no adapter, so no faculty can be
                    // chosen and saving stores the unchosen positions.
                    if (s.equals("1")) {
                        mSpnAdapter = new CustomSpinnerAdapter(SaveToDepartmentDialog.this.getContext(), mFacultyModelList);
                        spnFaculty.setAdapter(mSpnAdapter);
                    }
                }
            };
            baseTask.execute();
        } catch (Exception ex) {
        }
    }

    /**
     * All four listeners are attached here, before the task binds the faculty adapter.
     */
    private void registerHandler() {
        try {
            spnDepartment_SelectedItem();
            spnFaculty_SelectedItem();
            Positive_Click();
            negative_Click();
        } catch (Exception ex) {

        }
    }

    private void negative_Click() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveToDepartmentDialog.this.dismiss();
            }
        });
    }

    private void Positive_Click() {
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("FacultyPosition", FacultyPosition);
                    editor.putInt("DepartmentPosition", DepartmentPosition);
                    // For faculty 2 and department 3 the stored name is entry 3 of faculty 2's
                    // department list. If either position is 0, the fixed prompt text is stored
                    // instead.
                    if (FacultyPosition > 0 && DepartmentPosition > 0) {
                        editor.putString("DepartmentName", ((FacultyModel) mFacultyModelList.get(FacultyPosition)).getDepartmentModel().get(DepartmentPosition).getName());
                    } else {
                        editor.putString("DepartmentName", "Fakülte ve Bölüm Bilgilerini Kaydet");
                    }
                    // commit writes synchronously, so the values are saved before the dialog
                    // closes.
                    editor.commit();
                    SaveToDepartmentDialog.this.dismiss();
                } catch (Exception ex) {

                }
            }
        });
    }

    private void spnDepartment_SelectedItem() {
        spnDepartment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Picking the placeholder at 0 leaves DepartmentPosition as it was; only a
                    // faculty change resets it.
                    if (position != 0) {
                        DepartmentPosition = position;
                    }

                } catch (Exception ex) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void spnFaculty_SelectedItem() {
        spnFaculty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A new faculty replaces or clears the department list, so no department of
                    // it is chosen yet.
                    DepartmentPosition = 0;
                    if (position != 0) {
                        FacultyModel facultyModel = (FacultyModel) mFacultyModelList.get(position);
                        ArrayAdapter<INameModel> departmentAdapter = new CustomSpinnerAdapter(getContext(), facultyModel.getDepartmentModel());
                        // The check is on the faculty adapter, not the new department adapter.
                        // When it passes, the faculty is recorded and its departments replace the
                        // previous list.
                        if (mSpnAdapter.getCount() > 0) {
                            spnDepartment.setEnabled(true);
                            FacultyPosition = position;
                            spnDepartment.setAdapter(departmentAdapter);
                        }
                    } else {
                        // Going back to the placeholder clears and disables the department
                        // spinner.
                        spnDepartment.setAdapter(null);
                        spnDepartment.setEnabled(false);
                        FacultyPosition = 0;
                    }
                } catch (Exception ex) {
                    // On any exception above, the department spinner is disabled while
                    // FacultyPosition keeps its previous value.
                    if (spnDepartment != null) {
                        spnDepartment.setEnabled(false);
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
            btnYes = findViewById(R.id.btnYes);
            btnCancel = findViewById(R.id.btnCancel);
            spnFaculty = findViewById(R.id.spinner);
            spnDepartment = findViewById(R.id.spinnerSubprogram);
            // The positive button writes FacultyPosition, DepartmentPosition and DepartmentName
            // into these preferences.
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

            // Each searchable spinner gets a title and close-button label for its search popup,
            // plus a prompt.
            spnFaculty.setTitle("Fakülte Seçiniz");
            spnFaculty.setPositiveButton("Kapat");
            spnFaculty.setPrompt("Fakülte Seçiniz");

            spnDepartment.setTitle("Bölüm Seçiniz");
            spnDepartment.setPositiveButton("Kapat");
            spnDepartment.setPrompt("Bölüm Seçiniz");

        } catch (Exception ex) {

        }
    }
}
