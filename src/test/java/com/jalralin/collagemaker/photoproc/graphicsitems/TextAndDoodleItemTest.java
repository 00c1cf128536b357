/*
 * Checks the text and doodle items by drawing them onto a 300 x 300 bitmap and counting pixels of
 * one exact colour as style settings change. Because only exact matches count, soft edge pixels
 * are left out, and the thresholds (over 20, over 1000) leave room for that. The layout test reads
 * corner and centre positions from the text item's mappedPoints instead of pixels. The doodle test
 * follows a brush stroke, an eraser stroke, a trim and a clear.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The text and doodle items: layout, style and snap rules, and what they draw. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextAndDoodleItemTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Exact equality includes alpha, so only fully opaque pixels of that colour count.
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    private static Bitmap render(GraphicsItem item) {
        // The bitmap is always 300 x 300, whatever size the item was built with.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void styleChangesTheDrawnText() {
        BackgroundItem item = new BackgroundItem(context, 300, 300);
        item.setText("HHHH");
        item.setTextColor(Color.RED);
        assertTrue(count(render(item), Color.RED) > 20);
        assertEquals(0, count(render(item), Color.BLUE));

        // a background colour fills the box behind the text; the first swatch means none
        item.setBgColor(Color.BLUE);
        int blue = count(render(item), Color.BLUE);
        assertTrue(blue > 1000);
        // Transparency 100 removes the background fill completely, not just in part.
        item.setTransparency(100);
        assertEquals(0, count(render(item), Color.BLUE));
        item.setBgColor(BackgroundItem.DEFAULT_BG_COLOR);
        assertTrue(item.isDefaultBackground());

        // an outline is drawn in a contrasting colour; full transparency hides the text
        item.setTextColor(Color.WHITE);
        item.setOutline(true);
        // White text with an outline gives black pixels, the contrasting colour.
        assertTrue(count(render(item), Color.BLACK) > 20);
        item.setOpacity(100);
        assertEquals(0, count(render(item), Color.WHITE));
        assertEquals(0, count(render(item), Color.BLACK));
    }

    @Test
    public void linesAlignmentSnapAndWidth() {
        BackgroundItem item = new BackgroundItem(context, 400, 600);
        item.setText("one\ntwo");
        assertEquals(2, item.getLineCount());
        item.setTextAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, item.getTextAlignment());
        // The test treats indices 8 and 9 of mappedPoints as the box centre. Adding a third line
        // must leave that point within half a pixel, so the box grows around its centre.
        float centreX = item.mappedPoints[8];
        float centreY = item.mappedPoints[9];
        item.setText("one\ntwo\nthree");
        assertEquals(centreX, item.mappedPoints[8], 0.5f);
        assertEquals(centreY, item.mappedPoints[9], 0.5f);

        item.setSnapMode(BackgroundItem.SNAP_ON);
        item.refresh();
        // With snap on, refresh stretches the box to the item's full width of 400, as x values 0
        // and 400 at indices 0 and 2 show.
        assertTrue(item.isVerticalOnly());
        assertEquals(0f, item.mappedPoints[0], 0.01f);
        assertEquals(400f, item.mappedPoints[2], 0.01f);
        item.setSnapMode(BackgroundItem.SNAP_OFF);
        item.refresh();
        assertFalse(item.isVerticalOnly());

        // the box never gets narrower than the minimum width
        item.adjustWidth(-10000);
        assertEquals(item.getMinWidth(), item.getDisplayWidth(), 1f);
    }

    @Test
    public void doodleDrawsOnlyWhileEnabledAndCancelDropsTheSession() {
        DoodleItem doodle = new DoodleItem(300, 300);
        // A stroke cannot start before setEnabled(true); startStroke reports this by returning
        // false.
        assertFalse(doodle.startStroke(10, 10));
        doodle.setEnabled(true);
        doodle.setColor(Color.GREEN);
        doodle.setBrushIndex(3);
        assertTrue(doodle.startStroke(20, 150));
        // A horizontal stroke across most of the 300 px width at brush 3 covers more than 1000
        // green pixels.
        doodle.moveStroke(280, 150);
        doodle.endStroke();
        int green = count(render(doodle), Color.GREEN);
        assertTrue(green > 1000);

        // the eraser clears what the brush drew under it
        doodle.setEraserIndex(3);
        // Choosing an eraser size sets the brush index to -1.
        assertEquals(-1, doodle.getBrushIndex());
        // The vertical eraser stroke crosses the green line, so fewer green pixels remain.
        doodle.startStroke(150, 20);
        doodle.moveStroke(150, 280);
        doodle.endStroke();
        assertTrue(count(render(doodle), Color.GREEN) < green);

        // trimStrokes(1) brings back exactly the green count from before the erase, so it keeps
        // the brush stroke and drops the eraser stroke.
        doodle.trimStrokes(1);
        assertEquals(green, count(render(doodle), Color.GREEN));
        doodle.clear();
        assertEquals(0, count(render(doodle), Color.GREEN));
    }
}
