/*
 * Base class for every model that carries a display name besides its ID. The field name is the
 * wire name that Gson reads.
 */
package tr.edu.torrilio.ozetoku.data.networking.models;

/**
 * Name model **
 */
public class INameModel extends IModel {
    String Name;

    public INameModel() {
    }

    public INameModel(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
