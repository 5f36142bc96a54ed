package app.builder;

import app.request.Payload;
import app.request.Request;

import java.util.HashMap;

/** Stand-in: datatransport's internal event builder, as StateHolder.send fills it. */
public final class Callback {
    public HashMap attributes;
    public Object primaryProvider;
    public Object secondaryProvider;
    public String name;
    public Payload payload;
    public Object transport;

    public Request build() {
        return new Request();
    }
}
