/*
 * Serializable order record keeping the order id and the monye amount as strings.
 */
package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
    /**
     * monye : 500
     * orderId : 20170214125359543
     */

    public String monye;
    public String orderId;
}
