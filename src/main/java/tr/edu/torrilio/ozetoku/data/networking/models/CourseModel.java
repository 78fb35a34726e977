/*
 * Data holder for a course: its ID and name, from INameModel.
 */
package tr.edu.torrilio.ozetoku.data.networking.models;

/**
 * Course model **
 */
public class CourseModel extends INameModel {
}
