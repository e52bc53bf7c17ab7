/*
 * Serializable holder for a place's title, description and note text, with no behaviour.
 */
package app.model;

import java.io.Serializable;

public class PlaceInfo implements Serializable {
    public String description;
    public String note;
    public String title;
}
