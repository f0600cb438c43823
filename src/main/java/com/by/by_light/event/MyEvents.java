/*
 * Pairs an EventTypes value with an untyped payload for EventBus posting; subscribers check the
 * type and cast the payload themselves, as with a Boolean for BLUETOOTH_STATE.
 */
package com.by.by_light.event;

public class MyEvents {


    private EventTypes TYPE;
    private Object OBJECT;

    public MyEvents(EventTypes eventType, Object baseData) {
        this.TYPE = eventType;
        this.OBJECT = baseData;
    }

    public EventTypes getTYPE() {
        return TYPE;
    }

    public void setTYPE(EventTypes TYPE) {
        this.TYPE = TYPE;
    }

    public Object getOBJECT() {
        return OBJECT;
    }

    public void setOBJECT(Object OBJECT) {
        this.OBJECT = OBJECT;
    }
}
