// Stand-in for Facebook Audience Network's Ad (com.facebook.ads), written from this project's callers.
package com.facebook.ads;

public interface Ad {
}
