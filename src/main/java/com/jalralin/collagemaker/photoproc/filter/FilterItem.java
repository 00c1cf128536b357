package com.jalralin.collagemaker.photoproc.filter;

/**
 * One entry of the filter list: a filter type, its name and the properties it is applied with.
 */
public class FilterItem {

    private final int type;
    private final String name;
    private FilterProperties filterProperties = new FilterProperties();

    public FilterItem(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public FilterProperties getFilterProperties() {
        return filterProperties;
    }

    public void setFilterProperties(FilterProperties filterProperties) {
        this.filterProperties = filterProperties;
    }
}
