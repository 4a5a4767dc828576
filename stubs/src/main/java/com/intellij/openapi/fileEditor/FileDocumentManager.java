// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.fileEditor;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.intellij.AppTopics;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Maps each file to its document.
 */
public class FileDocumentManager {

  private static final FileDocumentManager instance = new FileDocumentManager();

  private final Map<Path, Document> documents = new ConcurrentHashMap<>();

  public static FileDocumentManager getInstance() {
    return instance;
  }

  public Document getDocument(VirtualFile file) {
    return documents.computeIfAbsent(file.toNioPath(), path -> {
      try {
        return new Document(Files.readString(path));
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    });
  }

  public VirtualFile getFile(Document document) {
    for (Map.Entry<Path, Document> entry : documents.entrySet()) {
      if (entry.getValue() == document) {
        return new VirtualFile(entry.getKey());
      }
    }
    return null;
  }

  /**
   * Publishes beforeDocumentSaving, then writes the document to its file.
   */
  public void saveDocument(Document document) throws IOException {
    ApplicationManager.getApplication().getMessageBus().syncPublisher(AppTopics.FILE_DOCUMENT_SYNC)
        .beforeDocumentSaving(document);
    Files.writeString(getFile(document).toNioPath(), document.getText());
  }

}
