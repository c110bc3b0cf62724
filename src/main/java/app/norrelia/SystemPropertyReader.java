/*
 * Reads and writes Android system properties by reflection on android.os.SystemProperties, which
 * is not part of the public SDK. Each method looks up the class and method on every call and
 * invokes the static method with the Class object as receiver, which a static invoke ignores. Each
 * getter returns its default (an empty string for get) when lookup or invocation fails, and set
 * does nothing in that case. Only IllegalArgumentException is rethrown.
 */
package app.norrelia;

import android.content.Context;

import java.lang.reflect.Method;

public class SystemPropertyReader {

    /**
     * An unset property also yields an empty string, so an empty result cannot be told apart from
     * a failed lookup.
     */
    public static String get(Context ctx, String key) {
        String str = "";
        try {
            Class type = ctx.getClassLoader().loadClass("android.os.SystemProperties");
            Method m = type.getMethod("get", String.class);
            Class cls = type;
            Object invoke = m.invoke(cls, new String(key));
            str = (String)invoke;
        }
        catch (IllegalArgumentException t) {
            throw t;
        }
        catch (Exception ignored) {}

        return str;
    }

    public static String getWithDefault(Context ctx, String key, String defString) {
        try {
            Class type = ctx.getClassLoader().loadClass("android.os.SystemProperties");
            Method m = type.getMethod("get", new Class[]{String.class, String.class});
            Class cls = type;
            String str = new String(key);
            String str2 = new String(defString);
            Object invoke = m.invoke(cls, str, str2);
            defString = (String)invoke;
        }
        catch (IllegalArgumentException t) {
            throw t;
        }
        catch (Exception ignored) {
        }
        return defString;
    }

    /**
     * invoke boxes the primitive boolean result, so on success the cast gives a non-null Boolean.
     */
    public static Boolean getBoolean(Context ctx, String key, boolean defValue) {
        Boolean bool = Boolean.valueOf(defValue);
        try {
            Class type = ctx.getClassLoader().loadClass("android.os.SystemProperties");
            Method m = type.getMethod("getBoolean", new Class[]{String.class, Boolean.TYPE});
            Class cls = type;
            String str = new String(key);
            Boolean bool2 = new Boolean(defValue);
            Object invoke = m.invoke(cls, str, bool2);
            bool = (Boolean)invoke;
        }
        catch (IllegalArgumentException t) {
            throw t;
        }
        catch (Exception ignored) {
        }
        return bool;
    }


    /**
     * Returns the property's integer value, or defInt when the lookup or invocation fails.
     */
    public static Integer getInt(Context ctx, String key, int defInt) {
        Integer num = Integer.valueOf(defInt);
        try {
            Class type = ctx.getClassLoader().loadClass("android.os.SystemProperties");
            Method m = type.getMethod("getInt", new Class[]{String.class, Integer.TYPE});
            Class cls = type;
            String str = new String(key);
            Integer num2 = new Integer(defInt);
            Object invoke = m.invoke(cls, str, num2);
            num = (Integer)invoke;
        }
        catch (IllegalArgumentException t) {
            throw t;
        }
        catch (Exception ignored) {
        }
        return num;
    }


    /**
     * Any exception raised inside the target, for example when the caller may not write the
     * property, arrives wrapped in InvocationTargetException and is swallowed, so the caller
     * cannot tell whether the write happened.
     */
    public static void set(Context ctx, String key, String value) {
        try {
            ctx.getClassLoader();
            Class cls = Class.forName("android.os.SystemProperties");
            Method m = cls.getMethod("set", new Class[]{String.class, String.class});
            String str = new String(key);
            String str2 = new String(value);
            m.invoke(cls, str, str2);
        }
        catch (IllegalArgumentException t) {
            throw t;
        }
        catch (Exception ignored) {
        }
    }


}
