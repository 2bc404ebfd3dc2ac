package com.telbetia.android.holly.uc_test.test.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List helpers for the filter pop-ups and lists, which keep their own copies of the beans so that
 * picking in one never changes another's.
 */
public class ListUtile {

    /**
     * A deep copy of the list (an ArrayList), made by serializing it: the beans must be
     * Serializable. A null list gives an empty one.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) {
        return src == null ? new ArrayList<T>() : (List<T>) copy(new ArrayList<>(src));
    }

    /** The same for a map (a HashMap). */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> deepCopy(Map<K, V> src) {
        return src == null ? new HashMap<K, V>() : (Map<K, V>) copy(new HashMap<>(src));
    }

    private static Object copy(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("can't copy " + object, e);
        }
    }
}
