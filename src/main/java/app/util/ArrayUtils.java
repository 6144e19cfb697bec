package app.util;

import model.Item;

/**
 *
 * Array related utilty methods.
 */
public abstract class ArrayUtils {

    /**
     * Builds arr1, then arr2, then item last; length is their sum plus one, e.g. 2 + 3 + 1 = 6.
     */
    public static Item[] concatItems(Item[] arr1, Item[] arr2, Item item) {

        // new array with empty storage
        Item[] result = new Item[arr1.length + arr2.length + 1];

        // copy arr1 into the new array
        int i=0, j;
        for(j=0; j<arr1.length; i++, j++) {
            result[i] = arr1[j];
        }

        // copy arr2 into the new array
        for(j=0; j<arr2.length; i++, j++) {
            result[i] = arr2[j];
        }

        // copy item param as last element
        result[result.length -1] = item;

        return result;
    }

}
