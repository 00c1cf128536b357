/*
 * Removes, in place, null entries and paths that no longer lead to an existing file.
 */
package com.jalralin.collagemaker.utils;

import java.util.Iterator;
import java.util.List;

/**
 * Drops the entries of a path list whose file is gone.
 */
public final class PathListUtils {
    private PathListUtils() {
    }

    public static void removeInvalidPaths(List<String> paths) {
        if (paths == null) {
            return;
        }
        Iterator<String> it = paths.iterator();
        while (it.hasNext()) {
            String path = it.next();
            if (path == null || !FileUtils.exists(ScreenUtils.uriToPath(ScreenUtils.pathToUri(path)))) {
                it.remove();
            }
        }
    }
}
