// Stand-in for the IntelliJ Platform API: only what the Libra plugin and the stand-in IDE call.
package com.intellij.ide.util;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Keeps the IDE's settings in a properties file, named by the system property ide.properties
 * (default: .standin-ide.properties in the user's home), so that they survive a restart.
 */
public class PropertiesComponent {

  private static PropertiesComponent instance;

  private final Path file;
  private final Properties values = new Properties();

  private PropertiesComponent(Path file) throws IOException {
    this.file = file;
    if (Files.exists(file)) {
      try (Reader in = Files.newBufferedReader(file)) {
        values.load(in);
      }
    }
  }

  public static synchronized PropertiesComponent getInstance() {
    if (instance == null) {
      try {
        instance = new PropertiesComponent(Paths.get(System.getProperty("ide.properties",
            Paths.get(System.getProperty("user.home"), ".standin-ide.properties").toString())));
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return instance;
  }

  public String getValue(String key, String defaultValue) {
    return values.getProperty(key, defaultValue);
  }

  public int getInt(String key, int defaultValue) {
    String value = values.getProperty(key);
    return value == null ? defaultValue : Integer.parseInt(value);
  }

  public synchronized void setValue(String key, String value) {
    values.setProperty(key, value);
    try (Writer out = Files.newBufferedWriter(file)) {
      values.store(out, null);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

}
