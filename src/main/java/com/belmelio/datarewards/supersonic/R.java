package com.belmelio.datarewards.supersonic;

public final class R {

}
