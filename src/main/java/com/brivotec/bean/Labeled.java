/*
 * Lets a view show an item through one text label.
 */
package com.brivotec.bean;

public interface Labeled {
    String getLabel();
}
