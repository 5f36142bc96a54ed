/* Stand-in for a Kotlin coroutines internal that the copied library branches of the app name; only the members they use. */
package lambdas;

import kotlin.jvm.functions.Function2;

public interface TwoArgFunction extends Function2 {
}
