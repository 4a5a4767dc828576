// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.util.messages;

/**
 * A channel on the message bus whose events are calls of the listener type's methods.
 */
public class Topic<L> {

  final Class<L> listenerClass;

  public Topic(Class<L> listenerClass) {
    this.listenerClass = listenerClass;
  }

}
