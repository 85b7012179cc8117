/*
 * Returns the first argument when it is non-null, otherwise the second, which must itself be
 * non-null.
 */
package http;

import java.util.Objects;

public final class NullFallback {

   public static Object firstNonNull(Object obj, Object defaultObj) {
      if(obj != null) {
         return obj;
      } else {
         Objects.requireNonNull(defaultObj, "defaultObj");
         return defaultObj;
      }
   }

}
