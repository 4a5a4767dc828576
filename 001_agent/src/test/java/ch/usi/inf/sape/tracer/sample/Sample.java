package ch.usi.inf.sape.tracer.sample;

/**
 * A small program that the agent tests trace.
 */
public class Sample {

  /**
   * Its abstract method has no code to trace.
   */
  abstract static class Shape {
    abstract int sides();
  }

  static class Circle extends Shape {
    int sides() {
      return 0;
    }
  }

  static class Square extends Shape {
    int sides() {
      return 4;
    }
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
