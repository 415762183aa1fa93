/*
 * Stand-in for the ad template engine ("virtual views" drawn from server templates; outside code, not in this
 * repo): its event manager: processors registered per event type get the events emitted for it.
 */
package com.vivo.advv.vaf.virtualview.event;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
    private final SparseArray<List<IEventProcessor>> processors = new SparseArray<>();

    public void register(int type, IEventProcessor processor) {
        List<IEventProcessor> list = processors.get(type);
        if (list == null) {
            list = new ArrayList<>();
            processors.put(type, list);
        }
        list.add(processor);
    }

    /** Hands the event to the processors of its type until one consumes it. */
    public boolean emit(int type, EventData data) {
        List<IEventProcessor> list = processors.get(type);
        if (list != null) {
            for (IEventProcessor processor : list) {
                if (processor.process(data)) {
                    return true;
                }
            }
        }
        return false;
    }
}
