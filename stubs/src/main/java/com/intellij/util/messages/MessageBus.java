// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.util.messages;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageBus {

  final List<MessageBusConnection> connections = new CopyOnWriteArrayList<>();

  public MessageBusConnection connect() {
    MessageBusConnection connection = new MessageBusConnection(this);
    connections.add(connection);
    return connection;
  }

  /**
   * A publisher whose calls reach every listener subscribed to the topic on a connected connection.
   */
  public <L> L syncPublisher(Topic<L> topic) {
    return topic.listenerClass.cast(Proxy.newProxyInstance(topic.listenerClass.getClassLoader(),
        new Class<?>[] {topic.listenerClass}, (proxy, method, args) -> {
          for (MessageBusConnection connection : connections) {
            for (Object listener : connection.listeners(topic)) {
              try {
                method.invoke(listener, args);
              } catch (InvocationTargetException e) {
                throw e.getCause();
              }
            }
          }
          return null;
        }));
  }

}
