// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.application;

public class ApplicationManager {

  private static final Application application = new Application();

  public static Application getApplication() {
    return application;
  }

}
