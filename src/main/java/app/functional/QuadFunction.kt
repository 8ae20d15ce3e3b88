/*
 * Declares a four-argument function contract returning R, with contravariant inputs.
 */
package app.functional

import base.ReturningFunction

interface QuadFunction<in P1, in P2, in P3, in P4, out R> : ReturningFunction<R>{
    fun apply(first: P1, second: P2, third: P3, fourth: P4): R
}
