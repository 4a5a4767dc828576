package ch.usi.inf.reveal.libra.intellij

import java.io.{ByteArrayOutputStream, PrintStream}
import java.net.InetSocketAddress
import java.nio.file.Files

import ch.usi.inf.reveal.libra.intellij.data.TrackedContext
import com.intellij.openapi.fileEditor.{FileDocumentManager, FileEditorManager}
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.sun.net.httpserver.{HttpExchange, HttpServer}
import org.junit.Assert.{assertEquals, assertTrue}
import org.junit.Test

class EditTrackingTest {

  @Test def sendsOpenedFileChangesOverTenPercentAndSaves(): Unit = {
    val (service, ide) = StandInIde.start()
    try {
      val file = Files.createTempFile("edit", ".txt")
      Files.writeString(file, "π" * 100) // not in Latin-1
      // A def, so each use reads the service's map again; it throws if nothing has been sent for
      // the file yet.
      def received = service.contexts((LibraPreferences.fetchSessionId(), file.toString))

      ide.run(s"open $file")
      assertEquals("π" * 100, received.contents)
      assertEquals(("ide", false), (received.origin, received.toCrawl))
      ide.run("type bbbbb") // 5 of 105: under 10%
      // Still only the 100 characters sent on open.
      assertEquals(100, received.contents.length)
      ide.run("type ccccccc") // 12 of 112 since the last version sent
      // At 12 of 112 the edits pass 10%, so the version with both typed runs arrives.
      assertEquals("π" * 100 + "bbbbb" + "ccccccc", received.contents)
      ide.run("type d")
      // One more character is under 10% of the last version sent, so the stored length stays 112.
      assertEquals(112, received.contents.length)
      ide.run("save")
      // Saving sends the change even though it is small.
      assertEquals(113, received.contents.length)
      // The sent text matches the file on disk, including the π characters.
      assertEquals(received.contents, Files.readString(file))
    } finally {
      ide.dispose()
      service.stop()
    }
  }

  @Test def tracksEachOpenedFileUntilItIsClosed(): Unit = {
    val (service, ide) = StandInIde.start()
    try {
      val selected = new VirtualFile(Files.createTempFile("selected", ".txt"))
      val background = new VirtualFile(Files.createTempFile("background", ".txt"))
      Files.writeString(background.toNioPath, "b" * 10)
      // Uses get, so a file that was never sent gives None rather than an exception.
      def received = service.contexts.get((LibraPreferences.fetchSessionId(), background.toString)).map(_.contents)
      val editors = new FileEditorManager(new Project)

      editors.openFile(selected)
      editors.openFile(background, false) // the selection stays on the other file
      // Opening without selecting the file still sends it.
      assertEquals(Some("b" * 10), received)
      editors.closeFile(background)
      FileDocumentManager.getInstance().getDocument(background).insertString(0, "c" * 10)
      assertEquals(Some("b" * 10), received) // no listener is left on the closed file
      editors.openFile(background)
      // Reopening sends the current document, including the edit made while the file was closed.
      assertEquals(Some("c" * 10 + "b" * 10), received)
    } finally {
      ide.dispose()
      service.stop()
    }
  }

  @Test def serviceErrorsAreLoggedAsErrors(): Unit = {
    val failing = HttpServer.create(new InetSocketAddress(0), 0)
    failing.createContext("/track", (exchange: HttpExchange) => {
      val body = """{"status": "ERROR", "message": "Repository full"}""".getBytes
      exchange.sendResponseHeaders(200, body.length)
      exchange.getResponseBody.write(body)
      exchange.close()
    })
    // Each server binds a free port; the first answers with status ERROR, and this one has no
    // /track context, so requests to it get 404.
    val missing = HttpServer.create(new InetSocketAddress(0), 0) // no /track: 404
    val errors = new ByteArrayOutputStream()
    val stderr = System.err
    // Captures stderr in an autoflushing stream; the original stream is put back in finally.
    System.setErr(new PrintStream(errors, true))
    try {
      for (server <- Seq(failing, missing)) {
        server.start()
        // Points the plugin at each server in turn before sending the same context.
        LibraPreferences.propertiesComponent.setValue(LibraPreferences.servicePropertyKey,
          s"localhost:${server.getAddress.getPort}")
        LibraService.trackContext(new Project, TrackedContext("session", "resource", "text"))
      }
    } finally {
      System.setErr(stderr)
      failing.stop(0)
      missing.stop(0)
    }
    // The captured output is the failure message, so a failing assert shows what was logged.
    assertTrue(errors.toString, errors.toString.contains("ERROR Repository full"))
    assertTrue(errors.toString, errors.toString.contains("ERROR Not Found"))
  }
}
