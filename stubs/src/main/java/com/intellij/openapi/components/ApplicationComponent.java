// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.components;

/**
 * A plugin part that the IDE creates at start, initialises, and disposes at exit.
 */
public interface ApplicationComponent {

  void initComponent();

  void disposeComponent();

  String getComponentName();

}
