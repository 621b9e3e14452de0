/*
 * Replacement for the 2.x adapter helper library, which no registry serves: only the members this
 * app calls, written from its callers.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
