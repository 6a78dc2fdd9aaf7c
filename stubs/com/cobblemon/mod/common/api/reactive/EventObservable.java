// Stand-in for Cobblemon's event bus: handlers called in priority order.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {
    private final List<Map.Entry<Priority, Function1<T, Unit>>> handlers = new ArrayList<>();

    /**
     * No subscription comes back here, so a handler stays for good; Cobblemon returns one to
     * unsubscribe.
     */
    public void subscribe(Priority priority, Function1<T, Unit> handler) {
        handlers.add(Map.entry(priority, handler));
        handlers.sort(Map.Entry.comparingByKey());
    }

    public void post(T event) {
        for (Map.Entry<Priority, Function1<T, Unit>> handler : List.copyOf(handlers)) {
            handler.getValue().invoke(event);
        }
    }
}
