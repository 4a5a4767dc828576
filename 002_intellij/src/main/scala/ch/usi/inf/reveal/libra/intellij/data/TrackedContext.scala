/*
 * Builds a snapshot of an open IntelliJ editor document, pairing the stored session id with the
 * document's file and current full text, with origin, crawl flag and timestamp defaulted.
 */
package ch.usi.inf.reveal.libra.intellij.data

import java.util.Date

import ch.usi.inf.reveal.libra.intellij.LibraPreferences
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager

object TrackedContext {
  def apply(document: Document): TrackedContext = {
    val documentManager = FileDocumentManager.getInstance()
    val file = documentManager.getFile(document)
    val contents = document.getText
    val sessionId = LibraPreferences.fetchSessionId()
    TrackedContext(sessionId, file.toString, contents)
  }
}

/**
 * Each new instance is stamped with the time it was constructed, unless a date is passed in.
 */
case class TrackedContext(sessionId: String, resourceId: String, contents: String,
                          origin: String = "ide", toCrawl: Boolean = false, creationDate: Date = new Date)
