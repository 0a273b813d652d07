/*
 * Supplies the provider authority, database name and version, and receives the list of table
 * classes.
 */
package com.library.db;

import java.util.List;

public interface DBConfig {

    String getAuthority();

    void setTableList(List<Class<?>> tableList);

    String getDataBaseName();

    int getDataBaseVersion();
}
