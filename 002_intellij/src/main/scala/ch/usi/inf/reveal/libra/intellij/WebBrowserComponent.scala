/*
 * Ties the loopback web socket listener to the IntelliJ application component's life, starting it
 * on init and stopping it on dispose.
 */
package ch.usi.inf.reveal.libra.intellij

import org.jetbrains.annotations.NotNull
import com.intellij.openapi.components.ApplicationComponent

class WebBrowserComponent extends ApplicationComponent {

  /**
   * The port is read from preferences once, when the component is constructed.
   */
  private val browserListener = new WebBrowserListener(LibraPreferences.fetchBrowserListenerPort())

  override def initComponent() = browserListener.start()

  override def disposeComponent() = browserListener.stop()

  @NotNull def getComponentName(): String = this.getClass.getSimpleName

}
