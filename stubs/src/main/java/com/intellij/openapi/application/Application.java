// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.application;

import com.intellij.util.messages.MessageBus;

public class Application {

  private final MessageBus messageBus = new MessageBus();

  public MessageBus getMessageBus() {
    return messageBus;
  }

}
