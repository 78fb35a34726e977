/*
 * Base class that holds only a long ID with its getter and setter.
 */
package tr.edu.torrilio.ozetoku.data.networking.models;

/**
 * Base model **
 */
public class IModel {
    long ID;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }
}
