// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.editor.event;

/**
 * Tells a document's listeners of a change.
 */
public class DocumentEvent {
}
