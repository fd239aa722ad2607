/*
 * Gives text-binding subclasses a helper that turns a possibly null CharSequence into a String,
 * using an empty string for null.
 */
package com.belmelio.ads.handler;

public abstract class TextHandler {

    protected final String toNonNullString(CharSequence seq) {
        return seq == null ? "" : seq.toString();
    }

}
