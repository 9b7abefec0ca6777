/*
 * Keeps a process-wide list of app entries, each a type label, display name and store link, and
 * picks one at random from it. call() appends the fixed entries to the shared static list and
 * getAppInfo() reads from it, so call() has to run first: with an empty list nextInt(0) throws
 * IllegalArgumentException. Each call() appends the whole set again rather than replacing it.
 */
package com.pelsalia.perl.activity;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public class Apps {

    /**
     * Shared by every caller and only ever appended to here; getAppInfo's range is the list's size
     * at the moment it is called.
     */
    public static ArrayList<AppInfo> appInfos = new ArrayList<>();

    /**
     * Plain holder of three strings; the setters let a caller change an entry in place inside the
     * shared list.
     */
    public static class AppInfo {
        private String type, appName, appURL;

        public AppInfo(String type, String appName, String appURL) {
            this.type = type;
            this.appName = appName;
            this.appURL = appURL;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getAppURL() {
            return appURL;
        }

        public void setAppURL(String appURL) {
            this.appURL = appURL;
        }
    }

    /**
     * Uniform pick: nextInt(size) returns 0 to size-1, so with the 17 entries call() adds, n falls
     * in 0..16 and each entry has a one-in-seventeen chance.
     */
    public static AppInfo getAppInfo(){
        Random rand = new Random();
        int n = rand.nextInt(appInfos.size());
        // The chosen index is logged at warning level, so each pick shows up in the device log.
        Log.w("Ad Selection :", n + "");
        return appInfos.get(n);
    }

    /**
     * Appends 17 entries in a fixed order; calling it twice leaves each entry in the list twice,
     * which keeps the odds equal but doubles the list.
     */
    public static void call() {

        //News Apps
        appInfos.add(new AppInfo("News App", "News and Newspapers - USA", "http://play.google.com/store/apps/details?id=com.pelsalia.newsbrowzeus"));
        appInfos.add(new AppInfo("News App", "News and Newspapers - Tech", "http://play.google.com/store/apps/details?id=com.pelsalia.newsbrowzetech"));
        appInfos.add(new AppInfo("News App", "News and Newspapers - UK", "http://play.google.com/store/apps/details?id=com.pelsalia.newsbrowzeuk"));
        appInfos.add(new AppInfo("News App", "News and Newspapers - India", "http://play.google.com/store/apps/details?id=com.pelsalia.newsbrowze"));

        //Learning and documentation Apps
        appInfos.add(new AppInfo("Learning Tutorial App", "Learn C++", "http://play.google.com/store/apps/details?id=com.pelsalia.learncpp"));
        appInfos.add(new AppInfo("Learning Tutorial App", "Learn Ubuntu", "http://play.google.com/store/apps/details?id=com.pelsalia.learnubuntu"));
        appInfos.add(new AppInfo("Learning Tutorial App", "Learn Java", "http://play.google.com/store/apps/details?id=com.pelsalia.learnjava"));
        appInfos.add(new AppInfo("Learning Tutorial App", "Master In C++", "http://play.google.com/store/apps/details?id=com.pelsalia.masterlearncpp"));
        appInfos.add(new AppInfo("Learning Tutorial App", "Unix and Linux Commands", "http://play.google.com/store/apps/details?id=com.pelsalia.unixcommands"));
        appInfos.add(new AppInfo("Learning Tutorial App", "Java Reference", "http://play.google.com/store/apps/details?id=com.pelsalia.learnjavakeys"));
        appInfos.add(new AppInfo("Learning Tutorial App", "Learn C Programming", "http://play.google.com/store/apps/details?id=com.pelsalia.masterlearnc"));
        appInfos.add(new AppInfo("Documentation App", "Spring Framework - Java", "http://play.google.com/store/apps/details?id=com.pelsalia.springframework"));
        appInfos.add(new AppInfo("Learning Tutorial App", "Learn Perl", "http://play.google.com/store/apps/details?id=com.pelsalia.learnperl"));
        appInfos.add(new AppInfo("Learning Tutorial App", "Learn Python", "https://play.google.com/store/apps/details?id=com.pelsalia.learnpython"));
        appInfos.add(new AppInfo("Learning Tutorial App", "Learn Hibernate", "http://play.google.com/store/apps/details?id=com.pelsalia.hibernate"));
        appInfos.add(new AppInfo("Documentation App", "PHP Docs", "https://play.google.com/store/apps/details?id=com.pelsalia.phpdocs"));
        appInfos.add(new AppInfo("Documentation App", "PostgreSQL Docs", "https://play.google.com/store/apps/details?id=com.pelsalia.postgresql"));

    }


}
