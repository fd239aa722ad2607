package com.belmelio.sdk.core.util.firebase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a Firebase Topic containing an operation ID and a user ID.
 * /topics/[operation]_[user id]
 */
public class FBMTopic {

    /**
     * The operation group is greedy and may hold underscores, so the split is at the last
     * underscore: "/topics/ota_sync_ab12" gives operation "ota_sync" and user id "ab12". The user
     * id holds only letters and digits.
     */
    private static final Pattern TOPIC_PATTERN = Pattern.compile("^/topics/([a-zA-Z_]+)_([a-zA-Z0-9]+)$");
    private final String mName;
    private final String mOperation;
    private final String mUserId;


    /**
     * Reference to a Firebase topic string. Firebase FBM topic must follow the following pattern:
     * /topics/[operation]_[user id]
     *
     * @param name  Firebase Topic name following the FBM pattern
     * @throws IllegalArgumentException if name parameter is invalid.
     */
    public FBMTopic(String name) throws IllegalArgumentException {
        // Null and non-matching names both throw IllegalArgumentException, which callers use to
        // mean "no topic".
        if (name == null) {
            throw new IllegalArgumentException("name parameter can't be Null");
        }
        Matcher matcher = TOPIC_PATTERN.matcher(name);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Invalid topic format: " + name + ". Must be: " + TOPIC_PATTERN.toString());
        }
        mName = name;
        mOperation = matcher.group(1);
        mUserId = matcher.group(2);
    }


    /**
     * Get full topic name
     *
     * @return Topic name following the pattern: /topics/[operation]_[user id]
     */
    public String getName() {
        return mName;
    }


    /**
     * Get operation part of the topic name
     *
     * @return The operation part of the topic name
     */
    public String getOperation() {
        return mOperation;
    }


    /**
     * Get user id part of the topic name.
     *
     * @return User id affected by the operation.
     */
    public String getUserId() {
        return mUserId;
    }


    /**
     * Get Firebase topic name (without the "/topics/" part).
     *
     * @return Firebase topic name
     */
    public String getTopic() {
        // Rebuilds the name without the "/topics/" prefix; for "/topics/ota_ab12" this is
        // "ota_ab12".
        return mOperation + "_" + mUserId;
    }


    @Override
    public String toString() {
        return mName;
    }

}
