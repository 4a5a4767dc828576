// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.actionSystem;

public interface DataContext {

  Object getData(String dataId);

}
