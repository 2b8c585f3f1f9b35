package app.di

import definition.Definition
import definition.DefinitionKind
import instance.SingletonFactory
import manager.DataManager
import module.DependencyModule
import registry.Scopes
import repository.AppRepository

object AppModules {
    /**
     * All three modules are built when AppModules is first accessed, each one starting from
     * DependencyModule(false).
     */
    val databaseModule: DependencyModule =
        DependencyModule(false).also { ModuleLambda(0).invoke(it) }

    val networkModule: DependencyModule =
        DependencyModule(false).also { module ->
            val repositoryDefinition = DefinitionLambda(0)
            DefinitionKind.Singleton
            val factory = SingletonFactory(Definition(Scopes.rootQualifier, AppRepository::class, repositoryDefinition))
            module.register(factory)
            if (module.createdAtStart) {
                module.markEager(factory)
            }
        }

    val serviceModule: DependencyModule =
        DependencyModule(false).also { module ->
            val managerDefinition = DefinitionLambda(1)
            DefinitionKind.Singleton
            val factory = SingletonFactory(Definition(Scopes.rootQualifier, DataManager::class, managerDefinition))
            module.register(factory)
            if (module.createdAtStart) {
                module.markEager(factory)
            }
        }

    /**
     * Module loading runs once, on the first read, and the Unit result is cached. If loading
     * throws, for example because no container exists yet, nothing is cached and the next read
     * tries again.
     */
    val coreModule: Lazy<Any?> =
        lazy(ConfigLambda(0))
}
