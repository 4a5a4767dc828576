package ch.usi.inf.reveal.libra.intellij

import java.net.URI

import ch.usi.inf.reveal.libra.intellij.data.{ServiceResponse, TrackedContext}
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.{ProgressIndicator, ProgressManager, Task}
import com.intellij.openapi.project.Project
import org.apache.http.HttpResponse
import org.apache.http.client.methods.HttpPost
import org.apache.http.entity.StringEntity
import org.apache.http.impl.client.{CloseableHttpClient, HttpClients}
import org.json4s.NoTypeHints
import org.json4s.native.Serialization

import scala.io.Source

/**
  * Singleton object to communicate with the Libra Web Service.
  *
  */
object LibraService {

  private def url: String = new URI("http://" + LibraPreferences.fetchLibraServiceUrl()).resolve("/track").toString
  private implicit val formats = Serialization.formats(NoTypeHints)

  /**
    * Handle the response from the Libra Web Service.
    *
    * @param httpResponse Received HTTP response.
    */
  private def handleServiceResponse(httpResponse: HttpResponse): Unit = {
    // Parse the received JSON into a ServiceResponse object
    val statusLine = httpResponse.getStatusLine
    val response = statusLine.getStatusCode match {
      case 200 =>
        val contentStream = httpResponse.getEntity.getContent
        val json = Source.fromInputStream(contentStream).mkString
        Serialization.read[ServiceResponse](json)
      case _ => ServiceResponse("ERROR", Some(statusLine.getReasonPhrase))
    }
    response match {
      case ServiceResponse("OK", _) => Logger.info("Resource correctly tracked.")
      case ServiceResponse("ERROR", textOpt) =>
        val message = textOpt.getOrElse("No Error Message")
        Logger.error(message)
    }
  }

  /**
    * Send a Context to the Libra Web Service.
    *
    * @param ctx Context to store into the Libra repository.
    */
  private def sendContext(ctx: TrackedContext): Unit = try {
    val json = Serialization.write(ctx)
    val httpClient: CloseableHttpClient = HttpClients.createDefault()
    val httpPost = new HttpPost(url)
    httpPost.setHeader("Accept", "application/json")
    httpPost.setHeader("Content-type", "application/json")
    httpPost.setEntity(new StringEntity(json, "UTF-8"))
    val httpResponse = httpClient.execute(httpPost)
    try handleServiceResponse(httpResponse) finally {
      httpResponse.close()
      httpClient.close()
    }
  } catch {
    case e: Exception => e.printStackTrace()
  }

  /**
    * Generate a Context object from the current editor and send
    * it to the Libra Web Service.
    *
    * @param editor Editor to track.
    */
  def trackContext(editor: Editor): Unit = {
    val ctx = TrackedContext(editor.getDocument)
    trackContext(editor.getProject, ctx)
  }

  /**
    * Send a Context to the Libra Web Service.
    *
    * @param ctx Context to store into the Libra repository.
    */
  def trackContext(project: Project, ctx: TrackedContext): Unit = {
    ProgressManager.getInstance().run(new Task.Backgroundable(project, "Libra") {
      override def run(progressIndicator: ProgressIndicator): Unit = {
        progressIndicator.setIndeterminate(true)
        progressIndicator.setText("Tracking code changes")
        sendContext(ctx)
      }
    })
  }

}
