package com.solronex.data;

/**
 * Defines a method contract for a class to report current sort value.
 *
 */
public interface SortableItem {

    /**
     * Returns the value that will be used to perform the sort on a collection of this item type.
     *
     * @return
     */
    public String getSortField();
}
