/*
 * Common type of the controllers that reach the course-summary service; BaseTask holds one.
 */
package tr.edu.torrilio.ozetoku.data.networking.controller;

/**
 * Controller **
 */
public interface IController {
}
