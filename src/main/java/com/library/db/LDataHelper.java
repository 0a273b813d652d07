/*
 * Creates and upgrades one SQLite database whose name and version come from a DBConfig, with one
 * table per class in Const.TABLE_CLASS. Columns come from each class's exactly-public fields
 * through LDBUtils.getBaseFieldType, and nested object fields are flattened into prefixed columns.
 * TABLE_CLASS must be filled before the database is first opened.
 */
package com.library.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.library.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

class LDataHelper extends SQLiteOpenHelper {

    public LDataHelper(Context context, DBConfig config) {
        super(context.getApplicationContext(), config.getDataBaseName(), null,
                config.getDataBaseVersion());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

		/*
         * 根据传进来的类数组依次创建表
		 */
        for (Class<?> table : Const.TABLE_CLASS) {
            createTable(db, table);
        }
    }

    private void createTable(SQLiteDatabase db, Class<?> table) {
		/*
		 * 根据类的public字段拼接建表语句
		 */
        StringBuffer createTableSQL = new StringBuffer();
        createTableSQL.append("create table if not exists " + table.getSimpleName()
                + " (");
        appendColumns(table, createTableSQL, false);
        // Drops the trailing comma after the last column. For example, Note with _id and title
        // gives create table if not exists Note (_id INTEGER primary key autoincrement,title
        // TEXT);
        String sql = createTableSQL.substring(0,
                createTableSQL.length() - 1) + ");";
        db.execSQL(sql);
        LogUtil.d("mCreateTableSQL:" + sql);
    }

    private void appendColumns(Class<?> table, StringBuffer sql, boolean isObject) {
        Field[] fields = table.getFields();
        for (Field field : fields) {
            if (field.getModifiers() != Modifier.PUBLIC) // 只添加public字段
                continue;

            String type = LDBUtils.getBaseFieldType(field);

            // An empty type marks a composite field, whose type's public fields are added as
            // columns named Type_field.
            if (TextUtils.isEmpty(type)) {
                appendColumns(field.getType(), sql, true);
                // 组合模式
            } else {
                String columnName = isObject ? table.getSimpleName() + "_" + field.getName() : field.getName();

                // Only a top-level _id becomes the autoincrement primary key, since nested columns
                // carry a prefix.
                if ("_id".equals(columnName)) {
                    sql.append(columnName + " " + type + " primary key autoincrement,");
                } else {
                    sql.append(columnName + " " + type + ",");
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		/*
		 * 删除所有的表后再重新创建
		 */
        for (Class<?> table : Const.TABLE_CLASS) {
            // Every table is dropped and recreated on any version change, so existing rows are
            // lost.
            dropTable(db, table);
            createTable(db, table);
        }

    }

    private void dropTable(SQLiteDatabase db, Class<?> table) {
        String sql = "drop table if exists " + table.getSimpleName();
        db.execSQL(sql);
    }

}
