// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: a member of a live room.
package com.gensee.entity;

public class UserInfo {
    private final long userId;
    private final String name;

    public UserInfo(long userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
