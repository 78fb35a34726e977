/*
 * Fetches the faculties and, for each one, its departments from the course-summary service.
 */
package tr.edu.torrilio.ozetoku.data.networking.controller;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import tr.edu.torrilio.ozetoku.data.networking.models.DepartmentModel;
import tr.edu.torrilio.ozetoku.data.networking.models.FacultyModel;
import tr.edu.torrilio.ozetoku.data.networking.models.INameModel;
import tr.edu.torrilio.ozetoku.ui.customviews.LoadingDialog;

/**
 * faculty **
 */
public class FacultyControl implements IController {
    LoadingDialog mLoadingDialog;

    public FacultyControl(LoadingDialog loadingDialog) {
        mLoadingDialog = loadingDialog;
    }

    /**
     * Returns FacultyModels holding their departments; the dialog's percentage moves one step a
     * faculty. Throws on any failure.
     */
    public ArrayList<INameModel> GetResult() throws Exception {
        ArrayList<FacultyModel> faculties = ServiceClient.get("Faculty", new TypeToken<ArrayList<FacultyModel>>() {
        }.getType());
        ArrayList<INameModel> result = new ArrayList<>();
        for (int i = 0; i < faculties.size(); i++) {
            FacultyModel faculty = faculties.get(i);
            ArrayList<DepartmentModel> departments = ServiceClient.get("Faculty/" + faculty.getID() + "/Department",
                    new TypeToken<ArrayList<DepartmentModel>>() {
                    }.getType());
            for (DepartmentModel department : departments) {
                faculty.AddDepartment(department);
            }
            result.add(faculty);
            mLoadingDialog.setPercentage(i + 1, faculties.size());
        }
        return result;
    }
}
