/*
 * Holds one effect's image id, -1 when unset, and its title.
 */
package com.by.by_light.model;

public class EffectsModel {

    public int imgID = -1;
    public String title = "";

}
