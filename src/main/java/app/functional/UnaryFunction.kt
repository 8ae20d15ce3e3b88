/*
 * Declares a one-argument function that can be called directly as f(x).
 */
package app.functional

import base.ReturningFunction

interface UnaryFunction<in P1, out R> : ReturningFunction<R> {
    operator fun invoke(value: P1): R
}
