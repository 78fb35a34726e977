/*
 * Fetches the app's about text from the course-summary service.
 */
package tr.edu.torrilio.ozetoku.data.networking.controller;

/**
 * app info **
 */
public class AppInfoControl implements IController {

    /**
     * Never throws: a failure comes back as "ERROR: <message>", which BaseTask shows in its error
     * dialog.
     */
    public String GetInfo() {
        try {
            return ServiceClient.get("About", String.class);
        } catch (Exception ex) {
            return "ERROR: " + ex.getMessage();
        }
    }
}
