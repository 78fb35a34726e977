/*
 * Data holder for a department that carries a sub-program id, a mid-term count and the list of its
 * courses.
 */
package tr.edu.torrilio.ozetoku.data.networking.models;

import java.util.ArrayList;

/**
 * Department model **
 */
public class DepartmentModel extends INameModel {
    private String SubProgramId;
    int TotalMidTerm;
    private ArrayList<CourseModel> mCourseModelList;

    public String getSubProgramId() {
        return SubProgramId;
    }

    public void setSubProgramId(String subProgramId) {
        SubProgramId = subProgramId;
    }

    public int getTotalMidTerm() {
        return TotalMidTerm;
    }

    public void setTotalMidTerm(int totalMidTerm) {
        TotalMidTerm = totalMidTerm;
    }

    /**
     * Replaces the whole course list with the given reference. Passing null makes
     * getCourseModelList return null.
     */
    public void setCourseModelList(ArrayList<CourseModel> model) {
        this.mCourseModelList = model;
    }

    public ArrayList<CourseModel> getCourseModelList() {
        return this.mCourseModelList;
    }

}
