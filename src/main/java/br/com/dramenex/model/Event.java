/*
 * Event value assembled by EventBuilder: title and subtitle are required by its constructor,
 * placeId and startDate have optional chained setters, and build() copies the builder's fields
 * into a new Event that has no setters.
 */
package br.com.dramenex.model;

import java.util.Date;

public class Event {

    private String id;
    private String title;
    private String userId;
    private String placeId;
    private String subtitle;
    private Date startDate;
    private Date endDate;
    private String address;

    /**
     * Only the builder calls this, since it is private; setter calls on the builder after build()
     * do not change an Event already built.
     */
    private Event(EventBuilder builder) {
        id = builder.id;
        title = builder.title;
        userId = builder.userId;
        placeId = builder.placeId;
        subtitle = builder.subtitle;
        startDate = builder.startDate;
        endDate = builder.endDate;
        address = builder.address;
    }

    public String getTitle() {
        return title;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns the Date object itself, so a caller that mutates it changes this Event's start date
     * too.
     */
    public Date getStartDate() {
        return startDate;
    }


    /**
     * One builder can build several Events; each one reflects the fields set at the time of its
     * build() call.
     */
    public static class EventBuilder {

        private String id = null;
        private String title;
        private String userId = null;
        private String placeId = null;
        private String subtitle;
        private Date startDate = null;
        private Date endDate = null;
        private String address = null;


        public EventBuilder(String title, String subtitle) {

            this.title = title;
            this.subtitle = subtitle;

        }

        public EventBuilder setPlaceId(String placeId) {

            this.placeId = placeId;
            return this;
        }

        public EventBuilder setStartDate(Date startDate) {

            this.startDate = startDate;
            return this;
        }

        public Event build(){

            return new Event(this);
        }
    }
}
