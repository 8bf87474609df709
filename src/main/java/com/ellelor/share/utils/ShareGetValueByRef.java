package com.ellelor.share.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads a named property of a record for the export sheets: through its getter (getX or isX),
 * else the field itself; null when the record has no such property.
 */
public class ShareGetValueByRef {

    public static Object getValueByRef(Object obj, String property) {
        if (obj == null || property == null || property.isEmpty()) {
            return null;
        }
        String suffix = Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (String prefix : new String[]{"get", "is"}) {
            try {
                Method getter = obj.getClass().getMethod(prefix + suffix);
                return getter.invoke(obj);
            } catch (ReflectiveOperationException e) {
                // try the next form
            }
        }
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(property);
                field.setAccessible(true);
                return field.get(obj);
            } catch (ReflectiveOperationException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
