// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.vfs;

import java.nio.file.Path;

public class VirtualFile {

  private final Path path;

  public VirtualFile(Path path) {
    this.path = path;
  }

  public Path toNioPath() {
    return path;
  }

  @Override
  public String toString() {
    return path.toString();
  }

}
