// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.openapi.project;

/**
 * The project open in the IDE.
 */
public class Project {
}
