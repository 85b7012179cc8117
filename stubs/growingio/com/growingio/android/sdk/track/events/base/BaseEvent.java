/*
 * STAND-IN for GrowingIO's BaseEvent and its builder (GrowingIO is not served here). The app's
 * copy app/event/EventListener takes a BaseEvent.BaseBuilder<?>. An event has a type and a
 * timestamp, both set through the builder.
 */
package com.growingio.android.sdk.track.events.base;

import com.growingio.android.sdk.track.middleware.GEvent;

public abstract class BaseEvent extends GEvent {
    private final String eventType;
    private final long timestamp;

    protected BaseEvent(BaseBuilder<?> builder) {
        this.eventType = builder.eventType;
        this.timestamp = builder.timestamp;
    }

    public String getEventType() {
        return eventType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public abstract static class BaseBuilder<T extends BaseEvent> {
        protected String eventType;
        protected long timestamp = System.currentTimeMillis();

        public BaseBuilder<T> setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public String getEventType() {
            return eventType;
        }

        public BaseBuilder<T> setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public abstract T build();
    }
}
