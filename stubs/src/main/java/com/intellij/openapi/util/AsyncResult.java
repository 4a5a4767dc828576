// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.util;

import java.util.ArrayList;
import java.util.List;

import com.intellij.util.Consumer;

/**
 * A result that comes later; each consumer gets it once it is done.
 */
public class AsyncResult<T> {

  private final List<Consumer<T>> waiting = new ArrayList<>();
  private boolean done;
  private T result;

  public synchronized AsyncResult<T> doWhenDone(Consumer<T> consumer) {
    if (done) {
      consumer.consume(result);
    } else {
      waiting.add(consumer);
    }
    return this;
  }

  public synchronized void setDone(T result) {
    this.result = result;
    done = true;
    waiting.forEach(consumer -> consumer.consume(result));
    waiting.clear();
  }

}
