// Stand-in for the Libra web service, which can't be had: it takes tracked contexts on POST /track.
package stubs

import java.net.InetSocketAddress
import java.nio.charset.StandardCharsets.UTF_8
import java.util.Date

import com.sun.net.httpserver.{HttpExchange, HttpServer}
import org.json4s.native.{JsonMethods, Serialization}
import org.json4s.{Formats, NoTypeHints}

import scala.collection.concurrent.TrieMap
import scala.io.Source

object LibraServer {

  case class Context(sessionId: String, resourceId: String, contents: String, origin: String,
                     toCrawl: Boolean, creationDate: Date)

  def main(args: Array[String]): Unit = {
    val server = new LibraServer(args.headOption.map(_.toInt).getOrElse(51301))
    println(s"Libra service listening on port ${server.port}")
  }
}

/**
  * Keeps the latest context of each (session id, resource id) and prints a line for each one it
  * takes. Port 0 takes a free port.
  */
class LibraServer(requestedPort: Int) {

  import LibraServer.Context

  private implicit val formats: Formats = Serialization.formats(NoTypeHints)

  val contexts: TrieMap[(String, String), Context] = TrieMap()

  private val server = HttpServer.create(new InetSocketAddress(requestedPort), 0)
  server.createContext("/track", (exchange: HttpExchange) => {
    val answer = try {
      val json = Source.fromInputStream(exchange.getRequestBody, "UTF-8").mkString
      val ctx = JsonMethods.parse(json).extract[Context]
      contexts.put((ctx.sessionId, ctx.resourceId), ctx)
      println(s"Tracked ${ctx.resourceId} (session ${ctx.sessionId}, ${ctx.contents.length} characters)")
      Map("status" -> "OK")
    } catch {
      case e: Exception => Map("status" -> "ERROR", "message" -> e.getMessage)
    }
    val body = Serialization.write(answer).getBytes(UTF_8)
    exchange.getResponseHeaders.set("Content-Type", "application/json")
    exchange.sendResponseHeaders(200, body.length)
    exchange.getResponseBody.write(body)
    exchange.close()
  })
  server.start()

  def port: Int = server.getAddress.getPort

  def stop(): Unit = server.stop(0)
}
