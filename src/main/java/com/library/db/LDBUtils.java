/*
 * Maps entity classes to SQLite tables and content URIs by reflection over their public fields.
 * addUri fills the shared registries in Const, which getTableClassByURI, getURIByClass and
 * getContentUri then read. putValue flattens an object's fields into ContentValues, and query
 * fills an object from a cursor row. Both follow the type rules that getBaseFieldType also hands
 * to LDataHelper for building columns. A field of any other type is flattened into columns
 * prefixed with its class's simple name, and Lists are stored as Java-serialized blobs.
 */
package com.library.db;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.library.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Date;
import java.util.List;

public class LDBUtils {

    /**
     * The matcher code is used directly as an index into TABLE_CLASS, so a class is found only
     * when addUri registered it with its position in that list. An unmatched URI gives NO_MATCH
     * (-1) and so a null result.
     */
    public static Class<?> getTableClassByURI(Uri uri) {
        Class<?> clazz = null;
        if (uri != null) {
            int code = Const.mTableMatcher.match(uri);
            if ((code < Const.TABLE_CLASS.size()) && (code >= 0)) {
                clazz = Const.TABLE_CLASS.get(code);
            }
        }
        return clazz;
    }

    /**
     * Both maps are keyed by the hash of the class's simple name, as stored by addUri, so the
     * lookup depends only on that name. An unregistered class gives null.
     */
    public static Uri getURIByClass(Class<?> pClass, boolean notify) {
        if (pClass == null) {
            return null;
        }

        return notify ? Const.TABLE_URI.get(pClass.getSimpleName().hashCode())
                : Const.TABLE_URI_NO_NOTIFICATION.get(pClass.getSimpleName()
                .hashCode());
    }

    public static Uri getContentUri(long id, Class<?> entityClass,
                                    boolean notify) {
        Uri uri = getURIByClass(entityClass, notify);
        if (uri != null) {
            uri = Uri.parse(Const.PREFIX + uri.getAuthority()
                    + Const.SEGMENT + entityClass.getSimpleName()
                    + Const.SEGMENT + id + "?" + Const.PARAMETER_NOTIFY + "="
                    + notify);
        }
        return uri;
    }

    public static String getTableNameByURI(Uri uri) {
        Class<?> mClass = getTableClassByURI(uri);
        return mClass == null ? null : mClass.getSimpleName();
    }

    /**
     * Maps a field's Java type to a SQLite column type. Strings and Intents become TEXT; short,
     * int, long, java.sql.Date and booleans become INTEGER; float and double become REAL; List and
     * byte[] become BLOB. Any other type yields an empty string, which LDataHelper reads as a
     * composite object to flatten.
     */
    public static final String getBaseFieldType(Field field) {
        /*
         * 表中字段的类型 判断 根据java中的数据类型和数据库定义的字段类型对比
		 */
        String type = "";
        Class<?> clazz = field.getType();
        if (isString(clazz) || isIntent(clazz)) {
            type = "TEXT";
        } else if (isInteger(clazz)) {
            type = "INTEGER";
        } else if (isBoolean(clazz)) {
            type = "INTEGER";
        } else if (isDouble(clazz)) {
            type = "REAL";
        } else if (isList(clazz) || isByte(clazz)) {
            type = "BLOB";
        }
        return type;
    }

    /**
     * Copies each field whose modifiers are exactly public, so static or final public fields are
     * skipped, and whose value is non-null. With isObject true the column is the owner's simple
     * name, an underscore and the field name, such as Address_city, matching the nested columns
     * LDataHelper creates.
     */
    public static void putValue(Object obj, ContentValues values,
                                boolean isObject) throws Exception {
        Field[] fields = obj.getClass().getFields();
        for (Field field : fields) {
            Object value = field.get(obj);
            if (field.getModifiers() == Modifier.PUBLIC && value != null) {
                Class<?> type = field.getType();
                String columnName = isObject ? obj.getClass().getSimpleName() + "_" + field.getName()
                        : field.getName();

                LogUtil.d("type:" + type + " columName:" + columnName + " value:" + value);

                if (isString(type)) { // 基本数据类型
                    values.put(columnName, String.valueOf(value));
                } else if (isIntent(type)) {
                    values.put(columnName, ((Intent) value).toUri(0));
                } else if (isList(type)) { // 保存object对象
                    if (value != null) {
                        // write returns null if serialization throws, so the list and its elements
                        // must be Serializable to be kept.
                        byte[] data = write(value);
                        values.put(columnName, data);
                    }
                } else if (isByte(type)) {
                    if (value != null) {
                        values.put(columnName, (byte[]) value);
                    }
                } else if (isInteger(type)) {
                    // A Date is kept as its milliseconds, like a long.
                    values.put(columnName, value instanceof Date ? ((Date) value).getTime()
                            : Long.parseLong(String.valueOf(value)));
                } else if (isBoolean(type)) {
                    // Put as a Boolean; query reads it back as true only when the column's integer
                    // value is 1.
                    values.put(columnName,
                            Boolean.parseBoolean(String.valueOf(value)));
                } else if (isDouble(type)) {
                    // A float goes through its decimal text, so 1.5f becomes the double 1.5.
                    values.put(columnName, Double.valueOf(String.valueOf(value)));
                } else {
                    // 处理组合类型
                    putValue(value, values, true);
                }
            }
        }
    }

    public static boolean isBoolean(Class<?> classType) {
        return classType.equals(boolean.class) || classType.equals(Boolean.class);
    }

