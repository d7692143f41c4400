// Stand-in for Android's android.util.Log, which does not run on a desktop JVM: the two calls the
// project makes, written to standard error.
package android.util

object Log {
    fun d(tag: String, msg: String) = System.err.println("D/$tag: $msg")

    fun e(tag: String, msg: String, tr: Throwable) = System.err.println("E/$tag: $msg\n${tr.stackTraceToString()}")
}
