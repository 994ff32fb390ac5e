package u.p.c;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwarding class for the minified name of Kotlin's {@code kotlin.jvm.internal.Intrinsics}: the
 * app's Java calls it on many lines; each method hands on to the real one.
 */
public final class g {
    private g() {
    }

    /** A non-null parameter was null. */
    public static void a(String parameterName) {
        Intrinsics.checkNotNullParameter(null, parameterName);
    }

    /** A {@code !!} on a null value. */
    public static void a() {
        Intrinsics.throwNpe();
    }

    public static void a(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** A {@code lateinit} property read before it was set. */
    public static void b(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
