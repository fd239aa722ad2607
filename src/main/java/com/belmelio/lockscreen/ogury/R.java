package com.belmelio.lockscreen.ogury;

public final class R {
}
