/*
 * Carries either one GEvent (type 0, built by ofEvent) or a list of byte-array payloads (type 1,
 * built by ofPayloads). Each factory leaves the other field null, so type tells which getter
 * returns data.
 */
package request;

import com.growingio.android.sdk.track.middleware.GEvent;

import java.util.List;

public class EventPacket {
    public GEvent event;
    public int type;
    public List<byte[]> payloads;
    public static EventPacket ofEvent(GEvent event) {
        EventPacket packet = new EventPacket();
        packet.event = event;
        packet.type = 0;
        return packet;
    }
    public static EventPacket ofPayloads(List<byte[]> payloads) {
        EventPacket packet = new EventPacket();
        packet.payloads = payloads;
        packet.type = 1;
        return packet;
    }

    public GEvent getEvent() {
        return event;
    }

    public int getType() {
        return type;
    }

    public List<byte[]> getPayloads() {
        return payloads;
    }
}
