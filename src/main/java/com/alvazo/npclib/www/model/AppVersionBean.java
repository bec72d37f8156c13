package com.alvazo.npclib.www.model;

/**
 * Holds one nested AppVersion carrying a version name and download url.
 */
public class AppVersionBean {

    public class AppVersion{

        public String versionName;
        public String downloadUrl;

    }

    public AppVersion appVersion;


}
