package ch.usi.inf.sape.tracer.sample;

/**
 * A small program that the agent tests trace.
 */
public class Sample {

  static class Shape {
  }

  static class Circle extends Shape {
  }

  static class Square extends Shape {
  }

  /**
   * Its two branches leave two different classes on the stack, so the frames need their common
   * superclass.
   */
  static Shape pick(boolean round) {
    return round ? new Circle() : new Square();
  }

  public static void main(String[] args) {
    new Sample();
    System.out.println("picked " + pick(args.length == 0).getClass().getSimpleName());
  }

}
