// Stand-in for the Fyber SDK's AdFormat (com.fyber.ads), written from this project's callers.
package com.fyber.ads;

public enum AdFormat {
    REWARDED_VIDEO
}
