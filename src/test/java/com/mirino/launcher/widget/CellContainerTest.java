/*
 * Checks `findFreeSpace` on a two-by-two `CellContainer`: it returns the first empty cell scanning
 * row by row, and null once every cell is taken.
 */
package com.mirino.launcher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CellContainerTest {

    @Test
    public void findFreeSpaceGivesTheFirstFreeCellRowByRowAndNullOnAFullPage() {
        Context context = RuntimeEnvironment.getApplication();
        CellContainer page = new CellContainer(context);
        page.setGridSize(2, 2);
        assertEquals(new Point(0, 0), page.findFreeSpace());

        // After this view covers cells (0,0) and (1,0), the whole first row is full and the scan
        // moves to (0,1).
        page.addViewToCell(new View(context), 0, 0, 2, 1);
        assertEquals(new Point(0, 1), page.findFreeSpace());
        page.addViewToCell(new View(context), 0, 1, 1, 1);
        assertEquals(new Point(1, 1), page.findFreeSpace());
        page.addViewToCell(new View(context), 1, 1, 1, 1);
        assertNull(page.findFreeSpace());
    }
}
