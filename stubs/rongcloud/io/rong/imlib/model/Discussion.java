/*
 * Stand-in for RongCloud IM (io.rong.imlib / io.rong.imkit), because neither the SDK nor its
 * service can be had. A small in-app replacement written from the app's callers: a discussion (a
 * group chat): its name and members.
 */
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class Discussion {

    private String name;
    private final ArrayList<String> memberIdList;

    public Discussion(String name, List<String> memberIdList) {
        this.name = name;
        this.memberIdList = new ArrayList<>(memberIdList);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The member ids, its creator first (an ArrayList, as callers cast it). */
    public List<String> getMemberIdList() {
        return memberIdList;
    }
}
