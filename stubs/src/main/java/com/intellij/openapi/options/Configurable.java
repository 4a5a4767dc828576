// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.options;

import javax.swing.JComponent;

/**
 * A settings page: the IDE shows createComponent() under getDisplayName().
 */
public interface Configurable {

  String getDisplayName();

  String getHelpTopic();

  JComponent createComponent();

  boolean isModified();

  void apply();

  void reset();

  void disposeUIResources();

}
