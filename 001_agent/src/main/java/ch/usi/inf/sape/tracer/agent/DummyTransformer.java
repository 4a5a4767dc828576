/*
 * Rewrites classes as they load so that every method with code first prints its source file, name
 * and descriptor to standard output. transform filters by internal class name and defining loader.
 * Chosen classes are parsed with ASM into a tree and patched one method at a time. They are then
 * written back with stack frames recomputed. An Error or RuntimeException while rewriting is
 * reported and the class loads with its bytes unchanged. The one-argument logging helpers pass
 * false and print nothing.
 */
package ch.usi.inf.sape.tracer.agent;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.IllegalClassFormatException;
import java.security.ProtectionDomain;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.util.CheckClassAdapter;

public class DummyTransformer implements ClassFileTransformer {

  @Override
  public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
      ProtectionDomain protectionDomain, byte[] classfileBuffer) throws IllegalClassFormatException {
    final String[] excludedList = new String[] {
        "org/eclipse/jdt/internal/",
        "org/eclipse/jdt/core/"
    };
    // Prefixes that win over excludedList, because they are checked first:
    // "org/eclipse/jdt/internal/compiler/codegen/X" matches both lists and is still instrumented.
    final String[] exceptionList = new String[] {
        "org/eclipse/jdt/internal/compiler/codegen",
    };
    if (isInstrumentable(className, loader, excludedList, exceptionList)) {
      try {
        byte[] instrumentedBuffer = instrument(loader, classfileBuffer);
        logln("Transformed class <" + loader + ", " + className + ">");
        return instrumentedBuffer;
      } catch (Error | RuntimeException ex) {
        logln("Failed transforming class <" + loader + ", " + className + ">: " + ex, true);
        ex.printStackTrace(System.out);
        // Returning the untouched input lets the class load without the trace call.
        return classfileBuffer;
      }
    } else {
      logln("Excluded class <" + loader + ", " + className + ">");
      return classfileBuffer;
    }
  }

  // select the flags to instruct ASM
  private byte[] instrument(final ClassLoader loader, final byte[] bytes) {
    ClassReader cr = new ClassReader(bytes);
    ClassNode cn = new ClassNode();
    // Existing frames are skipped because they become stale after patching and COMPUTE_FRAMES
    // rebuilds them below.
    cr.accept(new CheckClassAdapter(cn), ClassReader.SKIP_FRAMES);

    instrument(cn);

    // The patch pushes two values, so max stack and frames must be recomputed rather than copied
    // from the input.
    ClassWriter cw = new ClassWriterWithoutUsingReflection(loader, ClassWriter.COMPUTE_FRAMES);
    cn.accept(cw);
    return cw.toByteArray();
  }

  private void instrument(ClassNode cn) {
    logln("AGENT: Class " + cn.name);
    // Constructors and static initializers are included; in a constructor the print runs before
    // the super call, which the verifier accepts because it never touches this.
    for (MethodNode mn : cn.methods) {
      instrument(cn, mn);
    }
    logln("AGENT: Class " + cn.name + " [done]");
  }

  private void instrument(ClassNode cn, MethodNode mn) {
    // Abstract and native methods have no code to patch.
    if ((mn.access & (Opcodes.ACC_ABSTRACT | Opcodes.ACC_NATIVE)) != 0) {
      return;
    }
    InsnList patch = new InsnList();

    // GETSTATIC pushes the stream, LDC the text and INVOKEVIRTUAL consumes both, so the stack is
    // back to its entry depth afterwards.
    patch.add(new FieldInsnNode(Opcodes.GETSTATIC, "java/lang/System", "out", "Ljava/io/PrintStream;"));
    // For source file Foo.java and method bar(I)V the constant is "Foo.java:\tbar(I)V". A class
    // without a source file attribute yields "null:\t…".
    patch.add(new LdcInsnNode(cn.sourceFile + ":\t" + mn.name + mn.desc));
    patch.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "java/io/PrintStream", "println", "(Ljava/lang/String;)V"));

    // insert prepends, so the print runs before the method's own first instruction on every call.
    mn.instructions.insert(patch);
  }

  private boolean isInstrumentable(String className, ClassLoader loader, String[] excludedList, String[] exceptionList) {
    for (String item : exceptionList) {
      if (className.startsWith(item)) {
        return true; // this is an exception, definitely instrument it!
      }
    }

    for (String item : excludedList) {
      if (className.startsWith(item)) {
        return false;
      }
    }

    // Prefixes are plain string starts: "Driver" matches "DriverMain" but not "com/x/Driver". Any
    // class defined by an UninstrumentableClassLoader, or a subclass of it, is skipped as well.
    if (className.startsWith("java/") || className.startsWith("sun/") || className.startsWith("javax/") || className.startsWith("com/sun/") || className.startsWith("com/apple/")
        || className.startsWith("ch/usi/inf/sape/tracer/agent/") || className.startsWith("ch/usi/inf/sape/tracer/profiler/") || className.startsWith("ch/usi/inf/sape/tracer/visualizer/")
        || className.startsWith("ch/usi/inf/sape/tracer/analyzer/") || className.startsWith("ch/usi/inf/sape/tracer/utilities/") || className.startsWith("ch/usi/inf/sape/tracer/rmi/")
        || className.startsWith("ch/usi/inf/sape/tracer/test/") || className.startsWith("org/apache/") || className.startsWith("org/hamcrest/") || className.startsWith("org/omg/")
        || className.startsWith("org/dom4j/") || className.startsWith("org/openxmlformats/") || className.startsWith("org/xml/") || className.startsWith("schemaorg_apache_xmlbeans")
        || className.startsWith("org/junit/") || className.startsWith("junit/") || className.startsWith("$Proxy") || className.startsWith("JUnitTestWrapper") || className.startsWith("TestHarness")
        || className.startsWith("ch/usi/inf/sape/tracer/htmlizer") || className.startsWith("com/google/common/base")
        || className.startsWith("org/rendersnake") || className.startsWith("Driver") || className.startsWith("UninstrumentableClassTest") // Test class
        || className.startsWith("com/mysql") || className.startsWith("org/postgresql")
        || loader instanceof UninstrumentableClassLoader) {
      // ignore the class
      logln("AGENT:\t" + className + " skipping.");
      return false;
    }

    // Anything not matched above is instrumented, including classes of the bootstrap loader whose
    // names fall outside the listed prefixes.
    return true;
  }

  public static void log(Object message, boolean log) {
    if (log) {
      System.out.print(message);
    }
  }

  public static void logln(Object message, boolean log) {
    if (log) {
      // The trailing "\n" plus println leaves a blank line after each message.
      System.out.println("AGENT:\t" + message + "\n");
    }
  }

  // XXX: aliases for non-logging, see logln(Object, boolean)
  public static void logln(Object message) {
    // Only the call in transform's catch passes true, so failures are the sole logged output.
    logln(message, false);
  }

  public static void log(Object message) {
    // Forwards to logln with false, so this also prints nothing.
    logln(message, false);
  }

}
