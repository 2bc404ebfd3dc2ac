package com.mob.tools.network;

/**
 * A small stand-in for MobTools' KVPair, written from the app's calls only
 * (cn.sharesdk.framework.a.a); it is not that library's code. One named value: a form field, a
 * header, a file to upload (its value the file's path) or a request option.
 */
public class KVPair<T> {
    public final String name;
    public final T value;

    public KVPair(String name, T value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + " = " + value;
    }
}
