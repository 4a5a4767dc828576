// Stand-in for IntelliJ IDEA, the plugin's host: it does the host's part for the plugin and no more.
package stubs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

import com.intellij.ide.DataManager;
import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Reads META-INF/plugin.xml from the classpath, creates and initialises each application
 * component named there, then takes commands from standard input, one a line: open FILE,
 * close FILE, type TEXT, save, settings (shows each application configurable in a dialog), quit.
 */
public class Ide {

  private final List<ApplicationComponent> components = new ArrayList<>();
  private final List<String> configurables = new ArrayList<>();
  private final FileEditorManager editors;

  public Ide() throws Exception {
    Project project = new Project();
    DataManager.getInstance().setFocusedProject(project);
    editors = new FileEditorManager(project);
    org.w3c.dom.Document plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(Ide.class.getResourceAsStream("/META-INF/plugin.xml"));
    NodeList classes = plugin.getElementsByTagName("implementation-class");
    for (int i = 0; i < classes.getLength(); i++) {
      components.add((ApplicationComponent) Class.forName(classes.item(i).getTextContent().trim())
          .getDeclaredConstructor().newInstance());
    }
    NodeList pages = plugin.getElementsByTagName("applicationConfigurable");
    for (int i = 0; i < pages.getLength(); i++) {
      configurables.add(pages.item(i).getAttributes().getNamedItem("instance").getNodeValue());
    }
    components.forEach(ApplicationComponent::initComponent);
  }

  public void run(String command) throws Exception {
    String[] words = command.split(" ", 2);
    switch (words[0]) {
      case "open":
        editors.openFile(new VirtualFile(Paths.get(words[1]).toAbsolutePath()));
        break;
      case "close":
        editors.closeFile(new VirtualFile(Paths.get(words[1]).toAbsolutePath()));
        break;
      case "type":
        Document document = editors.getSelectedTextEditor().getDocument();
        // Text is always appended at the end of the document, whereas a real editor inserts at the
        // caret.
        document.insertString(document.getText().length(), words[1]);
        break;
      case "save":
        FileDocumentManager.getInstance().saveDocument(editors.getSelectedTextEditor().getDocument());
        break;
      case "settings":
        for (String name : configurables) {
          Configurable page = (Configurable) Class.forName(name).getDeclaredConstructor().newInstance();
          if (JOptionPane.showConfirmDialog(null, page.createComponent(), page.getDisplayName(),
              JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            page.reset();
          } else if (page.isModified()) {
            page.apply();
          }
          page.disposeUIResources();
        }
        break;
      default:
        System.err.println("Unknown command: " + command);
    }
  }

  public void dispose() {
    components.forEach(ApplicationComponent::disposeComponent);
  }

  public static void main(String[] args) throws Exception {
    Ide ide = new Ide();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line = in.readLine(); line != null && !line.equals("quit"); line = in.readLine()) {
      try {
        ide.run(line);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    ide.dispose();
    System.exit(0);
  }

}
