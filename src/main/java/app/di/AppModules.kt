package app.di

import app.collection.CollectionViewModel as DataManager
import app.repository.CollectionRepository as AppRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module as DependencyModule
import org.koin.dsl.module

object AppModules {
    /**
     * All three modules are built when AppModules is first accessed. The view model is a
     * view-model definition, so each activity's ViewModelStore holds its own.
     */
    val databaseModule: DependencyModule =
        module { ModuleLambda(0).invoke(this) }

    val networkModule: DependencyModule =
        module { single { DefinitionLambda(0).invoke(this, it) as AppRepository } }

    val serviceModule: DependencyModule =
        module { viewModel { DefinitionLambda(1).invoke(this, it) as DataManager } }

    /**
     * Module loading runs once, on the first read, and the Unit result is cached. If loading
     * throws, for example because no container exists yet, nothing is cached and the next read
     * tries again.
     */
    val coreModule: Lazy<Any?> =
        lazy(ConfigLambda(0))
}
