/*
 * Serializable image path with the isAdview flag beside it.
 */
package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;

public class Image implements Serializable{
        public String path;
        public boolean isAdview;
}
