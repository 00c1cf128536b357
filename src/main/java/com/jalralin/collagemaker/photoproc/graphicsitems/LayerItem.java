package com.jalralin.collagemaker.photoproc.graphicsitems;

/**
 * An item that belongs to one layer of the canvas: while a layer item is selected only the items
 * of its layer are shown and touched.
 */
public abstract class LayerItem extends GraphicsItem {
    protected int layerIndex;

    public int getLayerIndex() {
        return layerIndex;
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    @Override
    public boolean isInLayer(int layer) {
        return layerIndex == layer;
    }
}
