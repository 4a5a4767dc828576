// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.util.messages;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageBusConnection {

  private final MessageBus bus;
  private final Map<Topic<?>, List<Object>> listeners = new ConcurrentHashMap<>();

  MessageBusConnection(MessageBus bus) {
    this.bus = bus;
  }

  public <L> void subscribe(Topic<L> topic, L listener) {
    listeners.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(listener);
  }

  public void disconnect() {
    bus.connections.remove(this);
  }

  List<Object> listeners(Topic<?> topic) {
    return listeners.getOrDefault(topic, List.of());
  }

}
