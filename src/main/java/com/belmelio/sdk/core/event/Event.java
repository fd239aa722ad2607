/*
 * Holds one user event as an immutable value, built through the nested EventBuilder. The builder
 * collects fields through chained setters, and createEvent copies them into the event's final
 * fields. Nothing is validated, so any field left unset stays null. The fields match the
 * user_events columns written by UserEventsDatabase and the JSON keys EventSenderImpl sends.
 */
package com.belmelio.sdk.core.event;

public class Event {
    /**
     * Local row id; EventSenderImpl collects it to mark the row synced once the upload succeeds.
     */
    private final Long innerId;
    private final String innerAppUuid;
    private final String innerProtocolVersion;
    private final String innerName;
    private final String innerType;
    private final String innerExtra;
    private final String innerExtraMoment;
    /**
     * Sent under the JSON key "extra_int", matching the column of the same name.
     */
    private final Long innerExtraLong;
    private final String innerConn;
    /**
     * Kept as text and never parsed here; saveEvent writes this column as a UTC string such as
     * "1970-01-01T00:00:01Z".
     */
    private final String innerDate;
    /**
     * Coordinates as text; saveEvent leaves these columns out of the row when no location fix is
     * available.
     */
    private final String innerLat;
    private final String innerLon;

    /**
     * Private, so the builder is the only way to create an event.
     */
    private Event(Long id, String appUUid, String protocolVersion, String name, String type, String extra,
                  String extraMoment, Long extraLong, String conn, String date, String lat, String lon) {
        this.innerId = id;
        this.innerAppUuid = appUUid;
        this.innerProtocolVersion = protocolVersion;
        this.innerName = name;
        this.innerType = type;
        this.innerExtra = extra;
        this.innerExtraMoment = extraMoment;
        this.innerExtraLong = extraLong;
        this.innerConn = conn;
        this.innerDate = date;
        this.innerLat = lat;
        this.innerLon = lon;
    }

    public Long getId() {
        return this.innerId;
    }

    public String getAppUuid() {
        return this.innerAppUuid;
    }

    public String getProtocolVersion() {
        return this.innerProtocolVersion;
    }

    public String getName() {
        return this.innerName;
    }

    public String getType() {
        return this.innerType;
    }

    public String getExtra() {
        return this.innerExtra;
    }

    public String getExtraMoment() {
        return this.innerExtraMoment;
    }

    public Long getExtraLong() {
        return this.innerExtraLong;
    }

    /**
     * Sent as "conn_type"; saveEvent stores the network status taken when the event was recorded.
     */
    public String getConnectivity() {
        return this.innerConn;

    }

    public String getDate() {
        return this.innerDate;
    }

    public String getLat() {
        return this.innerLat;
    }

    public String getLon() {
        return this.innerLon;
    }

    /**
     * A mutable, non-thread-safe builder that can be reused: each createEvent takes a snapshot,
     * and later setter calls do not change events already built, because every field holds an
     * immutable String or Long.
     */
    public static class EventBuilder {
        private Long id;
        private String appUuid;
        private String protocolVersion;
        private String name;
        private String type;
        private String extra;
        private String extraMoment;
        private Long   extraLong;
        private String conn;
        private String date;
        private String lat;
        private String lon;

        /**
         * Each setter stores its value and returns this, so calls can be chained in any order.
         */
        public EventBuilder id(Long id) {
            this.id = id;
            return this;
        }

        public EventBuilder protocolVersion(String protocolVersion) {
            this.protocolVersion = protocolVersion;
            return this;
        }

        public EventBuilder appUuid(String appUuid) {
            this.appUuid = appUuid;
            return this;
        }

        public EventBuilder name(String name) {
            this.name = name;
            return this;
        }

        public EventBuilder type(String type) {
            this.type = type;
            return this;
        }

        public EventBuilder extra(String extra) {
            this.extra = extra;
            return this;
        }

        public EventBuilder extraMoment(String extraMoment) {
            this.extraMoment = extraMoment;
            return this;
        }

        public EventBuilder extraLong(Long extraLong) {
            this.extraLong = extraLong;
            return this;
        }

        public EventBuilder conn(String conn) {
            this.conn = conn;
            return this;
        }

        public EventBuilder date(String date) {
            this.date = date;
            return this;
        }

        public EventBuilder lat(String lat) {
            this.lat = lat;
            return this;
        }

        public EventBuilder lon(String lon) {
            this.lon = lon;
            return this;
        }

        /**
         * No field is required; for example, a builder given only name("open") yields an event
         * whose other getters all return null.
         */
        public Event createEvent() {
            return new Event(this.id, this.appUuid, this.protocolVersion, this.name, this.type, this.extra,
                    this.extraMoment, this.extraLong, this.conn, this.date, this.lat, this.lon);
        }
    }
}
