// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.editor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.Disposer;

/**
 * Holds a file's text and tells its listeners of each change.
 */
public class Document {

  private final List<DocumentListener> listeners = new CopyOnWriteArrayList<>();
  private String text;

  public Document(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  public void addDocumentListener(DocumentListener listener) {
    listeners.add(listener);
  }

  /**
   * Adds the listener until the parent is disposed.
   */
  public void addDocumentListener(DocumentListener listener, Disposable parentDisposable) {
    addDocumentListener(listener);
    Disposer.register(parentDisposable, () -> listeners.remove(listener));
  }

  public void insertString(int offset, String inserted) {
    DocumentEvent event = new DocumentEvent();
    listeners.forEach(listener -> listener.beforeDocumentChange(event));
    text = text.substring(0, offset) + inserted + text.substring(offset);
    listeners.forEach(listener -> listener.documentChanged(event));
  }

}
