package com.mob.tools.network;

import java.io.InputStream;

/**
 * A small stand-in for MobTools' HTTPPart, written from the app's calls only
 * (cn.sharesdk.framework.a.a); it is not that library's code. The body of a raw POST, read as a
 * stream when the request is sent.
 */
public abstract class HTTPPart {
    /** The bytes to send. */
    public abstract InputStream toInputStream() throws Throwable;
}
