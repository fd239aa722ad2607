/*
 * Converts between JSON text and objects with one shared Gson instance, and reads typed fields
 * from a JsonObject with defaults. There are two parseJson overloads. A call whose second argument
 * is statically a Class picks the plain Gson one. Only an argument typed as Object reaches the
 * reflective path, which first tries the model's own parser.
 */
package com.belmelio.sdk.core.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

public class JsonUtil {
    private static AtomicReference<Gson> gsonAtomicReference = new AtomicReference<>(new Gson());

    public static Object parseJson(String json, Object modelClazz) {
        // When modelClazz is not a Class, the JSON string itself is returned unchanged.
        Object o = json;
        if (modelClazz instanceof Class) {
            Class clazz = (Class) modelClazz;
            try {
                // Use the model's own parseJson(String json) method via reflection,
                // falling back to Gson if it is missing or fails.
                Method m = clazz.getDeclaredMethod("parseJson", String.class);
                // getDeclaredMethod only finds a method declared on the class itself, not an
                // inherited one, and newInstance needs an accessible no-argument constructor. If
                // either is missing, the call lands in the Gson fallback.
                Object instance = clazz.newInstance();
                o = m.invoke(instance, json);
            } catch (Exception e) {
                Logger.i(Logger.LOG_TAG, "parseJson failed: " + clazz.getSimpleName() + " / " + e.getMessage());
                o = gsonAtomicReference.get().fromJson(json, clazz);
            }
        }
        return o;
    }

    public static synchronized Object parseJson(String json, Class classType) {
        return gsonAtomicReference.get().fromJson(json, classType);
    }

    public static <T> String convertToJson(Object src) {
        return gsonAtomicReference.get().toJson(src);
    }

    public static boolean getBoolean(JsonObject jsonObject, String name, boolean defValue) {
        // A missing key and an explicit JSON null both give the default; a value that cannot be
        // read as a boolean still throws.
        return jsonObject == null ? defValue
                : (jsonObject.get(name) == null || jsonObject.get(name).isJsonNull()) ? defValue : jsonObject.get(name).getAsBoolean();
    }

    public static String getString(JsonObject jsonObject, String name, String defValue) {
        return jsonObject == null ? defValue
                : (jsonObject.get(name) == null || jsonObject.get(name).isJsonNull()) ? defValue : jsonObject.get(name).getAsString();
    }

    public static Long getLong(JsonObject jsonObject, String name, Long defValue) {
        // Unlike getBoolean and getString, conversion errors are caught here too, so "abc" under
        // the key yields defValue instead of an exception.
        if (jsonObject == null
                || jsonObject.get(name) == null
                || jsonObject.get(name).isJsonNull()) {
            return defValue;
        } else {
            Long lValue;
            try {
                lValue = jsonObject.get(name).getAsLong();
            } catch (Exception e) {
                lValue = defValue;
            }
            return lValue;
        }
    }
}
