/*
 * Serializable follow record linking an id and a _time string to a UserBean, with an isFollow
 * flag.
 */
package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;

public class UserFollowBean implements Serializable{
    /**
     * id : 4
     * _time : 20161223004424
     */

    public String id;
    public UserBean user;
    public String _time;

    public boolean isFollow;
}
