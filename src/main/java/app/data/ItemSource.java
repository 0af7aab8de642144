/*
 * Supplies a list of items through its single method.
 */
package app.data;

import java.util.List;

public interface ItemSource {

    List<Item> getItems();
}
