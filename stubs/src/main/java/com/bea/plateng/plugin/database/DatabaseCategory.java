// Stand-in for the upgrade framework's database upgrade category: which upgrade runs, on which
// data source, from which upgrade file.
package com.bea.plateng.plugin.database;

public class DatabaseCategory {

    private final String category;
    private final String dataSourceName;
    private final String updateXmlLocation;

    DatabaseCategory(String category, String dataSourceName, String updateXmlLocation) {
        this.category = category;
        this.dataSourceName = dataSourceName;
        this.updateXmlLocation = updateXmlLocation;
    }

    public String getCategory() {
        return category;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public String getUpdateXmlLocation() {
        return updateXmlLocation;
    }
}
