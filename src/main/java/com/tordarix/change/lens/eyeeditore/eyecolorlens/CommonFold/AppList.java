package com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold;

/**
 * One of the other apps shown in the start and exit screens' grids, as the server lists it.
 */
public class AppList {
    private String name;
    private String packagename;
    private String logo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
