package base

/**
 * Common parent of the app's function interfaces; R is what they return.
 */
interface ReturningFunction<out R>
