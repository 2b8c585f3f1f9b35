/*
 * Holds the one instance of a DI singleton definition once it is created (Koin keeps this field
 * private in its own single-instance factory).
 */
package app.di.factory

import org.koin.core.definition.BeanDefinition

class SingletonHolder(val definition: BeanDefinition<*>) {
    var instance: Any? = null
}
