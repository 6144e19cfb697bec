/*
 * Checks that ArrayUtils.concatItems keeps order: the first array's items, then the second's, then
 * the single item.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import model.Item;

public class ArrayUtilsTest {

    @Test
    public void concatItemsJoinsBothArraysThenTheItem() {
        Item a = new Item(), b = new Item(), c = new Item(), d = new Item();
        assertArrayEquals(new Item[]{a, b, c, d},
                ArrayUtils.concatItems(new Item[]{a}, new Item[]{b, c}, d));
    }
}
