package ch.usi.inf.reveal.libra.intellij

import java.io.{ByteArrayOutputStream, PrintStream}
import java.net.InetSocketAddress
import java.nio.file.Files

import ch.usi.inf.reveal.libra.intellij.data.TrackedContext
import com.intellij.openapi.project.Project
import com.sun.net.httpserver.{HttpExchange, HttpServer}
import org.junit.Assert.{assertEquals, assertTrue}
import org.junit.Test

class EditTrackingTest {

  @Test def sendsOpenedFileChangesOverTenPercentAndSaves(): Unit = {
    val (service, ide) = StandInIde.start()
    try {
      val file = Files.createTempFile("edit", ".txt")
      Files.writeString(file, "π" * 100) // not in Latin-1
      def received = service.contexts((LibraPreferences.fetchSessionId(), file.toString))

      ide.run(s"open $file")
      assertEquals("π" * 100, received.contents)
      assertEquals(("ide", false), (received.origin, received.toCrawl))
      ide.run("type bbbbb") // 5 of 105: under 10%
      assertEquals(100, received.contents.length)
      ide.run("type ccccccc") // 12 of 112 since the last version sent
      assertEquals("π" * 100 + "bbbbb" + "ccccccc", received.contents)
      ide.run("type d")
      assertEquals(112, received.contents.length)
      ide.run("save")
      assertEquals(113, received.contents.length)
      assertEquals(received.contents, Files.readString(file))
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
    val missing = HttpServer.create(new InetSocketAddress(0), 0) // no /track: 404
    val errors = new ByteArrayOutputStream()
    val stderr = System.err
    System.setErr(new PrintStream(errors, true))
    try {
      for (server <- Seq(failing, missing)) {
        server.start()
        LibraPreferences.propertiesComponent.setValue(LibraPreferences.servicePropertyKey,
          s"localhost:${server.getAddress.getPort}")
        LibraService.trackContext(new Project, TrackedContext("session", "resource", "text"))
      }
    } finally {
      System.setErr(stderr)
      failing.stop(0)
      missing.stop(0)
    }
    assertTrue(errors.toString, errors.toString.contains("ERROR Repository full"))
    assertTrue(errors.toString, errors.toString.contains("ERROR Not Found"))
  }
}
