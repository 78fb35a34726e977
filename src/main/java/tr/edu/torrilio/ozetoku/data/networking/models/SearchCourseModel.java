/*
 * Extends CourseModel with one extra field, the program name, reached through plain accessors.
 */
package tr.edu.torrilio.ozetoku.data.networking.models;

public class SearchCourseModel extends CourseModel {
    String programName;

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }
}
