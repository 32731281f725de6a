package app.util2;

import context.Context2;
import core.Fault;
import core.Invoker;

/**
 * rethrow never returns normally; the throw here only lets this method compile without a return
 * value.
 */
public final class SneakyThrower implements Invoker {
  @Override public Object callSneaky(Fault fault, Context2 context) {
    try {
      throw fault;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Used for creative ways to force a method to throw checked exceptions
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
