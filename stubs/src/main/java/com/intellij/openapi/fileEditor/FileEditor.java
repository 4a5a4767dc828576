// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.Disposable;

/**
 * An open file's editor, disposed when the file is closed.
 */
public interface FileEditor extends Disposable {
}
