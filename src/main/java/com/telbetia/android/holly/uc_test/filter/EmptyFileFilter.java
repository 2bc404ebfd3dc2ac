package com.telbetia.android.holly.uc_test.filter;

import java.io.File;
import java.io.FileFilter;

/**
 * Lets through the files and folders worth showing in the file picker: no hidden ones, no empty
 * files and no folders with nothing in them.
 */
public class EmptyFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        if (file.isHidden()) {
            return false;
        }
        if (file.isDirectory()) {
            String[] names = file.list();
            return names != null && names.length > 0;
        }
        return file.length() > 0;
    }
}
