/*
 * STAND-IN for GrowingIO's event base type (GrowingIO is not served here). The app's copies
 * (request/EventPacket, app/event/EventListener) only use it as a type.
 */
package com.growingio.android.sdk.track.middleware;

import java.io.Serializable;

public abstract class GEvent implements Serializable {
}
