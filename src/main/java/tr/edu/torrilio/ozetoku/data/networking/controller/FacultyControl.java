/*
 * Fetches the faculties and, for each one, its departments from the course-summary service.
 */
package tr.edu.torrilio.ozetoku.data.networking.controller;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tr.edu.torrilio.ozetoku.data.networking.models.DepartmentModel;
import tr.edu.torrilio.ozetoku.data.networking.models.FacultyModel;
import tr.edu.torrilio.ozetoku.data.networking.models.INameModel;
import tr.edu.torrilio.ozetoku.ui.customviews.LoadingDialog;

/**
 * faculty **
 */
public class FacultyControl implements IController {
    /**
     * The anonymous TypeToken subclass keeps the generic element type, so Gson reads the JSON
     * array into FacultyModel objects rather than maps.
     */
    static final Type FACULTY_LIST = new TypeToken<ArrayList<FacultyModel>>() {
    }.getType();
    static final Type DEPARTMENT_LIST = new TypeToken<ArrayList<DepartmentModel>>() {
    }.getType();

    LoadingDialog mLoadingDialog;

    public FacultyControl(LoadingDialog loadingDialog) {
        mLoadingDialog = loadingDialog;
    }

    /**
     * Returns FacultyModels holding their departments; the dialog's percentage moves one step a
     * faculty. Throws on any failure.
     */
    public ArrayList<INameModel> GetResult() throws Exception {
        // One request fetches the faculties, then one more per faculty in turn: 4 faculties make 5
        // requests, and any failure throws with no partial list.
        ArrayList<FacultyModel> faculties = ServiceClient.get("Faculty", FACULTY_LIST);
        ArrayList<INameModel> result = new ArrayList<>();
        for (int i = 0; i < faculties.size(); i++) {
            FacultyModel faculty = faculties.get(i);
            ArrayList<DepartmentModel> departments = ServiceClient.get("Faculty/" + faculty.getID() + "/Department", DEPARTMENT_LIST);
            for (DepartmentModel department : departments) {
                faculty.AddDepartment(department);
            }
            result.add(faculty);
            // Progress counts the faculties done, so after the second of 4 it reports 2 of 4. The
            // dialog must not be null unless the faculty list is empty.
            mLoadingDialog.setPercentage(i + 1, faculties.size());
        }
        return result;
    }
}
