// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;

public class FileEditorManagerAdapter implements FileEditorManagerListener {

  @Override
  public void fileOpened(FileEditorManager source, VirtualFile file) {
  }

}
