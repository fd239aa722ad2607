// Stand-in for IronSource's Placement (com.ironsource.mediationsdk.model), written from this project's callers.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String name;

    public Placement(String name) {
        this.name = name;
    }
}
