// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.editor.event;

public interface DocumentListener {

  void beforeDocumentChange(DocumentEvent event);

  void documentChanged(DocumentEvent event);

}
