package ch.usi.inf.reveal.libra.intellij

import java.net.ServerSocket

import stubs.{Ide, LibraServer}

object StandInIde {

  def freePort(): Int = {
    val socket = new ServerSocket(0)
    try socket.getLocalPort finally socket.close()
  }

  /**
    * Starts the Libra stand-in on a free port, then the stand-in IDE with the plugin pointed at it
    * and its browser listener on another free port.
    */
  def start(): (LibraServer, Ide) = {
    val service = new LibraServer(0)
    LibraPreferences.propertiesComponent.setValue(LibraPreferences.servicePropertyKey, s"localhost:${service.port}")
    LibraPreferences.propertiesComponent.setValue(LibraPreferences.portPropertyKey, freePort().toString)
    (service, new Ide())
  }
}
