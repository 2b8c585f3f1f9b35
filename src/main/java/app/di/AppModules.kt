package app.di

import app.collection.CollectionViewModel
import app.repository.CollectionRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object AppModules {
    /**
     * All three modules are built when AppModules is first accessed. The view model is a
     * view-model definition, so each activity's ViewModelStore holds its own.
     */
    val databaseModule: Module =
        module { ModuleLambda(0).invoke(this) }

    val networkModule: Module =
        module { single { DefinitionLambda(0).invoke(this, it) as CollectionRepository } }

    val serviceModule: Module =
        module { viewModel { DefinitionLambda(1).invoke(this, it) as CollectionViewModel } }

    /**
     * Module loading runs once, on the first read, and the Unit result is cached. If loading
     * throws, for example because no container exists yet, nothing is cached and the next read
     * tries again.
     */
    val coreModule: Lazy<Any?> =
        lazy(ConfigLambda(0))
}
