package ch.usi.inf.sape.tracer.agent;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Dummy class to identify classes loaded by this classloader to avoid instrumenting them
 * 
 */
public class UninstrumentableClassLoader extends URLClassLoader {

  /**
   * With a null parent, delegation goes straight to the bootstrap loader and skips the application
   * class path.
   */
  public UninstrumentableClassLoader(URL[] urls) {
    super(urls, null);
  }

  public UninstrumentableClassLoader(URL[] urls, ClassLoader parent) {
    super(urls, parent);
  }

}
