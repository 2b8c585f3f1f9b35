/*
 * One-method mapping interface (AppLovin SDK-internal functional interface) that MultiCallback implements.
 */
package functional

interface Mapper {
    fun apply(result: Any): Any
}
