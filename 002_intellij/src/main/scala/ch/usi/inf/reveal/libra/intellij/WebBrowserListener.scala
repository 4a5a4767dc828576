/*
 * A web socket server bound only to loopback answers a browser's "sync" message with the session
 * id and, when an edit is known, the last edit time. Start and stop are logged.
 */
package ch.usi.inf.reveal.libra.intellij

import java.net.{InetAddress, InetSocketAddress}

import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer

/**
 * Binding to the loopback address keeps remote hosts from connecting.
 */
class WebBrowserListener(port: Int) extends WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress, port)) {

  override def onError(webSocket: WebSocket, e: Exception): Unit = e.printStackTrace()

  override def onMessage(webSocket: WebSocket, message: String): Unit = {
    // Any other text gets the KO status reply.
    if (message == "sync") {
      val sessionId = LibraPreferences.fetchSessionId()
      val lastEdit = ContextTrackingManager.lastModificationDate
      if (lastEdit.isDefined) {
        // The time goes out as an unquoted JSON number, while sessionId is quoted.
        val time = lastEdit.map(_.getTime).get
        webSocket.send(s"""{"sessionId": "$sessionId", "lastEditTime": $time, "status": "OK"}""")
      } else webSocket.send(s"""{"sessionId": "$sessionId", "status": "OK"}""")
    } else webSocket.send("{\"status\": \"KO\"}")
  }

  /**
   * Open and close need no handling, since each reply goes back over the socket that sent the
   * request.
   */
  override def onClose(webSocket: WebSocket, code: Int, reason: String, remote: Boolean): Unit = ()

  override def onOpen(webSocket: WebSocket, clientHandshake: ClientHandshake): Unit = ()

  override def start(): Unit = {
    Logger.info(s"Web socket server started on port $port.")
    super.start()
  }

  override def stop(): Unit = {
    Logger.info("Web socket server stopped.")
    super.stop()
  }

}
