package com.valvanix.pos.comm;

import java.util.EventObject;

    //A callback object for notifying events.
public    interface    FireEventCallback {
        /**
         * Delivers an event of type eventType together with its event object.
         */
        public abstract void fireEvents(int eventType, EventObject eve);
    }
