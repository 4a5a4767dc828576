// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

public class Editor {

  private final Project project;
  private final Document document;

  public Editor(Project project, Document document) {
    this.project = project;
    this.document = document;
  }

  public Project getProject() {
    return project;
  }

  public Document getDocument() {
    return document;
  }

}
