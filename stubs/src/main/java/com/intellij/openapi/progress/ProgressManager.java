// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.progress;

public class ProgressManager {

  private static final ProgressManager instance = new ProgressManager();

  public static ProgressManager getInstance() {
    return instance;
  }

  /**
   * Runs the task in the calling thread.
   */
  public void run(Task task) {
    task.run(new ProgressIndicator());
  }

}
