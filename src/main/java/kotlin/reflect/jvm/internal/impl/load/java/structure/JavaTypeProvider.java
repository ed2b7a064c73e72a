/*
 * Declares factories for the java.lang.Object type and for unbounded, lower-bounded and
 * upper-bounded wildcard types, each returning a non-null result.
 */
package kotlin.reflect.jvm.internal.impl.load.java.structure;

import org.jetbrains.annotations.NotNull;

public interface JavaTypeProvider {
   @NotNull
   JavaType createJavaLangObjectType();

   @NotNull
   JavaWildcardType createLowerBoundWildcard(@NotNull JavaType type);

   @NotNull
   JavaWildcardType createUnboundedWildcard();

   @NotNull
   JavaWildcardType createUpperBoundWildcard(@NotNull JavaType type);
}
