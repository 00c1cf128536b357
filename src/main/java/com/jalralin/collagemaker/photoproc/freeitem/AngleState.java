package com.jalralin.collagemaker.photoproc.freeitem;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;

/**
 * An item whose rotation, in degrees, can be snapped to a multiple of 90 from outside.
 */
public abstract class AngleState extends GraphicsItem {
    public float angle;
}
