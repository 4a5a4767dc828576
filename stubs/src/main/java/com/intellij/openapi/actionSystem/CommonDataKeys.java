// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class CommonDataKeys {

  public static final DataKey<Project> PROJECT = new DataKey<>("project");

}
