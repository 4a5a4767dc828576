// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.AsyncResult;

public class DataManager {

  private static final DataManager instance = new DataManager();

  private volatile Project focusedProject;

  public static DataManager getInstance() {
    return instance;
  }

  /**
   * The IDE tells which project has the focus.
   */
  public void setFocusedProject(Project project) {
    focusedProject = project;
  }

  /**
   * Completes with a data context that holds the project in focus.
   */
  public AsyncResult<DataContext> getDataContextFromFocus() {
    Project project = focusedProject;
    AsyncResult<DataContext> result = new AsyncResult<>();
    result.setDone(dataId -> "project".equals(dataId) ? project : null);
    return result;
  }

}
