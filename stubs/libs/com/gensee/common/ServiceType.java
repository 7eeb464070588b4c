// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: the kind of Gensee room.
package com.gensee.common;

public enum ServiceType {
    WEBCAST, TRAINING, MEETING
}
