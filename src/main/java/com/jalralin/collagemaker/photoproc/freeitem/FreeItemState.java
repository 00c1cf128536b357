package com.jalralin.collagemaker.photoproc.freeitem;

/**
 * Shared flags of the free editor's item loading.
 */
public final class FreeItemState {
    /**
     * True while FreeItemManager is decoding the photos; the editor clears it once it resumes
     * with the items loaded.
     */
    public static volatile boolean loadPending = false;

    private FreeItemState() {
    }
}
