package com.mirelio.mppt.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One home row: type 1 to 5, string ids key1 to key6 for its labels, value1 to value6 for its
 * readings, values the status string id, list the message string ids, temperature the raw byte.
 */
public class HomeBean implements MultiItemEntity {

    public int type;
    public int icon;
    public int key1, key2, key3, key4, key5, key6;
    public String value1, value2, value3, value4, value5, value6;
    public int values;
    public List<Integer> list;
    public int temperature;

    public HomeBean(int type, int key1) {
        this.type = type;
        this.key1 = key1;
    }

    public HomeBean(int type, int key1, int key2, int key3) {
        this(type, key1);
        this.key2 = key2;
        this.key3 = key3;
    }

    public HomeBean(int type, int icon, int key1, int key2, int key3, int key4, int key5) {
        this(type, key1, key2, key3);
        this.icon = icon;
        this.key4 = key4;
        this.key5 = key5;
    }

    public HomeBean(int type, int icon, int key1, int key2, int key3, int key4, int key5, int key6) {
        this(type, icon, key1, key2, key3, key4, key5);
        this.key6 = key6;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
