/*
 * Builds the settings page, finds its text fields by their label text, and checks that isModified,
 * apply and reset keep the fields and the stored preferences in step.
 */
package ch.usi.inf.reveal.libra.intellij

import javax.swing.{JLabel, JPanel, JTextField}
import org.junit.Assert.{assertEquals, assertFalse, assertTrue}
import org.junit.Test

class LibraPreferencesTest {

  private def field(page: LibraPreferences, label: String): JTextField =
    // Expects every top-level component to be a JPanel and each field to be linked to its label
    // with setLabelFor; .get throws if no label has that text.
    page.createComponent().getComponents.flatMap(_.asInstanceOf[JPanel].getComponents).collectFirst {
      case l: JLabel if l.getText == label => l.getLabelFor.asInstanceOf[JTextField]
    }.get

  @Test def settingsPageStoresAndReloadsItsValues(): Unit = {
    val page = new LibraPreferences
    val url = field(page, "Libra Service URL")
    val port = field(page, "Web Browser Listener Port")
    val sessionId = field(page, "Generated Session Id")
    assertEquals(LibraPreferences.fetchSessionId(), sessionId.getText)
    // The session id is shown but can't be edited.
    assertFalse(sessionId.isEnabled)
    assertFalse(page.isModified)

    url.setText("localhost:4321")
    port.setText("10123")
    assertTrue(page.isModified)
    page.apply()
    assertFalse(page.isModified)
    assertEquals("localhost:4321", LibraPreferences.fetchLibraServiceUrl())
    assertEquals(10123, LibraPreferences.fetchBrowserListenerPort())

    url.setText("elsewhere:1")
    // Reset discards the unapplied text and restores the stored value.
    page.reset()
    assertEquals("localhost:4321", url.getText)
    // A new page shows the same session id, so the id stays the same and is not made again for
    // each page.
    assertEquals(sessionId.getText, field(new LibraPreferences, "Generated Session Id").getText)
  }
}
