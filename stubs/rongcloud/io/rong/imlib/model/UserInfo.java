/*
 * Stand-in for RongCloud IM (io.rong.imlib / io.rong.imkit), because neither the SDK nor its
 * service can be had. A small in-app replacement written from the app's callers: how a user is
 * shown (its id and name; the portrait is not shown).
 */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

    private final String userId;
    private final String name;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
