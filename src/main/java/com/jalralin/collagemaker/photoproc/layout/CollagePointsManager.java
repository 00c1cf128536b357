package com.jalralin.collagemaker.photoproc.layout;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The grid templates and the points of the template in use. A template gives each photo cell as
 * four corners (clockwise from the top-left) in fractions of the canvas.
 */
public final class CollagePointsManager {
    public static final int VERSION = 1;
    public static final int MAX_PHOTOS = 15;

    private static final Map<String, CollagePointsManager> instances = new HashMap<>();
    private PointF[][] points;

    private CollagePointsManager() {
    }

    /** One manager per editor mode (the presenters' prefKey). */
    public static synchronized CollagePointsManager getInstance(String key) {
        CollagePointsManager manager = instances.get(key);
        if (manager == null) {
            manager = new CollagePointsManager();
            instances.put(key, manager);
        }
        return manager;
    }

    public void setPoints(PointF[][] points) {
        this.points = points;
    }

    public PointF[][] getPoints() {
        return points;
    }

    /** The id of a template: the photo count times 100 plus its place in the list. */
    public static int getTemplateId(int count, int index) {
        return count * 100 + index;
    }

    /** Template ids by photo count (index 0 is empty). */
    public static Integer[][] getTemplateIds() {
        Integer[][] ids = new Integer[MAX_PHOTOS + 1][];
        ids[0] = new Integer[0];
        for (int n = 1; n <= MAX_PHOTOS; n++) {
            int size = getTemplates(n).size();
            ids[n] = new Integer[size];
            for (int i = 0; i < size; i++) {
                ids[n][i] = getTemplateId(n, i);
            }
        }
        return ids;
    }

    /** The first template for the photo count. */
    public static PointF[][] getDefaultPoints(int count) {
        List<PointF[][]> templates = getTemplates(count);
        return templates.isEmpty() ? new PointF[0][] : templates.get(0);
    }

    /**
     * The templates for a photo count: a balanced grid and its turned twin, side-by-side strips,
     * stacked strips, and for three photos or more one big cell beside or above the others.
     */
    public static List<PointF[][]> getTemplates(int count) {
        List<PointF[][]> list = new ArrayList<>();
        if (count <= 0) {
            return list;
        }
        if (count == 1) {
            list.add(new PointF[][]{cell(0, 0, 1, 1)});
            return list;
        }
        int cols = (int) Math.ceil(Math.sqrt(count));
        int rows = (int) Math.ceil(count / (double) cols);
        addUnique(list, grid(count, cols, rows, false));
        addUnique(list, grid(count, cols, rows, true));
        addUnique(list, grid(count, count, 1, false));
        addUnique(list, grid(count, count, 1, true));
        if (count >= 3) {
            PointF[][] left = new PointF[count][];
            PointF[][] top = new PointF[count][];
            left[0] = cell(0, 0, 0.5f, 1);
            top[0] = cell(0, 0, 1, 0.5f);
            int rest = count - 1;
            for (int i = 0; i < rest; i++) {
                left[i + 1] = cell(0.5f, i / (float) rest, 1, (i + 1) / (float) rest);
                top[i + 1] = cell(i / (float) rest, 0.5f, (i + 1) / (float) rest, 1);
            }
            list.add(left);
            list.add(top);
        }
        return list;
    }

    /**
     * count cells in rows of cols (columns of cols when turned); the last row's cells widen to
     * fill it.
     */
    private static PointF[][] grid(int count, int cols, int rows, boolean turned) {
        PointF[][] cells = new PointF[count][];
        int index = 0;
        for (int r = 0; r < rows; r++) {
            int inRow = Math.min(cols, count - r * cols);
            for (int c = 0; c < inRow; c++) {
                float a0 = c / (float) inRow, a1 = (c + 1) / (float) inRow;
                float b0 = r / (float) rows, b1 = (r + 1) / (float) rows;
                cells[index++] = turned ? cell(b0, a0, b1, a1) : cell(a0, b0, a1, b1);
            }
        }
        return cells;
    }

    private static void addUnique(List<PointF[][]> list, PointF[][] template) {
        for (PointF[][] t : list) {
            if (same(t, template)) {
                return;
            }
        }
        list.add(template);
    }

    private static boolean same(PointF[][] a, PointF[][] b) {
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a[i].length; j++) {
                if (Math.abs(a[i][j].x - b[i][j].x) > 1e-4 || Math.abs(a[i][j].y - b[i][j].y) > 1e-4) {
                    return false;
                }
            }
        }
        return true;
    }

    private static PointF[] cell(float l, float t, float r, float b) {
        return new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)};
    }
}
