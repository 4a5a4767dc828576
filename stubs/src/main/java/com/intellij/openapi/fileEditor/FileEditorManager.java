// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class FileEditorManager {

  private final Project project;
  private Editor selectedTextEditor;

  public FileEditorManager(Project project) {
    this.project = project;
  }

  public Editor getSelectedTextEditor() {
    return selectedTextEditor;
  }

  /**
   * Makes an editor on the file's document the selected one, then publishes fileOpened.
   */
  public void openFile(VirtualFile file) {
    selectedTextEditor = new Editor(project, FileDocumentManager.getInstance().getDocument(file));
    ApplicationManager.getApplication().getMessageBus()
        .syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileOpened(this, file);
  }

}
