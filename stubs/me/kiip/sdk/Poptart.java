// Stand-in for Kiip's Poptart (me.kiip.sdk), written from this project's callers: the reward offer of a moment.
package me.kiip.sdk;

public class Poptart {
    final String message;

    Poptart(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
