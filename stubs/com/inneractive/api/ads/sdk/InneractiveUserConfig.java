// Stand-in for Inneractive's InneractiveUserConfig (com.inneractive.api.ads.sdk), written from this project's callers.
package com.inneractive.api.ads.sdk;

public class InneractiveUserConfig {
    int age;
    Gender gender;

    public InneractiveUserConfig setAge(int age) {
        this.age = age;
        return this;
    }

    public InneractiveUserConfig setGender(Gender gender) {
        this.gender = gender;
        return this;
    }

    public enum Gender {
        MALE, FEMALE
    }
}
