package ch.usi.inf.reveal.libra.intellij

import java.awt.{Dimension, FlowLayout}
import java.util.UUID
import javax.swing._

import com.intellij.ide.util.PropertiesComponent

/**
  * This object contains the keys used to save properties associated with the plugin
  * as well as methods to read and modify them if necessary.
  */
object LibraPreferences {
  val servicePropertyKey = "LibraServiceUrl"
  val portPropertyKey = "LibraWebBrowserListenerPort"
  val sessionIdKey = "LibraSessionId"
  /**
   * Obtained once, when this object is first used.
   */
  val propertiesComponent: PropertiesComponent = PropertiesComponent.getInstance()

  // Default values
  val defaultPort = "10000"
  val defaultServiceUrl = "libra.example:51301"

  /**
    * Looks for a session id in the properties component and returns it if it exists.
    * If a session id is not yet stored, a new one is created and stored.
    *
    * @return A unique session id
    */
  def fetchSessionId(): String = {
    // We only generate a new session id if it is not yet present. We do not change the session
    // id once it is assigned.
    val uuid = UUID.randomUUID()
    // getValue returns the stored id when one exists, so the fresh UUID is used only on first
    // call. Writing it back makes every later call return the same id.
    val sessionId = propertiesComponent.getValue(sessionIdKey, uuid.toString)
    propertiesComponent.setValue(sessionIdKey, sessionId)
    sessionId
  }

  /**
    * Returns the port where the browser listener is expected to run. If the port has not been
    * explicitly set, a default value is returned.
    *
    * @return The port where the browser listener will run.
    */
  def fetchBrowserListenerPort(): Int = {
    // Falls back to 10000 when no port has been stored.
    propertiesComponent.getInt(portPropertyKey, defaultPort.toInt)
  }

  /**
    * Returns the address of the Libra service.
    *
    * @return The address of the Libra service.
    */
  def fetchLibraServiceUrl(): String = {
    propertiesComponent.getValue(servicePropertyKey, defaultServiceUrl)
  }
}

/**
  * A simple class for managing the preferences of the Libra Plugin. Currently, the manager
  * allows the user to view the unique session identifier, access
  * and modify the port that the browser listener service is expected to run on, and the base
  * url of the Libra service.
  */
class LibraPreferences extends com.intellij.openapi.options.Configurable {

  private val labelDimension = new Dimension(200, 50)
  private val fieldDimension = new Dimension(400, 25)

  /**
   * Fields are filled once from the stored values when the page is constructed. reset reloads port
   * and URL.
   */
  private val portTextField  = {
    val txtField = new JTextField()
    txtField.setText(LibraPreferences.fetchBrowserListenerPort().toString)
    txtField.setPreferredSize(fieldDimension)
    txtField
  }

  private val serviceUrlField = {
    val txtField = new JTextField()
    txtField.setText(LibraPreferences.fetchLibraServiceUrl())
    txtField.setPreferredSize(fieldDimension)
    txtField
  }

  private val sessionIdField = {
    val txtField = new JTextField()
    txtField.setEnabled(false)
    txtField.setText(LibraPreferences.fetchSessionId())
    txtField.setPreferredSize(fieldDimension)
    txtField
  }

  /**
    * The panel object that contains the preferences and their fields.
    */
  private val component = {
    val mainPanel = new JPanel()
    val layout = new GroupLayout(mainPanel)
    layout.setAutoCreateGaps(true)
    layout.setAutoCreateContainerGaps(true)
    mainPanel.setLayout(layout)

    val addPreferenceEntry = (labelName: String, field: JTextField) => {
      val container = new JPanel(new FlowLayout(FlowLayout.LEFT))
      val label = new JLabel(labelName)
      label.setPreferredSize(labelDimension)
      container.add(label)
      // Ties the label to its field so the label describes the field.
      label.setLabelFor(field)
      container.add(field)
      container
    }

    // Entry for the Libra service url
    val serviceUrl = addPreferenceEntry("Libra Service URL", serviceUrlField)

    // Entry for the session id
    val sessionId = addPreferenceEntry("Generated Session Id", sessionIdField)

    // Entry for the port of the Browser Listener
    val browserPort = addPreferenceEntry("Web Browser Listener Port", portTextField)

    // The parallel horizontal group and sequential vertical group stack the rows top to bottom,
    // left-aligned.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(serviceUrl)
        .addComponent(sessionId)
        .addComponent(browserPort)
    )

    layout.setVerticalGroup(
      layout.createSequentialGroup()
        .addComponent(serviceUrl)
        .addComponent(sessionId)
        .addComponent(browserPort)
    )

    mainPanel
  }

  override def getDisplayName = "Libra"

  override def getHelpTopic = ""

  override def isModified: Boolean = {
    // Only port and URL are compared, since the session id cannot be edited in the form.
    val isBrowserPortModified = portTextField.getText != LibraPreferences.fetchBrowserListenerPort().toString
    val isServiceUrlModified = serviceUrlField.getText != LibraPreferences.fetchLibraServiceUrl()
    isBrowserPortModified || isServiceUrlModified
  }

  /**
   * The same panel instance is returned on every call, since it is built once in a val.
   */
  override def createComponent(): JPanel = component

  override def disposeUIResources(): Unit = {
    component.invalidate()
  }

  override def apply(): Unit = {
    // The port is stored as whatever text was typed. It is not checked to be a number here.
    LibraPreferences.propertiesComponent.setValue(LibraPreferences.portPropertyKey, portTextField.getText)
    // The session id field is disabled, so this writes back the value it was loaded with.
    LibraPreferences.propertiesComponent.setValue(LibraPreferences.sessionIdKey, sessionIdField.getText)
    LibraPreferences.propertiesComponent.setValue(LibraPreferences.servicePropertyKey, serviceUrlField.getText)
  }

  override def reset(): Unit = {
    // The session id is left as it is, because it is never edited.
    portTextField.setText(LibraPreferences.fetchBrowserListenerPort().toString)
    serviceUrlField.setText(LibraPreferences.fetchLibraServiceUrl())
  }
}
