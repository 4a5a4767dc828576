/*
 * Tests the tracing agent in two ways: one test starts Sample in a new JVM with the agent jar and
 * reads its printed trace, and the others call DummyTransformer.transform directly on Sample's
 * class bytes. Getting the same array back (assertSame) shows that a class was left untransformed.
 */
package ch.usi.inf.sape.tracer.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Paths;

import org.junit.Test;

import ch.usi.inf.sape.tracer.sample.Sample;

public class AgentTest {

  private static byte[] sampleBytes() throws Exception {
    try (InputStream in = Sample.class.getResourceAsStream("Sample.class")) {
      return in.readAllBytes();
    }
  }

  @Test
  public void tracesAProgramStartedWithTheAgent() throws Exception {
    // The jar and the classpath are relative target paths, so this must run from the module
    // directory; merging stderr puts any failure messages into out.
    Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
        "-javaagent:target/tracer-agent.jar=someArgs", "-cp", "target/test-classes", Sample.class.getName())
        .redirectErrorStream(true).start();
    String out = new String(process.getInputStream().readAllBytes());
    assertEquals(out, 0, process.waitFor());
    assertTrue(out, out.startsWith("Agent:\tstarting (arguments: 'someArgs')\n"));
    assertTrue(out, out.contains("Sample.java:\tmain([Ljava/lang/String;)V\nSample.java:\t<init>()V\n"));
    assertTrue(out, out.contains("Sample.java:\tpick(Z)Lch/usi/inf/sape/tracer/sample/Sample$Shape;\n"));
    assertTrue(out, out.contains("Sample.java:\t<init>()V\npicked Circle\n"));
    assertFalse(out, out.contains("Failed transforming"));
  }

  @Test
  public void exclusionRulesDecideWhatIsTransformed() throws Exception {
    DummyTransformer transformer = new DummyTransformer();
    ClassLoader loader = Sample.class.getClassLoader();
    byte[] bytes = sampleBytes();

    byte[] codegen = transformer.transform(loader, "org/eclipse/jdt/internal/compiler/codegen/Sample", null, null, bytes);
    assertNotSame(bytes, codegen);
    // ISO-8859-1 maps each byte to one char, so the trace text added by the transformer can be
    // found in the raw class bytes.
    assertTrue(new String(codegen, "ISO-8859-1").contains("Sample.java:\tpick"));

    // A name under org/eclipse/jdt/internal outside codegen, or an UninstrumentableClassLoader,
    // each return the input array untouched.
    assertSame(bytes, transformer.transform(loader, "org/eclipse/jdt/internal/Sample", null, null, bytes));
    assertSame(bytes, transformer.transform(new UninstrumentableClassLoader(new URL[0]),
        "ch/usi/inf/sape/tracer/sample/Sample", null, null, bytes));
  }

  @Test
  public void classThatFailsToTransformIsLoadedUnchanged() throws Exception {
    // Three bytes are no valid class, so transforming fails; the test expects the input array back
    // rather than an exception.
    byte[] bytes = new byte[] {1, 2, 3};
    assertSame(bytes, new DummyTransformer().transform(null, "ch/usi/inf/sape/tracer/sample/Broken", null, null, bytes));
  }

}
