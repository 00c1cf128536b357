package com.jalralin.collagemaker.photoproc.freeitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.RectF;

import com.jalralin.collagemaker.photoproc.rotate.RotateHelper;
import com.jalralin.collagemaker.photoproc.touch.DragHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The snapping rules of turning and dragging on the editor canvas.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeGestureRulesTest {

    @Test
    public void turningSnapsWithinThreeDegreesOfARightAngleAndLetsGoPastIt() {
        ImageItem item = new ImageItem();
        item.setAngle(85f);
        RotateHelper helper = new RotateHelper();
        // 85 + 3 = 88 is within 3 of 90: the step lands on 90.
        assertEquals(5f, helper.adjustAngle(item, 3f), 0.001f);
        assertTrue(helper.isSnapped());
        item.setAngle(90f);
        // Small steps are held while snapped...
        assertEquals(0f, helper.adjustAngle(item, 1f), 0.001f);
        // ...until together they leave the range.
        assertEquals(4f, helper.adjustAngle(item, 5f), 0.001f);
        assertFalse(helper.isSnapped());
    }

    @Test
    public void aDraggedPictureKeepsCoveringItsCell() {
        DragHelper helper = new DragHelper(5, 10);
        RectF cell = new RectF(0, 0, 100, 100);
        RectF picture = new RectF(-50, -20, 150, 120);
        // Too far right would open a gap on the left: stopped at the cell's edge.
        PointF d = helper.constrainOffset(80, 0, cell, picture);
        assertEquals(50f, d.x, 0.001f);
        assertTrue(helper.isAlignedX());
        // Within the margin of the top edge: pulled onto it.
        d = helper.constrainOffset(0, 12, cell, picture);
        assertEquals(20f, d.y, 0.001f);
        assertTrue(helper.isAlignedY());
        d = helper.constrainOffset(-10, 0, cell, picture);
        assertEquals(-10f, d.x, 0.001f);
        assertFalse(helper.isAlignedX());
    }
}
