/*
 * Data holder for one chapter of a course, pairing course identifiers and a chapter number with
 * its MetarialModel. Fields are package-private, so classes in this package can read them directly
 * as well as through the accessors.
 */
package tr.edu.torrilio.ozetoku.data.networking.models;

/**
 * Chapter model **
 */
public class ChapterModel extends INameModel {
    String CourseId;
    String CourseCode;
    String Number;
    MetarialModel Metarial;

    public String getCourseCode() {
        return CourseCode;
    }

    public void setCourseCode(String courseCode) {
        CourseCode = courseCode;
    }

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public MetarialModel getMetarial() {
        return Metarial;
    }

    public void setMetarial(MetarialModel metarial) {
        Metarial = metarial;
    }
}
