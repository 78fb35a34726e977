/*
 * An EPUB already saved on the device: its name, shown in the list, and its path.
 */
package tr.edu.torrilio.ozetoku.data.networking.models;

/**
 * Saved epub model **
 */
public class SaveEpubModel extends INameModel {
    String Path;

    public SaveEpubModel(String name, String path) {
        super(name);
        Path = path;
    }
}
