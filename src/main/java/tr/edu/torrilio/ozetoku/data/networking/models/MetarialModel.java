/*
 * The EPUB material of a chapter. Its ID names the file on the server, which EBookControl
 * downloads.
 */
package tr.edu.torrilio.ozetoku.data.networking.models;

/**
 * Metarial model **
 */
public class MetarialModel extends IModel {
}
