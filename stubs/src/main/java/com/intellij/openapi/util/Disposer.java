// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.util;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.intellij.openapi.Disposable;

/**
 * Keeps what is registered under each parent and disposes it with the parent.
 */
public class Disposer {

  private static final Map<Disposable, List<Disposable>> children = new ConcurrentHashMap<>();

  public static void register(Disposable parent, Disposable child) {
    children.computeIfAbsent(parent, p -> new CopyOnWriteArrayList<>()).add(child);
  }

  public static void dispose(Disposable disposable) {
    List<Disposable> registered = children.remove(disposable);
    if (registered != null) {
      registered.forEach(Disposer::dispose);
    }
    disposable.dispose();
  }

}
