// Stand-in for Avocarrot's AvocarrotUser (com.avocarrot.androidsdk), written from this project's callers.
package com.avocarrot.androidsdk;

public class AvocarrotUser {
    static int age;
    static Gender gender;

    public static void setAge(int age) {
        AvocarrotUser.age = age;
    }

    public static void setGender(Gender gender) {
        AvocarrotUser.gender = gender;
    }

    public enum Gender {
        MALE, FEMALE, OTHER
    }
}
