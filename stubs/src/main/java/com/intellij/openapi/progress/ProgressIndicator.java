// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.progress;

/**
 * The stand-in IDE shows no progress, so what a task reports here is not displayed.
 */
public class ProgressIndicator {

  public void setIndeterminate(boolean indeterminate) {
  }

  public void setText(String text) {
  }

}
