package com.jalralin.collagemaker.udpate;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The seasonal stickers of one folder, in the order of its list file ({@value #LIST_FILE}, a JSON
 * array of file names written by StickerUpgradeService). Only files that are present count.
 */
public final class SeasonalFileList {
    public static final String LIST_FILE = "list.json";

    private final String dir;
    private final ArrayList<String> fileNames = new ArrayList<>();

    public SeasonalFileList(String dir) {
        this.dir = dir;
        File list = new File(dir, LIST_FILE);
        if (!list.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(list)) {
            byte[] data = new byte[(int) list.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            JSONArray names = new JSONArray(new String(data, 0, off, "utf-8"));
            for (int i = 0; i < names.length(); i++) {
                String name = names.getString(i);
                if (new File(dir, name).exists()) {
                    fileNames.add(name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> getFileNames() {
        return new ArrayList<>(fileNames);
    }

    /** The local path of each file, at the same index as getFileNames. */
    public ArrayList<String> getLocalPaths(Context context) {
        ArrayList<String> paths = new ArrayList<>(fileNames.size());
        for (String name : fileNames) {
            paths.add(dir + "/" + name);
        }
        return paths;
    }
}
