// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.diagnostic;

/**
 * Writes the level and the message to standard error.
 */
public class Logger {

  public static Logger getInstance(String category) {
    return new Logger();
  }

  public void info(String message) {
    System.err.println("INFO " + message);
  }

  public void warn(String message) {
    System.err.println("WARN " + message);
  }

  public void error(String message) {
    System.err.println("ERROR " + message);
  }

}
