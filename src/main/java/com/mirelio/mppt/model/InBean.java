package com.mirelio.mppt.model;

/**
 * One drawer row: type, name string id, second text (secondname, else the string id second) and
 * icon.
 */
public class InBean {

    public int type;
    public int name;
    public String secondname;
    public int second;
    public int icon;

    public InBean(int type, int name, String secondname, int icon) {
        this.type = type;
        this.name = name;
        this.secondname = secondname;
        this.icon = icon;
    }

    public InBean(int type, int name, int second, int icon) {
        this(type, name, (String) null, icon);
        this.second = second;
    }
}
