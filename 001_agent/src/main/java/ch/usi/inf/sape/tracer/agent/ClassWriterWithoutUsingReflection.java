package ch.usi.inf.sape.tracer.agent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

/**
 * A ClassWriter whose common superclass lookup reads the class files through the given loader
 * instead of loading the classes, so computing frames loads no class while one is transformed.
 */
public class ClassWriterWithoutUsingReflection extends ClassWriter {

  private static final String OBJECT = "java/lang/Object";

  private final ClassLoader loader;

  public ClassWriterWithoutUsingReflection(ClassLoader loader, int flags) {
    super(flags);
    this.loader = loader;
  }

  @Override
  protected String getCommonSuperClass(String type1, String type2) {
    List<String> supers1 = superClasses(type1);
    for (String type : superClasses(type2)) {
      if (supers1.contains(type)) {
        return type;
      }
    }
    return OBJECT;
  }

  /**
   * The type and its superclasses, nearest first; empty for an interface or a type not found.
   */
  private List<String> superClasses(String type) {
    List<String> supers = new ArrayList<>();
    while (type != null && !type.equals(OBJECT)) {
      ClassReader reader = read(type);
      if (reader == null || (reader.getAccess() & Opcodes.ACC_INTERFACE) != 0) {
        return new ArrayList<>();
      }
      supers.add(type);
      type = reader.getSuperName();
    }
    return supers;
  }

  private ClassReader read(String type) {
    String resource = type + ".class";
    try (InputStream in = loader == null ? ClassLoader.getSystemResourceAsStream(resource)
        : loader.getResourceAsStream(resource)) {
      return in == null ? null : new ClassReader(in);
    } catch (IOException e) {
      return null;
    }
  }

}
