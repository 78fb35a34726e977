/*
 * Data holder for a faculty that collects its departments in a list. The list is typed as
 * INameModel, so callers read the entries through that base type.
 */
package tr.edu.torrilio.ozetoku.data.networking.models;

import java.util.ArrayList;

/**
 * Faculty model **
 */
public class FacultyModel extends INameModel {

    public FacultyModel() {
        super();
    }

    ArrayList<INameModel> mDepartmentModel = new ArrayList<>();

    public void AddDepartment(DepartmentModel model) {
        this.mDepartmentModel.add(model);
    }

    public ArrayList<INameModel> getDepartmentModel(){
        return this.mDepartmentModel;
    }
}