    /**
     * All these types share one 64-bit INTEGER column; java.sql.Date is kept as epoch
     * milliseconds.
     */
    public static boolean isInteger(Class<?> classType) {
        return classType.equals(int.class) ||
                classType.equals(Integer.class) ||
                classType.equals(long.class) ||
                classType.equals(Long.class) ||
                classType.equals(short.class) ||
                classType.equals(Short.class) ||
                classType.equals(Date.class);
    }


    public static boolean isDouble(Class<?> classType) {
        return classType.equals(double.class) ||
                classType.equals(Double.class) ||
                classType.equals(float.class) ||
                classType.equals(Float.class);
    }

    /**
     * Matching is by exact class, so a field of a CharSequence subtype other than String is not
     * treated as text.
     */
    public static boolean isString(Class<?> classType) {
        return classType.equals(String.class) ||
                classType.equals(CharSequence.class);
    }

    /**
     * Only a field declared exactly as List matches; a field declared as ArrayList falls through
     * to the composite branch.
     */
    public static boolean isList(Class<?> classType) {
        return List.class.equals(classType);
    }

    public static boolean isByte(Class<?> classType) {
        return byte[].class.equals(classType);
    }

    public static boolean isIntent(Class<?> classType) {
        return classType.equals(Intent.class);
    }

    /**
     * Fills obj's exactly-public fields from the cursor's current row, using the same column
     * naming as putValue. The cursor must already be on a row. A field whose column is absent
     * (index -1) keeps its current value.
     */
    public static void query(Cursor cursor, Object obj, Class<?> clazz,
                             boolean isObject) throws Exception {
        Field[] fields = clazz.getFields();
        for (Field field : fields) {
            if (field.getModifiers() != Modifier.PUBLIC) {
                continue;
            }
            int index = cursor.getColumnIndex(isObject ? clazz.getSimpleName() + "_" + field.getName()
                    : field.getName());
            Class<?> type = field.getType();

            LogUtil.d("type:" + type + " columName:" + field.getName());

            if (isString(type)) { // 基本数据类型
                if (index > -1) {
                    field.set(obj, cursor.getString(index));
                }
            } else if (isIntent(type)) {
                if (index > -1 && cursor.getString(index) != null) {
                    field.set(obj, Intent.parseUri(cursor.getString(index), 0));
                }
            } else if (isList(type)) { // 保存object对象
                if (index > -1) {
                    byte[] data = cursor.getBlob(index);
                    if (data != null && data.length > 0) {
                        Object temp = read(data);
                        field.set(obj, temp);
                    }
                }
            } else if (isByte(type)) {
                if (index > -1) {
                    byte[] data = cursor.getBlob(index);
                    if (data != null && data.length > 0) {
                        field.set(obj, data);
                    }
                }
            } else if (isInteger(type)) {
                if (index > -1) {
                    long value = cursor.getLong(index);
                    // The column is read as a long and narrowed to the field's type. For example,
                    // a stored 70000 in a short field becomes 4464 by truncation.
                    field.set(obj, type == Date.class ? new Date(value)
                            : type == long.class || type == Long.class ? (Object) value
                            : type == short.class || type == Short.class ? (Object) (short) value
                            : (Object) (int) value);
                }
            } else if (isBoolean(type)) {
                if (index > -1) {
                    field.set(obj, cursor.getInt(index) == 1);
                }
            } else if (isDouble(type)) {
                if (index > -1) {
                    // getFloat is used for float fields so the boxed value matches the field type
                    // that Field.set expects.
                    field.set(obj, type == float.class || type == Float.class ? (Object) cursor.getFloat(index)
                            : (Object) cursor.getDouble(index));
                }
            } else {
                // 处理组合类型
                Object tmpObj = type.newInstance();
                // The nested type needs a no-arg constructor for newInstance. Its columns are
                // looked up with the declared type's simple name as prefix.
                query(cursor, tmpObj, type, true);
                field.set(obj, tmpObj);
            }
        }
    }

    /**
     * Deserializes a blob produced by write back into the stored object.
     */
    private static Object read(byte[] value) throws Exception {
        ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(
                value));
        return oin.readObject();
    }

    /**
     * Java-serializes object into bytes. Any exception is swallowed and yields null, and both
     * streams are closed afterwards.
     */
    private static byte[] write(Object object) {
        byte[] data = null;
        ByteArrayOutputStream bout = null;
        ObjectOutputStream oout = null;
        try {
            bout = new ByteArrayOutputStream();
            oout = new ObjectOutputStream(bout);
            oout.writeObject(object);
            data = bout.toByteArray();
        } catch (Exception e) {
        } finally {
            try {
                if (bout != null) {
                    bout.close();
                }
                if (oout != null) {
                    oout.close();
                }
            } catch (Exception e) {

            }
        }
        return data;
    }

    public static void addUri(String authority, Class<?> clz, int code) {
        String tableName = clz.getSimpleName();
        String uri = Const.PREFIX + authority + Const.SEGMENT + tableName;

        Uri uriNotify = Uri.parse(uri + "?" + Const.PARAMETER_NOTIFY
                + "=true");
        Uri uriNotNotify = Uri.parse(uri + "?" + Const.PARAMETER_NOTIFY
                + "=false");

        Const.TABLE_URI.put(tableName.hashCode(), uriNotify);
        Const.TABLE_URI_NO_NOTIFICATION.put(tableName.hashCode(),
                uriNotNotify);

        Const.mTableMatcher.addURI(authority, tableName, code);
    }
}
