package ch.usi.inf.reveal.libra.intellij

import java.net.{Inet4Address, NetworkInterface, Socket, URI}
import java.nio.file.Files
import java.util.concurrent.{LinkedBlockingQueue, TimeUnit}

import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.junit.Assert.{assertEquals, assertFalse, assertTrue}
import org.junit.Test

import scala.jdk.CollectionConverters._
import scala.util.Try

class BrowserSyncTest {

  /**
   * Filled by onMessage on the WebSocket thread and drained by ask on the test thread.
   */
  private val answers = new LinkedBlockingQueue[String]()

  /**
   * True when a TCP connection to localhost on that port succeeds; the socket is closed at once.
   */
  private def listening(port: Int): Boolean = Try(new Socket("localhost", port).close()).isSuccess

  @Test def syncAnswersTheSessionAndLastEditFromIdeStartToExit(): Unit = {
    val (service, ide) = StandInIde.start()
    val port = LibraPreferences.fetchBrowserListenerPort()
    val sessionId = LibraPreferences.fetchSessionId()
    val client = new WebSocketClient(new URI(s"ws://localhost:$port")) {
      override def onOpen(handshake: ServerHandshake): Unit = ()
      override def onMessage(message: String): Unit = answers.put(message)
      override def onClose(code: Int, reason: String, remote: Boolean): Unit = ()
      override def onError(e: Exception): Unit = ()
    }
    // Returns null if no reply comes within 5 seconds; each ask expects exactly one reply, or a
    // stray reply would be read by the next ask.
    def ask(message: String) = { client.send(message); answers.poll(5, TimeUnit.SECONDS) }
    try {
      // Waits up to 50 × 100 ms = 5 s for the listener to start; exists stops at the first
      // successful connection.
      assertTrue((1 to 50).exists(_ => listening(port) || { Thread.sleep(100); false }))
      // Other machines can't reach it through this machine's network addresses.
      val networkAddresses = NetworkInterface.networkInterfaces.iterator.asScala.filter(!_.isLoopback)
        .flatMap(_.getInetAddresses.asScala).filter(_.isInstanceOf[Inet4Address])
      assertFalse(networkAddresses.exists(address => Try(new Socket(address, port).close()).isSuccess))
      assertTrue(client.connectBlocking())

      // No file has been opened yet, so the answer has no lastEditTime.
      assertEquals(s"""{"sessionId": "$sessionId", "status": "OK"}""", ask("sync"))
      val file = Files.createTempFile("sync", ".txt")
      ide.run(s"open $file")
      // The expected time is the creationDate of the context the service stored for this session
      // and file.
      val time = service.contexts((sessionId, file.toString)).creationDate.getTime
      assertEquals(s"""{"sessionId": "$sessionId", "lastEditTime": $time, "status": "OK"}""", ask("sync"))
      // Any message other than "sync" is answered with KO.
      assertEquals("""{"status": "KO"}""", ask("hello"))
    } finally {
      ide.dispose()
      service.stop()
    }
    // After IDE exit nothing answers, even when the listener's close frame didn't get out.
    assertEquals(None, Try(Option(ask("sync"))).toOption.flatten)
  }
}
