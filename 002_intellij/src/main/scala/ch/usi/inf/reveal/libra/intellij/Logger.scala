/*
 * Sends info, warning and error messages to an IntelliJ platform logger named after this object's
 * class.
 */
package ch.usi.inf.reveal.libra.intellij

import com.intellij.openapi.diagnostic.{Logger => IntellijLogger}

/**
  * Logging class.
  *
  */
object Logger {

  private val logger = IntellijLogger.getInstance(this.getClass.getName)

  def info(msg: String): Unit = logger.info(msg)

  def warning(msg: String): Unit = logger.warn(msg)

  def error(msg: String): Unit = logger.error(msg)

}
