// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.util;

public interface Consumer<T> {

  void consume(T t);

}
