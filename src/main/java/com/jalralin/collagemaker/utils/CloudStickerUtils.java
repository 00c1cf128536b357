package com.jalralin.collagemaker.utils;

import java.util.List;

/**
 * Helpers for sticker sources and the editors' photo paths. The path list helpers all drop the
 * paths whose file is gone (PathListUtils).
 */
public final class CloudStickerUtils {
    private CloudStickerUtils() {
    }

    /** True for a web address, false for a local path. */
    public static boolean isUrl(String source) {
        return source != null && (source.startsWith("http://") || source.startsWith("https://"));
    }

    public static void removeInvalidPaths(List<String> paths) {
        PathListUtils.removeInvalidPaths(paths);
    }

    public static void filterPaths(List<String> paths) {
        PathListUtils.removeInvalidPaths(paths);
    }

    public static void setLocalPaths(List<String> paths) {
        PathListUtils.removeInvalidPaths(paths);
    }

    public static void validatePaths(List<String> paths) {
        PathListUtils.removeInvalidPaths(paths);
    }
}
