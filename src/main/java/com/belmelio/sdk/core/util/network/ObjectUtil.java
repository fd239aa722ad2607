/*
 * Turns hand-written object streams into Base64 strings and back, so structured data can be kept
 * in string preferences. The caller passes a writer or reader callback that fixes the field order.
 * serializeObject and deserializeObject set up the streams, encode or decode, close them and log
 * failures. Both return null on failure instead of throwing.
 */
package com.belmelio.sdk.core.util.network;

import android.util.Base64;

import com.belmelio.sdk.core.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

abstract class ObjectUtil {

    interface ObjectReader<T> {
        T readObject(ObjectInputStream in) throws Exception;
    }

    interface ObjectWriter {
        void writeObject(ObjectOutputStream out) throws Exception;
    }

    static String serializeObject(ObjectWriter writer) {
        ObjectOutputStream oos = null;
        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            writer.writeObject(oos);
            // Flushing pushes the stream's buffered block data into the byte array; without it
            // toByteArray could miss the last fields written.
            oos.flush();
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            Logger.e("airfox", e.getMessage(), e);
        } finally {
            closeQuietly(oos);
        }
        // Reached only when the writer, the stream or the encoding threw, so callers get null
        // rather than a partial string.
        return null;
    }

    static <T> T deserializeObject(String value, ObjectReader<T> reader) {
        T object = null;
        ObjectInputStream in = null;
        try {
            final byte[] decode = Base64.decode(value, Base64.DEFAULT);
            final ByteArrayInputStream bais = new ByteArrayInputStream(decode);
            in = new ObjectInputStream(bais);
            object = reader.readObject(in);
        } catch (EOFException e) {
            Logger.e("airfox", "Can't deserialize object, was probably not saved before");
        } catch (Exception e) {
            Logger.e("airfox", e.getMessage(), e);
        } finally {
            closeQuietly(in);
        }
        // Null on any failure, so callers must supply their own default, as getTotalTime does with
        // an empty map.
        return object;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }
}
