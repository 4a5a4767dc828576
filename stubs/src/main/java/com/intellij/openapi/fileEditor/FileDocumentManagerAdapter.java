// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;

public class FileDocumentManagerAdapter implements FileDocumentManagerListener {

  @Override
  public void beforeDocumentSaving(Document document) {
  }

}
