// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: SDK switches.
package com.gensee.common;

public class GenseeConfig {
    /** Whether document pages come as PNG rather than vector data. */
    public static boolean isDocDataPng = true;
    /** Whether joins are authorised by a third party. */
    public static boolean thirdCertificationAuth = false;
}
