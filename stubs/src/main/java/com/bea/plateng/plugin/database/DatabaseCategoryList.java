// Stand-in for the upgrade framework's list of the database upgrades that the plug-ins ask for.
package com.bea.plateng.plugin.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseCategoryList {

    private final List<DatabaseCategory> categories = new ArrayList<DatabaseCategory>();

    public DatabaseCategory[] getCategoryArray() {
        return categories.toArray(new DatabaseCategory[categories.size()]);
    }

    public void addDatabaseCategory(String category, String dataSourceName, String updateXmlLocation) {
        categories.add(new DatabaseCategory(category, dataSourceName, updateXmlLocation));
    }

    public void removeDatabaseCategory(int index) {
        categories.remove(index);
    }
}
