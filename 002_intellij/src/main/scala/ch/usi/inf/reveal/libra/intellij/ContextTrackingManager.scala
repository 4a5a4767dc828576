package ch.usi.inf.reveal.libra.intellij

import java.util.Date

import ch.usi.inf.reveal.libra.intellij.data.TrackedContext
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project

import scala.collection.mutable

object ContextTrackingManager {

  // The tracking manager keeps references to all of the tracked contexts hashed
  // by their resource ids.
  private val contextMap: mutable.HashMap[String, TrackedContext] = mutable.HashMap[String, TrackedContext]()

  // The percentage that a document must be edited over before sending an
  // updated version to the backend.
  private val maxPercentage: Double = 0.1

  /**
   * The newest creation date among tracked contexts, or None before anything is tracked.
   */
  def lastModificationDate: Option[Date] = {
    if (contextMap.isEmpty) {
      None
    } else {
      Some(contextMap.map(_._2.creationDate).max)
    }
  }

  /**
    * Tracks the context of the current editor through the provided editor.
    *
    * @param editor The IDE editor
    */
  def trackContext(editor: Editor): Unit = {
    val project = editor.getProject
    val document = editor.getDocument

    val ctx : TrackedContext = TrackedContext(document)
    trackContext(project, ctx)
  }

  /**
    * Tracks the provided context by associating it with the project
    *
    * @param project     The IDEA project
    * @param ctx         The currently modified context
    */
  def trackContext(project: Project, ctx: TrackedContext): Unit = contextMap.get(ctx.resourceId) match {
    case Some(oldCtx) =>
      // Only the size difference counts, so an edit that keeps the length unchanged never triggers
      // an update. Example: 1000 then 1100 gives 100 / 1100 ≈ 0.091, below 0.1, so nothing is
      // sent.
      val distance = Math.abs(oldCtx.contents.size - ctx.contents.size)
      val maxSize = Math.max(oldCtx.contents.size, ctx.contents.size)
      val editPercentage = distance.toDouble / maxSize
      // The comparison is against the last version sent, not the last one seen, so small edits add
      // up until one crosses 10%. Two empty versions give 0 / 0 = NaN, which fails this test.
      if (editPercentage >= maxPercentage) {
        // Update the current context
        contextMap.put(ctx.resourceId, ctx)
        Logger.info(s"Updating context: ${ctx.resourceId}")
        LibraService.trackContext(project, ctx)
      }
    case None =>
      // Start tracking the new context
      Logger.info(s"Tracking new context: ${ctx.resourceId}")
      contextMap.put(ctx.resourceId, ctx)
      LibraService.trackContext(project, ctx)
  }

  /**
    * Forces  tracking of the provided context by associating it with the project.
    * This method should only be called when a file is saved, otherwise use trackContext()
    *
    * @param project     The IDEA project
    * @param ctx         The saved context
    */
  def trackSavedContext(project: Project, ctx: TrackedContext): Unit = {
    // Bypasses the 10% threshold: a save always replaces the stored context and is sent.
    contextMap.put(ctx.resourceId, ctx)
    Logger.info(s"Tracking saved context: ${ctx.resourceId}")
    LibraService.trackContext(project, ctx)
  }
}
