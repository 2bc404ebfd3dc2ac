package com.telbetia.android.holly.uc_test.comparator;

import java.io.File;
import java.util.Comparator;

/**
 * Orders a folder's listing for the file picker: folders first, then by name, ignoring case.
 */
public class FileNameComparator implements Comparator<File> {

    @Override
    public int compare(File a, File b) {
        if (a.isDirectory() != b.isDirectory()) {
            return a.isDirectory() ? -1 : 1;
        }
        return a.getName().compareToIgnoreCase(b.getName());
    }
}
