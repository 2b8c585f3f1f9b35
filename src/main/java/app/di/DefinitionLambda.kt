/*
 * Builds the objects that Koin definitions return, and folds coroutine context elements, chosen by
 * caseIndex. The definition branches chain through the container: branch 2's database feeds branch
 * 3's DAO, which feeds branch 0's repository, which together with the Application feeds branch 1's
 * view model. The remaining branches are two-argument fold steps that take a running value and one
 * element. Most of them cast the second argument even when they do not use it, so a wrong type
 * throws ClassCastException.
 */
package app.di

import android.app.Application
import android.content.Context
import com.milerio.animal.aimix.data.local.DB
import androidx.room.Room
import app.collection.CollectionViewModel
import app.repository.CollectionRepository
import dao.AppDao
import kotlinx.coroutines.ThreadContextElement
import org.koin.android.error.MissingAndroidContextException
import org.koin.core.error.NoBeanDefFoundException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.coroutines.CoroutineContext

/**
 * Branches 0 to 3 resolve objects from a Scope. The later branches take an accumulator
 * and a coroutine context element, one pair per call.
 */
class DefinitionLambda(val caseIndex: Int) :
    (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val scope = first as Scope
                second as ParametersHolder
                // Resolves the AppDao that ModuleLambda branch 0 registers as a singleton, so
                // every repository built here gets that same DAO.
                val dao = scope.get(AppDao::class, null, null) as AppDao
                return CollectionRepository(dao)
            }

            1 -> {
                val scope = first as Scope
                second as ParametersHolder
                val application = try {
                    scope.get(Application::class, null, null) as Application
                } catch (e: NoBeanDefFoundException) {
                    // Turns a missing Application binding into Koin's Android-context error. Other
                    // lookup failures propagate unchanged.
                    throw MissingAndroidContextException(
                        "Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration."
                    )
                }
                // The repository is a single in networkModule, so every view model built here
                // receives the same instance.
                val repository = scope.get(CollectionRepository::class, null, null) as CollectionRepository
                return CollectionViewModel(application, repository)
            }

            2 -> {
                val scope = first as Scope
                second as ParametersHolder
                val builder = Room.databaseBuilder(
                    scope.get(Context::class, null, null) as Context,
                    DB::class.java,
                    "MileRio_DB"
                )
                // When no migration path covers a schema version change, Room drops and recreates
                // the tables, losing stored rows, instead of throwing.
                builder.fallbackToDestructiveMigration()
                return builder.build()
            }

            3 -> {
                val scope = first as Scope
                second as ParametersHolder
                return (scope.get(DB::class, null, null) as DB).appDao()
            }

            4 -> {
                val result = first as Boolean
                second as CoroutineContext.Element
                // Returns the Boolean accumulator unchanged; the element only has its type
                // checked.
                return result
            }

            5 -> {
                val context = first as CoroutineContext
                val element = second as CoroutineContext.Element
                // Adds element to context; an element already there with the same key is replaced
                // by the new one.
                return context.plus(element)
            }

            6 -> {
                val context = first as CoroutineContext
                val element = second as CoroutineContext.Element
                // The same merge as branch 5.
                return context.plus(element)
            }

            7 -> {
                first as Boolean
                second as String
                return Unit
            }

            8 -> {
                // Returns first as is, with no cast, so any value including null passes through.
                return first
            }

            9 -> {
                // Pairs the two arguments in order without casting either one.
                return Pair(first, second)
            }

            10 -> {
                val count = first as Int
                second as CoroutineContext.Element
                // Counts elements: starting from 0, folding three elements gives 3.
                return count + 1
            }

            11 -> {
                val element = second as CoroutineContext.Element
                return if (element is ThreadContextElement<*>) {
                    // A non-Int accumulator counts as 1. A count of 0 is replaced by the element
                    // itself, and any other count goes up by one: 0 gives the element, 2 gives 3.
                    // Elements that are not ThreadContextElement leave the accumulator unchanged.
                    val count = first as? Int ?: 1
                    if (count == 0) element else count + 1
                } else {
                    first
                }
            }

            12 -> {
                // Accepts null as the start value, meaning none found yet. A non-null first that
                // is not a ThreadContextElement throws ClassCastException.
                val found = first as ThreadContextElement<*>?
                val element = second as CoroutineContext.Element
                // The first ThreadContextElement found is kept; later elements never replace it.
                return if (found != null) found else if (element is ThreadContextElement<*>) element else null
            }

            else -> {
                // Any index from 13 up returns first unchanged after checking that second is a
                // context element.
                val state = first
                second as CoroutineContext.Element
                return state
            }
        }
    }
}
