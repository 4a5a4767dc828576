// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.fileEditor;

import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;

public class FileEditorManager {

  private final Project project;
  private final Map<Path, TextEditor> openEditors = new ConcurrentHashMap<>();
  private Editor selectedTextEditor;

  public FileEditorManager(Project project) {
    this.project = project;
  }

  public Editor getSelectedTextEditor() {
    return selectedTextEditor;
  }

  /**
   * The editor of the file, selected or not, or null when the file is not open.
   */
  public FileEditor getSelectedEditor(VirtualFile file) {
    return openEditors.get(file.toNioPath());
  }

  public void openFile(VirtualFile file) {
    openFile(file, true);
  }

  /**
   * Opens an editor on the file's document, unless the file is open already, makes it the selected
   * one when select is true, then publishes fileOpened for a file that was not open. With select
   * false it stands for a tab that the host opens in the background, as when it restores a
   * project's tabs.
   */
  public void openFile(VirtualFile file, boolean select) {
    TextEditor opened = openEditors.get(file.toNioPath());
    boolean isNew = opened == null;
    if (isNew) {
      Editor editor = new Editor(project, FileDocumentManager.getInstance().getDocument(file));
      opened = new TextEditor() {
        @Override
        public Editor getEditor() {
          return editor;
        }

        @Override
        public void dispose() {
        }
      };
      openEditors.put(file.toNioPath(), opened);
    }
    if (select) {
      selectedTextEditor = opened.getEditor();
    }
    if (isNew) {
      ApplicationManager.getApplication().getMessageBus()
          .syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileOpened(this, file);
    }
  }

  /**
   * Disposes the file's editor; no editor stays selected if it was the selected one.
   */
  public void closeFile(VirtualFile file) {
    TextEditor closed = openEditors.remove(file.toNioPath());
    if (closed != null) {
      if (closed.getEditor() == selectedTextEditor) {
        selectedTextEditor = null;
      }
      Disposer.dispose(closed);
    }
  }

}
