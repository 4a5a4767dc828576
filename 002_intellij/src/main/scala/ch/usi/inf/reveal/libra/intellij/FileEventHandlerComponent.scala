package ch.usi.inf.reveal.libra.intellij

import ch.usi.inf.reveal.libra.intellij.data.TrackedContext
import com.intellij.AppTopics
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.{CommonDataKeys, DataContext}
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ApplicationComponent
import com.intellij.openapi.editor.{Document, Editor}
import com.intellij.openapi.editor.event.{DocumentEvent, DocumentListener}
import com.intellij.openapi.fileEditor.{FileDocumentManager, FileDocumentManagerAdapter, FileEditorManager, FileEditorManagerAdapter, FileEditorManagerListener, TextEditor}
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.Consumer

/**
  * A simple component that registers event listeners for file operations in
  * the IDE.
  */
class FileEventHandlerComponent() extends ApplicationComponent {

  val messageBus = ApplicationManager.getApplication.getMessageBus

  /**
   * Connected when the component is built. disposeComponent must disconnect it so the
   * subscriptions end.
   */
  val connection = messageBus.connect()

  /**
    * This data context consumer is called when the asynchronous data context is
    * finally returned from the dataManager. It fetches the IDEA project associated
    * with the data context and tracks the saved context for it.
    *
    * @param ctx  The currently opened context
    */
  private class DataContextConsumer(ctx: TrackedContext) extends Consumer[DataContext] {
    override def consume(dataContext: DataContext) = {
      val project = CommonDataKeys.PROJECT.getData(dataContext)
      ContextTrackingManager.trackSavedContext(project, ctx)
    }
  }

  /**
    * A simple document listener that we attach to every document that is
    * opened in order to listen for changes and submit updates.
    *
    * @param editor   The editor managing the document
    */
  private class DocumentEditListener(editor: Editor) extends DocumentListener {
    override def documentChanged(documentEvent: DocumentEvent): Unit = {
      ContextTrackingManager.trackContext(editor)
    }

    /**
     * Only the state after a change is tracked.
     */
    override def beforeDocumentChange(documentEvent: DocumentEvent): Unit = {}
  }

  override def initComponent(): Unit = {
    // A listener for all of the events that occur around the modification of
    // files.
    // This part contains the listeners ensuring that we capture unsaved data
    connection.subscribe(AppTopics.FILE_DOCUMENT_SYNC, new FileDocumentManagerAdapter {

      override def beforeDocumentSaving(document: Document): Unit = {
        val documentManager = FileDocumentManager.getInstance()
        val file = documentManager.getFile(document)
        Logger.info(s"Saving $file")

        // The context is built here, when the save happens, rather than later in the callback.
        val ctx = TrackedContext(document)

        // The data context is fetched asynchronously, so we have to add a callback
        // that hands the context over to the context manager.
        val dataManager = DataManager.getInstance()
        // The project comes from whatever has focus when the data context arrives. It is not taken
        // from the saved document, and it may be absent.
        val asyncDataContext = dataManager.getDataContextFromFocus()
        val consumer = new DataContextConsumer(ctx)
        // The consumer runs only if the data context completes successfully. Otherwise this save
        // is not sent.
        asyncDataContext.doWhenDone(consumer)
      }
    })

    // This part is for capturing the documents that are already saved.
    connection.subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, new FileEditorManagerAdapter {

      override def fileOpened(source: FileEditorManager, file: VirtualFile): Unit = {
        Logger.info(s"Opening $file")

        // The editor of the file just opened, which need not be the selected one. It is null for
        // non-text editors.
        val fileEditor = source.getSelectedEditor(file)
        val editor = fileEditor match {
          case textEditor: TextEditor => textEditor.getEditor
          case _ => null
        }
        if (editor == null) {
          Logger.info(s"Not a text editor. Ignoring $file")
        } else {
          // Attach a listener to the document to capture changes and process the
          // currently opened document.
          val document = editor.getDocument
          // The listener is removed when the file's editor is closed. It fires on every change, and
          // the manager's threshold decides what gets sent.
          document.addDocumentListener(new DocumentEditListener(editor), fileEditor)
          ContextTrackingManager.trackContext(editor)
        }
      }
    })
  }

  override def disposeComponent(): Unit = {
    connection.disconnect()
  }

  override def getComponentName: String = this.getClass.getName
}
